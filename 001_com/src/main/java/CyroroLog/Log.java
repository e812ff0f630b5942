package CyroroLog;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps android.util.Log. Nothing is printed until setIsLog(true); with setIsLogToSdcard(true)
 * and init(context) the lines are also written to a log file, one file per start of the app.
 */
public class Log {

    private static volatile Log mInstance = null;

    private boolean mIsLog = false;
    private boolean mIsLogToSdcard = false;
    private String mLogDirectoryPath = null;
    private String mLatestLogFile = null;
    private BufferedWriter mWriter = null;

    public static Log getInstanceLog() {
        if (mInstance == null) {
            synchronized (Log.class) {
                if (mInstance == null) {
                    mInstance = new Log();
                }
            }
        }
        return mInstance;
    }

    public static void d(String tag, String msg) {
        getInstanceLog().write("D", tag, msg);
        if (getInstanceLog().mIsLog) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        getInstanceLog().write("V", tag, msg);
        if (getInstanceLog().mIsLog) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        getInstanceLog().write("I", tag, msg);
        if (getInstanceLog().mIsLog) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        getInstanceLog().write("E", tag, msg);
        if (getInstanceLog().mIsLog) {
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * The log directory is "log/" under the app's external files directory, or under its internal
     * files directory when there is no external storage.
     */
    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "log");
        dir.mkdirs();
        mLogDirectoryPath = dir.getAbsolutePath() + File.separator;
    }

    public void setIsLog(boolean isLog) {
        mIsLog = isLog;
    }

    public void setIsLogToSdcard(boolean isLogToSdcard) {
        mIsLogToSdcard = isLogToSdcard;
    }

    /**
     * Ends with a separator, so the name from getLatestLogFilePath can be appended directly.
     */
    public String getLogDirectoryPath() {
        return mLogDirectoryPath;
    }

    /**
     * The name (without directory) of the file this run writes to, or null before the first line.
     */
    public String getLatestLogFilePath() {
        return mLatestLogFile;
    }

    public synchronized void flushWriterBuffers() {
        if (mWriter != null) {
            try {
                mWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void flushAndCloseWriterBuffers() {
        if (mWriter != null) {
            try {
                mWriter.flush();
                mWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWriter = null;
        }
    }

    private synchronized void write(String level, String tag, String msg) {
        if (!mIsLogToSdcard || mLogDirectoryPath == null) {
            return;
        }
        try {
            if (mWriter == null) {
                if (mLatestLogFile == null) {
                    mLatestLogFile = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
                }
                mWriter = new BufferedWriter(new FileWriter(mLogDirectoryPath + mLatestLogFile, true));
            }
            mWriter.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + msg);
            mWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
