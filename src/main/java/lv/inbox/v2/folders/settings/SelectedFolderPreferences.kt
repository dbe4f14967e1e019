/*
 * Shows the settings screen for one folder of one account, choosing a preference layout by folder
 * kind and wiring each preference to a FolderViewModel action. Fragment arguments are injected
 * before anything reads folderName or account. Every action goes through withContext, so it runs
 * only while the activity, the view model and the folder name are all present. Purge and delete
 * ask for confirmation first, then run in lifecycleScope with exceptionHandler, wait for the
 * result and leave the screen. Rename and delete also tell the host activity when it implements
 * OnFolderChanged.
 */
package lv.inbox.v2.folders.settings

import android.accounts.Account
import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.v2.folders.FolderActions
import lv.inbox.v2.folders.FolderViewModel
import lv.inbox.v2.folders.data.FolderOps

import timber.log.Timber

@FragmentWithArgs
class SelectedFolderPreferences : PreferenceFragmentCompat() {
    private val log = Timber.tag("SelectedFolderPreferences")

    /**
     * When this stays null, no layout is loaded, every findPreference returns null and withContext
     * never runs an action.
     */
    @Arg
    var folderName: String? = null

    /**
     * The view model needs this, so a null account leaves model null and turns every action into a
     * no-op.
     */
    @Arg
    var account: Account? = null

    /**
     * The host activity is reached through an as? cast, so an activity that does not implement
     * this just gets no callbacks.
     */
    interface OnFolderChanged {
        fun onDeleted(folder: String)
        fun onFolderRenamed(oldName: String, newName: String)
    }

    private var deleteFolder: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before folderName or account is read below, because they are still unset until
        // the arguments are injected.
        SelectedFolderPreferencesBuilder.injectArguments(this)
        MailAppApplication.getComponent(context)
                .inject(this)
        // The branches are checked in order, so a name that matches more than one check gets the
        // first layout that fits; trash, draft and sent come before special and default.
        folderName?.let {
            when {
                FolderOps.isTrashDraftSent(it) -> {
                    setPreferencesFromResource(
                            R.xml.folder_preferences_trash_draft_sent,
                            rootKey
                    )
                }
                FolderOps.isSpecial(it) -> {
                    setPreferencesFromResource(
                            R.xml.folder_preferences_outbox,
                            rootKey
                    )
                }
                FolderOps.isDefault(it) -> {
                    setPreferencesFromResource(
                            R.xml.folder_preferences_default,
                            rootKey
                    )
                }
                else -> {
                    setPreferencesFromResource(
                            R.xml.folder_preferences_user,
                            rootKey
                    )
                }
            }
        }

        // apply returns the preference itself, so the field is null when the chosen layout has no
        // such key; the listener always returns true, so the switch keeps its new state even if
        // withContext skipped the call.
        notificationsEnabled = findPreference<SwitchPreferenceCompat>("notification_enabled").apply {
            this?.setOnPreferenceChangeListener { _, newValue ->
                log.d("notificationsEnabled?.setOnPreferenceChangeListener $newValue")
                withContext { activity, folderName, model ->
                    (newValue as? Boolean)?.let {
                        // A value that is not a Boolean is ignored.
                        model.enableNotificationsForRun(activity, folderName, it)
                    }
                }
                true
            }
        }
        // This is the first use of the lazy model, so it is created here; updates are tied to this
        // fragment's lifecycle.
        model?.folders
                ?.observe(this@SelectedFolderPreferences, Observer { folders ->
                    val folder = folders.firstOrNull { it.fullname == folderName }
                    // A folder that is missing from the list shows as enabled, because null falls
                    // back to true.
                    notificationsEnabled?.isChecked = folder?.pushEnabled ?: true
                    log.d("Folder ${folder?.fullname} s notifications enabled ${folder?.pushEnabled}")
                })

        renameFolder = findPreference<Preference>("rename_folder").apply {
            this?.setOnPreferenceClickListener {
                withContext { activity, folderName, folderViewModel ->
                    val folderChangedCallback = activity as? OnFolderChanged
                    // The callback gets the old name and the name the user chose.
                    FolderActions.showRenameFolderDialog(activity, folderViewModel, folderName) { newFolder ->
                        folderChangedCallback?.onFolderRenamed(folderName, newFolder)
                    }
                }
                log.d("XXX rename_folder $folderName")
                true
            }
        }

