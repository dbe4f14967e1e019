package lv.inbox.mailapp.rest.retrofit;

import java.util.HashMap;
import java.util.Map;

import lv.inbox.mailapp.util.AppConf;

/**
 * Form fields for {@link Oauth2ApiService#requestToken}: the standard OAuth2 token request for
 * either grant this app uses, identified by the app's client id.
 */
public class Oauth2RequestParamBuilder {
    private final AppConf appConf;

    public Oauth2RequestParamBuilder(AppConf appConf) {
        this.appConf = appConf;
    }

    /**
     * Exchanges the code from the authorize redirect for the first token pair.
     */
    public Map<String, String> accessTokenParamsByCode(String code) {
        Map<String, String> params = clientParams("authorization_code");
        params.put("code", code);
        return params;
    }

    /**
     * Gets a new access token with the refresh token kept as the account password.
     */
    public Map<String, String> accessTokenParamsByRefreshToken(String refreshToken) {
        Map<String, String> params = clientParams("refresh_token");
        params.put("refresh_token", refreshToken);
        return params;
    }

    private Map<String, String> clientParams(String grantType) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", grantType);
        params.put("client_id", appConf.getOauthClientID());
        return params;
    }
}
