package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconUiApiService;
import com.melvinia.beacon.internal.core.api.BeaconApiService;
import com.melvinia.beacon.attachment.io.AttachmentDownloader;

import okhttp3.OkHttpClient;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Module body that registers the networking definitions; invoke takes the module receiver untyped
 * and casts it to Module.
 */
final class NetworkModule extends Lambda implements Function1 {
    public static final NetworkModule INSTANCE = new NetworkModule();

    NetworkModule() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Module argument fails this cast before any definition is registered.
        registerDefinitions((Module) obj);
        return Unit.INSTANCE;
    }

    public final void registerDefinitions(Module module) {
        // A null module fails here, before any of the four definitions is added.
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // Each definition is keyed by its Kotlin class with a null qualifier, so registering a
        // second OkHttpClient definition here would clash with this one.
        // Single means one shared OkHttpClient for every consumer, including the UI service built from it.
        ModuleDefinitions.declare(module, null, OkHttpClient.class, OkHttpClientFactory.INSTANCE, Kind.Single);
        // Keyed by type alone, so consumers must ask for exactly BeaconApiService or
        // BeaconUiApiService to find these.
        ModuleDefinitions.declare(module, null, BeaconApiService.class, BeaconApiServiceFactory.INSTANCE, Kind.Single);
        ModuleDefinitions.declare(module, null, BeaconUiApiService.class, BeaconUiApiServiceDefinition.INSTANCE, Kind.Single);
        // Keyed by the AttachmentDownloader interface while the factory builds
        // AttachmentDownloaderImpl, so callers must ask for the interface type.
        ModuleDefinitions.declare(module, null, AttachmentDownloader.class, AttachmentDownloaderDefinition.INSTANCE, Kind.Single);
    }
}
