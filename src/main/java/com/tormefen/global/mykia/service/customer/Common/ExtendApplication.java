/*
 * Sets up process-wide state when the Android app starts and exposes it through a static instance.
 * onCreate runs a fixed sequence (logging, crash handler, storage paths, database placement,
 * preference objects, push token request, AutoLink service), so later steps can rely on what
 * earlier ones prepared. The database step either copies the bundled dcs.sqlite asset into a
 * storage directory or, above Android Q, moves the contents of an older DVCI folder to a new
 * location. The preference objects are created once and shared through getters, and both the crash
 * handler and the token callback write to them. Helper methods back up or restore the database
 * against external storage and turn a marked coordinate string into an address.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.facebook.stetho.Stetho;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.modulelib.service.DcsService;
import com.ixrotec.modulelib.utils.DcsModulePath;
import com.ixrotec.modulelib.utils.LocaleUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tormefen.global.mykia.service.customer.Base.Foreground;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;
import com.tormefen.global.mykia.service.customer.preference.LanguagePreference;
import com.tormefen.global.mykia.service.customer.preference.ModulePreference;
import com.tormefen.global.mykia.service.customer.preference.SettingPreference;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

public class ExtendApplication extends Application {

    /**
     * Assigned first thing in onCreate, so getInstance returns null only before the Application
     * object has been created.
     */
    private static ExtendApplication instance;
    /**
     * These four objects are created once in initPreference; their getters return null until
     * onCreate has reached that step.
     */
    private UserPreference userPreference;
    private SettingPreference settingPreference;
    private LanguagePreference languagePreference;
    private  ModulePreference modulePreference;

    /**
     * Installed in onCreate as the default handler for every thread that has no handler of its
     * own.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    /**
     * Starts true; only setMainmenuState changes it.
     */
    private boolean isChangeMenu = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initPreference, which passes this static field to each preference
        // constructor; moving it lower would hand them null.
        instance = this;
        Foreground.init(this);
        Stetho.initializeWithDefaults(this);

        // The adapter's isLoggable returns false for every priority and tag, so each message sent
        // through Logger is dropped.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // Installed before the remaining start-up steps, so an uncaught exception thrown by any of
        // them reaches this handler.
        uncaughtExceptionHandler = new UncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

        // DcsModulePath is initialised before dbCopyCheck because copyDataBase builds its target
        // directory from DcsModulePath.getDcsRootPath().
        initDcsPath();
        dbCopyCheck();
        // Preferences are created before getFCMTokken so the token callback can store its result
        // through getSettingPreference().
        initPreference();
        getFCMTokken();
        startAutolinkService();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void startAutolinkService(){
        // Any exception from AutoLink start-up is caught and only logged, so a failure here does
        // not stop onCreate from finishing.
        try {

            AutoLinkApi autoLinkApi = AutoLinkApi.getInstance();
            autoLinkApi.init(this);
            // The returned manager is not kept; the call only obtains the instance before
            // startService runs.
            AppInformationManager.getInstance();
            autoLinkApi.startService();


        } catch (Exception e){
            Log.d("DKLog", "start error = " + e.toString());
        }
    }

    public static ExtendApplication getInstance() {
        return instance;
    }

    public boolean getMainmenuState(){
        return isChangeMenu;
    }

    public void setMainmenuState(boolean changeMenu){
        isChangeMenu = changeMenu;
    }

    /**
     * Each object is built only while its field is still null, so a second call keeps the existing
     * instances, while the emergency flag is set to true on every call.
     */
    private void initPreference(){
        if(userPreference == null){
            userPreference = new UserPreference(instance);
        }

        if(settingPreference == null){
            settingPreference = new SettingPreference(instance);
        }

        if(languagePreference == null){
            languagePreference = new LanguagePreference(instance);
        }

        if(modulePreference == null){
            modulePreference = new ModulePreference(instance);
        }

        modulePreference.setEmergency(true);
        Log.d("DKLog", ">>>>> modulePreference init ");
    }

    public UserPreference getUserPreference(){
        return userPreference;
    }

    public SettingPreference getSettingPreference(){
        return settingPreference;
    }

    public LanguagePreference getLanguagePreference(){
        return languagePreference;
    }

    public ModulePreference getModulePreference(){
        return modulePreference;
    }

    public void initDcsPath() {
        DcsModulePath.init(this);
    }

    public void dbCopyCheck() {
        // The branch depends on the SDK level: on API 29 (Q itself) the test 29 > 29 is false and
        // copyDataBase runs, while on API 30 the old-folder path is taken. Any exception is logged
        // and swallowed, so start-up continues without a copy.
        try {
            // Q 초과 버전: 기존 폴더가 있으면 새 폴더로 복원 후 기존 폴더 삭제, 없으면 새 경로에 db file copy
            // 그 외 버전: 기존 경로에 db file copy
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                // When the old folder exists, the asset copy is skipped and the new location holds
                // only what restoreDvciNewDirectory copies.
                if(isExistOldDvciDirectory()){
                    // The old folder is deleted only when the restore returned true, so a failed
                    // restore leaves the original files in place.
                    if (restoreDvciNewDirectory()) {
                        //복원 작업 성공 시 기존 폴더 삭제
                        deleteOldDvciDirectory();
                    }
                }else{
                    copyDataBaseNewDirectory();
                }
            }else{
                copyDataBase();
            }
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("KSA", e.getMessage());
        }
    }

    /**
     * Copies the bundled dcs.sqlite asset to <root>/dvci/DB/localdb/dcs.sqlite only when that file
     * is absent, so an existing database is never overwritten here.
     */
    public void copyDataBase() throws IOException {
        Environment.getExternalStorageDirectory().getPath();
        DcsModulePath.getDcsRootPath();
        String outFileName = DcsModulePath.getDcsRootPath() + "/dvci/DB/localdb/";
        String outFile = outFileName + "dcs.sqlite";
        File f = new File(outFileName);
        File copyFile = new File(outFile);
        InputStream fis = null;
        OutputStream fos = null;
        try {
            if (!copyFile.exists()) {
                // mkdirs returns false when the directory already exists, in which case the empty
                // file is not pre-created; the FileOutputStream below creates it either way.
                if (f.mkdirs())
                    copyFile.createNewFile();
                //---get the input stream
                fis = getResources().getAssets().open("dcs.sqlite");
                //---open the empty db as the output stream
                fos = new FileOutputStream(copyFile);

                BufferedInputStream bis = new BufferedInputStream(fis);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                // A 2,500-byte asset, for example, is read as chunks of 1024, 1024 and 452 bytes;
                // read then returns -1 and the loop ends.
                byte[] buffer = new byte[1024];
                int byteRead = 0;
                int bufferSize = 1024;

                while ((byteRead = bis.read(buffer, 0, bufferSize)) != -1) {
                    bos.write(buffer, 0, byteRead);
                }

                bos.flush();
                bos.close();
                fos.close();
                bis.close();
                fis.close();
            }
        } catch (Exception e) {
            System.out.println("ErrorMessage : " + e.getMessage());
            // The partly written file is removed so the existence check above triggers a fresh
            // copy on the next start.
            copyFile.delete();
        }

        // The result is judged only by the file existing, so an already present database also logs
        // success.
        if (copyFile.exists())
            Log.d("DKLog", "Copy DataBase Success");
        else
            Log.d("DKLog", "Copy DataBase failed");
    }

    /**
     * 기존 DVCI 폴더 존재 여부 검사
     *
     * @return 기존 폴더 존재 여부 (검사 중 예외 시 true)
     */
    private boolean isExistOldDvciDirectory(){
        File oldDvciDirectory = new File(Definitiones.DVCI_FOLDER_OLD_PATH); // 기존 DVCI 폴더 주소
        try {
            if(!oldDvciDirectory.exists()){
                LogHelper.getInstance().logDebug("TEST1", "File not exist in Old Direcory -> return false");
                return false;
            }
            LogHelper.getInstance().logDebug("TEST1", "File exist in Old Direcory -> return : restore files");
        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", "New Version ErrorMessage : " + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 새 경로에 Sqlite DB 파일이 없는 경우 assets 에서 복사
     */
    private void copyDataBaseNewDirectory(){
        LogHelper.getInstance().logDebug("TEST1", "copyDataBaseNewDirectory() root path = " + Definitiones.NEW_ROOT_PATH);
        LogHelper.getInstance().logDebug("TEST1", "copyDataBaseNewDirectory() store path = " + Definitiones.DCS_SQLITE_DB_SOTRE_PATH);
        LogHelper.getInstance().logDebug("TEST1", "copyDataBaseNewDirectory() db path = " + Definitiones.DCS_SQLITE_DB_FILE);

        File outFileName = new File(Definitiones.DCS_SQLITE_DB_SOTRE_PATH); // SQLITE DB가 저장될 디렉토리
        File outFile = new File(Definitiones.DCS_SQLITE_DB_FILE); // SQLITE DB 파일 주소
        InputStream fis = null;
        OutputStream fos = null;

        try{
            if(!outFile.exists()){ // DB 파일 존재 여부 검사
                if(outFileName.mkdirs()){ // 디렉토리 생성 여부 검사
                    outFile.createNewFile(); // 빈 파일 생성
                }

                //DB 파일 복사 (assets --> 새 경로)
                fis = getResources().getAssets().open("dcs.sqlite");

                //새 경로의 db 파일에 대한 OutputStream 생성
                fos = new FileOutputStream(outFile);

                //데이터 읽기,쓰기, 버퍼 사용
                BufferedInputStream bis = new BufferedInputStream(fis);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                byte[] buffer = new byte[1024];
                int byteRead = 0;
                int bufferSize = 1024;

                while ((byteRead = bis.read(buffer, 0, bufferSize)) != -1) {
                    bos.write(buffer, 0, byteRead);
                }

                //IO Stream 닫기
                bos.flush();
                bos.close();
                fos.close();
                bis.close();
                fis.close();
            }
        }catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", "New Version ErrorMessage : " + e.getMessage());
            e.printStackTrace();
            // Removing the partial file lets the next start retry, since outFile.exists() gates
            // the whole copy.
            outFile.delete();
        }

        if (outFile.exists())
            LogHelper.getInstance().logDebug("TEST1","New Version Copy DataBase Success");
        else
            LogHelper.getInstance().logDebug("TEST1","New Version Copy DataBase failed");
    }

    /**
     * 기존 폴더의 파일들을 새 폴더로 복원
     * 하위 폴더는 새 폴더에 생성만 하고, 파일은 복사
     * @return 성공여부 true:성공, false:실패
     * */
    private boolean restoreDvciNewDirectory(){
        File oldDvciDirectory = new File(Definitiones.DVCI_FOLDER_OLD_PATH);
        File newDvciDirectory = new File(Definitiones.DVCI_FOLDER_NEW_PATH);
        try {
            // listFiles returns null when the old path cannot be listed; the resulting exception
            // is caught by the outer handler, which returns false.
            for (File file : oldDvciDirectory.listFiles()) {
                // Each entry keeps its name under the new folder: an entry named a.txt becomes
                // DVCI_FOLDER_NEW_PATH/a.txt.
                File newFile = new File(newDvciDirectory.getAbsolutePath() + File.separator + file.getName());
                if (file.isDirectory()) { // 디렉토리인 경우 생성
                    newFile.mkdir();
                } else { // 파일인 경우 복사
                    FileInputStream fis = null; // 파일 복사용 선언
                    FileOutputStream fos = null; // 파일 붙여넣기용 선언
                    try{
                        fis = new FileInputStream(file);
                        fos = new FileOutputStream(newFile);
                        int readCount = 0;
                        byte[] buffer = new byte[4096];
                        while((readCount = fis.read(buffer)) != -1){
                            fos.write(buffer,0,readCount);
                        }
                    }catch(Exception e){
                        LogHelper.getInstance().logError("TEST1", "restoreDvciNewDirectory() Exception -> " + e.getMessage());
                        e.printStackTrace();
                    }finally{
                        try{
                            fis.close();
                            fos.close();
                        }catch(Exception e){
                            LogHelper.getInstance().logError("TEST1", "restoreDvciNewDirectory() Finally Exception -> " + e.getMessage());
                            e.printStackTrace();
                            // Only an exception while closing the streams stops the walk and makes
                            // the method return false.
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 기존 DVCI 폴더 삭제
     * @return 예외 없이 처리되면 true
     * */
    private boolean deleteOldDvciDirectory(){
        try {
            File oldDvciDirectory = new File(Definitiones.DVCI_FOLDER_OLD_PATH);
            if(oldDvciDirectory.exists()){
                oldDvciDirectory.delete(); //DVCI 폴더 삭제
            }
            return true;
        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", ""+e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the local database to external storage under /xlog/ with a timestamp prefix; nothing
     * happens when storage is not writable or the database is absent, and exceptions are only
     * printed.
     */
    public void copyDbToSdcard() {

        try {

            if (Environment.getExternalStorageDirectory().canWrite()) {
                Environment.getExternalStorageDirectory().getPath();
                DcsModulePath.getDcsRootPath();
                String currentDBPath = DcsModulePath.getDcsRootPath() + "/dvci/DB/localdb/";
                String currentDB = currentDBPath + "dcs.sqlite";
                String outFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xlog/";
                new File(outFile);
                String format = ZDateUtils.getCurrentDate("yyyyMMdd_HHmmss");
                // The pattern joins directory, timestamp and name, so a timestamp T gives
                // <external>/xlog/T_dcs.sqlite.
                String strFileName = String.format("%s%s_%s", outFile, format, "dcs.sqlite");
                File currentDBSrc = new File(currentDB);

                File currentDBDst = new File(strFileName);
                if (currentDBSrc.exists()) {
                    FileChannel sChannel = new FileInputStream(currentDBSrc).getChannel();
                    FileChannel dChannel = new FileOutputStream(currentDBDst).getChannel();
                    // transferFrom writes sChannel.size() bytes, the whole source file, starting
                    // at position 0 of the destination.
                    dChannel.transferFrom(sChannel, 0, sChannel.size());
                    sChannel.close();
                    dChannel.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the local database with a backup file of a fixed name in the /xlog/ folder of
     * external storage; exceptions are only printed.
     */
    public void copyDbFromSdcard() {

        try {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                Environment.getExternalStorageDirectory().getPath();
                DcsModulePath.getDcsRootPath();
                String currentDBPath = DcsModulePath.getDcsRootPath() + "/dvci/DB/localdb/";
                String currentDB = currentDBPath + "dcs.sqlite";

                String outFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xlog/";
                String strFileName = String.format("%s%s", outFile, "20190621_115448_dcs.sqlite");

                File currentDBSrc = new File(currentDB);
                File currentDBDst = new File(strFileName);

                // The local database is deleted and replaced only when it already exists. The
                // backup is opened before the delete, so a missing backup leaves the database intact.
                if (currentDBSrc.exists()) {

                    FileChannel sChannel = new FileInputStream(currentDBDst).getChannel();
                    currentDBSrc.delete();
                    FileChannel dChannel = new FileOutputStream(currentDBSrc).getChannel();
                    dChannel.transferFrom(sChannel, 0, sChannel.size());
                    sChannel.close();
                    dChannel.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On an uncaught exception in any thread, turns auto-login off and blanks the stored password,
     * then ends the process.
     */
    public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.d("TEST1", "uncaughtException() -> set User Pass Empty");
            userPreference.setAutoLogin(false);
            userPreference.setUserPassword("");
            // System.exit(10) is reached only if killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Requests the Firebase instance ID asynchronously; the listener runs on completion and stores
     * the token via setPushToken, while a failed task only logs and leaves the stored token
     * unchanged.
     */
    private void getFCMTokken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.d("DKLog", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.d("DKLog",">>> token received");
                        getSettingPreference().setPushToken(token);
                    }
                });
    }


    /**
     * Returns the input unchanged unless it contains the "-$latlng=" marker; otherwise it strips
     * the marker and asks the Google geocode endpoint for an address, blocking the caller while it
     * waits.
     */
    public String getAddressFromGoogle(String location) {

        if (!location.contains("-$latlng="))
            return location;

        // Trimming before and after removing the marker turns " -$latlng=37.5,127.0 " into
        // "37.5,127.0".
        location = location.trim();
        location = location.replace("-$latlng=","").trim();

        Log.d("DKLog", ">>>>>> latlngStr = "+ location);

        // The text after the marker is split on a comma. For example, "37.5,127.0" gives
        // result[0]="37.5" and result[1]="127.0".
        String[] result = location.split(",");

        // A single value such as "-$latlng=37.5" returns "37.5" without any request being made.
        if(result.length <= 1){
            return location;
        }

        String googlemap_url;
        String googlemap_key;

        // The second argument is the geocode endpoint ending in "latlng=", so the coordinates are
        // appended directly after it.
        googlemap_url = NetworkConfig.url("mykia.url.google", "https://maps.googleapis.com/maps/api/geocode/json?latlng=");
        googlemap_key = "YOUR_GOOGLE_MAPS_API_KEY";

        // The language code from the AutoLink context is added to the request so the address text
        // comes back in that language.
        String locale = LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());
        // The writers (DcsService, DrivingHistoryDetailActivity) put latitude first, as the geocode
        // API expects: the example above becomes latlng=37.5,127.0.
        String request_addr = googlemap_url + result[0] + "," + result[1] + "&key=" + googlemap_key + "&language=" + locale;

        String googleaddr = "";
        try {
            // get() blocks the calling thread until the task finishes, 10 s at most. On failure or
            // timeout an empty string is returned.
            googleaddr = new DcsService.GeoAddrLoaderTask().execute(request_addr).get(10, TimeUnit.SECONDS);
        } catch (Exception e){
            Log.d("DKLog", "convert error = " + e.getMessage());
        }
        return googleaddr;
    }

}
