/*
 * Talks to an update server through Volley: it asks which system files are outdated, downloads and
 * unpacks them, and records installed versions in small text files under the app's save folder.
 * The query and download requests send an XML PARAMS string, encrypted by AES256Cipher, as a
 * "token" form field; the vehicle lookup instead wraps its encrypted PARAMS in a SOAP envelope.
 * Version and file-name text files written after a download are read back by name when the next
 * update check is built. Every request is tagged with SettingNetwork.class on the MyVolley queue,
 * so all can be cancelled together.
 */
package com.ixrotec.modulelib.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.model.updateif.UpdateFileModel;
import com.ixrotec.modulelib.model.updateif.UpdateIfModel;
import com.ixrotec.modulelib.model.vehicleinfo.VehicleInfoResponse;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.AppSettings;
import com.ixrotec.modulelib.utils.CodeUtil;
import com.ixrotec.modulelib.utils.FileControl;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.ixrotec.modulelib.volley.app.MyVolley;
import com.ixrotec.modulelib.volley.toolbox.InputStreamRequest;
import com.ixrotec.modulelib.volley.toolbox.SimpleXmlRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingNetwork {

    private static final String COMMON = "common";
    private static final String COUNTRY = "country";
    private static final String SOURCE = "source";
    private static final String MASTER_ZIP = "MASTER.zip";

    /**
     * Records what was just installed, choosing the files by category. Common and source store
     * both version and file name, country stores only the file name, and diagnosis stores the
     * master DB version for MASTER.zip or the model DB version otherwise, each in two places. Any
     * other category writes nothing. The model DB path on the next line is resolved for every
     * category, so vehicle information must already be loaded before any download completes.
     */
    private static void updateFileInfo(UpdateFileModel updateFileModel) {

        String updatePath = "/update/" + updateFileModel.getCategory();
        String finPath = "/fin/" + AppInformationManager.getInstance().getVehicleInformationModel().getVehicleInfo().getModelDBPath();

        if (COMMON.equals(updateFileModel.getCategory())) {
            versionWrite(updatePath, updateFileModel.getCategory() + "_version.txt", updateFileModel.getVer());
            versionWrite(updatePath, updateFileModel.getCategory() + "_file.txt", updateFileModel.getName());
        } else if (SOURCE.equals(updateFileModel.getCategory())) {
            versionWrite(updatePath, updateFileModel.getCategory() + "_version.txt", updateFileModel.getVer());
            versionWrite(updatePath, updateFileModel.getCategory() + "_file.txt", updateFileModel.getName());
        } else if (COUNTRY.equals(updateFileModel.getCategory())) {
            versionWrite(updatePath, updateFileModel.getCategory() + "_file.txt", updateFileModel.getName());
        } else if (DIAGNOSIS.equals(updateFileModel.getCategory())) {
            // MASTER.zip carries the shared master database, so its version goes to the master
            // folder rather than the current model's folder.
            if (MASTER_ZIP.equals(updateFileModel.getName())) {
                versionWrite(updatePath, "master_version.txt", updateFileModel.getMasterDbVer());
                versionWrite("/fin/master/", "version.txt", updateFileModel.getMasterDbVer());
            } else {
                versionWrite(updatePath, updateFileModel.getCategory() + "_version.txt", updateFileModel.getDbVer());
                versionWrite(finPath, "version.txt", updateFileModel.getDbVer());
            }
        }

    }

    /**
     * Overwrites a single text file with the value, creating folders as needed. Every exception is
     * printed and swallowed, so a failed write leaves the old version in place and the caller is
     * not told.
     */
    private static void versionWrite(String innerPath,String name, String value) {
        String fullPath = AppSettings.getSaveFilePath() + innerPath + "/";
        BufferedWriter bufferedWriter = null;

        try {
            // The containment check runs before any folder is created, so an inner path or name
            // that climbs out of the save folder throws before anything is touched on disk.
            checkInsideFolder(AppSettings.getSaveFilePath(), new File(fullPath, name));

            File f = new File(fullPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            // The false flag truncates the file, so it holds only the latest value, never a
            // history.
            bufferedWriter = new BufferedWriter(new FileWriter(fullPath + name, false));
            bufferedWriter.write(value);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, against the base folder
     * plus a trailing separator. For example, with base "/sd/app", a target "/sd/app/../x.txt"
     * becomes "/sd/x.txt" and fails; the trailing separator also keeps "/sd/app2/x" from passing
     * as a child of "/sd/app".
     */
    private static void checkInsideFolder(String folder, File target) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Path outside folder : " + target.getPath());
        }
    }

    /**
     * Downloads one update file, stores and unzips it, records its version, then hands the
     * unzipped file names to the listener. Any exception in that chain is reported through
     * errorListener as a VolleyError naming the file.
     */
    public static void updateSystemFileDownload(final UpdateFileModel updateFileModel, final Response.Listener<List<String>> listener, final Response.ErrorListener errorListener) {

        InputStreamRequest request = new InputStreamRequest(Request.Method.POST,
                NetworkConfig.url("mykia.url.update", "https://update-server.example/AUTOLINK/AUTOLINK-GE-Update/FileDownload.aspx"),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            String path = AppSettings.getSaveFilePath();

                            // Diagnosis files go below "fin": the master archive to a shared
                            // MASTER folder and others to the current model's DB folder. Every
                            // other category is saved straight into the save folder root.
                            if (DIAGNOSIS.equals(updateFileModel.getCategory()) && MASTER_ZIP.equals(updateFileModel.getName())) {
                                path = path + "fin/MASTER/";
                            } else if (DIAGNOSIS.equals(updateFileModel.getCategory())) {
                                path = path + "fin/" + AppInformationManager.getInstance().getVehicleInformationModel().getVehicleInfo().getModelDBPath() + "/";
                            }

                            File target = new File(path, updateFileModel.getName());
                            // Two checks guard against a server-supplied name escaping both the
                            // save root and the chosen subfolder before the bytes are written.
                            checkInsideFolder(AppSettings.getSaveFilePath(), target);
                            checkInsideFolder(path, target);

                            FileControl.saveDownloadFile(path, updateFileModel.getName(), response);

                            List<String> dbList = FileControl.updateUnzip(path, updateFileModel.getName());

                            // Versions are recorded only after saving and unzipping succeed, so a
                            // failed unpack leaves the old version and the next check should
                            // request the file again.
                            updateFileInfo(updateFileModel);

                            Log.d("KSA" , "DownLoad File Complete : " + updateFileModel.getName());

                            listener.onResponse(dbList);
                        } catch (Exception e) {
                            e.printStackTrace();

                            errorListener.onErrorResponse(new VolleyError("File Update Error : " + updateFileModel.getName()));
                        }
                    }
                },
                errorListener, getFileDownloadParams(updateFileToken(updateFileModel))
        );

        // Volley grows the timeout by timeout times the multiplier on each retry, so with 1f the
        // attempts wait 300 s, 600 s and 1200 s.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 2, 1f));
        request.setTag(SettingNetwork.class);
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Builds the plain PARAMS XML that names the wanted file; country adds its country code and
     * diagnosis adds a model code, with "MASTER" used for MASTER.zip. An unrecognised category
     * yields an empty token.
     */
    private static String updateFileToken(UpdateFileModel updateFileModel) {
        if (COMMON.equals(updateFileModel.getCategory()) || SOURCE.equals(updateFileModel.getCategory())) {
            return "<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                    "<DATA CATEGORY=\"" + updateFileModel.getCategory() +
                    "\" NAME=\"" + updateFileModel.getName() + "\" />" +
                    "</PARAMS>";
        } else if (COUNTRY.equals(updateFileModel.getCategory())) {
            return "<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                    "<DATA CATEGORY=\"" + updateFileModel.getCategory() +
                    "\" COUNTRY_CODE=\"" + updateFileModel.getCountyCode() +
                    "\" NAME=\"" + updateFileModel.getName() + "\"/>" +
                    "</PARAMS>";
        } else if (DIAGNOSIS.equals(updateFileModel.getCategory())) {
            if (MASTER_ZIP.equals(updateFileModel.getName())) {
                return "<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                        "<DATA CATEGORY=\"" + updateFileModel.getCategory() +
                        "\" MODEL_CODE=\"" + "MASTER" +
                        "\" NAME=\"" + updateFileModel.getName() + "\"/>" +
                        "</PARAMS>";
            } else {
                return "<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                        "<DATA CATEGORY=\"" + updateFileModel.getCategory() +
                        "\" MODEL_CODE=\"" + updateFileModel.getModelCode() +
                        "\" NAME=\"" + updateFileModel.getName() + "\"/>" +
                        "</PARAMS>";
            }
        }

        return "";
    }

    private static final String SYSTEM_FILE_PATH = "DB/systemdb/";
    private static final String SYSTEM_FILE_NAME = "initFile.zip";

    /**
     * Fetches the base system configuration archive, saves it under DB/systemdb as initFile.zip
     * and unzips it there. Unlike the update download, a failure after the response arrives is not
     * reported as an error: the listener gets an empty list instead.
     */
    public static void getSystemConfigFileDownload(final Response.Listener<List<String>> listener, final Response.ErrorListener errorListener) {

        InputStreamRequest request = new InputStreamRequest(
                Request.Method.POST,
                NetworkConfig.url("mykia.url.update", "https://update-server.example/AUTOLINK/AUTOLINK-GE-Base/FileDownload.aspx"),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            String filePath = AppSettings.getSaveFilePath() + SYSTEM_FILE_PATH;
                            FileControl.saveDownloadFile(filePath, SYSTEM_FILE_NAME, response);
                            List<String> dbList = FileControl.updateUnzip(filePath, SYSTEM_FILE_NAME);

                            listener.onResponse(dbList);
                        } catch (Exception e) {
                            e.printStackTrace();

                            listener.onResponse(new ArrayList<String>());
                        }
                    }
                },
                errorListener, getFileDownloadParams(getSystemConfigToken()));
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 2, 1f));
        request.setTag(SettingNetwork.class);
        MyVolley.getRequestQueue().add(request);

    }

    /**
     * Requests AutolinkSystemConf.zip from the base category; the local copy is stored under a
     * different name, SYSTEM_FILE_NAME.
     */
    private static String getSystemConfigToken() {
        return "<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                "<DATA CATEGORY=\"" + "base" + "\"" + " NAME=\"" + "AutolinkSystemConf.zip" + "\"" + " />" +
                "</PARAMS>";
    }

    /**
     * Encrypts the token and returns it as the only form field. If encryption throws, the map
     * comes back empty and the request is still sent, just without a token.
     */
    private static Map<String, String> getFileDownloadParams(String token) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("token", AES256Cipher.AES_Encode(token, "AES256_KEY_PLACEHOLDER_32_BYTES!"));

            Log.d("params", params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Asks the server which files need updating, reporting the versions currently installed. The
     * listener receives the parsed UpdateIfModel, or null when decoding or parsing throws, so
     * callers must handle null.
     */
    public static void checkUpdateSystemFile(final Context context, final Response.Listener<UpdateIfModel> listener, final Response.ErrorListener errorListener) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkConfig.url("mykia.url.update", "https://update-server.example/AUTOLINK/AUTOLINK-GE-Update/UpdateIF.aspx"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Decoding here only feeds the log line; the model on the next line is
                            // parsed from the raw response string.
                            Log.d("modulelib", "UpdateIF / onResponse : " + AES256Cipher.AES_Decode(response, "AES256_KEY_PLACEHOLDER"));

                            listener.onResponse(UpdateIfModel.getUpdateIfModel(response));
                        } catch (Exception  e) {
                            e.printStackTrace();

                            listener.onResponse(null);
                        }
                    }
                },
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getFileDownloadParams(getUpdateSystemFile(context));
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 2, 1f));
        stringRequest.setTag(SettingNetwork.class);
        MyVolley.getRequestQueue().add(stringRequest);
    }


    /**
     * Builds one DATA element per category with the installed versions read from the local version
     * files, plus the vehicle's model code, year and engine code from AppInformationManager, so
     * vehicle information must be loaded before calling.
     */
    private static String getUpdateSystemFile(Context context) {
        String request = "<PARAMS USERID=\"AUTOLINK\" AREA=\"KMC\" MODEL_CODE=\"" + AppInformationManager.getInstance().getVehicleInformationModel().getModelCode()
                + "\" YEAR=\"" + AppInformationManager.getInstance().getVehicleInformationModel().getYear()
                + "\" ENGINE_CODE=\"" + AppInformationManager.getInstance().getVehicleInformationModel().getEngineCode()
                + "\" TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" HTTP=\"1.0\">" +
                "<DATA CATEGORY=\"" + COMMON
                + "\" VER=\"" + FileControl.versionRead(COMMON, "common_version.txt")
                + "\" FILE_VER=\"" + FileControl.versionRead(COMMON, "common_file.txt") + "\" />" +
                "<DATA CATEGORY=\"" + SOURCE
                + "\" VER=\"" + FileControl.versionRead(SOURCE, "source_version.txt")
                + "\" FILE_VER=\"" + FileControl.versionRead(SOURCE, "source_file.txt") + "\" />" +
                "<DATA CATEGORY=\"" + COUNTRY
                + "\" COUNTRY_CODE=\"" + CodeUtil.getCountryCode(context)
                + "\" FILE_VER=\"" + FileControl.versionRead(COUNTRY, "country_file.txt") + "\" />" +
                "<DATA CATEGORY=\"" + DIAGNOSIS + "\" MODEL_CODE=\"" + AppInformationManager.getInstance().getVehicleInformationModel().getModelCode()
                + "\" MASTERDB_VER=\"" + FileControl.versionRead(DIAGNOSIS, "master_version.txt")
                + "\" DB_VER=\"" + FileControl.versionRead("db", "version.txt") + "\" />" +
                "</PARAMS>";

        Log.d("modulelib", "getUpdateSystemFile : " + request);

        return request;
    }

    /**
     * Declared after its first uses; that works because a static final String constant is inlined
     * wherever it is used.
     */
    private static final String DIAGNOSIS = "diagnosis";

    //KME SOAP

    public static void getFullVehicleInfo(final Context context, final String vin, final Response.Listener<VehicleInfoResponse> listener, Response.ErrorListener errorListener) {

        String url = NetworkConfig.url("mykia.url.update", "http://update-server.example/AUTOLINK/AUTOLINK-Update/websvc_mws.asmx");

        SimpleXmlRequest<VehicleInfoResponse> request = new SimpleXmlRequest<VehicleInfoResponse>(
                Request.Method.POST, url, VehicleInfoResponse.class,
                new Response.Listener<VehicleInfoResponse>() {
                    @Override
                    public void onResponse(VehicleInfoResponse response) {
                        try {
                            AppInformationManager.getInstance().setVehicleInformation(response.getVehicleModel());
                            android.util.Log.d("DEV_LOG", ">>>>> vin = " + response.getVehicleModel().getDATA().getVIN());
                        } catch (Exception  e) {
                            e.printStackTrace();
                        }

                        listener.onResponse(response);
                    }
                }, errorListener) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the encoding declared in the envelope.
                return getFullVehicleInfoBody(context, "http://service.example/", "KME", vin).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text/xml";
            }
        };

        // This lookup uses a 50 s base timeout, much shorter than the file transfers, and is still
        // retried twice with growing timeouts.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 1f));
        request.setTag(SettingNetwork.class);
        MyVolley.getRequestQueue().add(request);


    }

    /**
     * Only the PARAMS element is encrypted; the result becomes the text of pValue between the
     * fixed opening and closing envelope parts. If building or encryption throws, an empty body is
     * returned and the request is still sent.
     */
    private static String getFullVehicleInfoBody(Context context, String namespace, String area, String vin) {
        try {
            String soapEnvelope =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><getFullVehicleInfo xmlns=\"" + namespace + "\"><pValue>";

            String params =
                    "<PARAMS TIMESTAMP=\"" + HmDateUtil.getUtcCurrentDate() + "\" AREA=\"" + area + "\" VIN=\"" + vin + "\" COUNTRY_CODE=\"" + CodeUtil.getCountryCode(context) + "\" HTTP=\"1.0\" USERID=\"AUTOLINK\"></PARAMS>";


            String soapEnvelope2 =
                    "</pValue></getFullVehicleInfo></soap:Body></soap:Envelope>";

            String encodeBody = soapEnvelope + AES256Cipher.AES_Encode(params, "AES256_KEY_PLACEHOLDER_32_BYTES!") + soapEnvelope2;

            Log.d("modulelib", encodeBody);

            return encodeBody;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
