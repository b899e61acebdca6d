/*
 * Exercises the dealer list, the dealer picker started for a result from the profile, and the map
 * screen's place search, all through Robolectric against the server that AppStart.server() starts
 * once per class. Each test checks the JSON request the server last recorded, read through
 * lastRequest(), and the rows the RecyclerViews lay out, read through rows(). Map tests go through
 * openMap(), which grants location permissions and simulates a GPS fix before the activity exists,
 * so the screen's first reading is that fix. The Filter shadow runs autocomplete filtering on its
 * own thread, as a device does.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormefen.global.mykia.service.customer.AppStart;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentActivityTest;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyProfileActivity;
import com.tormefen.global.mykia.service.customer.view.Login.DealerSelectActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Dealers and the map against the stand-in server: the dealer network list, choosing a
 * dealer, the place search (nearby search and autocomplete) and its empty cases. The Google map
 * itself never becomes ready here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = DealersAndMapTest.FilterOnWorkerThread.class)
public class DealersAndMapTest {
    /**
     * Static and shared by every test in the class, so received() keeps growing across tests;
     * tests compare against a count taken beforehand or read the last entry, never an absolute
     * total.
     */
    private static StandInServer server;
    /**
     * Set only by openMap, so it stays null in the dealer tests and tearDown skips the lifecycle
     * calls for them; JUnit builds a fresh instance per test, so a screen never carries over.
     */
    private ActivityController<MapActivity> mapScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
        // Called here as well as after every test, so the first test starts from the same state
        // later tests get from tearDown.
        AppStart.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is taken down before freshProcess runs, in the order the lifecycle requires:
        // pause, then stop, then destroy.
        if (mapScreen != null) mapScreen.pause().stop().destroy(); // off the event bus, as when the user leaves it
        AppStart.freshProcess();
    }

    /**
     * The host's part: Android runs a Filter's performFiltering on a worker thread and publishes
     * on the main thread, where Robolectric runs both on the caller's thread.
     */
    @Implements(Filter.class)
    public static class FilterOnWorkerThread {
        /**
         * The Filter whose filter call is intercepted; its performFiltering and publishResults are
         * protected, so they are reached through ReflectionHelpers.
         */
        @RealObject Filter filter;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void filter(CharSequence constraint, Filter.FilterListener listener) throws Exception {
            // A one-slot array, because the lambda can only capture effectively final locals; the
            // worker writes the slot and it is read only after join.
            Object[] results = new Object[1];
            Thread worker = new Thread(() -> results[0] = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                    ReflectionHelpers.ClassParameter.from(CharSequence.class, constraint)));
            worker.start();
            // join blocks the caller until performFiltering has returned, so results[0] is
            // complete before it is published.
            worker.join();
            // Posted rather than called, so publishResults runs only when the main looper is
            // idled, for example by AppStart.idle; the parameter type is taken from the runtime
            // class of the result.
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(filter, "publishResults",
                    ReflectionHelpers.ClassParameter.from(CharSequence.class, constraint),
                    ReflectionHelpers.ClassParameter.from((Class<Object>) results[0].getClass(), results[0])));
        }
    }

    /** The rows a list shows, after a frame lays it out. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Advances the main looper 50 ms so that posted layout passes run and the list has
        // children to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so a row off screen would be missing; the h1600dp
        // qualifier on the class gives a screen tall enough for these short lists to fit whole.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The map screen, the device standing in Indiranagar, Bengaluru. */
    private MapActivity openMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its startup location request is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.6412);
        // Stamped with the current time so the simulated fix counts as fresh.
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // setup runs create, start, resume and the visible step; the controller is kept so that
        // tearDown can take the screen down.
        mapScreen = Robolectric.buildActivity(MapActivity.class).setup();
        AppStart.idle();
        return mapScreen.get();
    }

    private static JsonObject lastRequest() {
        List<JsonObject> received = server.received();
        // With nothing received, size() - 1 is -1 and get throws IndexOutOfBoundsException.
        return received.get(received.size() - 1);
    }

    @Test
    public void dealerNetworkListsTheDealers() throws Exception {
        AppointmentActivityTest.login();
        DealerNetworkActivity network = Robolectric.buildActivity(DealerNetworkActivity.class).setup().get();
        AppStart.idle();
        assertEquals("mobile/user/dealerSelectAx.kgss", lastRequest().get("path").getAsString());
        List<String> names = rows(network.findViewById(R.id.recyclerView), R.id.tvDealerName);
        // Sorted by natural order so the assertion does not depend on the order the server returns
        // dealers in.
        names.sort(null);
        assertEquals("[Example Motors Indiranagar, Example Motors Jayanagar, Example Motors Whitefield]", names.toString());
        RecyclerView list = network.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        assertFalse(network.isFinishing()); // a plain list: nothing to return
    }

    @Test
    public void chosenDealerGoesBackToTheProfile() throws Exception {
        AppointmentActivityTest.login();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        AppStart.idle();
        profile.findViewById(R.id.btnSearchDealer).performClick();
        // Peeking leaves the intent queued, so next() can still take it; the intent is kept
        // because receiveResult needs the original request.
        Intent toDealers = shadowOf(profile).peekNextStartedActivity();
        DealerSelectActivity dealers = AppointmentActivityTest.next(profile, DealerSelectActivity.class);
        // Without a calling activity the picker would not see that it was started for a result.
        shadowOf(dealers).setCallingActivity(new ComponentName(profile, MyProfileActivity.class)); // started for a result
        RecyclerView list = dealers.findViewById(R.id.recyclerView);
        // Found by name because row order is not fixed; if the name is missing, the index is -1
        // and getChildAt returns null.
        int whitefield = rows(list, R.id.tvDealerName).indexOf("Example Motors Whitefield");
        assertEquals("08040001002", ((TextView) list.getChildAt(whitefield).findViewById(R.id.tvTellNum)).getText().toString());
        list.getChildAt(whitefield).performClick();
        assertTrue(dealers.isFinishing());
        Intent chosen = shadowOf(dealers).getResultIntent();
        // The four extras are joined with spaces so that a single assertion shows all of them.
        assertEquals("102 1 0930 1730", String.join(" ", chosen.getStringExtra("DealerSeq"), chosen.getStringExtra("distributorSeq"),
                chosen.getStringExtra("DealerWorkFromTime"), chosen.getStringExtra("DealerWorkToTime")));
        // The result goes back with the original intent, so the profile matches it to its request
        // code.
        shadowOf(profile).receiveResult(toDealers, shadowOf(dealers).getResultCode(), chosen);
        assertEquals("Example Motors Whitefield", ((TextView) profile.findViewById(R.id.etPreferredDealer)).getText().toString());
    }

    @Test
    public void placeSearchListsNearbyPlacesNearestFirst() throws Exception {
        MapActivity map = openMap();
        AutoCompleteTextView search = map.findViewById(R.id.etSearch);

        search.setText("beng");
        // Typing triggers the filter; idling runs the posted publishResults, which fills the
        // adapter.
        AppStart.idle();
        assertEquals("Bengaluru, Karnataka, India", search.getAdapter().getItem(0).toString());

        search.setText("fuel");
        map.findViewById(R.id.btnSearch).performClick();
        AppStart.idle();
        JsonObject sent = lastRequest();
        // Location is sent as "lat,lng" from the simulated fix: 12.9716 and 77.6412 give
        // "12.9716,77.6412".
        assertEquals("maps/api/place/nearbysearch/json fuel 12.9716,77.6412", sent.get("path").getAsString() + " "
                + sent.getAsJsonObject("params").get("keyword").getAsString() + " " + sent.getAsJsonObject("params").get("location").getAsString());
        RecyclerView list = map.findViewById(R.id.rv_place_list);
        List<String> places = rows(list, R.id.tv_map_place);
        assertEquals(3, places.size());
        // The first row is a "View All" header, so 3 rows mean 2 places.
        assertEquals("View All", places.get(0));
        // The distance in brackets is shown in metres below a kilometre (here three digits
        // starting with 7) and in kilometres beyond; the brackets are escaped in the regex.
        assertTrue(places.get(1), places.get(1).matches("Green Fuel Station 100 Feet Road, Indiranagar, Bengaluru \\(7\\d\\dm\\)"));
        assertTrue(places.get(2), places.get(2).matches("Highway Fuel Point Old Airport Road, Marathahalli, Bengaluru \\(\\d+km\\)"));

        list.getChildAt(1).performClick(); // the place, through the bus, to the map screen
        AppStart.idle();
        assertEquals("100 Feet Road, Indiranagar, Bengaluru", ((TextView) map.findViewById(R.id.tvAddress)).getText().toString());
        // After a place is chosen the list fragment is detached, not removed.
        assertTrue(MapPlaceListFragment.getInstance().isDetached());
    }

    @Test
    public void emptySearchAsksNothingAndNoMatchListsNothing() throws Exception {
        MapActivity map = openMap();
        // Baseline count, so the next check does not depend on earlier tests' requests.
        int requests = server.received().size();
        map.findViewById(R.id.btnSearch).performClick();
        AppStart.idle();
        // An empty search field sends no request and adds no list fragment.
        assertEquals(requests, server.received().size());
        assertNull(map.getSupportFragmentManager().findFragmentByTag(MapPlaceListFragment.TAG));

        ((TextView) map.findViewById(R.id.etSearch)).setText("bakery");
        map.findViewById(R.id.btnSearch).performClick();
        AppStart.idle();
        assertEquals("bakery", lastRequest().getAsJsonObject("params").get("keyword").getAsString());
        // A search with no matches lays out no rows and hides the progress bar.
        assertEquals(0, rows(map.findViewById(R.id.rv_place_list), R.id.tv_map_place).size());
        assertEquals(android.view.View.GONE, map.findViewById(R.id.pb_place_search).getVisibility());
    }
}
