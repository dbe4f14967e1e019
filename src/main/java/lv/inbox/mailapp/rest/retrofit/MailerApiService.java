/*
 * Describes sending a composed multipart message and saving a draft to a chosen folder. Only send
 * carries Retrofit annotations, so saveDraft needs a direct implementation such as
 * OkMailerApiService.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;

import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface MailerApiService {
    @Multipart
    @POST("/message/send")
    Observable<Response> send(@Part("body") RequestBody body);

    Observable<Response> saveDraft(RequestBody body, String saveToFolder);

    interface Factory {
        MailerApiService create(Account account);
    }
}
