/*
 * Passes the URI through unchanged; the resolver argument is not consulted.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;

public final class ResolverDefaults {

    public static Uri resolveReportedUri(ResolvingDataSource.Resolver resolver,Uri uri) {
        return uri;
    }
}
