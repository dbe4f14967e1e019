/*
 * Shows one account's mail folders in a pull-to-refresh list and passes folder choices to the
 * hosting activity. A view model, built lazily from the account argument, supplies the folder list
 * and a loading flag, which feed the adapter and the refresh spinner. Folder-list syncs are
 * requested on every resume and on each pull. Long-pressing a folder opens a context menu chosen
 * by the folder's kind, and its actions run through the view model or FolderActions. The host
 * activity is cast to SelectedFolderProvider and FolderSelectedListener, so it must implement
 * both.
 */
package lv.inbox.v2.folders

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.outbox.OutboxActivity
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.sync.MailSyncRequester
import lv.inbox.mailapp.util.Prefs
import lv.inbox.mailapp.widget.FullScreenLoadingProgress
import lv.inbox.mailapp.widget.InboxFragment
import lv.inbox.v2.folders.FolderRecyclerViewAdapter.Companion.PushDisabledVisibility.Gone
import lv.inbox.v2.folders.settings.FolderSettingsActivity
import timber.log.Timber

@FragmentWithArgs
class FolderListFragment : InboxFragment() {
    /**
     * Implemented by the host activity; showFolderByName always passes unseen as false.
     */
    interface FolderSelectedListener {
        fun onFolderSelected(folder: String, account: Account?, unseen: Boolean)
    }

    interface LabelSelectedListener {
        fun onLabelSelected(folder: String, account: Account?, labelId: Int)
    }

    @Inject
    lateinit var syncRequester: MailSyncRequester

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var am: AccountManager

    /**
     * Stays null when no account argument was given, so every model?. call below quietly does
     * nothing. Because it is lazy, first use must come after onCreate has injected both the
     * arguments and application.
     */
    private val model: FolderViewModel? by lazy {
        account?.let {
            ViewModelProviders.of(this, FolderViewModel.Factory(application, it))
                .get(FolderViewModel::class.java)
        }
    }

