/*
 * Builds and shows a dialog that lists the user's mail folders so some can be chosen for push
 * notifications, then applies those choices and records when the dialog was closed.
 * showFolderNotificationDialog must run before continueClick, because it creates the adapter that
 * continueClick reads. Folders come from the view model's observable list. The first non-empty
 * emission fills the adapter, hides the spinner and stops observing. dismiss stores a timestamp in
 * shared preferences whether or not the dialog was ever shown.
 */
package lv.inbox.mailapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.inbox.v2.folders.FolderViewModel
import lv.inbox.v2.folders.data.Folder

class PushNotificationsFolderListDialog(private val context: Context,
                                        var folderViewModel: FolderViewModel,
                                        private val viewModelStoreOwner: ViewModelStoreOwner,
                                        private val activity: Activity) {
    private lateinit var pushNotificationsFolderListAdapter: PushNotificationListAdapter
    private var pushNotificationFolderListDialog: Dialog? = null
    init {
        MailAppApplication.getComponent(context).inject(this)
    }

    // Folders that are never offered for push notifications
    private val excludeFolderList = listOf(
        "INBOX/sent",
        "INBOX/trash",
        "SPECIAL/outbox",
        "INBOX/draft"
    )
    /**
     * Assigned only in showFolderNotificationDialog, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var continueButton : Button

    fun showFolderNotificationDialog() {
        pushNotificationFolderListDialog = Dialog(activity, R.style.DialogTheme)
        val inflater = LayoutInflater.from(activity)
        @SuppressLint("InflateParams") val dialogView: View =
            inflater.inflate(R.layout.push_notification_folder_list, null)
        pushNotificationsFolderListAdapter = PushNotificationListAdapter(
            activity,
            R.layout.push_notification_folder_list_layout,
            activity
        )

        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        // The cast throws ClassCastException unless the store owner is also a LifecycleOwner.
        folderViewModel.folders.observe(viewModelStoreOwner as LifecycleOwner) { folders ->
            if (folders.isNotEmpty()) {
                val filteredList = ArrayList<Folder>()
                for (folder in folders) {
                    // Matching is by exact full name, so "INBOX/sent" is dropped but a subfolder
                    // such as "INBOX/sent/old" is kept.
                    if (!excludeFolderList.contains(folder.fullname)) {
                        filteredList.add(folder)
                    }
                }
                pushNotificationsFolderListAdapter.addAll(filteredList)
                progressBar.visibility = View.INVISIBLE
                // This removes every observer tied to this owner, so the list is filled once and
                // later changes to the folders are not shown.
                folderViewModel.folders.removeObservers(viewModelStoreOwner)
            }
        }

        val folderListView = dialogView.findViewById<ListView>(R.id.folder_list)
        folderListView.adapter = pushNotificationsFolderListAdapter
        folderListView.setPadding(0, 0, 0, 0)

        continueButton = dialogView.findViewById(R.id.continue_button)

        pushNotificationFolderListDialog!!.setContentView(dialogView)
        pushNotificationFolderListDialog!!.show()
    }

    fun continueClick() {
        val folderList = pushNotificationsFolderListAdapter.getSelectedFolderList()
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // Each selected folder gets one call with its full name and its mapped value, run
                // on the main thread.
                for ((key, value) in folderList) {
                    folderViewModel.enableNotificationsForRun(
                        activity,
                        key.fullname,
                        value
                    )
                }
            }
        }
    }

    fun dismiss() {
        val sharedPref = context.getSharedPreferences(
            "folder_list_notification_dialog",
            MODE_PRIVATE
        )
        // The stored value is the dismissal time in epoch milliseconds.
        sharedPref.edit()
            .putLong("folder_list_notification_dialog", System.currentTimeMillis()).apply()
        // The null check lets dismiss run before the dialog was ever created, and the timestamp is
        // still saved.
        if (pushNotificationFolderListDialog != null) {
            pushNotificationFolderListDialog!!.dismiss()
        }
    }
}
