package net.syvolin.pbx.data;

import java.util.ArrayList;

import unnamed.Chars;
import unnamed.JsonConverterFactory;
import unnamed.JsonMapper;
import unnamed.RetrofitBuilder;

public final class TenantPbxApiFactory {
    public static final TenantPbxApiFactory INSTANCE = new TenantPbxApiFactory();
    public static final int $stable = 0;

    private TenantPbxApiFactory() {
    }

    public final TenantPbxApi create(String baseUrl) {
        RetrofitBuilder builder = new RetrofitBuilder(11);
        // Ensure the base URL ends with a slash.
        if (baseUrl.length() <= 0 || !Chars.equal(baseUrl.charAt(baseUrl.length() - 1), '/', false)) {
            // Without the trailing slash, standard URL resolution would replace the last path
            // segment with the relative path. An empty baseUrl becomes "/".
            baseUrl = baseUrl + '/';
        }
        builder.baseUrl(baseUrl);
        ((ArrayList) builder.converterFactories).add(new JsonConverterFactory(new JsonMapper()));
        Object create = builder.build().create(TenantPbxApi.class);
        return (TenantPbxApi) create;
    }
}
