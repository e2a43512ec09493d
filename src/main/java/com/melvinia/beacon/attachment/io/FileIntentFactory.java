/*
 * Builds an ACTION_VIEW intent that lets another app open a local file through a FileProvider
 * content URI, with the MIME type guessed from the file extension.
 */
package com.melvinia.beacon.attachment.io;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileIntentFactory {

    public static Intent createViewIntent(Context context, File file) {
        String authority = context.getApplicationContext().getPackageName()
                + ".hs.beacon.attachmentsProvider";

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri fileUri = FileProvider.getUriForFile(context, authority, file);
        String uriString = fileUri.toString();
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uriString);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // receiving app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (mimeType == null || mimeType.length() <= 0) {
            mimeType = "*/*";
        }

        intent.setDataAndType(fileUri, mimeType);
        return intent;
    }

}
