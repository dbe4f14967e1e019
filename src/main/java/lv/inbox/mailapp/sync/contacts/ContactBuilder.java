/*
 * Builds a Contact step by step through chained calls. Each call changes the one Contact created
 * in the constructor and returns the builder. The contact starts with a placeholder sync tag, and
 * build() replaces it with a fresh random UUID, so only built contacts carry a unique tag.
 */
package lv.inbox.mailapp.sync.contacts;

import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.UUID;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.Email;
import lv.inbox.mailapp.sync.contacts.entity.PhoneNumber;
import lv.inbox.mailapp.sync.contacts.entity.StructuredName;

public class ContactBuilder {
    /**
     * The caller shares this object after build(): later add or set calls still change the
     * returned Contact, and each further build() gives it a new tag.
     */
    private Contact contact;

    public ContactBuilder() {
        contact = new Contact();
        contact.setSyncTag("no-sync-tag");
    }
    
    public ContactBuilder addEmail(String address, boolean primary) {
        Email email = new Email();
        email.setAddress(address);
        email.setPrimary(primary);
        email.setTypeCode(ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
        contact.addEmail(email);
        return this;
    }

    public ContactBuilder setName(String name, String lastName, String firstName) {
        StructuredName structuredName = new StructuredName();
        structuredName.setDisplayName(name);
        structuredName.setFamilyName(lastName);
        structuredName.setGivenName(firstName);
        // Setting the contact's own display name as well means getDisplayName returns this value
        // directly unless it is null.
        contact.setDisplayName(name);
        contact.setStructuredName(structuredName);
        return this;
    }

    public ContactBuilder addPhone(String number, boolean primary) {
        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setNumber(number);
        phoneNumber.setPrimary(primary);
        phoneNumber.setType(ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
        contact.addPhoneNumber(phoneNumber);
        return this;
    }

    public ContactBuilder setPhoto(InputStream photo) {
        contact.setPhoto(photo);
        return this;
    }
    
    public Contact build() {
        contact.setSyncTag(UUID.randomUUID().toString());
        return this.contact;
    }
}
