// Stand-in for the app's repackaged JavaMail address classes (package javax.mail.inbox), which no
// artifact serves. Parsing and formatting are delegated to JavaMail for Android
// (com.sun.mail:android-mail, javax.mail.internet), which is on the class path.
package javax.mail.inbox;

import java.io.Serializable;

public abstract class Address implements Serializable {

    public abstract String getAddress();

    public abstract String getPersonal();

    /** RFC 822 form, the personal name MIME-encoded where needed. */
    public abstract String toEncodedString();

    /** Display form, the personal name left in Unicode. */
    public abstract String toUnicodeString();

    public static InternetAddress[] parse(String addressList) throws AddressException {
        return InternetAddress.parse(addressList);
    }
}
