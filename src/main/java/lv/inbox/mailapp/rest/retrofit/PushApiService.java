/*
 * Retrofit interface for push token registration. register posts a GCMRegister body to /tokens.
 * Both unregister calls send a DELETE with the device id placed into the path without
 * URL-encoding. Factory builds an instance per account.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;

import lv.inbox.mailapp.rest.model.GCMRegister;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PushApiService {

    @POST("/tokens")
    Observable<Void> register(@Body GCMRegister data);

    @DELETE("/tokens/deviceid/{deviceId}")
    Observable<Void> unregisterByDeviceId(@Path(value = "deviceId", encoded = true) String deviceId);

    @DELETE("/tokens/deviceid/{deviceId}")
    Observable<Void> unregisterByDeviceIdWithToken(
            @Path(value = "deviceId", encoded = true) String deviceId);

    interface Factory {
        PushApiService create(Account account);
    }
}
