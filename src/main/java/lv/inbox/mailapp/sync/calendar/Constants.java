package lv.inbox.mailapp.sync.calendar;

public interface Constants {
    //Keys for the user data bundle
    static final  String USER_DATA_TRUST_ALL_KEY = "USER_DATA_TRUSTALL_KEY";
    /**
     * The field name and its string value differ, so look it up by the value.
     */
    static final String INVALID_CREDENTIALS_CHECK = "CREDENTIALS_CHECK";
}
