/*
 * Describes one change in a contact sync stream: an Operation, a sequence number, and the payload
 * fields for that change (a contact, contact id, group or record id). Only getters exist, so unset
 * fields keep Java defaults.
 */
package lv.inbox.mailapp.sync.contacts.response.entity;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup;

public class SyncResponse {
    private Contact contact;
    private String contactId;
    private ContactGroup group;
    private Operation operation;
    private String recordId;
    private long seq;

    public long getSeq() {
        return seq;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getRecordId() {
        return recordId;
    }

    public ContactGroup getGroup() {
        return group;
    }

    public String getContactId() {
        return contactId;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Contact operations, their group counterparts, and ReSync; nothing here ties an operation to
     * which payload getter returns a value.
     */
    public enum Operation {
        Remove,
        Update,
        Add,
        GroupAdd,
        GroupUpdate,
        GroupRemove,
        ReSync
    }
}
