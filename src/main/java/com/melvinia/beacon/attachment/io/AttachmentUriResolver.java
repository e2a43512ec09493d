/*
 * Turns URI strings into Attachment objects, each pairing the original URI string with an
 * AttachmentFile source. Strings are parsed, filtered to content and file schemes, and then each
 * remaining URI is resolved by resolveSource. That method reads content URIs through the
 * application context and file URIs as plain filesystem paths.
 */
package com.melvinia.beacon.attachment.io;

import android.content.Context;
import android.net.Uri;

import com.melvinia.beacon.files.document.AttachmentFile;
import com.melvinia.beacon.attachments.Attachment;
import com.melvinia.beacon.internal.extensions.AttachmentExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class takes a list of URIs and resolves into a list of {@link Attachment}.
 */

public final class AttachmentUriResolver {

    @NotNull
    private final Context appContext;

    @Nullable
    private final AttachmentFile resolveSource(@NotNull Uri uri) {
        // The scheme comparison is exact and null-safe, so a URI with no scheme matches neither
        // branch and yields null.
        if (Intrinsics.areEqual(uri.getScheme(), "content")) {
            return AttachmentFile.fromContentUri(this.appContext, uri);
        }
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            return AttachmentFile.fromFile(new File(uri.getPath()));
        }
        return null;
    }

    public final List<Attachment> resolveAttachments(@NotNull List<String> uris) {
        List<Uri> parsedUris = new ArrayList<>(uris.size());
        for (String uri : uris) {
            parsedUris.add(Uri.parse(uri));
        }

        // Only content:// and file:// URIs can be resolved to a source
        List<Uri> supportedUris = new ArrayList<>();
        // Unsupported URIs are dropped silently, so the result can be shorter than the input; for
        // example, three strings including one http URI give two attachments.
        for (Uri uri : parsedUris) {
            if (AttachmentExtensionsKt.isContentScheme(uri) || AttachmentExtensionsKt.isFileScheme(uri)) {
                supportedUris.add(uri);
            }
        }

        List<Attachment> attachments = new ArrayList<>(supportedUris.size());
        for (Uri uri : supportedUris) {
            String uriString = uri.toString();
            AttachmentFile source = this.resolveSource(uri);
            // A null source throws NullPointerException, which ends the whole call instead of
            // skipping that one URI.
            if (source == null) {
                Intrinsics.throwNpe();
            }
            attachments.add(new Attachment(uriString, source));
        }

        return attachments;
    }

    public AttachmentUriResolver(@NotNull Context context) {
        super();
        this.appContext = context;
    }

}
