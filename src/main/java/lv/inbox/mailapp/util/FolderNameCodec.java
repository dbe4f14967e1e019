/*
 * Decodes IMAP folder names from modified UTF-7 into Java strings in one left-to-right pass. Plain
 * characters are copied as they are. Each "&...-" run is replaced by its decoded text, and the
 * scan resumes after the "-".
 */
package lv.inbox.mailapp.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * IMAP mailbox names travel in modified UTF-7 (RFC 3501, 5.1.3): printable ASCII stands for
 * itself, "&-" is "&", and any other text is UTF-16 in base64 with "," for "/" between "&" and
 * "-".
 */
public class FolderNameCodec {

    public static String decode(String name) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < name.length()) {
            char c = name.charAt(i);
            // Modified base64 never contains "-", so the first "-" after an "&" closes the run; an
            // "&" with no later "-" is copied as a literal character.
            int end = name.indexOf('-', i + 1);
            if (c != '&' || end < 0) {
                out.append(c);
                i++;
            } else {
                // Example: "A&-B" reaches this branch at the "&" and yields "A&B".
                if (end == i + 1) {
                    out.append('&');
                } else {
                    byte[] utf16 = Base64.decode(name.substring(i + 1, end).replace(',', '/'), Base64.DEFAULT);
                    // Each two decoded bytes form one big-endian UTF-16 char.
                    out.append(new String(utf16, StandardCharsets.UTF_16BE));
                }
                i = end + 1;
            }
        }
        return out.toString();
    }
}
