/*
 * Declares the contact endpoints as a Retrofit interface: add, update and delete of single
 * contacts, photo download, and sync calls that start from a sequence id. Each call returns an rx
 * Observable that sends its request when subscribed.
 */
package lv.inbox.mailapp.rest.retrofit;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.response.entity.ContactUpdateResponse;
import lv.inbox.mailapp.sync.contacts.response.entity.DeleteResponse;
import lv.inbox.mailapp.sync.contacts.response.entity.SyncResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ContactApiService {
    @POST("/contacts")
    Observable<ContactUpdateResponse> add(@Body Contact contact);

    @PUT("/contacts/{remoteName}")
    Observable<ContactUpdateResponse> update(@Path("remoteName") String remoteName, @Body Contact contact);

    @DELETE("/contacts/{remoteName}")
    Observable<DeleteResponse> delete(@Path("remoteName") String remoteName);

    /**
     * The caller's remoteName fills the {id} segment, and height and width go out as the h and w
     * query values.
     */
    @GET("/contacts/{id}/pic")
    Observable<byte[]> getPic(@Path("id") String remoteName, @Query("h") int height, @Query("w") int width);

    @GET("/contacts/sync/qsync")
    Observable<SyncResponse[]> sync(@Query("startSeqId") long startSeqId);

    /**
     * The v2 sync and snapshot calls return the raw body unparsed, so the caller reads and decodes
     * the stream itself. The older sync call instead maps the reply to an array.
     */
    @GET("/contacts/v2/sync/qsync")
    Observable<ResponseBody> syncStream(@Query("startSeqId") long startSeqId);

    @GET("/contacts/v2/sync/snapshot")
    Observable<ResponseBody> snapshotStream(@Query("inlinePhoto") boolean inlinePhoto);

    @DELETE("/contacts/sync/reset?really=all")
    Observable<Void> reset();
}
