/*
 * Retrofit calls to the app's server, each a GET of a page under the base address with query
 * parameters and an untyped body that Gson turns into maps and lists.
 */
package com.lanmedor.Helpers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("register.jsp")
    Call<Object> register(@Query("name") String name, @Query("mobile") String mobile, @Query("email") String email);

    @GET("verifyotp.jsp")
    Call<Object> verifyotp(@Query("customerid") String customerId, @Query("otp") String otp);

    /**
     * Latitude and longitude go out as the text of the doubles, for example 17.44.
     */
    @GET("sendlocation.jsp")
    Call<Object> sendlocation(@Query("customerid") String customerId, @Query("latitude") double latitude,
                              @Query("longitude") double longitude);

    /** The name and remarks arrive URL-encoded already. */
    @GET("addfeedback.jsp")
    Call<Object> addfeedback(@Query(value = "name", encoded = true) String name, @Query("mobile") String mobile,
                             @Query(value = "remarks", encoded = true) String remarks);
}
