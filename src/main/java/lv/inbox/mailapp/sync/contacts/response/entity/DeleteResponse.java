/*
 * Carries the id and sequence number returned for one deleted record; getRemoteId exposes the id
 * field.
 */
package lv.inbox.mailapp.sync.contacts.response.entity;

public class DeleteResponse {
    private String id;
    private long seqId;

    public long getSeqId() {
        return seqId;
    }

    public String getRemoteId() {
        return id;
    }
}
