/*
 * Retrofit declarations for the mailbox API; most calls are scoped by a user id path segment and a
 * folder name. Folder contents can be loaded in full, by fetching the uid set and then posting it
 * back for messages. They can also be loaded incrementally through qsync, which takes
 * highestmodseq and uidvalidity values. Mutating calls mostly return Response so callers read only
 * the status, and the spam, block and unsubscribe actions each target one message on the v2 paths.
 */
package lv.inbox.v2.rest

import java.io.File
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.rest.model.FolderDelta
import lv.inbox.mailapp.rest.model.MailboxInfo
import lv.inbox.mailapp.rest.model.Message
import lv.inbox.mailapp.rest.model.MessageList
import lv.inbox.mailapp.rest.model.MessagesMove
import lv.inbox.mailapp.rest.model.MsgUIDSet
import lv.inbox.mailapp.rest.model.MultipleMessageUpdate
import lv.inbox.mailapp.rest.model.PurgeBatch
import lv.inbox.mailapp.rest.model.Unsubscribe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MapiService {

    @GET("/mailbox/{userId}/info")
    suspend fun mailboxInfo(
        @Path("userId") userId: String,
        @Query("access_token") accessToken: String
    ): MailboxInfo

    /**
     * The Boolean force travels as the invalidateCache query value, written as true or false.
     */
    @GET("/mailbox/{userId}/folders")
    suspend fun folders(
        @Path("userId") userId: String,
        @Query("invalidateCache") force: Boolean
    ): Array<Folder>

    @GET("/mailbox/{userId}/folders/{folder}")
    suspend fun folderInfo(
        @Path("userId") userId: String,
        @Path("folder") folder: String
    ): Folder

    @PUT("/mailbox/{userId}/folders/{folder}")
    suspend fun createFolder(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
    ): Response<Unit>

    /**
     * Same PUT path as createFolder; the two requests differ only in that this one sends a
     * Folder.FolderUpdate JSON body.
     */
    @PUT("/mailbox/{userId}/folders/{folder}")
    suspend fun renameFolder(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Body update: Folder.FolderUpdate
    ): Response<Unit>

    /**
     * Declared as Response<Void> while sibling calls use Response<Unit>. With either type the
     * caller gets the status and no parsed body.
     */
    @DELETE("/mailbox/{userId}/folders/{folder}/_recent")
    suspend fun clearRecent(
        @Path("userId") userId: String,
        @Path("folder") folder: String
    ): Response<Void>

    @DELETE("/mailbox/{userId}/folders/{folder}")
    suspend fun deleteFolder(
        @Path("userId") userId: String,
        @Path("folder") folder: String
    ): Response<Unit>

    /**
     * All uids travel in one query value that the caller has already JSON-encoded, for example
     * [12,15]. Retrofit then URL-encodes the brackets and commas.
     */
    @DELETE("/mailbox/{userId}/folders/{folder}/messages")
    suspend fun deleteMessages(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Query("msguids") jsonEncodedMsguidArray: String
    ): Response<Unit>

    @GET("/mailbox/{userId}/folders/{folder}/msguids")
    suspend fun uidsByFolder(
        @Path("userId") userId: String,
        @Path("folder") folder: String
    ): MsgUIDSet

    /**
     * Takes a MsgUIDSet such as the one uidsByFolder returns, whole or trimmed, and answers with
     * the matching MessageList.
     */
    @POST("/mailbox/{userId}/folders/{folder}/msguids")
    suspend fun messagesByMsgUIDs(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Body req: MsgUIDSet
    ): MessageList

    @GET("/mailbox/{userId}/folders/{folder}/messages/{msguid}")
    suspend fun message(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Path("msguid") msguid: Long,
        @Query("txttype") txttype: String,
        @Query("peek") peek: Boolean,
        @Query("remote_images") remoteImages: Boolean,
        @Query("maxlen") maxlen: Long
    ): Message

    @GET("/mailbox/{userId}/folders/{folder}/messages/{msguid}/raw")
    suspend fun messageEml(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Path("msguid") msguid: Long
    ): String

    @GET("/mailbox/{userId}/folders/{folder}/messages/{msguid}/raw")
    suspend fun messageEmlAsByteStream(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Path("msguid") msguid: Long
    ): File

    @PUT("/mailbox/{userId}/folders/{folder}/messages")
    suspend fun updateMessageFlags(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Body update: MultipleMessageUpdate
    ): Response<Unit>

    @POST("/mailbox/{userId}/folders/{folder}/messages/_move")
    suspend fun moveMessages(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Body messagesMove: MessagesMove
    ): Response<Unit>

    /**
     * With encoded = true, Retrofit inserts the query value as given. The caller must therefore
     * supply a string that is already JSON-encoded and URL-escaped, while limit is sent as a plain
     * integer.
     */
    @GET("/mailbox/{userId}/folders/{folder}/messages")
    suspend fun searchFolder(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Query("limit") limit: Int,
        @Query(value = "query", encoded = true) jsonEncodedQueryString: String
    ): MessageList

    @GET("/mailbox/{userid}/folders/{folder}/_qsync")
    suspend fun qsync(
        @Path("userid") userid: String,
        @Path("folder") folder: String,
        @Query("highestmodseq") highestmodseq: Long,
        @Query("uidvalidity") uidvalidity: Long
    ): FolderDelta

    /**
     * The path carries no user id or folder, so whatever identifies the purge targets has to be
     * inside the posted PurgeBatch JSON array.
     */
    @POST("/mailbox/batch")
    suspend
    fun purgeMessages(@Body purges: Array<PurgeBatch>): Response<Unit>


    /**
     * These v2 actions post no body; the folder, and for the message actions the msguid, appear
     * only in the path.
     */
    @POST("/v2/mailbox/{userId}/folders/{folder}/purge")
    suspend
    fun purgeFolder(@Path("userId") userId: String, @Path("folder") folder: String): Response<Unit>

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/report")
    suspend
    fun reportSpam(@Path("userId") userId: String, @Path("folder") folder: String, @Path("msguid") msguid: Long): Response<Unit>

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/notSpam")
    suspend
    fun notSpam(@Path("userId") userId: String, @Path("folder") folder: String, @Path("msguid") msguid: Long): Response<Unit>

    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/blockSender")
    suspend
    fun blockSender(@Path("userId") userId: String, @Path("folder") folder: String, @Path("msguid") msguid: Long): Response<Unit>

    /**
     * Unlike the other v2 actions, this one returns a parsed Unsubscribe body rather than a
     * Response. A non-2xx status therefore surfaces as an HttpException thrown from the suspend
     * call.
     */
    @POST("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}/unsubscribe")
    suspend
    fun unsubscribe(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Path("msguid") msguid: Long
    ): Unsubscribe

}
