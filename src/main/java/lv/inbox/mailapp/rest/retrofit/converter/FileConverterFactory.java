/*
 * Retrofit converter factory that claims only responses whose declared type is File and writes
 * every such body to the one target file fixed when the factory is created.
 */
package lv.inbox.mailapp.rest.retrofit.converter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts a response declared as File by streaming the body into the target file, which is
 * overwritten, and returning it. Other types are left to other converters.
 */
public class FileConverterFactory extends Converter.Factory {

    private final File target;

    private FileConverterFactory(File target) {
        this.target = target;
    }

    public static FileConverterFactory create(File target) {
        return new FileConverterFactory(target);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next registered factory, so every type other
        // than File passes through to other converters.
        if (type != File.class) {
            return null;
        }
        return (Converter<ResponseBody, File>) body -> {
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                // The body is copied in 32 KiB chunks, so a large download is never held in memory
                // as a whole.
                byte[] buffer = new byte[32 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                body.close();
            }
            // Every call returns the same File, so each response overwrites the one before it.
            return target;
        };
    }
}
