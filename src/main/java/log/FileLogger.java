/*
 * Routes tagged log messages either to an installed delegate or, when enabled, to Android's log
 * and to a timestamped file under external storage. Each level method checks the delegate first,
 * so a delegate receives messages even while logging is disabled. File output needs setLogDir to
 * have set a non-empty directory and created the file. Each file line carries the time, the tag,
 * the caller's class, method, file and line, and then the message. Writes are handed to
 * TaskExecutor, and each one reopens the file in append mode.
 */
package log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import task.TaskExecutor;

public class FileLogger {

    /**
     * Gates only the built-in Android and file paths; calls to the delegate ignore it.
     */
    public static boolean enabled;

    /**
     * When non-null, it replaces all Android and file output for the level methods and logInfo.
     */
    public static LogDelegate delegate;

    /**
     * Used both for line timestamps and for log file names. SimpleDateFormat is not thread-safe,
     * which is why logWithTrace formats inside a lock.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");

    /**
     * Stays null until setLogDir runs, and is null if the directories could not be made, in which
     * case writeToLogFile drops every line.
     */
    public static File logFile;

    public static String logDir = "";

    /**
     * Prefix for Android log tags: with tag "App" and a caller tag "Net", Log receives "App_Net".
     */
    public static String tag = "empty";

    public static void verbose(String tag, String msg) {
        if (delegate != null) {
            delegate.v(tag, msg);
        } else if (enabled) {
            String prefixedTag = FileLogger.tag + "_" + tag;
            // The file line keeps the unprefixed caller tag, while Android's log gets the prefixed
            // one.
            logWithTrace(tag, msg, null);
            Log.v(prefixedTag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (delegate != null) {
            delegate.i(tag, msg);
        } else if (enabled) {
            String prefixedTag = FileLogger.tag + "_" + tag;
            logWithTrace(tag, msg, null);
            Log.i(prefixedTag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (delegate != null) {
            delegate.w(tag, msg);
        } else if (enabled) {
            String prefixedTag = FileLogger.tag + "_" + tag;
            logWithTrace(tag, msg, null);
            Log.w(prefixedTag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (delegate != null) {
            delegate.d(tag, msg);
        } else if (enabled) {
            String prefixedTag = FileLogger.tag + "_" + tag;
            logWithTrace(tag, msg, null);
            Log.d(prefixedTag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (delegate != null) {
            delegate.e(tag, msg);
        } else if (enabled) {
            String prefixedTag = FileLogger.tag + "_" + tag;
            logWithTrace(tag, msg, null);
            Log.e(prefixedTag, msg);
        }
    }

    /**
     * Returns msg unchanged in every case. A file line is written only when logDir is non-empty
     * and logging is enabled.
     */
    public static String logWithTrace(String tag, String msg, Throwable tr) {
        if (logDir!= null && !"".equals(logDir)) {
            if(!enabled){
                return msg;
            }
            // Frame 2 is the code that called the public log method.
            Throwable fillInStackTrace = new Throwable().fillInStackTrace();
            StackTraceElement caller = fillInStackTrace.getStackTrace()[2];

            StringBuffer sb = new StringBuffer();
            sb.append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(")
                    .append(caller.getFileName()).append(": ").append(caller.getLineNumber()).append(")")
                    .append(" : ").append(msg);

            StringBuffer buffer = new StringBuffer();
            String time;
            synchronized (FileLogger.class) {
                time = dateFormat.format(new Date());
            }
            buffer.append(
                    time).append("    ").append("    ").append(tag)
                    .append("    ");

            buffer.append(sb);


            // Appends the throwable's stack trace on a new line; the level methods pass null, so
            // only direct callers reach this.
            if (tr != null) {
                buffer.append(System.getProperty("line.separator"));
                buffer.append(Log.getStackTraceString(tr));
            }
            writeToLogFile(buffer.toString());
        }

        return msg;
    }
    /**
     * Each call creates a new file named by the current time, so later lines go to that fresh
     * file.
     */
    public static void setLogDir(String logDir){
        FileLogger.logDir = logDir;
        logFile = createLogFile(logDir);

    }

    public static void writeToLogFile(final String s) {
        if (logFile != null) {
            appendToFile(logFile, s);
        }
    }

    public static void appendToFile(final File file, final String log) {
        // Runs off the calling thread; opening the writer in append mode for each message keeps no
        // handle open between writes.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrintWriter logWriter = null;
                try {
                    logWriter = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                    logWriter.println(log);
                    logWriter.flush();
                } catch (Exception e) {
                    // A failed write is printed and that line is lost; nothing is retried.
                    e.printStackTrace();
                } finally {
                    if (logWriter != null) {
                        logWriter.close();
                    }
                }
            }
        });
    }


    public static File createLogFile(String logDir){
        // The directory is a fixed folder under the external storage root, followed by logDir.
        String dir = Environment.getExternalStorageDirectory()
                + File.separator + "WeBankLog" + File.separator + logDir;

        File logFileDir=new File(dir);
        if (!logFileDir.exists()) {
            if (!logFileDir.mkdirs()) {
                // Null here leaves logFile null, which turns off file output.
                return null;
            }
        }

        String logFileName = dateFormat.format(new Date()) + ".log";
        String logFilePath = logFileDir.getPath() + File.separator + logFileName;

        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            try {
                // The result of createNewFile is ignored, so the File is returned even if creation
                // failed.
                logFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return logFile;
    }

    public interface LogDelegate {


        void v(String tag, String msg);


        void i(String tag, String msg);


        void w(String tag, String msg);


        void d(String tag, String msg);


        void e(String tag, String msg);
    }


    /**
     * Does not touch logDir, so file output still needs a separate setLogDir call.
     */
    public static void configure(boolean enabled, String tag) {
        FileLogger.enabled = enabled;
        FileLogger.tag = tag;
    }



    /**
     * The delegate receives the global tag; otherwise info is called with an empty tag, giving an
     * Android tag such as "App_".
     */
    public static void logInfo(String msg){
        if (delegate != null) {
            delegate.i(tag, msg);
        } else {
            info("",msg);
        }
    }

}
