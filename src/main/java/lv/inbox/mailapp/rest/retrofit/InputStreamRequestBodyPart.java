/*
 * Exposes an InputStream as an OkHttp request body: the MIME string is parsed for the content
 * type, and the bytes are copied out when the body is written.
 */
package lv.inbox.mailapp.rest.retrofit;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Wraps InputStream as a request body, that can be mounted to
 * {@link retrofit2.http.Multipart} request as Part.
 *
 */
public class InputStreamRequestBodyPart extends RequestBody {
    private static final int BUFFER_SIZE = 4096;
    private final InputStream is;
    private final String filename, mime;
    private final long length;

    public InputStreamRequestBodyPart(InputStream is, String filename, String mime, long length) {
        this.is = is;
        this.filename = filename;
        this.mime = mime;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mime);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. It closes the stream in finally, even on
     * failure, so the body can be written only once.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        try {
            while ((len = is.read(buf)) != -1) {
                sink.write(buf, 0, len);
            }
        } finally {
            is.close();
        }
    }
}
