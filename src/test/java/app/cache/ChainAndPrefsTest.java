/*
 * Checks several small pieces of app.cache on the Robolectric application context. It covers the
 * secure and plain preference helpers, TimedCondition's interval, FileCountCheck's entry
 * threshold, JsonLogWriter's batching, and a ChainedTransform chain. Each test builds its own
 * objects and asserts their results directly.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChainAndPrefsTest {

    @Test
    public void securePrefsStoreEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putSecureString(context, "secure", "token", "abc-123");
        // Reading the raw preference shows the stored form differs from the plain value, while
        // getSecureString still returns the original.
        String stored = context.getSharedPreferences("secure", 0).getString("token", "");
        assertNotEquals("abc-123", stored);
        assertEquals("abc-123", PrefsHelper.getSecureString(context, "secure", "token"));
        // an empty value never overwrites
        PrefsHelper.putStringPref(context.getSharedPreferences("p", 0).edit(), "k", "");
        // Key k ends up unset, so the default d comes back.
        assertEquals("d", PrefsHelper.getStringPref(context, "p", "k", "d"));
    }

    @Test
    public void timedConditionWaitsItsIntervalAfterAFlag() {
        Context context = RuntimeEnvironment.getApplication();
        // The condition passes at first; once a flag is propagated it refuses until 60000 ms have
        // passed since that moment.
        TimedCondition condition = new TimedCondition(context, 60000, "last", null);
        assertTrue(condition.checkChain());
        condition.propagateFlag(true);
        assertFalse(condition.checkChain());
        // the time is kept: a new condition on the same key also waits
        assertFalse(new TimedCondition(context, 60000, "last", null).checkChain());
    }

    @Test
    public void fileCountConditionNeedsThirtyEntries() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "count");
        dir.mkdirs();
        // 29 entries fail and the 30th makes the check pass, so the threshold is exactly 30
        // entries.
        for (int i = 0; i < 29; i++) {
            new File(dir, "f" + i).createNewFile();
        }
        FileCountCheck check = new FileCountCheck(dir.getPath(), null);
        assertFalse(check.checkChain());
        new File(dir, "last").createNewFile();
        assertTrue(check.checkChain());
    }

    @Test
    public void logWriterCollectsEntriesIntoOneJsonListAndStartsAfresh() throws Exception {
        JsonLogWriter writer = new JsonLogWriter(null);
        writer.onData("a".getBytes(StandardCharsets.UTF_8));
        writer.onData("b".getBytes(StandardCharsets.UTF_8));
        // Each onData chunk becomes {"log": Base64 of its bytes}, joined by commas with no
        // enclosing brackets. process() returns the batch and clears it, so the next batch holds
        // only c.
        assertEquals("{\"log\":\"YQ==\"},{\"log\":\"Yg==\"}",
                new String(writer.process(), StandardCharsets.UTF_8));
        writer.onData("c".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"log\":\"Yw==\"}", new String(writer.process(), StandardCharsets.UTF_8));
    }

    @Test
    public void transformChainRunsTheFarEndFirst() throws Exception {
        byte[] data = "xy".getBytes(StandardCharsets.UTF_8);
        ChainedTransform chain = new EncodeTransform();
        // EncodeTransform is the head, and a PlainTransform around an IdentityTransform is next.
        // The output is the Base64 of the input.
        chain.next = new PlainTransform(new IdentityTransform());
        assertArrayEquals("eHk=".getBytes(StandardCharsets.UTF_8), chain.apply(data));
        // the map's request wrapper encodes the same way
        assertArrayEquals("eHk=".getBytes(StandardCharsets.UTF_8), new app.db.orm.CryptoWrapper(null).apply(data));
    }
}
