/*
 * Holds one address-book contact for sync: its local and remote ids, names, photo, events and job.
 * It also holds lists of phones, emails, instant-messaging and SIP addresses, postal addresses and
 * URLs, plus group memberships and a sync tag. The photo is kept as Base64 text and decoded on
 * read, and toString turns the whole object into JSON with Gson, which skips the two transient
 * parent fields. isImportable combines parent visibility, the display-name fallback chain and the
 * presence of an email or phone.
 */
package lv.inbox.mailapp.sync.contacts.entity;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.mail.inbox.InternetAddress;

public class Contact {
    private static final String TAG = Contact.class.getCanonicalName();

    /**
     * Provider row id; 0 until set.
     */
    private long localID;
    /**
     * Remote identifier, read and written through both getRemoteName/setRemoteName and
     * getId/setId, which share this one field.
     */
    private String id;
    /**
     * 1 means starred; setStarred only ever writes 1 or 0.
     */
    private int starred;
    /**
     * Starts as an empty string, not null, so the fallbacks in getDisplayName run only after
     * setDisplayName(null).
     */
    private String displayName = "";
    private String nickName;
    private StructuredName structuredName;
    private String note;
    /**
     * Photo bytes as Base64 with no line breaks; null means no photo was set.
     */
    private String photo;
    private Event anniversary;
    private Event birthDay;
    private Job job;
    private List<PhoneNumber> phoneNumbers = new LinkedList<>();
    private List<Email> emails = new LinkedList<>();
    private List<Impp> impps = new LinkedList<>();
    private List<SipAddress> sipAddresses = new LinkedList<>();
    private List<Address> addresses = new LinkedList<>();
    private List<String> URLs = new LinkedList<>();
    /**
     * Transient, so Gson leaves it out of toString; -1 until setParenttId is called.
     */
    private transient long parenttId = -1L;
    /**
     * Also transient; it defaults to true, so isImportable passes this check unless
     * setParentVisible(false) is called.
     */
    private transient boolean parentVisible = true;
    private boolean hasPic = false;
    private String source = "android";
    private String syncTag;
    private boolean isVisible = true;
    
    /**
     * Holds the remote ids of groups, not ContactGroup objects; the LinkedHashSet drops duplicates
     * and keeps insertion order.
     */
    private Set<String> groups = new LinkedHashSet<>();

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public String getRemoteName() {
        return id;
    }

    public void setRemoteName(String remoteName) {
        this.id = remoteName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStarred() {
        return starred;
    }
    
    public boolean isStarred() {
        return starred == 1;
    }
    
    public void setStarred(boolean isStarred) {
        this.starred = isStarred ? 1 : 0;
    }

    public String getDisplayName() {
        // Fallback order: own display name, then the structured name's display name, then the
        // personal part of the first email. For example, after setDisplayName(null) with no
        // structured name and a first email whose address has no personal part, the result is
        // null.
        if (displayName != null)
            return displayName;

        StructuredName structuredName = getStructuredName();

        if (structuredName != null)
            return structuredName.getDisplayName();

        return getDisplayNameFromEmail();
    }

    private String getDisplayNameFromEmail() {
         // Uses only the first email. With no emails, or if the address has no personal part, it
         // returns null.
         if (getEmails().isEmpty()) return null;
         InternetAddress addr = new InternetAddress(getEmails().get(0).getAddress());
         return addr.getPersonal();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStructuredName(StructuredName structuredName) {
        this.structuredName = structuredName;
    }

    public StructuredName getStructuredName() {
        return this.structuredName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public byte[] getPhoto() {
        // Returns an empty array rather than null when no photo was set.
        if (photo == null) return new byte[]{};

        return Base64.decode(photo.getBytes(), Base64.NO_WRAP);
    }

    public void setPhoto(InputStream photo) {
        byte[] buf = new byte[4096];
        // Reads the stream to its end in 4096-byte chunks into memory; closing the stream is left
        // to the caller.
        BufferedInputStream bis = new BufferedInputStream(photo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;

        try {
            while ((len = bis.read(buf)) > -1) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
        }
        // Three bytes read become four Base64 characters; an empty stream stores an empty string,
        // which getPhoto then decodes to an empty array.
        this.photo = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    public Event getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(Event anniversary) {
        this.anniversary = anniversary;
    }

    public Event getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Event birthDay) {
        this.birthDay = birthDay;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

    /**
     * Returns the live list, so callers who add to it change this contact directly.
     */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void addPhoneNumber(PhoneNumber phoneNumber) {
        phoneNumbers.add(phoneNumber);
    }

    public List<Email> getEmails() {
        return emails;
    }

    public void addEmail(Email email) {
        this.emails.add(email);
    }

    public List<Impp> getImpps() {
        return impps;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public List<String> getURLs() {
        return URLs;
    }

    public long getParenttId() {
        return parenttId;
    }

    public void setParenttId(long parenttId) {
        this.parenttId = parenttId;
    }

    public void addSip(SipAddress sip) {
        this.sipAddresses.add(sip);
    }

    public List<SipAddress> getSipAddresses() {
        return sipAddresses;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getSyncTag() {
        return syncTag;
    }

    public void setSyncTag(String syncTag) {
        this.syncTag = syncTag;
    }

    public void generateSyncTag() {
        // Replaces any existing tag with a new random UUID, as ContactBuilder.build also does.
        this.syncTag = UUID.randomUUID().toString();
    }

    public boolean isImportable() {
        // Example: a visible contact with the default empty display name and one phone number is
        // importable, since "" is not null.
        if (!isParentVisible()) return false;
        if (getDisplayName() == null) return false;
        return (getEmails().size() > 0 || getPhoneNumbers().size() > 0);
    }

    public boolean isParentVisible() {
        return this.parentVisible;
    }

    public void setParentVisible(boolean parentVisible) {
        this.parentVisible = parentVisible;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void addGroup(ContactGroup group) {
        this.groups.add(group.getRemoteId());
    }

    public void removeFromGroup(ContactGroup group) {
        this.groups.remove(group.getRemoteId());
    }

    public boolean isMemberOf(ContactGroup group) {
        // A null group asks whether the contact belongs to any group at all.
        if (group == null) {
            return !this.groups.isEmpty();
        }

        return this.groups.contains(group.getRemoteId());
    }

    public Set<String> getGroups() {
        return this.groups;
    }

    public boolean hasPic() {
        return this.hasPic;
    }
}
