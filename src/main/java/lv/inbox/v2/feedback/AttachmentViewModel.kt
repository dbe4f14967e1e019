/*
 * Keeps the feedback screen's attachment list and message text as Compose state, turns picked URIs
 * into attachment adapters and sends the feedback as a mail message through the account's mailer
 * service. `onFilePathsListChange` reads each URI's name, size, type and stream, calls `update` on
 * every new attachment and swaps in a copied state. `sendFeedback` takes the attachments held at
 * the moment it is called, so they must be added before sending. The size check adds up the same
 * list and compares it with the configured message limit.
 */
package lv.inbox.v2.feedback

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import javax.mail.inbox.InternetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.rest.model.ComposeAttachment
import lv.inbox.mailapp.rest.model.IsFileComposeAttachmentAdapter
import lv.inbox.mailapp.rest.retrofit.MailerApiService
import lv.inbox.mailapp.rest.retrofit.MailerRequestBuilder
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

@HiltViewModel
class AttachmentViewModel @Inject constructor(
    private val mailerApiServiceFactory: MailerApiService.Factory, val appConf: AppConf
) : ViewModel() {

    /**
     * Changes are made by assigning a new copy, because only assigning this `mutableStateOf`
     * property makes Compose redraw; changing the list in place would not.
     */
    var state: AttachmentScreenState by mutableStateOf(AttachmentScreenState())

    var feedbackMessage: String by mutableStateOf("")

    /**
     * The message is built at once and only the sending is launched. A build failure is logged
     * only when it has a message, and a send result is only logged, never reported to the caller.
     */
    fun sendFeedback(context: Context, feedbackMessage: String, account: Account) {
        runCatching {
            val mailerRequestBuilder = MailerRequestBuilder()

            // Stays 0 if the package lookup throws, and the subject is still sent with that value.
            var versionCode = 0
            try {
                val pInfo =
                    context.packageManager.getPackageInfo(context.applicationInfo.packageName, 16384)
                versionCode = pInfo.versionCode
            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
            }

            val androidVersion = if (AndroidUtils.isPreICS()) "PreICS" else "PostICS"

            // There is one To address, cc and bcc are empty, and the attachment array is a copy of
            // the list at this moment.
            mailerRequestBuilder.prepareMessage(
                null, arrayOf(InternetAddress("feedback@mail.example")),
                arrayOf(),
                arrayOf(),
                "Android Native Application Feedback, AndroidBuild: $androidVersion, $versionCode",
                feedbackMessage,
                state.composeAttachment.toTypedArray(),
                null
            )

            // The Rx chain runs on its own schedulers: it subscribes on io and delivers to the
            // main thread. The coroutine only starts the subscription.
            viewModelScope.launch(Dispatchers.IO) {
                mailerApiServiceFactory.create(account).send(mailerRequestBuilder.build()).asObservable()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        Log.e(TAG, "Feedback send: ${it.message}")
                    }) { e ->
                        Log.e(TAG, e.message, e)
                    }
            }
        }.onFailure { e -> e.message?.let { message -> Log.e(TAG, "Failed to send feedback message: $message") } }
    }

    fun onFilePathsListChange(list: List<Uri>, context: Context) {
        // This works on a copy, so the current state is never changed in place. For example, two
        // held attachments plus three picked URIs give a new list of five.
        val attachments = state.composeAttachment.toMutableList()
        val updatedList = uriToAttachment(context, list)
        // `viewModelScope` runs on the main dispatcher, so `update` runs there before each add.
        viewModelScope.launch {
            // A null result adds nothing, but state is still reassigned with the unchanged copy.
            updatedList?.forEach { updatedAttachment ->
                updatedAttachment.update(context)
                attachments.add(updatedAttachment)
            }
            state = state.copy(composeAttachment = attachments)
        }
    }

    /**
     * The comparison is strict. With a limit of 10 and sizes 4 and 6, the sum equals the limit and
     * the check fails.
     */
    fun isValidAttachmentSize() = attachmentSize() < appConf.maxMessageSize

    /**
     * An attachment whose size could not be found adds -1.
     */
    fun attachmentSize() = state.composeAttachment.sumOf { it.size }

    /**
     * This is all or nothing. One unknown scheme or any exception throws away every attachment
     * already built and returns null.
     */
    private fun uriToAttachment(context: Context, uriList: List<Uri>): MutableList<ComposeAttachment>? {
        val attachments: MutableList<ComposeAttachment> = ArrayList()
        try {
            for (uri in uriList) {
                Timber.tag(TAG).d("ATTACH URI: $uri")
                when (uri.scheme) {
                    "content" -> {
                        var displayName: String? = null
                        // This stays -1 when the cursor gives no row and the descriptor cannot be
                        // opened.
                        var size: Long = -1
                        context.contentResolver.query(
                            uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null
                        )?.use {
                            // Only the first row is read. The indexes follow the projection order:
                            // 0 is the name and 1 is the size.
                            if (it.moveToFirst()) {
                                displayName = it.getString(0)
                                size = it.getInt(1).toLong()
                            }
                        }
                        if (displayName == null) {
                            displayName = uri.lastPathSegment
                        }

                        // The descriptor length, when available, replaces the size reported by the cursor
                        try {
                            val afd =
                                context.contentResolver.openAssetFileDescriptor(uri, "r")!!
                            size = afd.length
                            afd.close()
                        } catch (e: Exception) {
                            Timber.tag(TAG).e(e, e.message)
                        }

                        // The stream is passed to the adapter still open.
                        val `is` = context.contentResolver.openInputStream(uri)
                        val mimeType = context.contentResolver.getType(uri)

                        Timber.tag(TAG).d("IsFileComposeAttachmentAdapter(is, $displayName, $size, $mimeType, $uri)")
                        attachments.add(IsFileComposeAttachmentAdapter(`is`, displayName, size, mimeType, uri))

                    }

                    "file" -> {
                        // For files, the name, length and MIME type come from the file itself, and
                        // the URI is rebuilt from the bare path.
                        val path = uri.path
                        val file = File(path)

                        attachments.add(
                            IsFileComposeAttachmentAdapter(
                                FileInputStream(file),
                                file.name,
                                file.length(),
                                IsFileComposeAttachmentAdapter.getMimeTypeOfFile(file),
                                Uri.parse(path)
                            )
                        )
                    }

                    else -> {
                        Log.e(TAG, "Invalid schema recieved: ${uri.scheme}")
                        return null
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            return null
        }

        return attachments
    }

    companion object {
        /**
         * The same tag is used for `Log` and `Timber` output.
         */
        const val TAG = "AttachmentViewModel"
    }
}
