/*
 * A Serializable name-and-address pair with fallbacks for missing parts. A missing address reads
 * as a fixed undisclosed-recipients address. A missing name falls back to that resolved address.
 * Equality compares only the resolved address.
 */
package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

import javax.mail.inbox.Address;
import javax.mail.inbox.InternetAddress;

public class EmailAddress implements Serializable {
    
    private String personal;
    private String address;
    
    public EmailAddress() {
        this(null, null);
    }
    
    public EmailAddress(String personal, String address) {
        this.personal = personal;
        this.address = address;
    }

    public String getPersonal() {
        // Falls back to getAddress, so the result can be the undisclosed-recipients placeholder.
        return personal != null ? personal : getAddress();
    }

    /**
     * The display name as sent, null when there is none.
     */
    public String getName() {
        return personal;
    }

    public String getAddress() {
        return address != null ? address : "undisclosed-recipients@unspecified-domain";
    }
    
    public String toMailPrintableAddress() {
        // Builds the Unicode form from the resolved address and the raw name. toMailAddress below
        // uses the raw address and the encoded form instead. Both fall back to the resolved
        // address when InternetAddress returns null.
        String s = new InternetAddress(getAddress(), personal).toUnicodeString();
        return s != null ? s : getAddress();
    }
    
    public String toMailAddress() {
        String s = new InternetAddress(address, personal).toEncodedString();
        return s != null ? s : getAddress();
    }
    
    @Override
    public int hashCode() {
        // Hashes the raw address, falling back to the identity hash only when the address is null.
        return address == null ? super.hashCode() : address.hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof EmailAddress && ((EmailAddress) o).getAddress().equals(getAddress());
    }
    
    @Override
    public String toString() {
        return personal != null ? personal : address;
    }
    
    public String strigify() {
        // Plain concatenation, so a missing part prints as the text "null", as in "null <a@b>".
        return personal + " <" + address + ">";
    }
    
    public static EmailAddress from(String addr) {
        // Only the first parsed address is kept; an input that parses to no addresses yields null.
        Address[] p = InternetAddress.parse(addr);
        if(p.length == 0)
            return null;
        return new EmailAddress(p[0].getPersonal(), p[0].getAddress());
    }

}
