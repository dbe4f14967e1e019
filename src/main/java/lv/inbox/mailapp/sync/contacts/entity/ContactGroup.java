/*
 * Carries one contact group's local row id, remote id, title, notes and sync tag, all set in the
 * constructor; toString renders every field as JSON through Gson.
 */
package lv.inbox.mailapp.sync.contacts.entity;

import com.google.gson.Gson;

public final class ContactGroup {
    private long localID;
    /**
     * The remote id lives in a field named id but is exposed as getRemoteId/setRemoteId; Contact
     * stores group memberships by this value.
     */
    private String id;
    private String title;
    private String notes;
    /**
     * Has no setter, so the tag is fixed at construction.
     */
    private String syncTag;
    
    public ContactGroup(long localID, String remoteId, String title, String notes, String syncTag) {
        super();
        this.localID = localID;
        this.id = remoteId;
        this.title = title;
        this.notes = notes;
        this.syncTag = syncTag;
    }
    
    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public String getRemoteId() {
        return id;
    }

    public void setRemoteId(String id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSyncTag() {
        return syncTag;
    }
    
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
