/*
 * Stand-in for the app's backend servers, which cannot be had: the customer API and its static
 * pages, the update server and the module-library paths the app reaches, and the two Google web
 * calls (place nearby search, geocode). Not part of the app; used by the tests and the start runner.
 * State lives in memory, seeded from stubs/test/resources/stubs/server/seed.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    public static final String SEED = "stubs/test/resources/stubs/server/seed.json";
    /** The system properties the app reads (NetworkConfig.url); each replaces scheme and host of a code URL. */
    public static final String[] URL_PROPERTIES = {"mykia.url.api", "mykia.url.web", "mykia.url.module", "mykia.url.update", "mykia.url.google", "mykia.url.docs"};

    // Keys the app's code encrypts with (SettingNetwork, UpdateIfModel/VehicleInfoResponse, ServerRequest, VciSaveDataManager).
    private static final String UPDATE_REQUEST_KEY = "AES256_KEY_PLACEHOLDER_32_BYTES!";
    private static final String UPDATE_RESPONSE_KEY = "AES256_KEY_PLACEHOLDER";
    private static final String MODULE_KEY = "YOUR_AES256_KEY";
    private static final String SAVED_FILE_KEY = "YOUR_32_CHARACTER_AES256_KEY_XXX";
    private static final String SESSION_MSG = "Your session has ended. Please log in again.";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private interface Handler { Object handle(Req q) throws Exception; }

    /** auth: 0 no token, 1 token checked when sent, 2 token required. */
    private record Route(int auth, Handler h) {}

    private static class Req {
        String path, token;
        JsonObject user;
        byte[] body;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String p(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    private StandInServer() throws IOException {
        db = JsonParser.parseString(Files.readString(Paths.get(SEED))).getAsJsonObject();
        for (JsonElement name : arr("images")) files.put(name.getAsString(), png(name.getAsString()));
        routes();
    }

    /** Starts on a free port of the loopback interface. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Points every server URL of the app at this server (read by the app at run time). */
    public void pointAppHere() {
        for (String p : URL_PROPERTIES) System.setProperty(p, baseUrl());
    }

    /** The live state (users, tokens, vehicles, appointments, push, dtcReports, trips, ...). */
    public JsonObject state() {
        return db;
    }

    /** Every request as {path, params}, in order of arrival. */
    public List<JsonObject> received() {
        return received;
    }

    // ------------------------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req q = read(ex);
            Object r;
            synchronized (this) { r = dispatch(q); }
            if (r == null) {
                code = 404; out = "not found".getBytes(UTF_8); type = "text/plain";
            } else if (r instanceof byte[] b) {
                out = b; type = q.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (r instanceof JsonElement j) {
                out = GSON.toJson(j).getBytes(UTF_8);
            } else {
                String t = r.toString();
                out = t.getBytes(UTF_8);
                type = q.path.endsWith(".html") ? "text/html; charset=utf-8" : t.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; out = String.valueOf(e).getBytes(UTF_8); type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        // "/api/x", "/kmi/x" and "/kmi//x" all become "x"
        q.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/((api|kmi)/)?", "");
        q.token = ex.getRequestHeaders().getFirst("access_token");
        q.body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery(), q.p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) parse(new String(q.body, UTF_8), q.p);
        else if (ct.startsWith("multipart/")) multipart(q, ct.substring(ct.indexOf("boundary=") + 9));
        received.add(obj("path", q.path, "params", GSON.toJsonTree(q.p)));
        return q;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void multipart(Req q, String boundary) {
        for (String part : new String(q.body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            if (f.find()) {
                q.files.put(n.group(1), data.getBytes(ISO_8859_1));
                q.fileNames.put(n.group(1), f.group(1));
            } else {
                q.p.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private Object dispatch(Req q) throws Exception {
        Route rt = routes.get(q.path);
        for (String prefix : new String[]{"guide/mobile/html/", "upload/"}) {
            if (rt == null && q.path.startsWith(prefix)) rt = routes.get(prefix);
        }
        if (rt == null) return null;
        if (rt.auth > 0 && (q.token != null || rt.auth == 2)) {
            JsonObject tokens = db.getAsJsonObject("tokens");
            q.user = q.token == null || !tokens.has(q.token) ? null : find(arr("users"), "userId", tokens.get(q.token).getAsString());
            if (q.user == null) return fail("itm.sessionDisconnect", SESSION_MSG);
        }
        return rt.h.handle(q);
    }

    private void routes() {
        // customer API (gaps/server.md §1)
        api(0, "mobile/user/appVersionCheckAx.kgss", this::appVersion);
        api(0, "mobile/user/processLogin.kgss", this::login);
        api(0, "mobile/user/updatePushTokenAx.kgss", this::pushToken);
        api(2, "mobile/user/updatePushTokenYnAx.kgss", this::pushYn);
        api(2, "mobile/user/logout.kgss", this::logout);
        api(2, "mobile/user/duplicationUserByUserIdSearchAx.kgss", this::checkId);
        api(1, "mobile/user/conformanceVinSelectAx.kgss", this::checkVin);
        api(1, "user/joinUs/uploadProfilePictureAx.kgss", this::upload);
        api(0, "mobile/user/joinUsAx.kgss", this::signUp);
        api(0, "mobile/user/findIdAx.kgss", this::findId);
        api(0, "mobile/user/findPasswordAx.kgss", this::findPassword);
        api(2, "mobile/user/changeInformationDetail.kgss", this::profile);
        api(2, "mobile/user/changeInformationUpdateAx.kgss", this::changeInformation);
        api(2, "mobile/user/selectUserVinList.kgss", q -> ok(vehiclesOf(q.user), null));
        api(2, "mobile/user/selectGdmsUserInfo.kgss", this::gdmsUser);
        api(2, "mobile/user/menu/selectUserMainMenuList.kgss", this::menuList);
        api(2, "mobile/user/menu/insertMenuList.kgss", this::saveMenus);
        api(2, "mobile/user/ownerServices/selectServiceHistoryList.kgss", q -> ok(listOf(all(arr("repairOrders"), "vin", q.p("userVin"))), null));
        api(2, "mobile/user/ownerServices/selectServiceHistoryDetail.kgss", this::serviceDetail);
        api(2, "mobile/user/ownerServices/evhcListAx.kgss", this::vhcList);
        api(2, "mobile/user/ownerServices/evhcDetail.kgss", this::vhcDetail);
        api(2, "mobile/user/ownerServices/vehicleHealthReportList.kgss", this::healthList);
        api(2, "mobile/user/ownerServices/vehicleHealthReportDetail.kgss", this::healthDetail);
        api(2, "mobile/user/ownerServices/dtcReportList.kgss", this::dtcList);
        api(2, "mobile/user/insertUserDtc.kgss", this::insertDtc);
        api(2, "mobile/user/ownerServices/selectPushSentItemList.kgss", this::pushList);
        api(2, "mobile/user/ownerServices/updatePushMsgExtRead.kgss", q -> pushFlag(q, "READ_YN"));
        api(2, "mobile/user/ownerServices/updatePushMsgExtDel.kgss", q -> pushFlag(q, "DEL_YN"));
        api(2, "user/mobileUploadDriveInfoFileAx.kgss", this::uploadTrip);
        api(2, "mobile/user/myHistory/myHistoryListAx.kgss", this::appointmentList);
        api(2, "mobile/user/myHistory/myHistoryAppointDeleteAx.kgss", this::appointmentDelete);
        api(2, "mobile/user/appointmentInsert.kgss", this::carDealer);
        api(2, "mobile/user/dealerAppointmentHolidaySelectAx.kgss", this::holidays);
        api(2, "mobile/user/appointmentInsertAx.kgss", this::appointmentInsert);
        api(2, "mobile/user/dealerSelectAx.kgss", this::dealerList);
        api(2, "mobile/user/emergency/selectEmergencyAssist.kgss", this::emergency);
        api(2, "mobile/user/emergency/emergencyAssistInsertAx.kgss", this::emergencySave);
        api(2, "mobile/user/emergency/emergencyAssistEventAx.kgss", q -> event(q, "emergency", q.p("userVin"), q.p("latitude"), q.p("longitude")));
        api(2, "mobile/user/insertUserRSAInfo.kgss", q -> event(q, "rsa", q.p("userTempVin"), q.p("lat"), q.p("lng")));
        api(2, "mobile/user/aboutKia/kiaNewsSelectAx.kgss", this::newsList);
        api(2, "mobile/user/aboutKia/kiaNewsDetail.kgss", this::newsDetail);
        api(2, "mobile/user/aboutKia/scheduledMaintenanceSelectAx.kgss", this::maintenance);
        // static pages and files (§1.5)
        api(0, "guide/mobile/html/", this::staticPage);
        api(0, "upload/", q -> files.get(q.path.substring("upload/".length())));
        // module-library server (§2) and update server (§3)
        api(0, "data/dtc.aspx", q -> moduleUpload(q, false));
        api(0, "data/driving.aspx", q -> moduleUpload(q, true));
        api(0, "AUTOLINK/AUTOLINK-Update/websvc_mws.asmx", this::fullVehicleInfo);
        api(0, "AUTOLINK/AUTOLINK-GE-Base/FileDownload.aspx", this::download);
        api(0, "AUTOLINK/AUTOLINK-GE-Update/UpdateIF.aspx", this::updateInfo);
        api(0, "AUTOLINK/AUTOLINK-GE-Update/FileDownload.aspx", this::download);
        // Google web APIs (§4)
        api(0, "maps/api/place/nearbysearch/json", this::nearbySearch);
        api(0, "maps/api/geocode/json", this::geocode);
    }

    private void api(int auth, String path, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    // ------------------------------------------------------------------------------------ envelope

    /** Adds key, value pairs (strings, numbers or JSON) to o. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject env(String status, String code, String msg, JsonElement list, JsonElement page) {
        return obj("result", obj("PROCESS_STATUS", status, "PROCESS_CODE", code, "STATUS_MSG", msg, "LIST_DATA", list == null ? new JsonArray() : list, "PAGE_DATA", page));
    }

    private static JsonObject ok(JsonElement list, JsonElement page) {
        return env("S", "", "", list, page);
    }

    private static JsonObject fail(String code, String msg) {
        return env("F", code, msg, null, null);
    }

    private static JsonObject page(List<? extends JsonElement> rows, String pageNo, int size) {
        int cur = Math.max(1, num(pageNo)), last = Math.max(1, (rows.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        rows.stream().skip((long) (cur - 1) * size).limit(size).forEach(list::add);
        return ok(list, obj("currentPageNo", cur, "lastPageNo", last, "totalCount", rows.size(), "listSet", size));
    }

    // ------------------------------------------------------------------------------------ state helpers

    private JsonArray arr(String k) {
        return db.getAsJsonArray(k);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int num(String s) {
        try { return (int) Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        List<JsonObject> l = all(a, k, v);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> all(JsonArray a, String k, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (s(e.getAsJsonObject(), k).equalsIgnoreCase(v)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray listOf(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private String fileUrl(String name) {
        return name.isEmpty() ? "" : baseUrl() + "/kmi/upload/" + name;
    }

    private static String fullName(JsonObject u) {
        return (s(u, "userName") + " " + s(u, "userMiddleName") + " " + s(u, "userLastName")).trim().replaceAll(" +", " ");
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** yyyyMMdd from yyyyMMdd or the displayed dd.MMM.yyyy. */
    private static String ymd(String s) {
        try { return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new SimpleDateFormat("dd.MMM.yyyy", Locale.ENGLISH).parse(s)); } catch (Exception e) { return s; }
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("userPassword"); o.remove("menus"); o.remove("userPushToken");
        JsonObject d = find(arr("dealers"), "dealerSeq", s(u, "userPreferredDealer"));
        String phone = s(u, "userPhone");
        return put(o, "userFullName", fullName(u), "userHidPhone", phone.length() > 4 ? "*".repeat(phone.length() - 4) + phone.substring(phone.length() - 4) : phone,
                "userPreferredSeq", s(u, "userPreferredDealer"), "userPreferredDealerName", s(d, "distributorDealerName"),
                "userProfilePicture", fileUrl(s(u, "userProfilePicture")));
    }

    private JsonObject dealerOut(JsonObject d, String lat, String lng) {
        return put(d.deepCopy(), "distributorDealerNm", s(d, "distributorDealerName"), "distance", String.format(Locale.US, "%.3f", km(d, lat, lng)));
    }

    /** Great-circle distance in km from lat/lng to the dealer or place; 0 when no position is given. */
    private static double km(JsonObject o, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(Double.parseDouble(s(o, o.has("lat") ? "lat" : "distributorDealerLatitude")));
            double lo2 = Math.toRadians(Double.parseDouble(s(o, o.has("lng") ? "lng" : "distributorDealerLongitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 12742 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject vehicleOut(JsonObject v) {
        String img = "car/" + s(v, "userVinModel") + ".png";
        return put(v.deepCopy(), "userActiveYn", s(v, "userVehicleActiveYn"), "userCarImgFileUrl", files.containsKey(img) ? fileUrl(img) : "");
    }

    /** The user's vehicles, the active one first. */
    private JsonArray vehiclesOf(JsonObject u) {
        List<JsonObject> l = all(arr("vehicles"), "userId", s(u, "userId"));
        l.sort(Comparator.comparing(v -> !s(v, "userVehicleActiveYn").equals("Y")));
        JsonArray a = new JsonArray();
        for (JsonObject v : l) a.add(vehicleOut(v));
        return a;
    }

    /** LIST_DATA of login and updates: user, preferred dealer, active vehicle. */
    private JsonArray bundle(JsonObject u) {
        JsonArray a = new JsonArray();
        JsonObject d = find(arr("dealers"), "dealerSeq", s(u, "userPreferredDealer"));
        JsonArray vs = vehiclesOf(u);
        a.add(userOut(u));
        a.add(d == null ? JsonNull.INSTANCE : dealerOut(d, "", ""));
        a.add(vs.isEmpty() ? JsonNull.INSTANCE : vs.get(0));
        return a;
    }

    private JsonObject ownVehicle(JsonObject u, String vin) {
        for (JsonObject v : all(arr("vehicles"), "userVin", vin)) if (s(v, "userId").equalsIgnoreCase(s(u, "userId"))) return v;
        return null;
    }

    private void activate(JsonObject u, JsonObject active) {
        for (JsonObject v : all(arr("vehicles"), "userId", s(u, "userId"))) v.addProperty("userVehicleActiveYn", v == active ? "Y" : "N");
    }

    private static int nextSeq(JsonArray a, String k) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, num(s(e.getAsJsonObject(), k)));
        return max + 1;
    }

    // ------------------------------------------------------------------------------------ A. start-up, login, account

    private Object appVersion(Req q) {
        return ok(null, obj("latestVersion", s(db.getAsJsonObject("appVersion"), q.p("device")), "device", q.p("device")));
    }

    private Object login(Req q) {
        JsonObject u = find(arr("users"), "userId", q.p("userId"));
        if (u == null || !s(u, "userPassword").equals(q.p("userPassword"))) return fail("itm.loginFail", "The ID or password is incorrect.");
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(token, s(u, "userId"));
        return put(ok(bundle(u), null), "access_token", token);
    }

    private Object pushToken(Req q) {
        JsonObject u = find(arr("users"), "userId", q.p("userId"));
        if (u == null) return fail("itm.noUser", "Unknown user.");
        u.addProperty("userPushToken", q.p("userPushToken"));
        return ok(null, null);
    }

    /** App setting: push and emergency-assist push on/off (userPushYn goes back in the login bundle). */
    private Object pushYn(Req q) {
        q.user.addProperty("userPushYn", q.p("userPushYn"));
        q.user.addProperty("userEmsAstYn", q.p("userEmsAstYn"));
        return ok(null, null);
    }

    private Object logout(Req q) {
        db.getAsJsonObject("tokens").remove(q.token);
        return ok(null, null);
    }

    private Object checkId(Req q) {
        boolean taken = find(arr("users"), "userId", q.p("userTempId")) != null;
        return env("S", taken ? "N" : "Y", taken ? "This ID is already in use." : "This ID is available.", null, null);
    }

    private Object checkVin(Req q) {
        String vin = q.p("userTempVin").toUpperCase(Locale.US), mode = q.p("userVinCheckAutoYn");
        JsonObject m = db.getAsJsonObject("vinMaster").getAsJsonObject(vin);
        if (m == null) return env("S", "-101", "This VIN is not registered.", null, null);
        JsonObject owned = find(arr("vehicles"), "userVin", vin);
        boolean mine = owned != null && q.user != null && s(owned, "userId").equalsIgnoreCase(s(q.user, "userId"));
        if (owned != null && (mode.equals("J") || mode.equals("A") || !mine)) {
            return env("S", "N", mine ? "This vehicle is already in your list." : "This vehicle is registered to another user.", null, null);
        }
        if (mine && !q.p("vciserialno").isEmpty()) owned.addProperty("vciserialno", q.p("vciserialno"));
        return put(env("S", "Y", "", null, null), "vinVo", m.get("vinVo"), "usrVo", m.get("usrVo"));
    }

    private Object upload(Req q) {
        byte[] data = q.files.get("files");
        if (data == null) return fail("itm.noFile", "No file was sent.");
        String name = System.currentTimeMillis() + "_" + q.fileNames.get("files").replaceAll("[^A-Za-z0-9._-]", "_");
        files.put("profile/" + name, data);
        arr("uploads").add("profile/" + name);
        JsonArray l = new JsonArray();
        l.add(obj("filename", "profile/" + name));
        return ok(l, null);
    }

    private JsonObject newVehicle(Req q, String userId, String plate, String serial) {
        JsonObject usr = db.getAsJsonObject("vinMaster").getAsJsonObject(q.p("userTempVin")).getAsJsonObject("usrVo");
        JsonObject v = obj("userId", userId, "userVin", q.p("userTempVin"));
        String[][] copy = {{"userVinModel", "userTempVinModel"}, {"userVinModelNm", "userTempVinModelNm"}, {"userVinEngineTypeCode", "userTempVinEngineTypeCode"},
                {"userVinEngineTypeCodeNm", "userTempVinEngineTypeCodeNm"}, {"userVinModelYear", "userTempVinYear"}, {"userVinFuelTypeCode", "userTempVinFuelTypeCode"},
                {"userLicensePlate", plate}, {"rsaEndDt", "rsaEndDt"}, {"warrantyStartDt", "warrantyStartDt"}, {"warrantyEndDt", "warrantyEndDt"},
                {"extWarrantyStartDt", "extWarrantyStartDt"}, {"extWarrantyEndDt", "extWarrantyEndDt"}, {"rsaStartDt", "rsaStartDt"}, {"pollutionEndDt", "pollutionEndDt"}};
        for (String[] c : copy) v.addProperty(c[0], q.p(c[1]));
        return put(v, "userVinPurchaseDate", ymd(q.p("userVinPurchaseDate")), "userVinInsuranceDate", ymd(q.p("userVinInsuranceDate")),
                "userVinOdometer", q.p("userVinOdometer").isEmpty() ? s(usr, "odoMeter") : digits(q.p("userVinOdometer")),
                "vciserialno", q.p(serial).isEmpty() ? "NOT" : q.p(serial), "userVehicleActiveYn", "Y");
    }

    /** Fails unless the VIN is in the VIN master and no user has it yet. */
    private JsonObject vinFree(String vin) {
        if (!db.getAsJsonObject("vinMaster").has(vin)) return fail("-101", "This VIN is not registered.");
        return find(arr("vehicles"), "userVin", vin) == null ? null : fail("itm.vinRegistered", "This vehicle is already registered.");
    }

    private Object signUp(Req q) {
        String id = q.p("userTempId");
        if (id.isEmpty() || find(arr("users"), "userId", id) != null) return fail("itm.duplicateId", "This ID is already in use.");
        JsonObject bad = vinFree(q.p("userTempVin"));
        if (bad != null) return bad;
        JsonObject u = obj("userId", id, "userEmail", id, "userPassword", q.p("userTempPassword"), "userName", q.p("userTempName"),
                "userPhone", digits(q.p("userTempPhone")), "userCode", q.p("userTempUserCode").isEmpty() ? "C" + (20000 + arr("users").size()) : q.p("userTempUserCode"),
                "userPushYn", "Y", "userPreferredDealer", q.p("userTempPreferredDealer"), "userProfilePicture", q.p("userProfilePicture"));
        for (String k : new String[]{"CurrDistributorSeq", "CurrDistributorLangSeq", "CurrDistributorNm", "CurrDistributorLangNm"}) u.addProperty("user" + k, q.p("userTemp" + k));
        arr("users").add(u);
        arr("vehicles").add(newVehicle(q, id, "userTempLicensePlate", "vciserialno"));
        return ok(null, null);
    }

    /** The user who owns the VIN and has this phone number, or null. */
    private JsonObject owner(String vin, String phone) {
        for (JsonObject v : all(arr("vehicles"), "userVin", vin)) {
            JsonObject u = find(arr("users"), "userId", s(v, "userId"));
            if (u != null && !digits(phone).isEmpty() && digits(s(u, "userPhone")).equals(digits(phone))) return u;
        }
        return null;
    }

    private Object findId(Req q) {
        JsonObject u = owner(q.p("userVin"), q.p("phoneNumber"));
        JsonArray l = new JsonArray();
        if (u != null) l.add(obj("userId", s(u, "userId")));
        return ok(l, null);
    }

    private Object findPassword(Req q) {
        JsonObject u = owner(q.p("userVin"), q.p("phoneNumber"));
        if (u == null || !s(u, "userId").equalsIgnoreCase(q.p("userId") + "@" + q.p("userIdTxt"))) {
            return fail("itm.noMatch", "No account matches this ID, VIN and phone number.");
        }
        // a new temporary password, as the real service sends by e-mail
        u.addProperty("userPassword", "Tmp" + (100000 + random.nextInt(900000)) + "a");
        String local = q.p("userId");
        return put(ok(null, null), "userHiddenEmail", (local.length() > 2 ? local.substring(0, 2) + "*".repeat(local.length() - 2) : local) + "@" + q.p("userIdTxt"));
    }

    private Object profile(Req q) {
        JsonObject o = userOut(q.user);
        return ok(null, obj("userVO", put(o, "userPreferredDealer", s(o, "userPreferredDealerName")), "userVinVO", vehiclesOf(q.user)));
    }

    private Object changeInformation(Req q) {
        JsonObject u = q.user;
        if (q.p("updateFlag").equals("profile")) {
            if (!s(u, "userPassword").equals(q.p("userPassword"))) return fail("itm.passwordMismatch", "The current password is incorrect.");
            for (String k : new String[]{"userName", "userMiddleName", "userPreferredDealer", "userCurrDistributorNm", "userCurrDistributorSeq",
                    "userCurrDistributorLangNm", "userCurrDistributorLangSeq"}) u.addProperty(k, q.p(k));
            u.addProperty("userLastName", "");
            u.addProperty("userPhone", digits(q.p("userPhone")));
            if (!q.p("userTempPassword").isEmpty()) u.addProperty("userPassword", q.p("userTempPassword"));
            if (q.p("deleteProfileImageYN").equals("Y")) u.addProperty("userProfilePicture", "");
            if (!q.p("userProfilePicture").isEmpty()) u.addProperty("userProfilePicture", q.p("userProfilePicture"));
            return ok(bundle(u), null);
        }
        String vin = q.p("userTempVin");
        if (q.p("flag").equals("vin")) {
            JsonObject bad = vinFree(vin);
            if (bad != null) return bad;
            JsonObject v = newVehicle(q, s(u, "userId"), "userLicensePlate", "userVciSerialno");
            arr("vehicles").add(v);
            activate(u, v);
            return ok(bundle(u), null);
        }
        JsonObject v = ownVehicle(u, vin);
        if (v == null) return fail("itm.noVehicle", "This vehicle is not in your list.");
        if (q.p("flag").equals("changeInfo")) {
            v.addProperty("userLicensePlate", q.p("userLicensePlate"));
            for (String k : new String[]{"userVinPurchaseDate", "userVinInsuranceDate", "rsaEndDt", "warrantyEndDt", "extWarrantyEndDt"}) v.addProperty(k, ymd(q.p(k)));
            if (q.p("userActiveYn").equals("Y")) activate(u, v);
        } else if (q.p("flag").equals("active")) {
            activate(u, v);
        } else {
            return fail("itm.badFlag", "Unknown update.");
        }
        return ok(bundle(u), null);
    }

    private Object gdmsUser(Req q) {
        JsonObject m = db.getAsJsonObject("vinMaster").getAsJsonObject(q.p("userTempVin"));
        if (m == null) return fail("-101", "This VIN is not registered.");
        return env("S", "Y", "The vehicle details were found.", null, m.get("usrVo"));
    }

    // ------------------------------------------------------------------------------------ B. menus

    private Object menuList(Req q) {
        JsonArray seqs = q.user.has("menus") ? q.user.getAsJsonArray("menus") : db.getAsJsonArray("defaultMenus");
        JsonArray l = new JsonArray();
        int sort = 0;
        for (JsonElement e : seqs) {
            JsonArray c = arr("menuCatalog").get(num(e.getAsString()) - 1).getAsJsonArray();
            l.add(obj("MENU_SEQ", e, "MENU_ICON", c.get(0), "MENU_GUBUN_LANG_CD", c.get(1), "MENU_NAME", c.get(2), "MENU_SORT_KEY", String.valueOf(++sort)));
        }
        return ok(l, null);
    }

    private Object saveMenus(Req q) {
        JsonArray seqs = new JsonArray();
        for (String s : q.p("menuList").split(",")) {
            if (s.trim().isEmpty()) continue;
            if (num(s.trim()) < 1 || num(s.trim()) > arr("menuCatalog").size()) return fail("itm.badMenu", "Unknown menu " + s + ".");
            seqs.add(s.trim());
        }
        if (seqs.isEmpty()) return fail("itm.badMenu", "Choose the menus to show.");
        q.user.add("menus", seqs);
        return ok(null, null);
    }

    // ------------------------------------------------------------------------------------ C. owner services

    private JsonObject repairOrder(String vin, String roNo) {
        for (JsonObject r : all(arr("repairOrders"), "vin", vin)) if (s(r, "repmRoNo").equals(roNo)) return r;
        return null;
    }

    private Object serviceDetail(Req q) {
        JsonObject r = repairOrder(q.p("userVin"), q.p("repmRoNo"));
        return r == null ? fail("itm.noData", "No repair order found.") : ok(null, r);
    }

    private Object vhcList(Req q) {
        JsonObject m = db.getAsJsonObject("vinMaster").getAsJsonObject(q.p("userVin"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : all(arr("repairOrders"), "vin", q.p("userVin"))) {
            if (!r.has("evhItems")) continue;
            l.add(put(r.deepCopy(), "repmDlrNm", s(r, "dlrName"), "repmVin", s(r, "vin"), "repmModel", m == null ? "" : s(m.getAsJsonObject("vinVo"), "model_desc")));
        }
        l.sort(Comparator.comparing((JsonObject r) -> s(r, "repmRoDtime")).reversed());
        return page(l, q.p("currentPageNo"), Math.max(1, num(q.p("listSet"))));
    }

    private Object vhcDetail(Req q) {
        JsonObject r = repairOrder(q.p("userVin"), q.p("evhcSeq"));
        if (r == null || !r.has("evhItems")) return fail("itm.noData", "No vehicle health check found.");
        return ok(null, obj("evhItems", r.get("evhItems"), "evhDocUrl", fileUrl(s(r, "evhDocUrl")), "atusRoNo", s(r, "repmRoNo")));
    }

    private static String month(String yyyyMMdd) {
        return yyyyMMdd.length() < 6 ? "" : yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6);
    }

    private Object healthList(Req q) {
        String vin = q.p("userVin");
        TreeMap<String, Integer> months = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject t : all(arr("trips"), "vin", vin)) months.putIfAbsent(month(s(t, "starttime")), 0);
        for (JsonObject d : all(arr("dtcReports"), "vin", vin)) months.merge(month(s(d, "time")), d.get("DIAGNOSIS").getAsInt(), Integer::sum);
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : months.entrySet()) l.add(obj("CREATEDT", e.getKey(), "DIAGNOSIS", e.getValue(), "RNUM", l.size() + 1, "VINNUM", vin));
        return page(l, q.p("currentPageNo"), 10);
    }

    /** {trips, sum distance, max distance, sum avg speed, max speed, rapid accelerations, hard brakings} of the VIN's trips in yyyy-MM. */
    private double[] trips(String vin, String month) {
        double[] t = new double[7];
        for (JsonObject o : all(arr("trips"), "vin", vin)) {
            if (!month(s(o, "starttime")).equals(month)) continue;
            double dist = o.get("distance").getAsDouble();
            t[0]++; t[1] += dist; t[2] = Math.max(t[2], dist); t[3] += o.get("avgspeed").getAsDouble();
            t[4] = Math.max(t[4], o.get("maxspeed").getAsDouble()); t[5] += o.get("rpdaccele").getAsDouble(); t[6] += o.get("hadbraking").getAsDouble();
        }
        return t;
    }

    private Object healthDetail(Req q) {
        String vin = q.p("userVin"), m = q.p("searchDateTo");
        double[] cur = trips(vin, m), bef = trips(vin, YearMonth.parse(m).minusMonths(1).toString());
        JsonObject v = find(arr("vehicles"), "userVin", vin);
        double avg = cur[0] == 0 ? 0 : cur[3] / cur[0];
        JsonArray diagnosis = new JsonArray();
        for (JsonObject d : all(arr("dtcReports"), "vin", vin)) {
            if (month(s(d, "time")).equals(m)) for (JsonElement sys : d.getAsJsonArray("systems")) diagnosis.add(obj("system", sys));
        }
        return ok(null, obj("vehicle", obj("vehicleLocalName", s(v, "userVinModelNm"), "vinnum", vin, "odo", num(s(v, "userVinOdometer"))),
                "driving", obj("maxspeed", (int) cur[4], "maximumdistance", cur[2], "avgspeed", avg, "avgdistance", cur[0] == 0 ? 0 : cur[1] / cur[0]),
                "drivingchart", obj("befSpeed", bef[0] == 0 ? 0 : bef[3] / bef[0], "avgspeed", avg, "befDistance", bef[1], "sumdistance", cur[1],
                        "befRapid", bef[5], "sumrapid", cur[5], "befHardbraking", bef[6], "sumhardbraking", cur[6]),
                "diagnosis", diagnosis, "distributorUnit", "km"));
    }

    private Object dtcList(Req q) {
        List<JsonObject> l = all(arr("dtcReports"), "vin", q.p("userVin"));
        l.sort(Comparator.comparing((JsonObject d) -> s(d, "time")).reversed());
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("RNUM", i + 1);
        return page(l, q.p("currentPageNo"), 10);
    }

    private Object insertDtc(Req q) {
        JsonArray scans = JsonParser.parseString(q.p("dtcinf")).getAsJsonArray();
        String vin = q.p("vin").isEmpty() && vehiclesOf(q.user).size() > 0 ? s(vehiclesOf(q.user).get(0).getAsJsonObject(), "userVin") : q.p("vin");
        String time = scans.isEmpty() ? now("yyyyMMddHHmmss") : s(scans.get(0).getAsJsonObject(), "fCSTime");
        int faults = 0;
        JsonArray systems = new JsonArray();
        for (JsonElement e : scans) {
            JsonObject scan = e.getAsJsonObject();
            if (s(scan, "result").equalsIgnoreCase("OK")) continue;
            faults += scan.has("dtcinf") ? Math.max(1, scan.getAsJsonArray("dtcinf").size()) : 1;
            systems.add(s(scan, "system"));
        }
        String shown = time.length() >= 12 ? time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8) + " " + time.substring(8, 10) + ":" + time.substring(10, 12) : time;
        arr("dtcReports").add(obj("vin", vin, "IDX", nextSeq(arr("dtcReports"), "IDX"), "time", time, "FCSTIME", shown, "DIAGNOSIS", faults, "systems", systems, "scans", scans));
        return ok(null, null);
    }

    private Object pushList(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : all(arr("push"), "userId", s(q.user, "userId"))) {
            if (s(p, "DEL_YN").equals("Y") || !(q.p("userVin").isEmpty() || s(p, "vin").equals(q.p("userVin")))) continue;
            l.add(put(p.deepCopy(), "FILEPATH", fileUrl(s(p, "FILEPATH"))));
        }
        l.sort(Comparator.comparing((JsonObject p) -> num(s(p, "SEQNO"))).reversed());
        return page(l, q.p("currentPageNo"), 10);
    }

    private Object pushFlag(Req q, String flag) {
        for (JsonObject p : all(arr("push"), "SEQNO", q.p("seqno"))) {
            if (!s(p, "userId").equalsIgnoreCase(s(q.user, "userId"))) continue;
            p.addProperty(flag, "Y");
            return ok(null, null);
        }
        return fail("itm.noData", "No such message.");
    }

    /** One trip file of the app's drive log upload. */
    private Object uploadTrip(Req q) {
        byte[] data = q.files.get("files");
        if (data == null) return fail("itm.noFile", "No file was sent.");
        JsonObject d = JsonParser.parseString(new String(data, UTF_8)).getAsJsonObject();
        if (find(vehiclesOf(q.user), "userVin", s(d, "vinnum")) == null) return fail("itm.noVehicle", "The vehicle is not registered to this account.");
        addTrip(s(d, "vinnum"), s(d, "starttime"), s(d, "mileage"), d);
        return ok(null, null);
    }

    private void addTrip(String vin, String start, String distance, JsonObject d) {
        JsonObject t = obj("vin", vin, "starttime", start, "distance", Double.parseDouble(distance.isEmpty() ? "0" : distance));
        for (String k : new String[]{"maxspeed", "avgspeed", "rpdaccele", "hadbraking"}) t.addProperty(k, Double.parseDouble(s(d, k).isEmpty() ? "0" : s(d, k)));
        arr("trips").add(t);
    }

    // ------------------------------------------------------------------------------------ D. appointments, dealers

    private Object appointmentList(Req q) {
        List<JsonObject> l = all(arr("appointments"), "userId", s(q.user, "userId"));
        l.sort(Comparator.comparing((JsonObject a) -> num(s(a, "appointmentSeq"))).reversed());
        return page(l, q.p("currentPageNo"), 10);
    }

    private Object appointmentDelete(Req q) {
        for (JsonObject a : all(arr("appointments"), "appointmentSeq", q.p("appointmentSeq"))) {
            if (s(a, "userId").equalsIgnoreCase(s(q.user, "userId"))) {
                arr("appointments").remove(a);
                return ok(null, null);
            }
        }
        return fail("itm.noData", "No such appointment.");
    }

    private Object carDealer(Req q) {
        String lat = q.p("latitude"), lng = q.p("longitude");
        JsonObject d = find(arr("dealers"), "dealerSeq", s(q.user, "userPreferredDealer"));
        if (d == null) d = nearestDealers(lat, lng).get(0);
        List<JsonObject> mine = all(arr("appointments"), "userId", s(q.user, "userId"));
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        JsonObject ins = obj("appointmentDealer", s(d, "dealerSeq"), "appointmentPhone", last == null ? s(q.user, "userPhone") : s(last, "appointmentPhone"),
                "officePhone", s(last, "officePhone"), "pickUpAddress", s(last, "pickUpAddress"), "dropAddress", s(last, "dropAddress"));
        return ok(null, obj("dealerInfoVO", dealerOut(d, lat, lng), "distributorUnit", "km", "userAppointmentInsertVO", ins));
    }

    private List<JsonObject> nearestDealers(String lat, String lng) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("dealers")) l.add(e.getAsJsonObject());
        l.sort(Comparator.comparingDouble(d -> km(d, lat, lng)));
        return l;
    }

    private Object holidays(Req q) {
        JsonObject d = find(arr("dealers"), "dealerSeq", q.p("dealerSeq"));
        if (d == null) return fail("itm.noDealer", "Please select a dealer.");
        JsonArray l = new JsonArray();
        for (JsonElement h : d.getAsJsonArray("holidays")) if (h.getAsString().startsWith(q.p("searchValue"))) l.add(obj("hldayDate", h, "dlrNo", s(d, "dealerSeq")));
        return ok(l, obj("dealerSeq", s(d, "dealerSeq"), "searchValue", q.p("searchValue"),
                "workStartTime", s(d, "distributorWorkingFromTime"), "workEndTime", s(d, "distributorWorkingToTime")));
    }

    private Object appointmentInsert(Req q) {
        JsonObject d = find(arr("dealers"), "dealerSeq", q.p("dealerSeq"));
        if (d == null) return fail("itm.noDealer", "Please select a dealer.");
        String day = q.p("appointmentBookingDay");
        int hour = num(q.p("appointmentBookingHour")), minute = num(q.p("appointmentBookingMinute"));
        if (!day.matches("\\d{8}") || d.getAsJsonArray("holidays").contains(new JsonPrimitive(day))) {
            return fail("itm.holiday", "The dealer is closed on that day.");
        }
        if (hour * 100 + minute < num(s(d, "distributorWorkingFromTime")) || hour * 100 + minute > num(s(d, "distributorWorkingToTime"))) {
            return fail("itm.workTime", "Please choose a time within the dealer's working hours.");
        }
        String seq = String.valueOf(nextSeq(arr("appointments"), "appointmentSeq"));
        JsonObject a = obj("appointmentSeq", seq, "appointmentSetSeq", seq, "userId", s(q.user, "userId"));
        for (String k : new String[]{"appointmentModelSeq", "appointmentPhone", "appointmentVin", "appointmentType", "pickUpType", "pickUpAddress", "dropAddress", "officePhone"}) {
            a.addProperty(k, q.p(k));
        }
        arr("appointments").add(put(a, "appointmentDealer", s(d, "dealerSeq"), "appointmentDealerNm", s(d, "distributorDealerName"),
                "appointmentBookingDay", day.substring(0, 4) + "." + day.substring(4, 6) + "." + day.substring(6),
                "appointmentBookingHour", String.format(Locale.US, "%02d", hour), "appointmentBookingMinute", String.format(Locale.US, "%02d", minute),
                "appointmentStatus", "P", "appointmentUserNm", fullName(q.user), "appointmentModelNm", s(ownVehicle(q.user, q.p("appointmentVin")), "userVinModelNm"),
                "appointmentReqDate", now("yyyy.MM.dd HH:mm"), "userAppointmentMemo", q.p("appointmentCustomerRequest"), "pickDtime", ""));
        return ok(null, null);
    }

    private Object dealerList(Req q) {
        JsonArray l = new JsonArray();
        for (JsonObject d : nearestDealers(q.p("latitude"), q.p("longitude"))) {
            if (!q.p("m_distributorSeq").isEmpty() && !s(d, "distributorSeq").equals(q.p("m_distributorSeq"))) continue;
            if (!s(d, "distributorDealerName").toLowerCase(Locale.US).contains(q.p("searchValue").toLowerCase(Locale.US))) continue;
            l.add(dealerOut(d, q.p("latitude"), q.p("longitude")));
        }
        return ok(l, null);
    }

    // ------------------------------------------------------------------------------------ E. emergency, RSA, content

    private Object emergency(Req q) {
        JsonObject saved = db.getAsJsonObject("emergency").getAsJsonObject(q.p("userVin"));
        JsonObject e = obj("ktea_vin", q.p("userVin"), "ktea_phone0", s(db, "emergencyHotline"));
        for (int i = 1; i <= 4; i++) e.addProperty("ktea_phone" + i, s(saved, "ktea_phone" + i));
        return ok(null, e);
    }

    private Object emergencySave(Req q) {
        JsonObject e = new JsonObject();
        for (int i = 1; i <= 4; i++) e.addProperty("ktea_phone" + i, digits(q.p("ktea_phone" + i)));
        db.getAsJsonObject("emergency").add(q.p("ktea_vin"), e);
        return ok(null, null);
    }

    private Object event(Req q, String type, String vin, String lat, String lng) {
        arr("rsaEvents").add(obj("type", type, "userId", s(q.user, "userId"), "vin", vin, "lat", lat, "lng", lng, "odo", q.p("odo"), "time", now("yyyyMMddHHmmss")));
        return ok(null, null);
    }

    private Object newsList(Req q) {
        String cond = q.p("searchCondition"), text = q.p("searchValue").toLowerCase(Locale.US);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean news = s(n, "boardKiaNewsSectionCode").equals("KNS.NWS");
            if (cond.equals("boardKiaNewsSectionNews") && !news || cond.equals("boardKiaNewsSectionNotice") && news) continue;
            if ((s(n, "boardKiaNewsTitle") + " " + s(n, "boardKiaNewsContent")).toLowerCase(Locale.US).contains(text)) l.add(n);
        }
        l.sort(Comparator.comparing((JsonObject n) -> num(s(n, "boardKiaNewsSeq"))).reversed());
        return page(l, q.p("currentPageNo"), 10);
    }

    private Object newsDetail(Req q) {
        JsonObject n = find(arr("news"), "boardKiaNewsSeq", q.p("boardKiaNewsSeq"));
        if (n == null) return fail("itm.noData", "This notice no longer exists.");
        n.addProperty("boardKiaNewsViewCnt", String.valueOf(num(s(n, "boardKiaNewsViewCnt")) + 1));
        JsonElement file = s(n, "boardFileName").isEmpty() ? JsonNull.INSTANCE : obj("boardFileName", s(n, "boardFileName"));
        return ok(null, obj("userKiaNewsVO", n, "userBoardFileVO", file, "imgPath", ""));
    }

    /** Items due at the service point (the mileage rounded up to the next 10,000 km), last exchanged one interval before. */
    private Object maintenance(Req q) {
        int point = Math.max(10000, (num(q.p("userVinMileage")) + 9999) / 10000 * 10000), labor = 0;
        JsonArray l = new JsonArray();
        for (JsonObject m : all(arr("maintenance"), "model", q.p("userVinModel1"))) {
            if (!s(m, "engine").equalsIgnoreCase(q.p("userVinEngineTypeCode1"))) continue;
            for (JsonElement e : m.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                int interval = it.get("intervalKm").getAsInt();
                if (point % interval == 0) l.add(obj("scheduledMaintenanceItem", s(it, "item"), "scheduledMaintenanceItemIcon", s(it, "icon"),
                        "scheduledMaintenanceReplaceQty", s(it, "qty"), "scheduledMaintenanceUnitPrice", s(it, "price"),
                        "scheduledMaintenanceFinalExchange", String.valueOf(point - interval), "scheduledMaintenanceItemPeriod", interval));
            }
            labor = l.isEmpty() ? 0 : m.get("labor").getAsInt();
        }
        return ok(l, obj("scheduledMaintenanceTotalLaborCharge", String.valueOf(labor)));
    }

    private Object staticPage(Req q) {
        String name = q.path.substring("guide/mobile/html/".length()), query = q.p("policySeq").isEmpty() ? "" : "?policySeq=" + q.p("policySeq");
        JsonObject pages = db.getAsJsonObject("pages");
        return pages.has(name + query) ? pages.get(name + query).getAsString() : pages.has(name) ? pages.get(name).getAsString() : null;
    }

    // ------------------------------------------------------------------------------------ module-library and update servers

    /** The app's own cipher (helper class of the app), called by name so this file compiles on its own. */
    private static String aes(String method, String text, String key) throws Exception {
        return (String) Class.forName("com.ixrotec.dcsapi.core.AES256Cipher").getMethod(method, String.class, String.class).invoke(null, text, key);
    }

    private Object moduleUpload(Req q, boolean drive) throws Exception {
        String vin = aes("AES_Decode", q.p("vin"), MODULE_KEY), dt = null;
        // saved files carry their own key; live sends use the ServerRequest key
        for (String key : new String[]{SAVED_FILE_KEY, MODULE_KEY}) {
            try { dt = aes("AES_Decode", q.p("dt"), key); } catch (Exception e) { dt = null; }
            if (dt != null && dt.trim().startsWith("{")) break;
        }
        JsonObject d = JsonParser.parseString(dt).getAsJsonObject();
        arr("moduleUploads").add(obj("path", q.path, "vin", vin, "dt", d));
        if (drive) addTrip(vin, s(d, "starttime"), s(d, "odo"), d);
        return "success";
    }

    private static Map<String, String> attrs(String xml) {
        Map<String, String> m = new HashMap<>();
        Matcher a = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(xml);
        while (a.find()) m.put(a.group(1), a.group(2));
        return m;
    }

    private static String utcStamp() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private Object fullVehicleInfo(Req q) throws Exception {
        Matcher pv = Pattern.compile("<pValue>(.*?)</pValue>", Pattern.DOTALL).matcher(new String(q.body, UTF_8));
        String vin = pv.find() ? attrs(aes("AES_Decode", pv.group(1).trim(), UPDATE_REQUEST_KEY)).getOrDefault("VIN", "") : "";
        JsonObject m = db.getAsJsonObject("vinMaster").getAsJsonObject(vin);
        StringBuilder p = new StringBuilder("<PARAMS MSG=\"" + (m == null ? "VIN not found" : "OK") + "\" RESULT=\"" + (m == null ? "F" : "S")
                + "\" TIMESTAMP=\"" + utcStamp() + "\" USERID=\"AUTOLINK\">");
        if (m != null) {
            p.append("<DATA");
            for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("vinVo").entrySet()) p.append(' ').append(e.getKey().toUpperCase(Locale.US)).append("=\"").append(e.getValue().getAsString()).append('"');
            p.append("/>");
        }
        p.append("</PARAMS>");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><getFullVehicleInfoResponse xmlns=\"http://service.example/\"><getFullVehicleInfoResult>"
                + aes("AES_Encode", p.toString(), UPDATE_RESPONSE_KEY) + "</getFullVehicleInfoResult></getFullVehicleInfoResponse></soap:Body></soap:Envelope>";
    }

    private static byte[] zip(JsonObject file) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("entries").entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue().getAsString().getBytes(UTF_8));
                z.closeEntry();
            }
            // files kept beside seed.json, as they are (spec.sqlite)
            for (JsonElement name : file.has("files") ? file.getAsJsonArray("files") : new JsonArray()) {
                z.putNextEntry(new ZipEntry(name.getAsString()));
                z.write(Files.readAllBytes(Paths.get(SEED).resolveSibling(name.getAsString())));
                z.closeEntry();
            }
        }
        return b.toByteArray();
    }

    private Object download(Req q) throws Exception {
        Matcher data = Pattern.compile("<DATA [^>]*>").matcher(aes("AES_Decode", q.p("token"), UPDATE_REQUEST_KEY));
        Map<String, String> want = data.find() ? attrs(data.group()) : Map.of();
        for (JsonObject f : all(arr("updateFiles"), "NAME", want.getOrDefault("NAME", ""))) {
            if (s(f, "CATEGORY").equals(want.get("CATEGORY"))) return zip(f);
        }
        return null;
    }

    /** The catalogue's newer files per category, compared with the versions the app sends. */
    private Object updateInfo(Req q) throws Exception {
        String req = aes("AES_Decode", q.p("token"), UPDATE_REQUEST_KEY);
        StringBuilder out = new StringBuilder("<PARAMS MSG=\"OK\" RESULT=\"S\" TIMESTAMP=\"" + utcStamp() + "\" USERID=\"AUTOLINK\">");
        String model = attrs(req.substring(0, req.indexOf('>'))).getOrDefault("MODEL_CODE", "");
        Matcher data = Pattern.compile("<DATA [^>]*>").matcher(req);
        while (data.find()) {
            Map<String, String> have = attrs(data.group());
            String cat = have.getOrDefault("CATEGORY", "");
            for (JsonObject f : all(arr("updateFiles"), "CATEGORY", cat)) {
                boolean newer = switch (cat) {
                    case "country" -> s(f, "COUNTRY_CODE").equals(have.get("COUNTRY_CODE")) && !s(f, "NAME").equals(have.get("FILE_VER"));
                    case "diagnosis" -> s(f, "MODEL_CODE").equals("MASTER") ? num(s(f, "MASTERDB_VER")) > num(have.get("MASTERDB_VER"))
                            : s(f, "MODEL_CODE").equals(model) && num(s(f, "DB_VER")) > num(have.get("DB_VER"));
                    default -> num(s(f, "VER")) > num(have.get("VER"));
                };
                if (!newer) continue;
                out.append("<DATA");
                for (String k : new String[]{"CATEGORY", "VER", "COUNTRY_CODE", "MODEL_CODE", "MASTERDB_VER", "DB_VER"}) {
                    if (f.has(k)) out.append(' ').append(k).append("=\"").append(s(f, k)).append('"');
                }
                out.append("><ROW NAME=\"").append(s(f, "NAME")).append("\" SIZE=\"").append(zip(f).length).append("\"/></DATA>");
            }
        }
        return aes("AES_Encode", out.append("</PARAMS>").toString(), UPDATE_RESPONSE_KEY);
    }

    // ------------------------------------------------------------------------------------ Google web APIs

    private Object nearbySearch(Req q) {
        // Only location, keyword and radius are read here. The key parameter and any others are
        // ignored, whereas Google's Nearby Search refuses a request without a valid key with
        // status REQUEST_DENIED. A location that does not split into two parts gives an empty list
        // and ZERO_RESULTS, where Google answers INVALID_REQUEST.
        String[] at = q.p("location").split(",");
        String kw = q.p("keyword").toLowerCase(Locale.US);
        // No upper limit is put on the radius, unlike Google, which caps it at 50,000 m. A missing
        // or unparsable radius becomes 0 km here, so only places exactly at the point can match.
        // Google instead rejects a request with no radius unless rankby=distance is given.
        double radiusKm = num(q.p("radius")) / 1000.0;
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("places")) {
            JsonObject p = e.getAsJsonObject();
            // The keyword is matched only against the seeded name and types, with underscores read
            // as spaces. Google matches it against all the content it holds for a place, such as
            // address and reviews, so it can return places this stub leaves out.
            boolean match = (s(p, "name") + " " + s(p, "types").replace('_', ' ')).toLowerCase(Locale.US).contains(kw);
            if (at.length == 2 && match && km(p, at[0], at[1]) <= radiusKm) l.add(p);
        }
        // Results here are always ordered nearest first. Google orders Nearby Search results by
        // prominence unless rankby=distance is sent.
        l.sort(Comparator.comparingDouble(p -> km(p, at[0], at[1])));
        JsonArray results = new JsonArray();
        // Each result carries only name, vicinity and geometry.location, where Google's also carry
        // place_id, types and more fields. Every match comes back in one response, while Google
        // sends at most 20 per page and a next_page_token for the rest.
        for (JsonObject p : l) results.add(place(p, "name", s(p, "name")));
        return obj("html_attributions", new JsonArray(), "results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static JsonObject place(JsonObject p, String key, String value) {
        return obj(key, value, "vicinity", s(p, "vicinity"), "geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng"))));
    }

    /** The address of the place nearest to latlng (pretty-printed: the app scans the text line by line). */
    private Object geocode(Req q) {
        // Reverse geocoding here ignores any key or other parameter and never measures how far the
        // nearest seeded place is; its vicinity becomes formatted_address however distant it lies.
        // Google returns several results for the point, from most to least specific, each with
        // address_components, place_id and types. It also answers INVALID_REQUEST, not
        // ZERO_RESULTS, when latlng is malformed.
        String[] at = q.p("latlng").split(",");
        JsonObject best = null;
        for (JsonElement e : arr("places")) {
            if (at.length == 2 && (best == null || km(e.getAsJsonObject(), at[0], at[1]) < km(best, at[0], at[1]))) best = e.getAsJsonObject();
        }
        JsonArray results = new JsonArray();
        if (best != null) results.add(place(best, "formatted_address", s(best, "vicinity")));
        return obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
