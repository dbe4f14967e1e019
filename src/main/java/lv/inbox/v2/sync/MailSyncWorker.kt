/*
 * Runs a mail sync as a WorkManager job by handing an account and an options bundle to
 * MailSyncAdapter. requestSync packs the account and bundle into the worker's input Data as
 * marshalled parcels and enqueues a one-time request. doWork later unpacks them with getParcelable
 * and calls onPerformSync with the provider client acquired when the worker was built. The client
 * is released after each doWork run, whether the sync returned or threw.
 */
package lv.inbox.v2.sync

import android.accounts.Account
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import lv.inbox.mailapp.sync.MailSyncAdapter
import timber.log.Timber

class MailSyncWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    /**
     * Acquired once per worker instance for the same authority later passed to onPerformSync; it
     * is null when no provider matches, and then doWork skips the sync.
     */
    @JvmField
    val contentProviderClient: ContentProviderClient? =
        applicationContext.contentResolver.acquireContentProviderClient("qa.inbox.provider")

    override fun doWork(): Result {
        val bundle = inputData.getParcelable<Bundle>(KEY_PARCEL)
        val account = inputData.getParcelable<Account>(KEY_ACCOUNT)
        val syncResult = SyncResult()
        val syncAdapter = MailSyncAdapter(applicationContext, true, false)
        try {
            log.d("Execing sync")
            // With a null client nothing is synced, yet the run still reports success.
            contentProviderClient?.let { cpClient ->
                syncAdapter.onPerformSync(
                    account,
                    bundle,
                    "qa.inbox.provider",
                    cpClient,
                    syncResult
                )
            }
            return Result.success()
        } catch (ex: Exception) {
            log.e("Failed to sync $ex")
            return Result.failure()
        } finally {
            contentProviderClient?.release()
        }
    }

    companion object {
        @JvmField
        val log: Timber.Tree = Timber.tag("MailSyncWorker")
        const val KEY_ACCOUNT = "account"
        const val KEY_PARCEL = "key"

        @JvmStatic
        fun requestSync(ctx: Context?, bundle: Bundle?, account: Account?) {
            if (ctx == null || bundle == null || account == null) {
                log.w("Skipping sync, null param provided account=$account, bundle=$bundle, ctx=$ctx")
            } else {
                log.d("Requesting sync $account, bundle=$bundle")
                val requestData = Data.Builder()
                    .putParcelable(KEY_ACCOUNT, account)
                    .putParcelable(KEY_PARCEL, bundle)
                    .build()
                val work = OneTimeWorkRequest.Builder(MailSyncWorker::class.java)
                    .setInputData(requestData)
                    .build()
                WorkManager.getInstance(ctx).enqueue(work)
            }
        }
    }
}
