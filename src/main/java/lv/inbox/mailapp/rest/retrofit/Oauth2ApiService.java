/*
 * Retrofit interface for OAuth2: requestToken posts the given map as form fields and maps the
 * reply to an AccessToken, while deleteToken returns a Call that the caller executes directly.
 */
package lv.inbox.mailapp.rest.retrofit;

import java.util.Map;

import lv.inbox.auth.AccessToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface Oauth2ApiService {
    @FormUrlEncoded
    @POST("/oauth2/token")
    Observable<AccessToken> requestToken(@FieldMap Map<String, String> paramsMap);

    @GET("/api/pub/user/logout")
    Call<ResponseBody> deleteToken();
}
