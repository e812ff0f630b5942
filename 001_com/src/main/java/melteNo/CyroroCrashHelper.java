/*
 * Records uncaught exceptions before the process dies. init installs the shared instance as the
 * default handler and keeps the handler it replaces. On a crash, uncaughtException logs the stack
 * trace, flushes the log's buffers, writes the thread name and trace to a timestamped file, then
 * passes the exception on to the kept handler. init must run before any crash, because it sets
 * both the directory and the chained handler.
 */
package melteNo;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import CyroroLog.Log;

/**
 * Catches uncaught exceptions: the stack trace goes to the log and to a file in "crash/" under
 * the app's files directory, then the previous handler gets the exception as before.
 */
public class CyroroCrashHelper implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CyroroCrashHelper";

    /**
     * volatile lets double-checked locking in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile CyroroCrashHelper mInstance = null;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    public static CyroroCrashHelper getInstance() {
        if (mInstance == null) {
            synchronized (CyroroCrashHelper.class) {
                if (mInstance == null) {
                    mInstance = new CyroroCrashHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        // Kept before the replacement, so the earlier handler still gets every exception
        // afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, android.util.Log.getStackTraceString(ex));
        // Flushed before the file is written, since the process may end as soon as the chained
        // handler runs.
        Log.getInstanceLog().flushWriterBuffers();
        try {
            mCrashDir.mkdirs();
            // Second resolution, with ASCII digits in any device locale; FileWriter truncates, so
            // a second crash in the same second replaces the first file.
            String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mCrashDir, name)));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no handler was set before init; the exception then stops here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
