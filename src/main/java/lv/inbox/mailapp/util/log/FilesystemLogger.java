/*
 * Appends each log call as one text line to a file in the app's external files directory, opening
 * and closing the file on every call. A line holds the date, the tag, a one-letter severity and
 * the message. Throwables are not written, and setKey and flush do nothing.
 */
package lv.inbox.mailapp.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class FilesystemLogger implements Logger {
    private final Context context;

    public FilesystemLogger(Context context) {
        this.context = context;
    }

    /**
     * The synchronized keyword stops concurrent calls on the same instance from interleaving their
     * lines; separate instances do not share this lock.
     */
    private synchronized void append(String tag, String severity, String message) {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, "inbox.lv.app.log");
        new StringBuilder().append("Logging to: ").append(file.toString());
        FileOutputStream out = null;
        try {
            // Opened in append mode, so each call adds its entry to the end of the file.
            out = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error goes to logcat and out stays null, so the
            // write below is skipped and the entry is lost.
            Log.e("FilesystemLogger", "FileNotFoundException", e);
        }

        if (out !=null) {
            try {
                PrintWriter w = new PrintWriter(out);
                w.append(
                        new Date().toString()+ " "+tag + " " + severity + " " + message + "\n"
                );
                // flush pushes the PrintWriter's buffer into the stream before it closes. The
                // finally block closes the stream even if the write throws.
                w.flush();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("FilesystemLogger", "IOException", e);
                }
            }
        }
    }

    @Override
    public void w(String tag, String message) {
        append(tag, "W", message);
    }

    @Override
    public void e(String tag, String message) {
        append(tag, "E", message);
    }

    @Override
    public void i(String tag, String message) {
        append(tag, "I", message);
    }

    @Override
    public void d(String tag, String message) {
        append(tag, "D", message);
    }

    @Override
    public void setKey(String key, String value) {
    }

    @Override
    public void w(String tag, String message, Throwable error) {
        append(tag, "W", message);
    }

    @Override
    public void e(String tag, String message, Throwable error) {
        append(tag, "E", message);
    }

    @Override
    public void flush() {
    }
}
