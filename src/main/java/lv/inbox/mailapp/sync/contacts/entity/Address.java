/*
 * Mutable holder for one postal address of a contact, with plain getters and setters that do no
 * checks. String fields start as null and type as 0 until set.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * A postal address: the formatted form, its type code and label, and the structured parts.
 */
public class Address {
    /**
     * Kept next to the structured parts; nothing here keeps the two forms consistent.
     */
    private String formattedAddress;
    /**
     * Numeric type code, 0 when never set; typeLabel holds the text that goes with it.
     */
    private int type;
    private String typeLabel;
    /**
     * The structured parts, from streetAddress down to country, are stored independently, and any
     * of them may stay null.
     */
    private String streetAddress;
    private String poBox;
    private String extendedAddress;
    private String locality;
    private String region;
    private String postalCode;
    private String country;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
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

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public void setExtendedAddress(String extendedAddress) {
        this.extendedAddress = extendedAddress;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
