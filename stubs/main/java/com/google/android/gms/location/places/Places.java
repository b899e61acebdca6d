package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for Places of play-services-places (the old GoogleApiClient Places API, whose server
 * side is shut down). Only what Adapters/PlaceArrayAdapter and view/Etc/MapActivity call:
 * GEO_DATA_API for GoogleApiClient.Builder.addApi, GeoDataApi.getAutocompletePredictions and
 * GeoDataApi.getPlaceById. The predictions are the place names of a small built-in list that
 * contain the typed text; a place id is the index in that list. The bounds and filter are not used.
 */
public final class Places {

    private static final String[] PLACE_NAMES = {
            "New Delhi, Delhi, India", "Mumbai, Maharashtra, India", "Bengaluru, Karnataka, India",
            "Chennai, Tamil Nadu, India", "Hyderabad, Telangana, India", "Kolkata, West Bengal, India",
            "Pune, Maharashtra, India", "Ahmedabad, Gujarat, India", "Jaipur, Rajasthan, India",
            "Anantapur, Andhra Pradesh, India"
    };

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API =
            new Api<>("Places.GEO_DATA_API", new LocalClientBuilder(), new Api.ClientKey<>());

    public static final GeoData GeoDataApi = new GeoData();

    private Places() {
    }

    public static final class GeoData {

        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
            String text = query.trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < PLACE_NAMES.length; i++) {
                if (PLACE_NAMES[i].toLowerCase(Locale.ROOT).contains(text)) {
                    predictions.add(new AutocompletePrediction(String.valueOf(i), PLACE_NAMES[i]));
                }
            }
            // The result is already complete when returned, unlike the library, whose predictions
            // come back later from the Places server.
            return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(predictions));
        }

        /**
         * Fails (status ERROR) when an id is not one of this list's ids.
         */
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<CharSequence> names = new ArrayList<>();
            for (String id : placeIds) {
                try {
                    names.add(PLACE_NAMES[Integer.parseInt(id)]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    return PendingResults.immediatePendingResult(new PlaceBuffer(new Status(CommonStatusCodes.ERROR), names));
                }
            }
            // Also complete at once, where the library waits for the server's place details.
            return PendingResults.immediatePendingResult(new PlaceBuffer(Status.RESULT_SUCCESS, names));
        }
    }

    private static final class LocalClientBuilder extends Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions> {
        @Override
        public LocalClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                       ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            return new LocalClient(new Handler(looper), callbacks);
        }
    }

    /**
     * The lookups above are local, so there is no service to bind: connecting succeeds at once, on
     * the client's handler thread as GoogleApiClient requires.
     */
    private static final class LocalClient implements Api.Client {
        private final Handler handler;
        private final ConnectionCallbacks callbacks;
        private boolean connected;

        LocalClient(Handler handler, ConnectionCallbacks callbacks) {
            this.handler = handler;
            this.callbacks = callbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks report) {
            handler.post(() -> {
                connected = true;
                report.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                callbacks.onConnected(null);
            });
        }

        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String reason) { connected = false; }
        @Override public boolean isConnected() { return connected; }
        /**
         * Always false, even between connect and the posted callback, whereas a real Play services
         * client reports connecting until its service is bound.
         */
        @Override public boolean isConnecting() { return false; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) { signOutCallbacks.onSignOutComplete(); }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return null; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) { }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
