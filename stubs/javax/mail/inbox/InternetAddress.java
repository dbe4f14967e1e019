// Stand-in for the app's repackaged JavaMail InternetAddress (package javax.mail.inbox), which no
// artifact serves. Holds the address and personal name (the fields Gson stores for the outbox);
// parsing and formatting go through android-mail's javax.mail.internet.InternetAddress.
package javax.mail.inbox;

import java.io.UnsupportedEncodingException;

/**
 * Keeps only the address and personal name, with no setters, and hands parsing and formatting to
 * javax.mail.internet.InternetAddress; unlike JavaMail, the two-argument constructor declares no
 * UnsupportedEncodingException and stores the name as given.
 */
public class InternetAddress extends Address {
    private final String address;
    private final String personal;

    /** Parses one RFC 822 address, e.g. {@code "Ann Lee <ann@example.com>"}. */
    public InternetAddress(String address) throws AddressException {
        try {
            javax.mail.internet.InternetAddress parsed = new javax.mail.internet.InternetAddress(address);
            this.address = parsed.getAddress();
            this.personal = parsed.getPersonal();
        } catch (javax.mail.internet.AddressException e) {
            throw new AddressException(e.getMessage());
        }
    }

    public InternetAddress(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public static InternetAddress[] parse(String addressList) throws AddressException {
        try {
            javax.mail.internet.InternetAddress[] parsed = javax.mail.internet.InternetAddress.parse(addressList);
            InternetAddress[] result = new InternetAddress[parsed.length];
            for (int i = 0; i < parsed.length; i++) {
                result[i] = new InternetAddress(parsed[i].getAddress(), parsed[i].getPersonal());
            }
            return result;
        } catch (javax.mail.internet.AddressException e) {
            throw new AddressException(e.getMessage());
        }
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getPersonal() {
        return personal;
    }

    @Override
    public String toEncodedString() {
        return mail().toString();
    }

    @Override
    public String toUnicodeString() {
        return mail().toUnicodeString();
    }

    @Override
    public String toString() {
        return toEncodedString();
    }

    private javax.mail.internet.InternetAddress mail() {
        try {
            return new javax.mail.internet.InternetAddress(address, personal, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
