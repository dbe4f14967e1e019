/*
 * Plain mutable holder for one instant-messaging entry of a Contact, with no validation; int
 * fields default to 0 and strings to null until set.
 */
package lv.inbox.mailapp.sync.contacts.entity;

public class Impp {
    private String address;
    private int imppType;
    private String label;
    private int protocol;
    private String customProtocol;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes imppType, which getType reads back.
     */
    public void setType(int imppType) {
        this.imppType = imppType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * The protocol label setter and getter use the customProtocol field, kept apart from the
     * numeric protocol.
     */
    public void setProtocolLabel(String customProtocol) {
        this.customProtocol = customProtocol;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return imppType;
    }

    public String getLabel() {
        return label;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getProtocolLabel() {
        return customProtocol;
    }
}
