/*
 * Declares a Retrofit REST interface for sign-in, sign-out, push-notification subscription and
 * profile lookup. Every method is asynchronous and delivers its outcome to the given Callback. All
 * calls except authenticate put the app token into the URL path.
 */
package com.melrazo.xpressmobile.core;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface AuthenticationService {

    @POST("/Mobile/Authentication")
    @Headers("Accept: application/json")
    void authenticate(@Body UserAuthentication userAuth, Callback<String> response);

    /**
     * These POSTs take a String body argument alongside the token, and the Content-Type header
     * marks that body as JSON.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("/Mobile/Signout/{token}")
    void signout(@Path("token") String appToken, @Body String nothing, Callback<Boolean> response);

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("/Mobile/PushNotify/UnSubscribe/{token}")
    void unsubscribeFromPushNotifications(@Path("token") String appToken, @Body String nothing, Callback<Boolean> response);

    @Headers({
           "Accept: application/json",
           "Content-Type: application/json"
    })
    @POST("/Mobile/PushNotify/Subscribe/{token}")
    void subscribeToPushNotifications(@Path("token") String appToken, @Body String nothing, Callback<Boolean> response);

    /**
     * The only GET; it sends no body, and the reply is deserialized into a UserProfile.
     */
    @GET("/Mobile/UserProfile/{token}")
    @Headers("Accept: application/json")
    void getUserProfile(@Path("token") String appToken, Callback<UserProfile> response);
}
