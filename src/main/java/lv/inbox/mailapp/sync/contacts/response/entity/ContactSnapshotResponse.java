/*
 * Holds one full contact snapshot: an array of contacts, an array of groups and a sequence id.
 * Only contacts has a setter, so groups and seqId stay null and 0 unless assigned elsewhere.
 */
package lv.inbox.mailapp.sync.contacts.response.entity;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup;

public class ContactSnapshotResponse {
    private Contact[] contacts;
    private ContactGroup[] groups;
    private long seqId;

    public void setContacts(Contact[] contacts) {
        this.contacts = contacts;
    }

    public long getSeqId() {
        return seqId;
    }

    public Contact[] getContacts() {
        return contacts;
    }

    public ContactGroup[] getGroups() {
        return groups;
    }
}
