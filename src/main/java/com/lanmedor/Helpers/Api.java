package com.lanmedor.Helpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's addresses. Each is a setting, a system property, with the real address as its
 * default: zeecabs.server for the app's own web services, zeecabs.google for Google's.
 */
public class Api {
    public static String server() {
        return System.getProperty("zeecabs.server", "http://203.0.113.10/zeecabs/faces/ws/customerapp/");
    }

    public static String google() {
        return System.getProperty("zeecabs.google", "https://maps.googleapis.com/maps/api/");
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(server())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
