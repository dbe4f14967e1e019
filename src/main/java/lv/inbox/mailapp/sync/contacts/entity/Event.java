/*
 * Holder for one contact event whose date stays a raw string, with no parsing or checks.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * A dated event of a contact (birthday or anniversary); the date is kept as the provider's start
 * date string.
 */
public class Event {
    private int type;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
