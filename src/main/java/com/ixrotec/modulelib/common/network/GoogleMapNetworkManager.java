/*
 * Builds Volley GET requests for the Google Maps Geocoding and Places Nearby Search web services,
 * each parsed by one shared Gson instance into GeocodeModel or NearBySearchModel. Private helpers
 * build each URL by string concatenation, adding the API key and the locale language read through
 * AutoLinkApi's context. The Request objects are only built here; callers must add them to a
 * Volley RequestQueue before anything is sent.
 */
package com.ixrotec.modulelib.common.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.model.GeoPointModel;
import com.ixrotec.modulelib.common.model.geocode.GeocodeModel;
import com.ixrotec.modulelib.common.model.nearbysearch.NearBySearchModel;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.modulelib.utils.LocaleUtil;
import com.ixrotec.modulelib.volley.toolbox.GsonRequest;
import com.google.gson.Gson;

public class GoogleMapNetworkManager {

    public static Gson gson = new Gson();

    public static final String API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * The host comes from NetworkConfig.url with this key and the public Maps host as the second
     * argument. Both endpoint URLs below are fixed from it when the class loads.
     */
    public static final String GOOGLE_MAP_API_HOST = NetworkConfig.url("mykia.url.google", "https://maps.googleapis.com");
    public static final String GEOCODE_URL = GOOGLE_MAP_API_HOST + "/maps/api/geocode/json";
    public final static String NEAR_BY_SEARCH = GOOGLE_MAP_API_HOST + "/maps/api/place/nearbysearch/json";


    private static String getCeocodeUrl(GeoPointModel geoPointModel) {
        // Coordinates go in as Java's double-to-string form; for example, 37.5 and 127.0 give
        // latlng=37.5,127.0. No URL encoding is applied.
        return GEOCODE_URL + "?latlng=" + geoPointModel.getLatitude() + "," + geoPointModel.getLongitude() + "&key=" + API_KEY + "&language=" + LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());
    }

    /**
     * address must already be a complete query fragment such as address=..., because only "?" is
     * placed before it.
     */
    private static String getCeocodeUrl(String address) {
        return GEOCODE_URL + "?" + address + "&key=" + API_KEY + "&language=" + LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());
    }


    /**
     * 附近搜索
     *
     * @return
     */
    private static String getNearBySearchUrl(GeoPointModel geoPointModel, String query) {
        // The search radius is fixed at 160934 metres. query is inserted as given, so callers must
        // pass a keyword that is already URL-encoded.
        return NEAR_BY_SEARCH + "?location=" + geoPointModel.getLatitude() + "," + geoPointModel.getLongitude() + "&radius=160934&keyword=" + query + "&key=" + GoogleMapNetworkManager.API_KEY + "&language=" + LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());
    }

    /**
     * 搜索
     *
     * @return
     */
    public static Request<NearBySearchModel> getNearBySearch(GeoPointModel geoPointModel, String query, Response.Listener<NearBySearchModel> apiResponseListener, Response.ErrorListener errorListener) {
        // The URL is built when this method runs, so the locale language is the one current at
        // that moment.
        return new GsonRequest<>(Request.Method.GET, getNearBySearchUrl(geoPointModel, query), NearBySearchModel.class, apiResponseListener, errorListener, gson);
    }


    /**
     * ouccurs a network request for geocode
     *
     * @param apiResponseListener
     * @param errorListener
     */
    public static Request<GeocodeModel> getGeocodeRequest(GeoPointModel geoPointModel, Response.Listener<GeocodeModel> apiResponseListener, Response.ErrorListener errorListener) {
        return new GsonRequest<>(Request.Method.GET, getCeocodeUrl(geoPointModel), GeocodeModel.class, apiResponseListener, errorListener, gson);
    }

    /**
     * Overload that takes a prebuilt query string instead of coordinates, under the same
     * precondition as getCeocodeUrl(String).
     */
    public static Request<GeocodeModel> getGeocodeRequest(String address, Response.Listener<GeocodeModel> apiResponseListener, Response.ErrorListener errorListener) {
        return new GsonRequest<>(Request.Method.GET, getCeocodeUrl(address), GeocodeModel.class, apiResponseListener, errorListener, gson);
    }
}
