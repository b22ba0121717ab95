/*
 * Declares the app's REST endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, and each method returns an unexecuted Call that the caller must execute or
 * enqueue, with the response converted into the declared bean type. Relative paths resolve against
 * the base URL the Retrofit instance was built with, while methods taking an @Url argument use
 * that full URL instead. Parameters travel as query-string values, even on POST requests, except
 * the profile update's name and photo parts. The endpoints cover config, content and mock test
 * downloads, login and profile, push token sync, bug reports, ranking and the leaderboard.
 */
package gk.gkquizgame.network;

import com.google.gson.JsonObject;

import gk.gkquizgame.bean.IdBean;
import gk.gkquizgame.bean.LeaderBoardDataBean;
import gk.gkquizgame.bean.LoginUserResponse;
import gk.gkquizgame.bean.MockBean;
import gk.gkquizgame.bean.MockTestBean;
import gk.gkquizgame.bean.NetworkConfigBean;
import gk.gkquizgame.bean.ServerBean;
import gk.gkquizgame.bean.SuccessBean;
import gk.gkquizgame.bean.TestRankBean;
import gk.gkquizgame.bean.TranslaterBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiEndpointInterface {

    //Latest Network Config
    @GET
    Call<NetworkConfigBean> getNetworkConfig(@Url String url);

    @GET("get-config")
    Call<NetworkConfigBean> getNetworkConfigEng();

    @GET("get-latest-mock-test")
    Call<List<MockTestBean>> downloadLatestMockTestBycatId(@Query("id") int categoryId);

    @GET("get-mock-test-by-title")
    Call<List<MockTestBean>> downloadMockTestByTitle(@Query("title") String title,
                                                     @Query("id") int categoryId);

    @GET("get-mock-test-by-date")
    Call<List<MockTestBean>> downloadMockTestByDate(@Query("date") String date,
                                                    @Query("id") int categoryId);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * The ids travel as a single string in "id_array", in whatever format the caller builds.
     */
    @GET("get-content-by-product-ids-array")
    Call<List<ServerBean>> getArticleForIds(@Query("id_array") String idArray);

    @GET("get-content-by-id")
    Call<List<ServerBean>> getArticle(@Query("id") String id);

    /**
     * Multipart request: the name goes as a form part called "name", and the photo part carries
     * its own part name and file name. Every other field travels in the query string.
     */
    @Multipart
    @POST("update-profile")
    Call<LoginUserResponse> updateUserProfile(@Query("email") String email,
                                              @Query("id") String id,
                                              @Query("email_verified") int emailVerified,
                                              @Part("name") RequestBody name,
                                              @Part MultipartBody.Part photo,
                                              @Query("phone") String phone,
                                              @Query("address") String address,
                                              @Query("state") int state,
                                              @Query("postal") String postal,
                                              @Query("dob") String dob,
                                              @Query("gender") int gender,
                                              @Query("device_id") String deviceId,
                                              @Query("player_id") String playerId,
                                              @Query("about_me") String aboutMe,
                                              @Query("application_id") String application_id);


    /**
     * Together with getPreviousContentCatId, pages through a category's content relative to
     * max_content_id. Both send the same id and cursor pair and differ only in path.
     */
    @GET("get-next-content-by-cat-id")
    Call<List<ServerBean>> getNextContentCatId(@Query("id") int categoryId,
                                               @Query("max_content_id") long max_content_id);

    @GET("get-previous-content-by-cat-id")
    Call<List<ServerBean>> getPreviousContentCatId(@Query("id") int categoryId,
                                                   @Query("max_content_id") long max_content_id);

    @GET("get-content-for-date-by-sub-cat-id")
    Call<List<MockTestBean>> getDateData(@Query("id") int categoryId,
                                         @Query("date") String date);


    @GET("download-test-by-test-title")
    Call<List<MockTestBean>> downloadTestByTestTitle(@Query("title") String title);

    /**
     * Sends the account details from sign-in as query parameters and returns the user record in a
     * LoginUserResponse.
     */
    @POST("login-signup")
    Call<LoginUserResponse> loginSignUp(@Query("email") String email,
                                        @Query("firebase_id") String firebaseId,
                                        @Query("is_verified") int isVerified,
                                        @Query("name") String name,
                                        @Query("photo_url") String photoUrl,
                                        @Query("provider_id") String providerId,
                                        @Query("device_id") String deviceId,
                                        @Query("phone") String phone,
                                        @Query("device_type") int deviceType,
                                        @Query("player_id") String playerId,
                                        @Query("application_id") String application_id);


    /**
     * Registers the device's push player id together with the apps value for the given application
     * id.
     */
    @POST("store-fcm-token")
    Call<String> syncToServer(@Query("device_id") String deviceId,
                              @Query("player_id") String playerId,
                              @Query("apps") String apps,
                              @Query("application_id") String application_id);


    /**
     * Uses the same category id and max_content_id cursor as the content paging calls, but returns
     * ids rather than full content.
     */
    @GET("get-content-and-subcat-ids-by-cat-id")
    Call<List<IdBean>> getLatestIdByCatId(@Query("id") int categoryId,
                                          @Query("max_content_id") long max_content_id);

    @GET("get-unique-title-by-cat-id")
    Call<List<MockBean>> getLatestMockByCatId(@Query("id") int categoryId,
                                              @Query("max_content_id") long max_content_id);

    /**
     * Date-based counterpart of getLatestMockByCatId, sharing its parameters.
     */
    @GET("get-unique-date-by-cat-id")
    Call<List<MockBean>> getLatestMockByCatIdDate(@Query("id") int categoryId,
                                                  @Query("max_content_id") long max_content_id);

    /**
     * Both custom-URL calls use the caller's full URL; customUrlInvalidate returns the raw JSON
     * object instead of a bean.
     */
    @GET
    Call<TranslaterBean> customUrlTranslate(@Url String url);

    @GET
    Call<JsonObject> customUrlInvalidate(@Url String url);

    /**
     * Because this is a GET, the message text travels URL-encoded in the query string.
     */
    @GET("send-error")
    Call<SuccessBean> submitBugReport(@Query("message") String message,
                                      @Query("email_id") String emailId,
                                      @Query("question_id") int questionId,
                                      @Query("app_id") String appId);


    /**
     * Despite its name, this posts a finished test's result and returns the rank.
     */
    @POST("save-game-result")
    Call<TestRankBean> getMockTestRanking(
            @Query("all") int totalQuestions,
            @Query("right") int rightQuestions,
            @Query("wrong") int wrongQuestions,
            @Query("time") long testTime,
            @Query("cat_id") int categoryId,
            @Query("test_id") int testId,
            @Query("user_id") String userId,
            @Query("application_id") String application_id,
            @Query("raw_data") String rawData);

    /**
     * Reads an existing rank for the same category, test, user and application identifiers that
     * getMockTestRanking posts, without submitting a result.
     */
    @GET("get-user-rank")
    Call<TestRankBean> getMockTestUserRanking(
            @Query("cat_id") int categoryId,
            @Query("test_id") int testId,
            @Query("user_id") String userId,
            @Query("application_id") String application_id);

    /**
     * is_last_month is an int flag, and user_id is an int here, although the ranking calls send it
     * as a String.
     */
    @GET("show-leaderboard")
    Call<LeaderBoardDataBean> getLeaderBoardData(@Query("cat_id") int categoryId,
                                                 @Query("is_last_month") int is_last_month,
                                                 @Query("user_id") int user_id,
                                                 @Query("application_id") String application_id);

}
