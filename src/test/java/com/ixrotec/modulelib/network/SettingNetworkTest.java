package com.ixrotec.modulelib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.android.volley.Response;
import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.model.updateif.UpdateFileModel;
import com.ixrotec.modulelib.model.updateif.UpdateIfModel;
import com.ixrotec.modulelib.utils.AppSettings;
import com.tormefen.global.mykia.service.customer.AppStart;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The update-server chain of the connect-module flow (ModuleConnectActivity), with its AES-encrypted tokens. */
@RunWith(RobolectricTestRunner.class)
public class SettingNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> replies = new ArrayList<>();
    /**
     * Errors go into the same list as successes. A failed call therefore shows up in last() as the
     * error object, and the caller's typed use of it fails.
     */
    private final Response.ErrorListener error = replies::add;

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @Before
    public void moduleSdkUp() {
        DcsAPI.getInstance(app); // as DcsService does when the app starts it (sets up the module library's Volley queue)
    }

    /** The reply to the call just made (Volley answers on the main looper). */
    private <T> T last() throws InterruptedException {
        int before = replies.size();
        // Idles the main looper at most ten times, stopping as soon as a new reply arrives. If
        // none comes, the previous reply is returned, or get(-1) throws when the list is still
        // empty.
        for (int i = 0; i < 10 && replies.size() == before; i++) AppStart.idle();
        return (T) replies.get(replies.size() - 1);
    }

    @Test
    public void vehicleInfoThenOnlyTheNewerFilesAreOfferedDownloadedAndRecorded() throws Exception {
        // Must run first: it fills AppInformationManager's vehicle model, and the later steps and
        // checks read its model code and model DB path.
        SettingNetwork.getFullVehicleInfo(app, "MZBEX1A11NT000001", replies::add, error);
        last();
        assertEquals("SP2", AppInformationManager.getInstance().getVehicleInformationModel().getModelCode());
        SettingNetwork.getSystemConfigFileDownload(replies::add, error);
        assertFalse(this.<List<String>>last().isEmpty());

        SettingNetwork.checkUpdateSystemFile(app, replies::add, error);
        List<String> offered = new ArrayList<>();
        for (UpdateFileModel file : this.<UpdateIfModel>last().getUpdateFileList()) {
            offered.add(file.getName());
            SettingNetwork.updateSystemFileDownload(file, replies::add, error);
            last();
        }
        assertEquals("[common_2.zip, source_2.zip, MASTER.zip, SP2_3.zip]", offered.toString());
        // The model DB path comes from the vehicle info the VIN lookup stored, placed under the
        // fin folder of the save path.
        String modelDb = AppSettings.getSaveFilePath() + "fin/" + AppInformationManager.getInstance().getVehicleInformationModel().getVehicleInfo().getModelDBPath();
        assertEquals("SP2 db 3", Files.readString(Paths.get(modelDb, "readme.txt")));
        assertEquals("3", Files.readString(Paths.get(modelDb, "version.txt")));

        // Every offered file has now been downloaded, so a second check must report no update.
        SettingNetwork.checkUpdateSystemFile(app, replies::add, error);
        assertFalse(this.<UpdateIfModel>last().isUpdate());
    }
}
