/*
 * Mutable holder for one email address of a contact, set through setters that do no checks.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * A single email address with its type code, an optional type label and the primary flag.
 */
public class Email {
    private String address;
    private int typeCode;
    private String typeLabel;
    /**
     * false until set; nothing here ensures that only one address of a contact is primary.
     */
    private boolean primary;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
