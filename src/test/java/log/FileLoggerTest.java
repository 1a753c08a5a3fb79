/*
 * Tests FileLogger's two outputs. When logging is enabled, a line is written to a file in the
 * background and includes the tag, the calling method's name and the message. A delegate, when
 * set, receives each line even while file logging is off. The logger's state lives in static
 * fields, so the tear-down puts all of them back.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @After
    public void reset() {
        // Disabled with the tag "empty". The delegate, log directory and file are cleared, so no
        // test inherits another's file or delegate.
        FileLogger.configure(false, "empty");
        FileLogger.delegate = null;
        FileLogger.logDir = "";
        FileLogger.logFile = null;
    }

    @Test
    public void enabledLoggerAppendsCallerAndMessageToTheFile() throws Exception {
        FileLogger.configure(true, "app");
        // The directory is set after enabling; logFile is the file the write below goes to.
        FileLogger.setLogDir("unit");
        FileLogger.info("Net", "hello file");
        // Waits on an empty task sent to the same executor as the write; the test relies on it
        // finishing only after the queued log line has been written.
        task.TaskExecutor.EXECUTOR.submit(() -> { }).get();
        String text = new String(Files.readAllBytes(FileLogger.logFile.toPath()));
        assertTrue(text, text.contains("Net"));
        // The caller's method name is recorded, so the test's own name appears in the file.
        assertTrue(text, text.contains("enabledLoggerAppendsCallerAndMessageToTheFile"));
        assertTrue(text, text.contains(": hello file"));
    }

    @Test
    public void delegateTakesEveryLineEvenWhenDisabled() {
        final List<String> lines = new ArrayList<>();
        FileLogger.delegate = new FileLogger.LogDelegate() {
            public void v(String tag, String msg) { lines.add("v " + tag + " " + msg); }
            public void i(String tag, String msg) { lines.add("i " + tag + " " + msg); }
            public void w(String tag, String msg) { lines.add("w " + tag + " " + msg); }
            public void d(String tag, String msg) { lines.add("d " + tag + " " + msg); }
            public void e(String tag, String msg) { lines.add("e " + tag + " " + msg); }
        };
        FileLogger.error("Cam", "boom");
        FileLogger.logInfo("x");
        // Each call reaches the delegate method for its level: error goes to e with its tag.
        // logInfo takes no tag, so it goes to i with the default tag "empty".
        assertEquals("[e Cam boom, i empty x]", lines.toString());
    }
}
