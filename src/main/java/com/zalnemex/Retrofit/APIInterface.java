/*
 * Declares the HTTP endpoints the app calls as a Retrofit service. APIClient builds an
 * implementation against a base URL, and relative paths resolve against it, so the host a call
 * reaches depends on the base URL the caller chose. Call methods run through execute or enqueue,
 * while Observable methods plug into RxJava chains. Observable<Response<T>> emits non-2xx replies
 * as values that callers must check, whereas Observable<T> signals them as errors. Authorization
 * headers take the complete value, such as Bearer followed by the token.
 */
package com.zalnemex.Retrofit;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.ContactInfoResponse;
import com.zalnemex.DAO.CreateAccountResponse;
import com.zalnemex.DAO.FeedbackRequest;
import com.zalnemex.DAO.FeedbackResponse;
import com.zalnemex.DAO.MeterConsumptionResponse;
import com.zalnemex.DAO.NicknameRequest;
import com.zalnemex.DAO.NicknameResponse;
import com.zalnemex.DAO.TokenUnpackDao;
import com.zalnemex.DAO.User;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Model.ZipAccountEntity;
import com.zalnemex.billing.models.BillingBalanceSummary;
import com.zalnemex.billing.models.FeatureResponse;
import com.zalnemex.changeEmail.ChangeEmailRequest;
import com.zalnemex.changeEmail.ChangeEmailResponse;
import com.zalnemex.environments.EnvironmentResponse;
import com.zalnemex.history.SHistoryRequest;
import com.zalnemex.history.SHistoryResponse;
import com.zalnemex.history.V2FlowRequest;
import com.zalnemex.settings.alert.AlertsItem;
import com.zalnemex.settings.alert.MeterAlertResponse;
import com.zalnemex.wave.AlertsResponse;
import com.zalnemex.wave.SearchRequest;
import com.zalnemex.wave.SearchResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {


    @FormUrlEncoded
    @POST("v1/user/reset_password")
    Call<Object> requestPasswordReset(@Field("username") String username, @Query("locale") String language);

    /**
     * Both values go in the query string; Retrofit omits a query parameter whose value is null.
     */
    @GET("v1/outreach")
    Call<Object> verifyAccountNumber(@Query("utilityUUID") String utilityUUID, @Query("accountId") String accountId);

    @GET("v1/outreach/resend_email")
    Call<Object> resendEmail(@Query("email") String emailAddress);

    /**
     * The body is sent as given, so the caller sets its media type and content.
     */
    @POST("v1/outreach/add_account")
    Call<Object> addAccount(@Header("Authorization") String authToken, @Body RequestBody requestBody);

    /**
     * Same path as getUserRx; this variant returns untyped JSON and is the one VerifyEmailModel
     * enqueues.
     */
    @GET("v1/user")
    Call<Object> verifyEmail(@Header("Authorization") String authToken);

    @GET("api/v3/tenants")
    Call<List<WaterUtility>> getUtilities(@Header("Authorization") String authToken);

    @GET("v1/environments")
    Call<EnvironmentResponse> getEnvironmentList();

    /**
     * Same endpoint as getUtilityToken; the Call form fetches one utility's token, while the
     * Observable form lets TokenValidation zip many requests.
     */
    @POST("api/v3/{utilityUUID}/access-token")
    Call<BwtDao> getSingleUtilityToken(@Body RequestBody requestBody, @Path("utilityUUID") String mUtilUuid);

    /**
     * Wrapping in Response makes HTTP errors reach TokenValidation's zip function as values, which
     * it skips.
     */
    @POST("api/v3/{utilityUUID}/access-token")
    Observable<Response<BwtDao>> getUtilityToken(@Body RequestBody requestBody, @Path("utilityUUID") String mUtilUuid);

    @GET("token/v3/unpack-token")
    Call<TokenUnpackDao> unpackToken(@Header("Authorization") String authToken);


    @POST("v1/outreach")
    Call<CreateAccountResponse> createAccount(@Body RequestBody requestBody);

    @PUT("api/v3/feedback")
    Call<FeedbackResponse> sendFeedback(@Header("Authorization") String s, @Body FeedbackRequest feedbackRequest);

    //get postal code
    @GET("v1/outreach/utility")
    Call<Object> sendPostalCode(@Query("zipCode") String username);

    /**
     * debug_mode is a primitive boolean, so it is always sent, as true or false.
     */
    @GET("v1/outreach/zip_account")
    Call<ArrayList<ZipAccountEntity>> sendPostalAccount(@Query("zipCode") String zipCode, @Query("accountId") String accountId,
                                                        @Query("debug_mode") boolean debugMode);


    /**
     * Removing and registering the push token share one path and differ only in HTTP method; the
     * device identifier travels in the X-DNT header.
     */
    @DELETE("push/v3/token/android")
    Call<BwtDao> deleteToken(@Header("Authorization") String s, @Header("X-DNT") String deviceId);

    @POST("push/v3/token/android")
    Call<BwtDao> pushDeviceToken(@Header("Authorization") String s, @Header("X-DNT") String deviceId);

    /**
     * Returns the raw body so the caller parses the consumption reply itself; the V2FlowRequest is
     * converted by the configured converter.
     */
    @POST("api/2/residential/consumption")
    Call<ResponseBody> getResidentialFlow(@Header("Authorization") String s,
                                          @Body V2FlowRequest historicalFlowRequest);

    /**
     * utilityUUID fills the path segment; the raw ResponseBody lets the caller read the reply's
     * bytes directly.
     */
    @GET("api/v3/{utilityUUID}/bill")
    Call<ResponseBody> getBillPDF(@Header("Authorization") String s,
                                  @Path("utilityUUID") String utilityUUID,
                                  @Query("account_id") String accountId,
                                  @Query("bill_date") String billDate);

    @POST("api/2/portfolio/consumption")
    Call<ResponseBody> getHistoricalFlow(@Header("Authorization") String s,
                                         @Body V2FlowRequest historicalFlowRequest);

    @GET("api/v3/{utilityUUID}/info")
    Call<ContactInfoResponse> getContactOptions(@Header("Authorization") String bearerToken,
                                                @Path("utilityUUID") String utilityUUID,
                                                @Query("contact_meter_id") String fullName);

    /**
     * Rx form of getHistoricalFlow with the same path and body; HTTP errors arrive as Response
     * values.
     */
    @POST("api/2/portfolio/consumption")
    Observable<Response<ResponseBody>> getHistoricalFlowRx(@Header("Authorization") String s, @Body V2FlowRequest historicalFlowRequest);


    /**
     * Plain Observable<User>: a non-2xx reply arrives as an error, unlike the Response-wrapped
     * variants.
     */
    @GET("v1/user")
    Observable<User> getUserRx(@Header("Authorization") String authToken);

    @GET("v1/alerts")
    Observable<Response<AlertsResponse>> getPastLeaksRx(@Header("Authorization") String authToken);

    @GET("v1/alerts")
    Call<AlertsResponse> getPastLeaks(@Header("Authorization") String authToken);


    /**
     * Gson's LinkedTreeMap holds the JSON object, so fields are read by key rather than through a
     * model class.
     */
    @GET("v1/portfolio")
    Observable<Response<com.google.gson.internal.LinkedTreeMap>> getPortfolioData(@Header("Authorization") String authToken);

    @GET("api/v3/{utilityUUID}/preferences/utility")
    Observable<Response<FeatureResponse>> getPreferences(@Header("Authorization") String authToken, @Path("utilityUUID") String utilityUUID);

    @GET()
    Observable<Object> getReadingDetails1(@Header("Authorization") String authToken, @Url String mUrl);

    @GET()
    Call<Object> getReadingDetails(@Header("Authorization") String authToken, @Url String mUrl);

    /**
     * Sends no Authorization header; the given URL alone is requested.
     */
    @GET()
    Call<ResponseBody> activateUserAccount(@Url String mUrl);

    @GET("api/v3/{utilityUUID}/profile")
    Call<List<BillingBalanceSummary>> getCurrentBalance(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID);

    @PUT("api/v3/{utilityUUID}/notices/{document_id}/read")
    Call<Object> setNoticeRead(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID, @Path("document_id") String document_id);

    @GET("api/v3/{utilityUUID}/notices")
    Call<ResponseBody> getNotices(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID);

    @GET("v1/meters/{meterUUID}/alerts")
    Call<MeterAlertResponse> getMeterAlerts(@Header("Authorization") String bearerToken, @Path("meterUUID") String meterUUID);

    @POST("v1/meters/{meterUUID}/alerts")
    Call<MeterAlertResponse> createMeterAlert(@Header("Authorization") String bearerToken, @Path("meterUUID") String meterUUID, @Body AlertsItem alertsItem);

    @GET("v1/meters/{meterUUID}/consumption")
    Call<MeterConsumptionResponse> getMeterFlow(@Header("Authorization") String bearerToken,
                                                @Path("meterUUID") String meterUUID,
                                                @Query("startDate") String startDate,
                                                @Query("endDate") String endDate,
                                                @Query("aggregation") String aggregation,
                                                @Query("unit") String unit);

    /**
     * Rx twin of getMeterFlow; all four query values are strings the caller formats.
     */
    @GET("v1/meters/{meterUUID}/consumption")
    Observable<Response<MeterConsumptionResponse>> getFlow(@Header("Authorization") String bearerToken,
                                                           @Path("meterUUID") String meterUUID,
                                                           @Query("startDate") String startDate,
                                                           @Query("endDate") String endDate,
                                                           @Query("aggregation") String aggregation,
                                                           @Query("unit") String unit);

    @PUT("v1/alerts/{alertId}")
    Call<MeterAlertResponse> updateMeterAlerts(@Header("Authorization") String bearerToken, @Path("alertId") String alertId, @Body AlertsItem alertsItem);

    @POST("api/v3/{utilityUUID}/dbg")
    Observable<Response<SHistoryResponse>> getServiceHistory(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID, @Body SHistoryRequest sHistoryRequest);

    @GET()
    Call<AlertsData> getAlerts(@Header("Authorization") String bearerToken, @Url String accountsFlowURL);

    @POST("api/v3/{utilityUUID}/imports/{searchIndex}/search")
    Call<SearchResponse> searchRecords(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID, @Path("searchIndex") String searchIndex, @Query("include_fields") String includeFields, @Query("highlight") Boolean highlight, @Query("size") Integer size, @Query("flatten") Boolean flatten, @Body SearchRequest searchRequest);

    /**
     * Boxed Boolean and Integer let callers pass null to leave highlight, size or flatten out of
     * the query, as in searchRecords.
     */
    @POST("api/v3/{utilityUUID}/imports/{searchIndex}/search")
    Observable<Response<SearchResponse>> searchRecordsRx(@Header("Authorization") String bearerToken,@Path("utilityUUID") String utilityUUID, @Path("searchIndex") String searchIndex, @Query("include_fields") String includeFields, @Query("highlight") Boolean highlight, @Query("size") Integer size, @Query("flatten") Boolean flatten, @Body SearchRequest searchRequest);


    /**
     * PATCH sends only the nickname changes; getNicknames reads the same preferences resource.
     */
    @PATCH("api/v3/{utilityUUID}/preferences/user")
    Call<Object> updateNicknames(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID, @Body NicknameRequest nicknameRequest);

    @GET("api/v3/{utilityUUID}/preferences/user")
    Observable<Response<NicknameResponse>> getNicknames(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID);

    @PATCH("api/v3/{utilityUUID}/user/{userUUID}")
    Observable<Response<ChangeEmailResponse>> changeEmail(@Header("Authorization") String bearerToken, @Path("utilityUUID") String utilityUUID, @Path("userUUID") String userUUID, @Body ChangeEmailRequest changeEmailRequest);
    /**
     * The three URL-driven methods from here send no Authorization header and return raw bodies;
     * resetPassword posts the given body to the URL.
     */
    @GET()
    Call<ResponseBody> validateChangeEmail(@Url String emailValidationURL);
    @POST()
    Call<ResponseBody> resetPassword(@Url String emailValidationURL, @Body RequestBody body);
    @GET()
    Call<ResponseBody> validateResetPasswordLink(@Url String emailValidationURL);
}
