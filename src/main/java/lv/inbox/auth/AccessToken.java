/*
 * Immutable value holding an access token, its lifetime in the expires_in field and a refresh
 * token. The no-argument constructor leaves both tokens null and the lifetime zero.
 */
package lv.inbox.auth;

public class AccessToken {
    public final String access_token;
    public final int expires_in;
    public final String refresh_token;

    public AccessToken() {
        this(null, 0, null);
    }

    public AccessToken(String access_token, int expires_in, String refresh_token) {
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
    }

    public String getAccessToken() {
        return access_token;
    }

    public int getExpire() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

}
