/*
 * Shows a dialog listing the account's folders so the user can pick where a set of message ids
 * should go. Arguments are filled in onCreate, and onAttach casts the host activity to the
 * listener. onCreateDialog builds the list, observes the view model's folders and filters out
 * folders that cannot be targets. Clicking a folder sends it and the ids back to the activity and
 * dismisses the dialog.
 */
package lv.inbox.v2.folders

import android.accounts.Account
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

import javax.inject.Inject

import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.widget.FullScreenLoadingProgress

import timber.log.Timber

@FragmentWithArgs
class MoveToDialogFragment : DialogFragment() {
    @Arg
    lateinit var account: Account

    @Arg
    lateinit var skipFolderName: String

    @Arg
    lateinit var ids: LongArray

    private lateinit var loading: FullScreenLoadingProgress

    /**
     * Created on first access in onCreateDialog, after onCreate has filled account and injected
     * application, both of which the factory needs.
     */
    private val model: FolderViewModel by lazy {
        ViewModelProviders.of(this, FolderViewModel.Factory(application, account)).get(FolderViewModel::class.java)
    }

    @Inject
    lateinit var application: Application

    interface FolderChooserDialogListener {
        fun onFolderSelected(folder: Folder, checkedEnvelopes: LongArray)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads account, skipFolderName or ids, because these lateinit
        // arguments are only set here.
        MoveToDialogFragmentBuilder.injectArguments(this)
        loading = FullScreenLoadingProgress(activity)
        MailAppApplication.getComponent(requireContext()).inject(this)
    }

    private lateinit var mCallback: FolderChooserDialogListener

    @TargetApi(23)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; a failed cast is rethrown with a message
        // naming the activity.
        try {
            mCallback = activity as FolderChooserDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement FolderChooserDialogListener.")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            mCallback = activity as FolderChooserDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement FolderChooserDialogListener.")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The spinner stays visible until the first folder list reaches the observer below; if
        // folders is null, the spinner is never hidden.
        loading.show()
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.pick_folder)
        val inflator = requireActivity().layoutInflater
        // The activity is also cast to SelectedFolderProvider, so the host must implement both
        // interfaces or this cast throws.
        val recyclerViewAdapter = FolderRecyclerViewAdapter(
            FolderRecyclerViewAdapter.Companion.PushDisabledVisibility.Gone,
            false,
            R.layout.folder_list_item,
            activity!!,
            activity as FolderRecyclerViewAdapter.SelectedFolderProvider,
            inflator
        )
        val view = inflator.inflate(R.layout.folder_list_picker_dialog, null)
        val list = view.findViewById<RecyclerView>(R.id.folder_list)
        list.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        list.adapter = recyclerViewAdapter
        builder.setView(view)
        // For example, with skipFolderName "INBOX", the folders "INBOX", "SPECIAL/outbox", "Work"
        // and "a/trash" reduce to just "Work".
        model.folders?.observe(this) {
            Timber.tag(TAG).d("Loaded folders: ${it.size}")
            loading.hide()
            // Hide the source folder, special folders and trash as move targets
            recyclerViewAdapter.submitList(it.filter { !it.fullname.contentEquals(skipFolderName) && !it.fullname.startsWith("SPECIAL") && !it.fullname.endsWith("/trash") })
        }

        val dialog = builder.create()

        recyclerViewAdapter.onFolderClickListener = object : FolderRecyclerViewAdapter.OnFolderClickListener {
            override fun onItemClick(v: View, folder: Folder) {
                // Passes the ids from the arguments unchanged, together with the chosen folder.
                mCallback.onFolderSelected(folder,ids)
                dialog.dismiss()
            }
        }
        return dialog
    }

    companion object {
        val TAG = "MoveToDialogFragment"
    }
}
