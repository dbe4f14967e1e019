/*
 * Mutable holder for the name parts of a contact; every field starts as null and the setters
 * accept any value without checks.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * The structured parts of a contact's name, as stored in the provider's structured-name row.
 */
public class StructuredName {
    /**
     * Stored on its own; nothing here builds it from the other parts or keeps it consistent with
     * them.
     */
    private String displayName;
    private String prefix;
    private String givenName;
    private String middleName;
    private String familyName;
    private String suffix;
    /**
     * The phonetic fields mirror givenName, middleName and familyName and are also independent;
     * prefix and suffix have no phonetic form.
     */
    private String phoneticGivenName;
    private String phoneticMiddleName;
    private String phoneticFamilyName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public void setPhoneticGivenName(String phoneticGivenName) {
        this.phoneticGivenName = phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public void setPhoneticMiddleName(String phoneticMiddleName) {
        this.phoneticMiddleName = phoneticMiddleName;
    }

    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public void setPhoneticFamilyName(String phoneticFamilyName) {
        this.phoneticFamilyName = phoneticFamilyName;
    }
}
