/*
 * Plain mutable holder for one SIP address entry of a Contact: the address, a numeric type stored
 * in sipAddressType through setType, and an optional text label.
 */
package lv.inbox.mailapp.sync.contacts.entity;

public class SipAddress {
    private String address;
    private int sipAddressType;
    private String typeLabel;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int sipAddressType) {
        this.sipAddressType = sipAddressType;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return sipAddressType;
    }

    public String getTypeLabel() {
        return typeLabel;
    }
}
