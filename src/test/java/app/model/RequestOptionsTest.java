package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class RequestOptionsTest {

    @Test
    public void configCarriesItsSelectorsIntoTheOptions() {
        Merger<String> flash = (modes, request) -> modes.get(modes.size() - 1);
        RequestConfig.Builder builder = new RequestConfig.Builder();
        Interceptor interceptor = new Interceptor() { };
        builder.addInterceptor(interceptor).addInterceptor(interceptor).addInterceptor(null);
        builder.valueFetcher = flash;
        RequestOptions options = builder.build().toRequestOptions();
        assertSame(flash, options.getKeyFilter());
        assertEquals(1, options.getInterceptors().size());
        // unset selectors take the first candidate
        assertEquals("auto", options.getNameFilter().selectSize(Arrays.asList("auto", "on"), null));
        assertEquals("on", options.getKeyFilter().selectSize(Arrays.asList("auto", "on"), null));
    }

    @Test
    public void settersKeepValuesOutsideTheirRange() {
        RequestOptions options = new RequestOptions().setScale(0.5f).setScale(1.5f).setKeyFilter(null);
        assertEquals(0.5f, options.getScale(), 0f);
        assertEquals(-1f, new RequestOptions().getScale(), 0f);
        assertSame(app.parser.UpgradeParser.INSTANCE, options.getKeyFilter());
    }
}