    private var layoutManager: RecyclerView.LayoutManager? = null
    private val log = Timber.tag(TAG)
    private lateinit var cursorAdapter: FolderRecyclerViewAdapter
    private lateinit var selectedFolderProvider: FolderRecyclerViewAdapter.SelectedFolderProvider
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Redirects the progress calls to the swipe spinner. swipeRefresh is only assigned later in
     * onCreateView; the LiveData observers that call show and hide deliver only once their owner
     * is started, which happens after onCreateView returns.
     */
    private val loading: FullScreenLoadingProgress = object : FullScreenLoadingProgress(context) {
        override fun show() {
            swipeRefresh.isRefreshing = true
        }

        override fun hide() {
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Filled from the fragment arguments by FolderListFragmentBuilder.injectArguments; when null,
     * syncs, settings and mark-all-as-read are skipped.
     */
    @Arg
    var account: Account? = null

    override fun onResume() {
        super.onResume()
        // Forces a folder-list sync each time the fragment comes back to the foreground.
        requestFolderSync(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The instance survives configuration changes, so onCreate does not run again, but
        // onCreateView does and rebuilds the adapter and listeners.
        retainInstance = true

        // Must run before the model is first touched, since the lazy model reads account.
        FolderListFragmentBuilder.injectArguments(this)
        MailAppApplication.getComponent(context).inject(this)
    }

    /**
     * Catches failures from the resync coroutine and logs them instead of letting them reach the
     * thread.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        log.e("Error", exception)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        log.d(TAG, "OnCreate")

        // Throws ClassCastException if the host activity does not implement
        // SelectedFolderProvider.
        selectedFolderProvider = activity as FolderRecyclerViewAdapter.SelectedFolderProvider

        cursorAdapter = FolderRecyclerViewAdapter(
            Gone,
            true,
            R.layout.folder_list_item,
            activity as Activity,
            activity as FolderRecyclerViewAdapter.SelectedFolderProvider,
            getLayoutInflater(savedInstanceState)
        )
        // Tied to the view lifecycle, so the observer is dropped with the view and added again on
        // the next onCreateView; each new list also stops the spinner.
        model?.folders?.observe(viewLifecycleOwner, Observer {
            log.i("Folder list for ${account?.name}: $it")
            cursorAdapter.submitList(it)
            loading.hide()
        })
        model?.isLoading?.observe(this, Observer {
            if (it) {
                loading.show()
            } else {
                loading.hide()
            }
        })

        val root: View = inflater.inflate(R.layout.folder_list, container, false)
        // The inflated layout's root must itself be the SwipeRefreshLayout, otherwise this cast
        // throws.
        swipeRefresh = root as SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener {
            log.d(TAG, "On Refresh")
            requestFolderSync(true)
        }
        swipeRefresh.findViewById<View>(R.id.folder_settings_item).setOnClickListener {
            // Settings opens only when both a context and an account are present.
            context?.let { ctx ->
                account?.let {
                    startActivity(FolderSettingsActivity.newIntent(ctx, it))
                }
            }
        }

        val view = swipeRefresh.findViewById<RecyclerView>(R.id.listView)
        view.adapter = cursorAdapter
        // A span count of 1 gives a single vertical column.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            1, StaggeredGridLayoutManager.VERTICAL
        )
        layoutManager = staggeredGridLayoutManager
        view.setLayoutManager(staggeredGridLayoutManager)
        view.setItemAnimator(DefaultItemAnimator())

        cursorAdapter.setOnFolderClickListener(object : FolderRecyclerViewAdapter.OnFolderClickListener {
            override fun onItemClick(v: View, folder: Folder) {
                log.d(TAG, "Selected Folder: $folder")
                // Taps go through showFolderByName, so the outbox opens its own screen.
                showFolderByName(folder.fullname)
            }
        });

        cursorAdapter.setOnFolderLongClickListener(object: FolderRecyclerViewAdapter.OnFolderClickListener {
            override fun onItemClick(v: View, folder: Folder) {
                context?.let {
                    val menu = PopupMenu(it, v)
                    // The menu depends on the folder: the exact name "INBOX" gets the inbox menu,
                    // other default folders get the default menu, and any other folder gets the
                    // user menu with its own actions.
                    if (folder.fullname == "INBOX") {
                        menu.inflate(R.menu.folder_list_context_inbox)
                    } else if (folder.isDefaultFolder) {
                        menu.inflate(R.menu.folder_list_context_default)
                    } else {
                        menu.inflate(R.menu.folder_list_context_user)
                    }
                    // Returns true for the items it handles; any other item returns false and is
                    // left to other handlers.
                    menu.setOnMenuItemClickListener {
                        if (it.itemId == R.id.resync) {
                            context?.let { ctx ->
                                lifecycleScope.launch(exceptionHandler) {
                                    log.d(TAG, "fullResync:requestSync")
                                    model?.folderResync(ctx, folder.fullname)
                                }
                            }
                            return@setOnMenuItemClickListener true
                        } else if (it.itemId == R.id.mark_all_as_read) {
                            log.d(TAG, "MARKING ALL AS READ")
                            account?.let { account -> markAllAsRead(account, folder.fullname) }
                            return@setOnMenuItemClickListener true
                        } else if (it.itemId == R.id.create_folder) {
                            FolderActions.showCreateFolderDialog(activity, model)
                            return@setOnMenuItemClickListener true
                        } else if (it.itemId == R.id.delete_folder) {
                            activity?.let { activity ->
                                model?.deleteFolder(activity, folder.fullname)
                                // Runs right after the delete request without waiting for its
                                // result; if the deleted folder is the one shown, the view
                                // switches to INBOX.
                                gotoInboxWhenCurrentAbsent(folder)
                            }
                            return@setOnMenuItemClickListener true
                        } else if (it.itemId == R.id.rename_folder) {
                            activity?.let { activity ->
                                model?.let { model ->
                                    FolderActions.showRenameFolderDialog(
                                        activity,
                                        model,
                                        folder.fullname
                                    ) { newName ->
                                        if (selectedFolderProvider.selectedFolder() == folder.fullname) {
                                            showFolderByName(newName)
                                        }
                                    }
                                }
                            }
                            return@setOnMenuItemClickListener true
                        } else {
                            return@setOnMenuItemClickListener false
                        }
                    }
                    menu.show()
                }
            }

            // Shared by the delete action; compares full names with the provider's selected
            // folder.
            private fun gotoInboxWhenCurrentAbsent(folder: Folder) {
                if (selectedFolderProvider.selectedFolder() == folder.fullname) {
                    showFolderByName("INBOX")
                }
            }
        })

        return swipeRefresh
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The options-menu entry opens the same create dialog as the context menu.
        if (item.itemId == R.id.folder_list_menu_create_folder) {
            log.d(TAG, "Creating folder")
            FolderActions.showCreateFolderDialog(activity, model)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun markAllAsRead(account: Account, folder: String ) {
        // Both the model call and the notice dialog need an attached activity; when detached,
        // nothing starts.
        activity?.let {
            model?.markAllAsRead(account, folder)
            // The dialog only says the work runs in the background; it does not wait for the work
            // to finish.
            AlertDialog.Builder(it)
                .setMessage(R.string.action_will_run_in_background_and_will_take_some_time)
                .setPositiveButton(R.string.ok) { di, _ ->
                    di.dismiss()
                }.show()
        }
    }

    fun requestFolderSync(force: Boolean) {
        account?.let {
            // The force flag is passed through unchanged; resume and pull-to-refresh both pass
            // true.
            syncRequester.requestFolderListSync(it, appConf.contentAuthority, force, context)
        }
    }

    fun showFolderByName(fullname: String) {
        // "SPECIAL/outbox" opens OutboxActivity with the account name under Prefs.ACTIVE_USER;
        // account!! throws if no account was given.
        if (fullname == "SPECIAL/outbox") { // outbox is special folder!
            val outboxIntent = Intent(activity, OutboxActivity::class.java)
            outboxIntent.putExtra(Prefs.ACTIVE_USER, account!!.name)
            startActivity(outboxIntent)
        } else {
            try {
                (activity as FolderSelectedListener?)?.onFolderSelected(
                    fullname,
                    account,
                    false
                )
            } catch (e: ClassCastException) {
                throw RuntimeException(
                    "Parent activity must implement FolderSelectedListener",
                    e
                )
            }
        }
    }

    companion object {
        val TAG = "FolderListFragment"
        /**
         * Derived from the hash of the class's qualified name, so it stays the same from run to
         * run.
         */
        val FOLDER_LIST_LOADER_ID = FolderListFragment::class.java.name.hashCode()
        /**
         * Both keys are prefixed with the class's qualified name so they do not clash with other
         * extras.
         */
        val SELECTED_FOLDER_HREF = "${FolderListFragment::class.java.name}.SELECTED_FOLDER_HREF"
        val SELECTED_FOLDER_NAME = "${FolderListFragment::class.java.name}.SELECTED_FOLDER_NAME"
    }
}
