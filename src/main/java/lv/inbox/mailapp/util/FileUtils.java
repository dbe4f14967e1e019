/*
 * Copies an input stream into a file in 4096-byte chunks, flushing then closing the output, and
 * closes the input stream in every case, even when opening or writing the file throws.
 */
package lv.inbox.mailapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void toFile(InputStream is, File outPath) throws IOException {
        try {
            OutputStream out = new FileOutputStream(outPath);
            try {
                int read;
                byte[] bytes = new byte[4096];

                while ((read = is.read(bytes)) != -1) {
                    out.write(bytes, 0, read);
                }
                out.flush();
            } finally {
                try {
                    // A failure while closing the output is printed and not rethrown, so the input
                    // stream still gets closed.
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            is.close();
        }
    }
}
