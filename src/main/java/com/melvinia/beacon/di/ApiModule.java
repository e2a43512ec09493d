package com.melvinia.beacon.di;

import com.melvinia.beacon.internal.api.BeaconApi;

import kotlin.Unit;
import kotlin.y.c.l_2;
import kotlin.y.d.j_2;
import kotlin.y.d.k_2;
import kotlin.y.d.p;

/**
 * Module body that declares the single API client binding.
 */
final class ApiModule extends k_2 implements l_2 {
    public static final ApiModule INSTANCE = new ApiModule();

    ApiModule() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        registerApi((j.b.b.i.a_2) obj);
        return Unit.INSTANCE;
    }

    public final void registerApi(j.b.b.i.a_2 $receiver) {
        j_2.b($receiver, "$receiver");
        ApiClientFactory definition = ApiClientFactory.INSTANCE;
        j.b.b.e.c_2 definitionFactory = j.b.b.e.c_2.a;
        // The Single kind makes every BeaconApi lookup share one client instance.
        j.b.b.e.d_2 kind = j.b.b.e.d_2.Single;
        // With no qualifier, this must be the only BeaconApi binding in the container, or lookups
        // become ambiguous.
        j.b.b.e.b_2 beanDefinition = new j.b.b.e.b_2(null, p.a(BeaconApi.class));
        beanDefinition.a(definition);
        beanDefinition.a(kind);
        $receiver.a(beanDefinition, new j.b.b.e.e_2(false, false));
    }
}
