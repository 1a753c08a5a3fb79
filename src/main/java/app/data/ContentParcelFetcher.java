/*
 * Opens a content Uri read-only through a ContentResolver and yields its ParcelFileDescriptor,
 * closing it when done; NullChecks receives the resolver and Uri.
 */
package app.data;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ContentParcelFetcher extends NullChecks<ParcelFileDescriptor> {
    public ContentParcelFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override
    @NonNull
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public ParcelFileDescriptor open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        // openAssetFileDescriptor can return null; that case becomes a FileNotFoundException
        // naming the Uri, so callers get a failure instead of a null descriptor.
        AssetFileDescriptor assetFileDescriptorOpenAssetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (assetFileDescriptorOpenAssetFileDescriptor != null) {
            return assetFileDescriptorOpenAssetFileDescriptor.getParcelFileDescriptor();
        }
        throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
}
