/*
 * Adapts an AssetManager path to a ParcelFileDescriptor for the Header base: open takes the
 * descriptor from the asset's file descriptor, close releases it, and getDataClass names the type.
 */
package app.data;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;

public class AssetParcelFetcher extends Header<ParcelFileDescriptor> {
    public AssetParcelFetcher(AssetManager manager, String str) {
        super(manager, str);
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
    public ParcelFileDescriptor open(AssetManager assetManager, String str) throws IOException {
        // openFd fails for assets stored compressed in the package.
        return assetManager.openFd(str).getParcelFileDescriptor();
    }
}
