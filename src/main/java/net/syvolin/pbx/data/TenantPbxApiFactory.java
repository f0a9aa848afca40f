/*
 * Builds a Retrofit client for TenantPbxApi that parses JSON with Gson. It first makes sure the
 * base URL ends in '/', which Retrofit requires.
 */
package net.syvolin.pbx.data;

import kotlin.text.CharsKt;
import com.google.gson.Gson;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class TenantPbxApiFactory {
    public static final TenantPbxApiFactory INSTANCE = new TenantPbxApiFactory();
    public static final int $stable = 0;

    private TenantPbxApiFactory() {
    }

    public static TenantPbxApi create(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Ensure the base URL ends with a slash.
        if (baseUrl.length() <= 0 || !CharsKt.equals(baseUrl.charAt(baseUrl.length() - 1), '/', false)) {
            // For example, a value ending in "/api" becomes ".../api/". An empty string becomes
            // "/", which Retrofit rejects because it is not a full URL.
            baseUrl = baseUrl + '/';
        }
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        return builder.build().create(TenantPbxApi.class);
    }
}