        /** Folder resynchronization */
        folderResync = findPreference<Preference>("folder_resync").apply {
            this?.setOnPreferenceClickListener {
                withContext { activity, folderName, folderViewModel ->
                    lifecycleScope.launch(exceptionHandler) {
                        log.d("folder resync for $folderName")
                        folderViewModel.folderResync(activity, folderName)
                        AlertDialog.Builder(activity)
                                .setTitle(R.string.Resync)
                                .setMessage(R.string.resync_might_take_some_time)
                                .setNeutralButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                }.show()
                    }
                }
                true
            }
        }

        /** Mark all as read */
        markAllAsRead = findPreference<Preference>("mark_all_as_read").apply {
            this?.setOnPreferenceClickListener {
                log.d("mark all as read for $folderName")
                // The activity is not needed here; nothing happens when account is null.
                withContext { _, folderName, folderViewModel ->
                    account?.let { account ->
                        folderViewModel.markAllAsRead(account, folderName)
                    }
                }
                true
            }
        }

        /** Purge all messages */
        purgeAllMessages = findPreference<Preference>("purge_all_messages").apply {
            this?.setOnPreferenceClickListener {
                log.d("purge all messages for $folderName")
                withContext { activity, folderName, folderViewModel ->
                    confirmAction(R.string.confirm_purge_all, activity) {
                        lifecycleScope.launch(exceptionHandler) {
                            log.d("Purging all messages in $folderName")
                            val purged = folderViewModel.purgeFolder(activity, folderName)
                            // Waiting here makes the screen close only after the purge finishes;
                            // if await throws, onBackPressed is skipped and the error is logged.
                            purged.await()
                            activity.onBackPressed()
                        }
                    }
                }
                true
            }
        }

        /** Deleting folder */
        deleteFolder = findPreference<Preference>("delete_folder").apply {
            this?.setOnPreferenceClickListener {
                withContext { activity, folderName, folderViewModel ->
                    confirmAction(R.string.confirm_delete_folder, activity) {
                        log.d("deleting folder: $folderName")
                        // The cast is done before the coroutine starts, using the activity
                        // captured by withContext.
                        val folderChangedCallback = activity as? OnFolderChanged
                        lifecycleScope.launch(exceptionHandler) {
                            val result = folderViewModel.deleteFolder(activity, folderName)
                            result.await()
                            // The host is told about the deletion before the screen is popped, and
                            // only if the delete finished without throwing.
                            folderChangedCallback?.onDeleted(folderName)
                            activity.onBackPressed()
                        }
                    }
                }
                true
            }
        }
    }

    private var markAllAsRead: Preference? = null
    private var folderResync: Preference? = null
    private var purgeAllMessages: Preference? = null
    private var notificationsEnabled: SwitchPreferenceCompat? = null
    private var renameFolder: Preference? = null

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the activity title for the folder list when this screen goes away.
        activity?.setTitle(R.string.select_folder)
    }

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only logs the error, so a failed action does not crash the app; any step after the
            // failing call in that coroutine does not run.
            log.e("Error", exception)
        }
    }

    /**
     * lazy computes the value once and keeps it, even a null one, so if account or activity was
     * missing on first access, model stays null for this fragment's lifetime; the view model is
     * scoped to this fragment.
     */
    private val model: FolderViewModel? by lazy {
        account?.let { account ->
            activity?.application?.let { application ->
                ViewModelProviders.of(this, FolderViewModel.Factory(application, account)).get(FolderViewModel::class.java)
            }
        }
    }

    /**
     * Calls f only when the activity, model and folderName are all non-null; otherwise it does
     * nothing and tells nobody.
     */
    fun withContext(f: (Activity, String, FolderViewModel) -> Unit) {
        activity?.let { a ->
            model?.let { m ->
                folderName?.let { fn ->
                    f(a, fn, m)
                }
            }
        }
    }

    /**
     * confirmation is a string resource id; andThen runs only on the Yes button, and No just
     * closes the dialog.
     */
    fun confirmAction(confirmation: Int, activity: Activity, andThen: () -> Unit) {
        AlertDialog.Builder(activity).setTitle(R.string.confirmation)
                .setMessage(confirmation)
                .setPositiveButton(R.string.yes) { _, _ ->
                    andThen()
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }
}
