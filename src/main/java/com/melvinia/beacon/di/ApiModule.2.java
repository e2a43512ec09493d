package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconUiApiService;
import com.melvinia.beacon.internal.core.api.BeaconApiService;
import com.melvinia.beacon.attachment.io.AttachmentDownloader;

import h.x;

import j.b.b.e.b_2;
import j.b.b.e.d_2;
import j.b.b.e.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Module body that registers the networking definitions; invoke takes the module receiver untyped
 * and casts it to j.b.b.i.a_2.
 */
final class ApiModule extends Lambda implements Function1 {
    public static final ApiModule INSTANCE = new ApiModule();

    ApiModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        registerDefinitions((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void registerDefinitions(j.b.b.i.a_2 module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // Each definition is keyed by its Kotlin class with a null qualifier, so registering a
        // second x definition here would clash with this one.
        b_2 httpClientDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(x.class));
        httpClientDefinition.a(OkHttpClientFactory.INSTANCE);
        // Single means one shared x for every consumer, including the UI service built from it.
        httpClientDefinition.a(d_2.Single);
        module.a(httpClientDefinition, new e_2(false, false));
        b_2 apiServiceDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(BeaconApiService.class));
        apiServiceDefinition.a(BeaconApiServiceFactory.INSTANCE);
        apiServiceDefinition.a(d_2.Single);
        module.a(apiServiceDefinition, new e_2(false, false));
        b_2 uiApiServiceDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(BeaconUiApiService.class));
        uiApiServiceDefinition.a(BeaconUiApiServiceDefinition.INSTANCE);
        uiApiServiceDefinition.a(d_2.Single);
        module.a(uiApiServiceDefinition, new e_2(false, false));
        // Keyed by the AttachmentDownloader interface while the factory builds
        // AttachmentDownloaderImpl, so callers must ask for the interface type.
        b_2 downloaderDefinition = new b_2<>(null, Reflection.getOrCreateKotlinClass(AttachmentDownloader.class));
        downloaderDefinition.a(ServiceClientDefinition.INSTANCE);
        downloaderDefinition.a(d_2.Single);
        module.a(downloaderDefinition, new e_2(false, false));
    }
}
