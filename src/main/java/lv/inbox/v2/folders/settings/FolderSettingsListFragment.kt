/*
 * Lists one account's folders and reports the tapped folder to the hosting activity. onCreate
 * loads the account argument through the generated builder, then injects application. onCreateView
 * builds the adapter, observes the view model's folder list and connects the click listener. A tap
 * stores the folder's fullname, which the adapter reads back through selectedFolder(), and then
 * forwards the folder to the host. The host must implement OnFolderSelectedListener, or onAttach
 * throws.
 */
package lv.inbox.v2.folders.settings

import android.accounts.Account
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import javax.inject.Inject
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.v2.folders.FolderListFragment
import lv.inbox.v2.folders.FolderRecyclerViewAdapter
import lv.inbox.v2.folders.FolderRecyclerViewAdapter.Companion.PushDisabledVisibility
import lv.inbox.v2.folders.FolderViewModel
import timber.log.Timber

@FragmentWithArgs class FolderSettingsListFragment : Fragment(), FolderRecyclerViewAdapter.SelectedFolderProvider {
    private val log = Timber.tag(FolderListFragment.TAG)

    @Arg var account: Account? = null

    @Inject lateinit var application: Application
    private var adapter: FolderRecyclerViewAdapter? = null
    private var selectedFolder: String? = null
    private var listener: OnFolderSelectedListener? = null

    /**
     * Needs both account and application, so it must not be read before onCreate. Its first read
     * is in onCreateView. A null account caches null, and the list then stays empty.
     */
    private val model: FolderViewModel? by lazy {
        if (account != null) {
            ViewModelProviders.of(this, FolderViewModel.Factory(application, account!!)).get(FolderViewModel::class.java)
        } else {
            null
        }
    }

    override fun selectedFolder(): String? {
        return selectedFolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are injected first so account is set before anything that reads it.
        FolderSettingsListFragmentBuilder.injectArguments(this)
        MailAppApplication.getComponent(context).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_folder_settings_list, container, false)

        // The adapter is created only while an activity is attached, and that activity is passed
        // to it. This fragment serves as its SelectedFolderProvider.
        adapter = activity?.run {
            FolderRecyclerViewAdapter(PushDisabledVisibility.Visible, false, R.layout.folder_list_item, this, this@FolderSettingsListFragment, this@FolderSettingsListFragment.layoutInflater)
        }

        // The fragment is the lifecycle owner, and each emitted list replaces the adapter's
        // contents.
        model?.folders?.observe(this, androidx.lifecycle.Observer { folders ->
            adapter?.submitList(folders)
        })

        with(view.findViewById<RecyclerView>(R.id.folder_list)) {
            adapter = this@FolderSettingsListFragment.adapter
            // A staggered grid with one span lays items out as a plain vertical list.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            itemAnimator = DefaultItemAnimator()
        }

        adapter?.setOnFolderClickListener(object : FolderRecyclerViewAdapter.OnFolderClickListener {
            override fun onItemClick(v: View, folder: Folder) {
                log.d("Selected Folder: $folder")
                // Taps are ignored while account is null.
                account?.let { account ->
                    onFolderSelected(folder)
                }
            }
        })
        return view
    }

    fun onFolderSelected(folder: Folder) {
        // Stored before the listener is called, so selectedFolder() already returns the new
        // fullname when the host reacts.
        selectedFolder = folder.fullname
        listener?.onFolderSelected(folder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FolderSettingsListFragment.OnFolderSelectedListener) {
            listener = context
        } else {
            // Fails attachment at once when the host cannot receive selections.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so later taps do not reach a detached host.
        listener = null
    }

    interface OnFolderSelectedListener {
        fun onFolderSelected(folder: Folder)
    }
}
