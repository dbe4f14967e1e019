/*
 * Holds a parsed mailto: link as a map from lowercased header name to decoded value, filled once
 * in parse and only read afterwards. The address part before "?" is folded into the "to" entry.
 * The to and cc entries are comma lists that addresses splits and parses again on each call to
 * getTo or getCc.
 */
package lv.inbox.mailapp.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.inbox.Address;
import javax.mail.inbox.AddressException;
import javax.mail.inbox.InternetAddress;

/**
 * Parses a mailto: URI (RFC 6068) such as
 * {@code mailto:a@b.example,c@d.example?cc=e@f.example&subject=Hi&body=Text}, the same way
 * android.net.MailTo does for a String, but taking the Uri of an intent and giving the recipients
 * as addresses. Header names are matched case-insensitively; "to" headers add to the recipients in
 * the address part.
 */
public class MailTo {

    private static final String TO = "to";
    private static final String CC = "cc";
    private static final String BODY = "body";
    private static final String SUBJECT = "subject";

    /**
     * Keys are always lowercase, and values are already percent-decoded.
     */
    private final Map<String, String> headers = new HashMap<>();

    private MailTo() {
    }

    public static boolean isMailTo(Uri uri) {
        return uri != null && "mailto".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * @throws IllegalArgumentException when the uri is not a mailto: uri
     */
    public static MailTo parse(Uri uri) {
        if (!isMailTo(uri)) {
            throw new IllegalArgumentException("Not a mailto scheme");
        }
        MailTo mailTo = new MailTo();
        // The encoded form keeps "?", "&" and "=" inside values apart from the separators.
        String part = uri.getEncodedSchemeSpecificPart();
        if (part == null) {
            part = "";
        }
        // Only the first "?" splits the address from the headers; any later "?" stays inside a
        // header value.
        int query = part.indexOf('?');
        String address = query >= 0 ? part.substring(0, query) : part;
        if (query >= 0) {
            for (String header : part.substring(query + 1).split("&")) {
                if (header.isEmpty()) {
                    continue;
                }
                int eq = header.indexOf('=');
                // Locale.ROOT keeps the lowercasing independent of the device language, so "CC"
                // and "Cc" both match CC.
                String name = Uri.decode(eq >= 0 ? header.substring(0, eq) : header).toLowerCase(Locale.ROOT);
                // A header without "=" is stored with an empty value rather than left out.
                String value = eq >= 0 ? Uri.decode(header.substring(eq + 1)) : "";
                String previous = mailTo.headers.get(name);
                // Repeated address headers collect all their addresses; for others the first wins.
                if (previous == null) {
                    mailTo.headers.put(name, value);
                } else if (TO.equals(name) || CC.equals(name)) {
                    // Example: "?to=a@x&to=b@y" stores "a@x,b@y", while a second subject header is
                    // ignored.
                    mailTo.headers.put(name, previous + "," + value);
                }
            }
        }
        address = Uri.decode(address);
        if (!address.isEmpty()) {
            String to = mailTo.headers.get(TO);
            // The address part goes first, so "mailto:a@x?to=b@y" gives "a@x,b@y"; an empty to
            // header is replaced rather than joined, which avoids a trailing comma.
            mailTo.headers.put(TO, to == null || to.isEmpty() ? address : address + "," + to);
        }
        return mailTo;
    }

    /** Recipients from the address part and the "to" headers; empty when there are none. */
    public Address[] getTo() {
        return addresses(headers.get(TO));
    }

    public Address[] getCc() {
        return addresses(headers.get(CC));
    }

    public String getSubject() {
        // Null when no subject header was given; empty when one was given without "=".
        return headers.get(SUBJECT);
    }

    public String getBody() {
        return headers.get(BODY);
    }

    /** Addresses that do not parse are left out. */
    private static Address[] addresses(String list) {
        List<Address> result = new ArrayList<>();
        if (list != null) {
            // Each comma piece is parsed on its own, so a piece that fails to parse drops only
            // itself.
            for (String one : list.split(",")) {
                if (one.trim().isEmpty()) {
                    continue;
                }
                try {
                    for (InternetAddress address : InternetAddress.parse(one.trim())) {
                        result.add(address);
                    }
                } catch (AddressException e) {
                    // skipped
                }
            }
        }
        // The array is sized to exactly the collected addresses, so getTo and getCc never return
        // null.
        return result.toArray(new Address[0]);
    }

    @Override
    public String toString() {
        // Prints the whole map, body included.
        return "mailto:" + headers;
    }
}
