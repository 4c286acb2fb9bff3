/*
 * Declares the Retrofit contract between the app and its backend: each method maps to one HTTP
 * endpoint whose relative path ends in the same two fixed segments, and Retrofit generates an
 * implementation that turns the arguments into path segments, form fields or multipart parts.
 * Every method returns an unexecuted Call, so nothing is sent until the caller runs execute() or
 * enqueue(), and a Call can run only once, so a retry needs clone(). Response bodies become the
 * model types through whatever converter the Retrofit instance was built with. Many write calls
 * pair a user id with a user key.
 */
package com.talnefen.attitudevideostatus.api;

import com.talnefen.attitudevideostatus.model.ApiResult;
import com.talnefen.attitudevideostatus.model.Category;
import com.talnefen.attitudevideostatus.model.Comment;
import com.talnefen.attitudevideostatus.model.Language;
import com.talnefen.attitudevideostatus.model.ListItem;
import com.talnefen.attitudevideostatus.model.StartupData;
import com.talnefen.attitudevideostatus.model.Transaction;
import com.talnefen.attitudevideostatus.model.User;
import com.talnefen.attitudevideostatus.model.Withdrawal;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    // Startup
    @GET("first/{language}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<StartupData> getFirstData(
            @Path("language") String language
            );

    // Languages
    @GET("language/all/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<Language>> getLanguages();

    // Categories
    @GET("category/all/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<Category>> getCategories();

    // User
    @FormUrlEncoded
    @POST("user/register/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> registerUser(
            @Field("name") String name,
            @Field("username") String username,
            @Field("password") String password,
            @Field("type") String type,
            @Field("image") String image
    );

    @FormUrlEncoded
    @POST("user/token/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> updateUserToken(
            @Field("user") Integer userId,
            @Field("key") String userKey,
            @Field("token_f") String token,
            @Field("name") String name
    );

    /**
     * Both ids go into the path, user first and then me. The reply is a generic ApiResult rather
     * than a User, so callers read the data out of that wrapper.
     */
    @GET("user/get/{user}/{me}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> getUser(
            @Path("user") Integer userId,
            @Path("me") Integer me
    );

    @Multipart
    @POST("user/edit/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> editUser(
            @Part MultipartBody.Part image,
            @Part("user") Integer userId,
            @Part("key") String userKey,
            @Part("name") String name,
            @Part("email") String email,
            @Part("facebook") String facebook,
            @Part("twitter") String twitter,
            @Part("instagram") String instagram
    );

    /**
     * Sends the code with the user id and key as a form body; the outcome comes back in ApiResult.
     */
    @FormUrlEncoded
    @POST("user/code/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> submitUserCode(
            @Field("user") Integer userId,
            @Field("key") String userKey,
            @Field("code") String code
    );

    // Follow
    @GET("user/follow/{user}/{follower}/{key}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> followUser(
            @Path("user") Integer userId,
            @Path("follower") Integer follower,
            @Path("key") String userKey
    );

    /**
     * Replies with a bare JSON list of User; an empty list is a valid answer for a user with no
     * followers.
     */
    @GET("user/followers/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<User>> getFollowers(
            @Path("user") Integer userId
    );

    /**
     * Same shape as getFollowers, but on the followings path.
     */
    @GET("user/followings/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<User>> getFollowings(
            @Path("user") Integer userId
    );

    /**
     * Same shape as getFollowings, on the followingstop path.
     */
    @GET("user/followingstop/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<User>> getTopFollowings(
            @Path("user") Integer userId
    );

    // Status
    @GET("status/by/me/{page}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getMyStatuses(
            @Path("page") Integer page,
            @Path("user") Integer userId
    );

    @GET("status/by/user/{page}/{order}/{language}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getUserStatuses(
            @Path("order") String order,
            @Path("language") String language,
            @Path("user") Integer userId,
            @Path("page") Integer page
    );

    /**
     * Page, order and language fill the path in the same order as the arguments. A null page
     * throws, since it is a path value.
     */
    @GET("status/all/{page}/{order}/{language}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getAllStatuses(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language
    );

    /**
     * Takes no page or order, so each call returns one batch chosen by the server for that
     * language.
     */
    @GET("status/by/random/{language}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getRandomStatuses(
            @Path("language") String language
    );

    /**
     * Same arguments as getAllStatuses, sent to the status/fullscreen path.
     */
    @GET("status/fullscreen/{page}/{order}/{language}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getFullscreenStatuses(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language
    );

    /**
     * Unlike the browse feeds, this one has no order segment: only page, language and the user
     * whose follows are used.
     */
    @GET("status/by/follow/{page}/{language}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getFollowedStatuses(
            @Path("page") Integer page,
            @Path("language") String language,
            @Path("user") Integer userId
    );

    /**
     * Category feed: page, order and language as in getAllStatuses, with the category id as the
     * last path segment.
     */
    @GET("status/by/category/{page}/{order}/{language}/{category}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getStatusesByCategory(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language,
            @Path("category") Integer categoryId
    );

    /**
     * Same arguments as getStatusesByCategory, but under the fullscreen/ prefix rather than
     * status/.
     */
    @GET("fullscreen/by/category/{page}/{order}/{language}/{category}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getFullscreenVideosByCategory(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language,
            @Path("category") Integer categoryId
    );

    /**
     * Same argument-order trap as getUserStatuses: declared order is order, language, user, page,
     * while the URL puts page first.
     */
    @GET("fullscreen/by/user/{page}/{order}/{language}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getUserFullscreenVideos(
            @Path("order") String order,
            @Path("language") String language,
            @Path("user") Integer userId,
            @Path("page") Integer page
    );

    /**
     * Fullscreen counterpart of getFollowedStatuses, also with no order segment.
     */
    @GET("fullscreen/by/follow/{page}/{language}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getFollowedFullscreenVideos(
            @Path("page") Integer page,
            @Path("language") String language,
            @Path("user") Integer userId
    );

    /**
     * The search text is a path segment, so Retrofit percent-encodes it, including any slash; a
     * query such as a/b stays one segment. Here page comes after language, unlike the browse feeds
     * where it comes first.
     */
    @GET("status/by/query/{order}/{language}/{page}/{query}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> searchStatuses(
            @Path("order") String order,
            @Path("language") String language,
            @Path("page") Integer page,
            @Path("query") String query
    );

    /**
     * Fullscreen search with the same segment order as searchStatuses: order, language, page,
     * query.
     */
    @GET("fullscreen/by/query/{order}/{language}/{page}/{query}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> searchFullscreenVideos(
            @Path("order") String order,
            @Path("language") String language,
            @Path("page") Integer page,
            @Path("query") String query
    );

    /**
     * Mirrors getMyStatuses (page, then user) on the fullscreen path.
     */
    @GET("fullscreen/by/me/{page}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getMyFullscreenVideos(
            @Path("page") Integer page,
            @Path("user") Integer userId
    );

    /**
     * Fullscreen counterpart of getRandomStatuses; only language varies.
     */
    @GET("fullscreen/by/random/{language}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<ListItem>> getRandomFullscreenVideos(
            @Path("language") String language
    );

    /**
     * The query is a path segment, encoded as in searchStatuses, and the reply is a list of User
     * rather than ListItem.
     */
    @GET("user/search/{query}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<User>> searchUsers(
            @Path("query") String query
    );

    // Upload
    @Multipart
    @POST("image/upload/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> uploadImage(
            @Part MultipartBody.Part image,
            @Part("id") String id,
            @Part("key") String userKey,
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categoryId
    );

    /**
     * Takes the same parts as uploadImage and posts to the gif path. The categories part carries
     * the categoryId string as given.
     */
    @Multipart
    @POST("gif/upload/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> uploadGif(
            @Part MultipartBody.Part image,
            @Part("id") String id,
            @Part("key") String userKey,
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categoryId
    );

    /**
     * Carries two pre-built file parts, video and image, each naming itself, plus a type part that
     * uploadImage lacks. Retrofit skips either file part when it is null.
     */
    @Multipart
    @POST("video/upload/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> uploadVideo(
            @Part MultipartBody.Part video,
            @Part MultipartBody.Part image,
            @Part("type") String type,
            @Part("id") String id,
            @Part("key") String userKey,
            @Part("title") String title,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categoryId
    );

    /**
     * Sends no video file: only the image part and the link text, with the usual id, key, title,
     * description, language and categories.
     */
    @Multipart
    @POST("youtube/upload/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> uploadYoutubeVideo(
            @Part MultipartBody.Part image,
            @Part("id") String id,
            @Part("key") String userKey,
            @Part("title") String title,
            @Part("link") String link,
            @Part("description") String description,
            @Part("language") String language,
            @Part("categories") String categoryId
    );

    /**
     * Form-encoded rather than multipart because no file goes with a quote. font is an Integer,
     * and a null font is left out of the body.
     */
    @FormUrlEncoded
    @POST("quote/upload/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> uploadQuote(
            @Field("id") String id,
            @Field("key") String userKey,
            @Field("quote") String quote,
            @Field("color") String color,
            @Field("font") Integer font,
            @Field("language") String language,
            @Field("categories") String categoryId
    );

    // Reports
    @FormUrlEncoded
    @POST("report/add/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> addReport(
            @Field("status") Integer statusId,
            @Field("message") String message
    );

    // Install
    @GET("install/add/{id}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> addInstall(
            @Path("id") String id
    );

    // Views
    @FormUrlEncoded
    @POST("status/add/view/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addView(
            @Field("id") String id,
            @Field("user") Integer userId,
            @Field("key") String userKey
    );

    // Shares
    @FormUrlEncoded
    @POST("status/add/share/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addShare(
            @Field("id") Integer id,
            @Field("user") Integer userId,
            @Field("key") String userKey
    );

    // Delete
    @FormUrlEncoded
    @POST("status/delete/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> deleteStatus(
            @Field("id") Integer id,
            @Field("user") Integer userId,
            @Field("key") String userKey
    );

    // Comments
    @GET("comment/list/{id}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<Comment>> getComments(
            @Path("id") Integer id
    );

    /**
     * The user id is declared as a String here while statusId is an Integer; both end up as plain
     * text values in the form body.
     */
    @FormUrlEncoded
    @POST("comment/add/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> addComment(
            @Field("user") String userId,
            @Field("id") Integer statusId,
            @Field("comment") String comment
    );

    // Reactions
    @FormUrlEncoded
    @POST("video/add/love/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addLoveReaction(
            @Field("id") Integer id
    );

    /**
     * Each reaction pair shares one pattern: an add path and a delete path for the same name, both
     * sending only the status id. The Integer reply is parsed by the converter.
     */
    @FormUrlEncoded
    @POST("video/delete/love/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeLoveReaction(
            @Field("id") Integer id
    );

    /**
     * The server path segment is woow, whatever spelling the method name uses; the path, not the
     * method name, selects the endpoint.
     */
    @FormUrlEncoded
    @POST("video/add/woow/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addWowReaction(
            @Field("id") Integer id
    );

    /**
     * Delete counterpart of addWowReaction, on the same woow segment.
     */
    @FormUrlEncoded
    @POST("video/delete/woow/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeWowReaction(
            @Field("id") Integer id
    );

    /**
     * Adds a haha reaction; only the status id is sent.
     */
    @FormUrlEncoded
    @POST("video/add/haha/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addHahaReaction(
            @Field("id") Integer id
    );

    /**
     * Removes a haha reaction; it mirrors addHahaReaction with delete in the path.
     */
    @FormUrlEncoded
    @POST("video/delete/haha/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeHahaReaction(
            @Field("id") Integer id
    );

    /**
     * Adds a like reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/add/like/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addLikeReaction(
            @Field("id") Integer id
    );

    /**
     * Removes a like reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/delete/like/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeLikeReaction(
            @Field("id") Integer id
    );

    /**
     * Adds a sad reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/add/sad/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addSadReaction(
            @Field("id") Integer id
    );

    /**
     * Removes a sad reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/delete/sad/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeSadReaction(
            @Field("id") Integer id
    );

    /**
     * Adds an angry reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/add/angry/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> addAngryReaction(
            @Field("id") Integer id
    );

    /**
     * Removes an angry reaction by status id.
     */
    @FormUrlEncoded
    @POST("video/delete/angry/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<Integer> removeAngryReaction(
            @Field("id") Integer id
    );

    // VERSION CHECK
    @GET("version/check/v2/{code}/{user}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> checkVersion(
            @Path("code") Integer code,
            @Path("user") Integer id
    );

    // Withdrawals
    @GET("withdrawals/by/user/{user}/{key}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<Withdrawal>> getWithdrawals(
          @Path("user") Integer userId,
          @Path("key") String userKey
    );

    // Transactions
    @GET("transaction/by/user/{user}/{key}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<List<Transaction>> getTransactions(
          @Path("user") Integer userId,
          @Path("key") String userKey
    );

    // Earnings
    @GET("earning/by/user/{user}/{key}/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> getEarnings(
          @Path("user") Integer userId,
          @Path("key") String key
    );

    /**
     * Form body with user, key, method and account; any of these left null is dropped from the
     * body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("request/withdrawal/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> requestWithdrawal(
            @Field("user") Integer userId,
            @Field("key") String userKey,
            @Field("method") String method,
            @Field("account") String account
    );

    /**
     * Sends only email, name and message, with no user id or key, so it works for someone who is
     * not signed in.
     */
    @FormUrlEncoded
    @POST("support/add/API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER/")
    Call<ApiResult> addSupportMessage(
            @Field("email") String email,
            @Field("name") String name,
            @Field("message") String message
    );
}
