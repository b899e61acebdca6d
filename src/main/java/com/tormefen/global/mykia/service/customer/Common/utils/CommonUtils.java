/*
 * Static helpers for number and time text, phone and browser intents, drawing trips on a map,
 * resource lookups and writing a trip's JSON to a file. The class keeps no state of its own.
 * getAddress and isServiceRunning rely on the Application being an ExtendApplication.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixrotec.modulelib.model.drive.history.DriveHistoryMapModel;
import com.tormefen.global.mykia.service.customer.Common.Definitiones;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    public enum COLON_TYPE {
        /**
         * Only hours and minutes exist here, and getColonFormatDate does not read the type
         * argument.
         */
        HM
    }

    private CommonUtils() {
    }

    /**
     * Seconds as hours and minutes, e.g. 3725 gives "01:02". Leftover seconds are dropped.
     */
    public static String getColonFormatDate(COLON_TYPE type, int seconds) {
        // Uses integer division, and hours are not capped, so 90000 gives "25:00". A negative
        // input puts a minus sign in each field, so -3725 gives "-1:-2".
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * Groups thousands with commas, e.g. "12345" or "12,345" gives "12,345" and "1234.5" gives
     * "1,234.5". Text that is not a number ("", "null") comes back unchanged.
     */
    public static String getCommaText(String text) {
        if (ObjectUtils.isEmpty(text)) return text;
        try {
            // Allows at most two decimals with half-even rounding, so "1234.567" gives "1,234.57"
            // and "0.125" gives "0.12". US symbols keep ',' for grouping and '.' for decimals on
            // every device.
            DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Commas are stripped first so already formatted text can be formatted again.
            // BigDecimal keeps every digit exact, so "12345678901234567890" comes out whole.
            return format.format(new BigDecimal(text.replace(",", "")));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * Spaces become non-breaking spaces, so a TextView does not wrap the text at them.
     */
    public static String getNoWrapString(String text) {
        if (ObjectUtils.isEmpty(text)) return text;
        return text.replace(' ', '\u00A0');
    }

    /**
     * A "-$latlng=" placeholder is reverse-geocoded through ExtendApplication.getAddressFromGoogle,
     * which blocks until the lookup answers; any other text comes back unchanged. A failed lookup
     * gives "".
     */
    public static String getAddress(Context context, String address) {
        if (address == null) return null;
        // The cast needs the Application to be an ExtendApplication. Because the lookup blocks,
        // calling this from the main thread stalls the UI for the whole lookup.
        return ((ExtendApplication) context.getApplicationContext()).getAddressFromGoogle(address);
    }

    /**
     * Writes the trip JSON to the file DBUtils.insertDriveHistoryResult deletes once the upload
     * result is stored (Definitiones.FILE_FOLDER + "drInfo_KEY.txt") and returns its path, or "-1"
     * when the file could not be written.
     */
    public static String saveDriveFile(JSONObject driveInfo) {
        // The same key always gives the same file name, so saving a trip again overwrites its
        // earlier file.
        File file = new File(Definitiones.FILE_FOLDER + "drInfo_" + driveInfo.optString("drive_connect_key") + ".txt");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the file below
        // fails and "-1" is returned.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // toString gives compact JSON with no indentation, written out as UTF-8.
            out.write(driveInfo.toString().getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.d("DKLog", "saveDriveFile error = " + e.getMessage());
            return "-1";
        }
    }

    public static boolean isServiceRunning(String className) {
        ActivityManager manager = (ActivityManager) ExtendApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list. The class name must match exactly, as
        // Class.getName gives it.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * Calls the number directly when CALL_PHONE is granted, otherwise opens the dialer with it.
     */
    public static void call(Context context, String tel) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // Behaves the same as CallServiceUtil.startCall.
        context.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void callBrowser(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URI, for example
        // a url without a scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Draws the trip as a line with a green start and a red end marker and fits the camera to it.
     * posY is the latitude and posX the longitude. With width and height 0 the map's own size is
     * used, which needs the map to be laid out already.
     */
    public static void drawPath(Context context, GoogleMap map, List<DriveHistoryMapModel> points, int width, int height) {
        // An empty list draws nothing. With a single point, both markers sit on it and the bounds
        // have zero size.
        if (ObjectUtils.isEmpty(points)) return;
        PolylineOptions line = new PolylineOptions().width(dpToPx(context, 4)).color(Color.RED);
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (DriveHistoryMapModel point : points) {
            // Double.parseDouble throws on a null or non-numeric coordinate, and that happens
            // before anything is added to the map.
            LatLng latLng = new LatLng(Double.parseDouble(point.getPosY()), Double.parseDouble(point.getPosX()));
            line.add(latLng);
            bounds.include(latLng);
        }
        map.addPolyline(line);
        // The points are read back from the options to get the first and last point in list order.
        List<LatLng> path = line.getPoints();
        map.addMarker(new MarkerOptions().position(path.get(0)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        // The end marker uses the default marker hue, which is red.
        map.addMarker(new MarkerOptions().position(path.get(path.size() - 1)));
        // 40 dp of padding keeps the markers away from the map's edge.
        int padding = dpToPx(context, 40);
        // The given box is used only when both sizes are positive; if either one is 0, the map
        // view's own size is used.
        if (width > 0 && height > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, padding));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, so at density 2.75, 4 dp becomes 11 px and 40 dp becomes
        // 110 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Zooms so that both points fit into a width x height box at the centre of the map. The
     * camera target is then set by the caller.
     */
    public static void zoomBetweenLocationOnMap(Context context, GoogleMap map, LatLng origin, LatLng dest, int width, int height) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(origin).include(dest).build();
        // With padding 0, the two points can lie right on the box edges.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0));
    }

    /**
     * 0 when there is no resource of that name and type.
     */
    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier looks the name up at run time on every call; for example, name "icon" with
        // type "drawable" finds R.drawable.icon.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
