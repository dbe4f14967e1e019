/*
 * Read-only holder of a contact change reply; nothing in the class assigns its fields, so an unset
 * id stays null and an unset seqId stays 0.
 */
package lv.inbox.mailapp.sync.contacts.response.entity;

/**
 * Server reply to a contact add or update: the contact's remote id and the sequence id the change
 * got. getRemoteId returns the id field.
 */
public class ContactUpdateResponse {
    private String id;
    private long seqId;

    public long getSeqId() {
        return seqId;
    }

    public String getRemoteId() {
        return id;
    }
}
