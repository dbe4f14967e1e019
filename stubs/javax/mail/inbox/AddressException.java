// Stand-in for the app's repackaged JavaMail AddressException (package javax.mail.inbox), which no
// artifact serves. Unchecked: the app creates addresses from text in places that neither catch nor
// declare it.
package javax.mail.inbox;

public class AddressException extends RuntimeException {
    public AddressException(String message) {
        super(message);
    }
}
