package net.syvolin.pbx.data;

import java.util.ArrayList;

import unnamed.JsonConverterFactory;
import unnamed.JsonMapper;
import unnamed.RetrofitBuilder;

public final class MobileControlApiFactory {
    public static final MobileControlApiFactory INSTANCE = new MobileControlApiFactory();
    public static final int $stable = 0;

    private MobileControlApiFactory() {
    }

    /**
     * baseUrl is used as given. Unlike TenantPbxApiFactory, no trailing '/' is added here.
     */
    public final MobileControlApi create(String baseUrl) {
        RetrofitBuilder builder = new RetrofitBuilder(11);
        builder.baseUrl(baseUrl);
        ((ArrayList) builder.converterFactories).add(new JsonConverterFactory(new JsonMapper()));
        Object create = builder.build().create(MobileControlApi.class);
        return (MobileControlApi) create;
    }
}
