/*
 * Declares the mailbox REST endpoints as a Retrofit interface: folder listing and management,
 * message fetch, flag updates, moves, deletes, search, quick sync, and spam and unsubscribe
 * actions. Most methods return an rx Observable that sends the request on subscription. The
 * blocking variants return a Retrofit Call, which the caller executes itself when it must wait for
 * the result in place. Each @Path name must match its placeholder exactly, including case, as with
 * userid in the quick-sync paths versus userId elsewhere.
 */
package lv.inbox.mailapp.rest.retrofit;

import java.io.File;

import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.model.FolderDelta;
import lv.inbox.mailapp.rest.model.MailboxInfo;
import lv.inbox.mailapp.rest.model.Message;
import lv.inbox.mailapp.rest.model.MessageList;
import lv.inbox.mailapp.rest.model.MessagesMove;
import lv.inbox.mailapp.rest.model.MsgUIDSet;
import lv.inbox.mailapp.rest.model.MultipleMessageUpdate;
import lv.inbox.mailapp.rest.model.PurgeBatch;
import lv.inbox.mailapp.rest.model.Unsubscribe;
import lv.inbox.v2.labels.data.LabelAdvancedSearch;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface MailApiService {
    @GET("/mailbox/{userId}/folders")
    Observable<Folder[]> folders(@Path("userId") String accountName, @Query("invalidateCache") boolean invalidateCache);

    @GET("/mailbox/{userId}/folders/{folder}")
    Observable<Folder> folderInfo(@Path("userId") String accountName, @Path("folder") String folderName);

    /**
     * This message fetch uses the v2 route. Peek, remote image loading and maxlen travel as query
     * values, and CachedMessageApiService calls it on a cache miss.
     */
    @GET("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}")
    Observable<Message> message(@Path("userId") String accountName, @Path("folder") String folderName, @Path("msguid") long uid, @Query("txttype") String txttype, @Query("peek") boolean peek, @Query("remote_images") boolean remoteImages, @Query("maxlen") long maxSize);

    @GET("/mailbox/{userid}/folders/{folder}/_qsync")
    Observable<FolderDelta> qsync(@Path("userid") String accountName, @Path("folder") String folderName, @Query("highestmodseq") long highestmodseq, @Query("uidvalidity") long uidvalidity);

    /**
     * Same request as qsync, returned as a Call so a caller can run execute() on its own thread
     * and get the FolderDelta directly.
     */
    @GET("/mailbox/{userid}/folders/{folder}/_qsync")
    Call<FolderDelta> blockingQsync(@Path("userid") String accountName, @Path("folder") String folderName, @Query("highestmodseq") long highestmodseq, @Query("uidvalidity") long uidvalidity);

    /**
     * The wanted uids travel in the MsgUIDSet body; uidsByFolder reads the folder's whole uid set
     * with a GET on the same path.
     */
    @POST("/mailbox/{userId}/folders/{folder}/msguids")
    Observable<MessageList> messagesByMsgUIDs(@Path("userId") String accountName, @Path("folder") String folderName, @Body MsgUIDSet input);

    @POST("/mailbox/{userId}/folders/{folder}/msguids")
    Call<MessageList> blockingMessagesByMsgUIDs(@Path("userId") String accountName, @Path("folder") String folderName, @Body MsgUIDSet input);

    @PUT("/mailbox/{userId}/folders/{folder}/messages")
    Observable<Void> updateMessageFlags(@Path("userId") String accountName, @Path("folder") String folderName, @Body MultipleMessageUpdate update);

    /**
     * Both raw routes fetch the same resource, and the declared return type alone picks File or
     * String. The Retrofit instance therefore needs a converter able to produce each.
     */
    @GET("/mailbox/{userId}/folders/{folder}/messages/{msguid}/raw")
    Observable<File> messageEmlAsByteStream(@Path("userId") String accountName,
                                            @Path("folder") String folderName,
                                            @Path("msguid") long uid);

    @GET("/mailbox/{userId}/folders/{folder}/messages/{msguid}/raw")
    Observable<String> messageEml(@Path("userId") String accountName,
                                  @Path("folder") String folderName,
                                  @Path("msguid") long uid);

    @GET
    Observable<File> getAttachment(@Url String url);

    /**
     * All uids to delete go in one msguids query value, which the caller has already joined into a
     * single string.
     */
    @DELETE("/mailbox/{userId}/folders/{folder}/messages")
    Observable<Void> deleteMessages(@Path("userId") String accountName,
                                    @Path("folder") String folderName,
                                    @Query("msguids") String msgUIDsList);

    /**
     * Sends an array of PurgeBatch entries in one POST to a batch path that names no user or
     * folder.
     */
    @POST("/mailbox/batch")
    Observable<Void> purgeMessages(@Body PurgeBatch[] purgeBatch);

    @POST("/mailbox/{userId}/folders/{folder}/messages/_move")
    Observable<Void> moveMessages(@Path("userId") String accountName,
                                  @Path("folder") String folderName,
                                  @Body MessagesMove moveMsgRq);

    /**
     * renameFolder and createFolder send PUT to the same path. They differ only in that rename
     * carries a FolderUpdate body and create sends none.
     */
    @PUT("/mailbox/{userId}/folders/{folder}")
    Observable<Void> renameFolder(@Path("userId") String accountName, @Path("folder") String folderName, @Body Folder.FolderUpdate update);

    @DELETE("/mailbox/{userId}/folders/{folder}")
    Observable<Void> deleteFolder(@Path("userId") String accountName, @Path("folder") String folderName);

    @PUT("/mailbox/{userId}/folders/{folder}")
    Observable<Void> createFolder(@Path("userId") String accountName, @Path("folder") String folderName);

    /**
     * encoded = true makes Retrofit insert searchQuery as given, without percent-encoding it. The
     * caller must encode it first, so a space has to arrive as %20.
     */
    @GET("/mailbox/{userId}/folders/{folder}/messages")
    Observable<MessageList> searchFolder(@Path("userId") String accountName,
                                         @Path("folder") String folderName,
                                         @Query("limit") int limit,
                                         @Query(value = "query", encoded = true) String searchQuery);

    @GET("/mailbox/{userId}/folders/{folder}/msguids")
    Observable<MsgUIDSet> uidsByFolder(@Path("userId") String accountName, @Path("folder") String folderName);

    @GET("/mailbox/{userId}/info")
    Observable<MailboxInfo> mailboxInfo(@Path("userId") String accountName);

    @GET("/v2/mailbox/{accountName}/folders/{folderName}/status")
    Observable<Folder> folderStatus(@Path("accountName") String accountName, @Path("folderName") String folderName);

    @POST("/v2/mailbox/{accountName}/search")
    Observable<MessageList> advancedSearch(@Path("accountName") String accountName, @Body LabelAdvancedSearch labelAdvancedSearch);

    /**
     * The Message itself goes as the request body, while folder and uid fill the path.
     */
    @POST("/v2/mailbox/{email}/folders/{folder}/messages/{msguid}/receipt/read")
    Observable<Void> receiptRead(@Path("email") String email, @Path("folder") String folder, @Path("msguid") long msguid, @Body Message unlistMessage);

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/report")
    Observable<Void> reportSpam(@Path("userId") String accountName, @Path("folder") String folderName, @Path("msguid") long uid);

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/notSpam")
    Observable<Void> notSpam(@Path("userId") String accountName, @Path("folder") String folderName, @Path("msguid") long uid);

    @GET("/v2/mailbox/{accountName}/folders/list")
    Observable<Folder[]> foldersList(@Path("accountName") String accountName);

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/blockSender")
    Observable<Void> blockSender(@Path("userId") String accountName,
                                 @Path("folder") String folderName,
                                 @Path("msguid") long uid);

    @DELETE("/mailbox/{userId}/folders/{folder}/_recent")
    Observable<Void> clearRecent(@Path("userId") String userId, @Path("folder") String folderName);

    /**
     * Returns an Unsubscribe result, while the other per-message actions here return Void.
     */
    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/unsubscribe")
    Observable<Unsubscribe> unsubscribe(@Path("userId") String accountName,
                                        @Path("folder") String folderName,
                                        @Path("msguid") long uid);
}
