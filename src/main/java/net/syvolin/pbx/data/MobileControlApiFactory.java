/*
 * Builds a Retrofit client for MobileControlApi that parses JSON with Gson.
 */
package net.syvolin.pbx.data;

import com.google.gson.Gson;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class MobileControlApiFactory {
    public static final MobileControlApiFactory INSTANCE = new MobileControlApiFactory();
    public static final int $stable = 0;

    private MobileControlApiFactory() {
    }

    /**
     * Each call builds a new Retrofit and Gson. baseUrl goes to Retrofit unchanged, so a value
     * without a trailing '/' makes the builder throw.
     */
    public static MobileControlApi create(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        return builder.build().create(MobileControlApi.class);
    }
}
