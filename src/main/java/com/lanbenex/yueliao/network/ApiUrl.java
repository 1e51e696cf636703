/*
 * Declares the Retrofit service whose methods become HTTP calls returning RxJava Observables.
 * Retrofit builds each request from the annotations, and relative paths resolve against the base
 * URL of the Retrofit instance. Login and registration checks post form fields and get a
 * BaseResponse wrapper. The remaining calls cover query, path, header, multipart and download
 * variants.
 */
package com.lanbenex.yueliao.network;

import com.lanbenex.yueliao.bean.Demo;
import com.lanbenex.yueliao.retrofit.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiUrl {
    /**
     * Both values go in the query string, e.g. "a" and "b" give
     * users/whatever?client_id=a&client_secret=b.
     */
    @GET("users/whatever")
    Observable<Demo> getUser(@Query("client_id") String client_id,
                             @Query("client_secret") String client_secret);

    /**
     * Each map entry is appended as its own query parameter to the same path.
     */
    @GET("users/whatever")
    Observable<Demo> getUser(@QueryMap Map<String, String> maps);

    @GET
    Observable<Demo> getUser(@Url String url);

    @GET
    Observable<Demo> getUser1(@Url String url);

    /**
     * Placeholders are filled from the arguments, e.g. type "x", count 10, page 2 gives
     * api/data/x/10/2.
     */
    @GET("api/data/{type}/{count}/{page}")
    Observable<Demo> getUser(@Path("type") String type,
                             @Path("count") int count,
                             @Path("page") int page);

    /**
     * Sends c, m and h as form-encoded fields to the login endpoint and asks for JSON.
     */
    @FormUrlEncoded
    @Headers({"Accept:application/json"})
    @POST("auth/login")
    Observable<BaseResponse<Demo>> postUser(@Field("c") String c, @Field("m") String m, @Field("h") String h);

    /**
     * Same login endpoint, but every map entry becomes a form field.
     */
    @FormUrlEncoded
    @Headers({"Accept:application/json"})
    @POST("auth/login")
    Observable<BaseResponse<Demo>> postUser2(@FieldMap Map<String,String> map);

    /**
     * Posts the map as form fields to ask whether a user is registered.
     */
    @FormUrlEncoded
    @Headers({"Accept:application/json"})
    @POST("auth/userReg")
    Observable<BaseResponse<Demo>> isUserReg(@FieldMap Map<String,String> map);

    /**
     * The body is sent as given, so its media type decides the Content-Type.
     */
    @POST("login")
    @Headers({"Accept:application/json"})
    Observable<BaseResponse<Demo>> postUser(@Body RequestBody requestBody);


    /**
     * Only headers are sent, one per map entry.
     */
    @PUT("member")
    Observable<Demo> putDemo2(@HeaderMap Map<String, String> header);

    //--------------------test--------------

    @Streaming
    @GET()
    Observable<ResponseBody> download(@Header("RANGE") String range,
                                      @Url String url);

    @GET("retrofit.txt")
    Observable<BaseResponse<Demo>> getUser();

    /**
     * Multipart body with a named description part followed by the file part.
     */
    @Multipart
    @POST("upload")
    Observable<ResponseBody> upload(@Part("description") RequestBody description,
                                    @Part MultipartBody.Part file);

    @POST("member/avatar")
    @Multipart
    Observable<Demo> uploadImage(@HeaderMap Map<String, String> header,
                                 @Part MultipartBody.Part file);

    /**
     * Each part in the list is added to the multipart body in list order.
     */
    @POST("member/avatar")
    @Multipart
    Observable<Demo> uploadImage1(@HeaderMap Map<String, String> header,
                                  @Part List<MultipartBody.Part> files);

    /**
     * Each map key becomes the name of a multipart part holding its RequestBody.
     */
    @POST("register")
    @Multipart
    Observable<ResponseBody> upload(@PartMap Map<String, RequestBody> args,
                                    @Part("description") RequestBody description);

    /**
     * Sends the token in the Authorization header, e.g. id 5 targets member_follow_member/5.
     */
    @DELETE("member_follow_member/{id}")
    Observable<Demo> delete(@Header("Authorization") String Authorization,
                            @Path("id") int id);

}
