package com.net.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the app's services: type 2 is the app's config service, type 3 the company-data
 * service. Each base URL is a setting, the system property api.base.url.TYPE.
 */
public class ApiClient {
    private final int type;

    public ApiClient(int type) {
        this.type = type;
    }

    public static String baseUrl(int type) {
        return System.getProperty("api.base.url." + type, "http://127.0.0.1:8765/");
    }

    public ApiService getService() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(type))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
