/*
 * Always reports no response headers: the given data source is ignored and an empty map is
 * returned.
 */
package app.datasource;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceResponseDefaults {

    public static Map getResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
