/*
 * Keeps the account's profile and avatar in step with the server, storing the profile as account
 * data through UserData. Pushing sends the avatar only while its dirty flag is set, as a 256px
 * square JPEG in Base64, and clears the flag once the upload returns. Pulling reads the profile,
 * stamps lastSync, stores it and downloads the avatar into its file, unless the stored data says
 * no sync is due. The public entry points choose which steps run and whether the caller blocks,
 * gets a callback, or fires and forgets.
 */
package lv.inbox.v2.sync.userdata

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.util.Base64

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import lv.inbox.mailapp.rest.retrofit.UriDownloader
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.ImageTool
import lv.inbox.v2.main.FolderDrawer
import lv.inbox.v2.rest.UserAuthentication
import lv.inbox.v2.rest.UserDataApiService
import lv.inbox.v2.rest.UserDataApiService.Companion.AvatarUpload
import lv.inbox.v2.rest.UserDataApiService.Companion.UserData

import timber.log.Timber

@StabilityInferred(parameters = 0)
class UserDataSyncer(
    val context: Context,
    val account: Account,
    val am: AccountManager,
    val appConf: AppConf,
    val userDataApiService: UserDataApiService,
    val downloader: UriDownloader
) {
    val log = Timber.tag("UserDataSyncer")

    /**
     * Blocks the calling thread until the push and then the pull finish; pushing first uploads a
     * pending local avatar before the pull downloads into the same file, and an exception from
     * either step propagates to the caller.
     */
    @Throws(InterruptedException::class)
    fun performSync() = runBlocking {
        val coroutine = async {
            syncToRemote()
            syncRemoteToLocal()
        }
        coroutine.await()
    }

    /**
     * Fire and forget on the default dispatcher: stores the server profile with a new lastSync,
     * ignoring whether a sync is due and leaving the avatar alone; failures are only logged.
     */
    fun performMailPlusSync() {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val data = userDataApiService.read()
                data.copy(
                    lastSync = System.currentTimeMillis()
                ).applyTo(account, am)
            } catch (e: Exception) {
                log.e("Failed to sync Mail Plus data", e)
            }
        }
    }

    @Throws(InterruptedException::class)
    fun performSyncFromServer() = runBlocking {
        val coroutine = async {
            syncRemoteToLocal()
        }
        coroutine.await()
    }

    /**
     * Runs the pull on the IO dispatcher inside the activity's lifecycle scope, so it is cancelled
     * with the activity; onAfterRun runs back on that scope's main thread from finally, after
     * success, a logged failure or cancellation.
     */
    fun performSyncFromServerJava(
        ctx: AppCompatActivity,
        onAfterRun: () -> Unit
    ) {
        ctx.lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val coroutine = async {
                        syncRemoteToLocal()
                    }
                    coroutine.await()
                }
            } catch (e: Exception) {
                log.e("Failed to fetch user profile", e)
            } finally {
                onAfterRun()
            }
        }
    }

    suspend fun syncRemoteToLocal() {
        val userData = UserData.fromAccountData(account, am)
        // Missing stored data means a first sync, so only existing data can skip the fetch through
        // haveToSync.
        if (userData != null && !userData.haveToSync()) {
            log.d("Not time to sync, skipping")
            return
        }
        val userdata = userDataApiService.read()
        // The profile is stored before the avatar download, so a failed download still leaves
        // fresh data and a new lastSync.
        userdata.copy(
            lastSync = System.currentTimeMillis()
        ).applyTo(account, am)
        log.i("Fetched userData: $userdata")
        val avatar = UserData.avatarFile(context, account)
        try {
            // Blocks this coroutine's thread until the download observable terminates.
            downloader.download(userdata.avatarUrl, avatar, true)
                    .toBlocking().subscribe()
            log.i("downloaded: ${userdata.avatarUrl} to " + avatar)
        } catch (e: Exception) {
            log.e("Failed to syncRemoteToLocal: $e", e)
        }
        userdata.copy(
            lastSync = System.currentTimeMillis()
        ).applyTo(account, am)
    }

    suspend fun syncToRemote() {
        val userData = UserData.fromAccountData(account, am)
        // Without stored data there is no dirty flag to read, so nothing is uploaded.
        if (userData == null || !userData.avatarDirty) {
            log.i("User avatar not dirty, not uploading")
            return
        }

        // TODO too much hardcoding for fetching resolution, ie thumbnail can't be bigget than 256px
        val avatarFile = UserData.avatarFile(context, account)
        // resize avatar before upload
        val sizeOptions = FolderDrawer.imageSizeOption(avatarFile.length())
        val source = BitmapFactory.decodeFile(avatarFile.toString(), sizeOptions)
        // extractThumbnail scales and centre-crops to exactly 256 by 256, so a 1024x768 bitmap
        // becomes a 256x256 square cut from its middle.
        val bThumbnail = ThumbnailUtils.extractThumbnail(
                source, 256, 256
        )
        val rotated = ImageTool.rotateImage(avatarFile.toString(), bThumbnail)

        val stream = ByteArrayOutputStream()
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        // Base64.DEFAULT wraps the output with line breaks, and this string is sent as the
        // upload's image field.
        val base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)

        val avatarUpload = AvatarUpload(
                image = base64Image
        )

        // If this call throws, the dirty flag below stays set, so the next push tries again.
        userDataApiService.upload(avatarUpload)

        // clear dirty flag, sync completed
        userData?.copy(
                avatarDirty = false
        )?.applyTo(account, am)
    }

    interface Factory {
        fun create(account: UserAuthentication): UserDataSyncer
    }
}
