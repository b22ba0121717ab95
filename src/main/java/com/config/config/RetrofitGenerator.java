/*
 * Builds Retrofit clients that convert JSON with Gson and run on an OkHttp client which sets an
 * Authorization header on every request, plus an Authorization-Enc header when an encrypted code
 * is supplied. The three-argument getClient turns logging off and delegates to the four-argument
 * one, which builds the client from getHttpClient. If building throws, the exception is printed
 * and null is returned, so callers must check for null.
 */
package com.config.config;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitGenerator {

    // a static field to keep log in any clients
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(
            HttpLoggingInterceptor.Level.BODY);

    // sending build and retrofit client instance up to whomever requested it
    public static Retrofit getClient(String baseUrl, String securityCode, String securityCodeEnc) {
        return getClient(baseUrl, securityCode, securityCodeEnc, false);
    }

    public static Retrofit getClient(String baseUrl, String securityCode, String securityCodeEnc, boolean isEnableLog) {
        Retrofit client = null;
        try {
            // Retrofit rejects an invalid base URL here, for example one whose path does not end
            // in a slash, so that case also returns null.
            client = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                    .client(
                          getHttpClient(securityCode, securityCodeEnc, isEnableLog).build()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    private static OkHttpClient.Builder getHttpClient(String securityCode, String securityCodeEnc, boolean isEnableLog) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();
                // find out API flow security
                if (!TextUtils.isEmpty(securityCodeEnc)) {
                    requestBuilder.header("Authorization", securityCode)
                            .header("Authorization-Enc", securityCodeEnc)
                            .method(original.method(), original.body());
                } else {
                    // if no encrypted code is given, send only the plain authorization header
                    requestBuilder.header("Authorization", securityCode)
                            .method(original.method(), original.body());
                }

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // The logging interceptor is one static instance shared by all clients, and it is added
        // after the header interceptor, so the logged requests include the added headers.
        if (isEnableLog) {
            // if log is enabled
            httpClient.addInterceptor(loggingInterceptor);
        }

        return httpClient;
    }
}
