/*
 * Retrofit interface for the account profile: a GET to /contacts/profiles reads the profile data,
 * and a POST to the same path sends an updated copy as the body.
 */
package lv.inbox.mailapp.rest.retrofit;

import lv.inbox.mailapp.dal.profile.AccountProfile;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ProfileApiService {
    @GET("/contacts/profiles")
    Observable<AccountProfile.ProfileData> read();

    @POST("/contacts/profiles")
    Observable<Void> update(@Body AccountProfile.ProfileData data);
}
