/*
 * Mutable holder for one phone number of a contact, stored as text with no checks.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * A single phone number with its type code, an optional type label and the primary flag.
 */
public class PhoneNumber {
    private String number;
    private int type;
    private String typeLabel;
    /**
     * false until set; nothing here limits how many numbers of a contact are primary.
     */
    private boolean primary;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
