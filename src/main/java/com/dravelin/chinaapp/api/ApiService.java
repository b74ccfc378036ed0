/*
 * Builds one Retrofit client over OkHttp, Gson and RxJava 2 and exposes each GET as a Single that
 * sends its request when subscribed. Most methods pass the Single straight through. getAgency and
 * getPlace rewrite their errors, and getRoute turns two Coordinates into query strings. The base
 * URL is read from a string resource through Application, so the Application must have been
 * created first.
 */
package com.dravelin.chinaapp.api;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.CategoriesResponse;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.api.pojo.direction.Coordinates;
import com.dravelin.chinaapp.api.pojo.direction.DefaultDirectionsResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Single;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's backend and the directions service, at the address the api_base_url setting names.
 * Network failures reach the callers unchanged, except getPlace's.
 */
public class ApiService {

    /**
     * getPlace fails with an Exception whose message is one of these two strings, so callers can
     * tell the cases apart with getMessage().
     */
    public static final String PLACE_NOT_FOUND = "OTHER_ERROR";
    public static final String FAILURE_RESPONSE = "FAILURE_RESPONSE";

    private static ApiService instance;
    private final Api api;

    /**
     * Paths resolve against the base URL. A non-2xx answer fails the Single with HttpException,
     * and a network failure fails it with IOException.
     */
    interface Api {
        @GET("agency")
        Single<TouristAgency> getAgency(@Query("barcode") String barcode);

        @GET("categories")
        Single<CategoriesResponse> getCategories(@Query("agencyId") int agencyId,
                                                 @Query("languageId") int languageId);

        @GET("places")
        Single<List<Place>> getPlaces(@Query("agencyId") int agencyId, @Query("categoryId") int categoryId,
                                      @Query("page") int page, @Query("languageId") int languageId);

        @GET("networkPlaces")
        Single<List<Place>> getNetworkPlaces(@Query("agencyId") int agencyId, @Query("networkId") int networkId,
                                             @Query("id") int id, @Query("languageId") int languageId);

        @GET("place")
        Single<Place> getPlace(@Query("placeId") int placeId, @Query("languageId") int languageId);

        @GET("route")
        Single<DefaultDirectionsResponse> getRoute(@Query("origin") String origin,
                                                   @Query("destination") String destination,
                                                   @Query("language") String language);
    }

    private ApiService() {
        api = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so two threads that arrive first at the same time cannot build two clients. The
     * client keeps the base URL read at construction, while getBaseUrl reads the resource on every
     * call.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public static String getBaseUrl() {
        return Application.getApplication().getString(R.string.api_base_url);
    }

    /**
     * An unknown barcode fails with the server's own message.
     */
    public Single<TouristAgency> getAgency(String barcode) {
        return api.getAgency(barcode).onErrorResumeNext(e -> Single.error(serverError(e)));
    }

    public Single<CategoriesResponse> getCategories(int agencyId, int languageId) {
        return api.getCategories(agencyId, languageId);
    }

    /**
     * Page -1 gives every place of the category.
     */
    public Single<List<Place>> getPlaces(int agencyId, int categoryId, int page, int languageId) {
        return api.getPlaces(agencyId, categoryId, page, languageId);
    }

    public Single<List<Place>> getNetworkPlaces(int agencyId, int networkId, int id, int languageId) {
        return api.getNetworkPlaces(agencyId, networkId, id, languageId);
    }

    /**
     * A place the server does not know fails with PLACE_NOT_FOUND; any other server error, and a
     * request that got no answer, with FAILURE_RESPONSE.
     */
    public Single<Place> getPlace(int placeId, int languageId) {
        // A 404 gives Exception(PLACE_NOT_FOUND) and a 500 gives Exception(FAILURE_RESPONSE). An
        // IOException such as a timeout also gives FAILURE_RESPONSE, and any other error passes on
        // unchanged.
        return api.getPlace(placeId, languageId).onErrorResumeNext(e -> Single.error(
                e instanceof HttpException
                        ? new Exception(((HttpException) e).code() == HttpURLConnection.HTTP_NOT_FOUND ? PLACE_NOT_FOUND : FAILURE_RESPONSE)
                        : e instanceof IOException ? new Exception(FAILURE_RESPONSE) : e));
    }

    /**
     * Each point becomes latitude, comma, longitude via Double.toString: (39.9, 116.4) gives
     * "39.9,116.4".
     */
    public Single<DefaultDirectionsResponse> getRoute(Coordinates from, Coordinates to, String language) {
        return api.getRoute(from.getLatitude() + "," + from.getLongitude(),
                to.getLatitude() + "," + to.getLongitude(), language);
    }

    /**
     * Reads the error body at most once, since an OkHttp body can be consumed only once.
     */
    private static Throwable serverError(Throwable e) throws Exception {
        // Any other error, and an HTTP error without a body, is returned as it came.
        if (!(e instanceof HttpException) || ((HttpException) e).response().errorBody() == null) {
            return e;
        }
        // A body that is not a JSON object makes this throw instead of returning.
        JsonObject body = new JsonParser().parse(((HttpException) e).response().errorBody().string())
                .getAsJsonObject();
        // {"error":"Unknown barcode"} yields that text as the message. A body without an error
        // field keeps the HttpException's own message.
        return new Exception(body.has("error") ? body.get("error").getAsString() : e.getMessage());
    }
}
