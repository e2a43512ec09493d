package com.melvinia.beacon.di;

import com.melvinia.beacon.attachment.io.AttachmentUriResolver;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds an AttachmentUriResolver from a value taken from the scope by j.b.a.b.b.b_2.a; it does no
 * null check of its own.
 */
final class StorageDefinition extends Lambda<AttachmentUriResolver> implements Function2<j.b.b.m.a_2, j.b.b.j.a_2, AttachmentUriResolver> {
    public static final StorageDefinition INSTANCE = new StorageDefinition();

    StorageDefinition() {
        super(2);
    }

    @Override
    public final AttachmentUriResolver invoke(j.b.b.m.a_2 scope, j.b.b.j.a_2 params) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(params, "it");
        return new AttachmentUriResolver(j.b.a.b.b.b_2.a(scope));
    }
}
