/*
 * Holds a numeric code, a short error string and a longer description for a REST API error. The
 * no-argument constructor sets the code to -1 and leaves both strings null.
 */
package lv.inbox.mailapp.rest.model;

public class RestError {

    private final int code;
    private final String error_description;
    private final String error;

    public RestError() {
        this(-1, null, null);
    }

    public RestError(int code, String error, String errorDesc) {
        this.code = code;
        this.error = error;
        this.error_description = errorDesc;
    }

    public String getErrorDescription() {
        return error_description;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
