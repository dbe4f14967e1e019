/*
 * Binds Folder records to folder-list rows through ListAdapter, which diffs list updates by
 * account and folder name. Each bind looks up the folder's counter rules, resolves its icon
 * through the activity theme, asks the provider which folder is selected and attaches click
 * handlers. The handlers read the current listener only when a click happens, so listeners set
 * later still reach rows bound earlier.
 */
package lv.inbox.v2.folders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import lv.inbox.mailapp.databinding.FolderListItemBinding
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.folders.data.FolderRepository
import lv.inbox.mailapp.rest.model.Folder as RestFolder

/**
 * Folder list rows: icon, name and a recent or unread counter. The folder the provider reports as
 * selected is shown selected. Clicks hand the folder on in its REST form.
 *
 * @param showCounters whether counters are shown at all
 * @param pushDisabledVisibility whether folders with push off show the notifications-off mark
 */
class FolderRecyclerViewAdapter(
    private val pushDisabledVisibility: PushDisabledVisibility,
    private val showCounters: Boolean,
    private val layout: Int,
    private val activity: Activity,
    private val selectedFolderProvider: SelectedFolderProvider,
    private val inflater: LayoutInflater,
) : ListAdapter<Folder, FolderRecyclerViewAdapter.ViewHolder>(DIFF) {

    interface OnFolderClickListener {
        fun onItemClick(v: View, folder: RestFolder)
    }

    /**
     * Read on every bind, so a change in selection shows only on rows that get bound again.
     */
    interface SelectedFolderProvider {
        fun selectedFolder(): String?
    }

    @JvmField
    var onFolderClickListener: OnFolderClickListener? = null
    private var onFolderLongClickListener: OnFolderClickListener? = null

    fun setOnFolderClickListener(listener: OnFolderClickListener) {
        onFolderClickListener = listener
    }

    fun setOnFolderLongClickListener(listener: OnFolderClickListener) {
        onFolderLongClickListener = listener
    }

    class ViewHolder(val binding: FolderListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row layout id comes from the constructor. It must contain every view
     * FolderListItemBinding expects, since bind throws when one is missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FolderListItemBinding.bind(inflater.inflate(layout, parent, false)))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = getItem(position)
        val config = configurationByFolder[folder.fullname] ?: defaultConfig
        /**
         * At most one counter shows, and recent wins. Trace: recent 2 and unread 5 show only the
         * recent 2; recent 0 and unread 5 show unread 5. In spam, recent 3 and unread 4 show
         * unread 4, because its config hides recent.
         */
        val showRecent = showCounters && config.showRecent && folder.recent > 0
        val showUnread = showCounters && !showRecent && config.showUnread && folder.unread > 0
        with(holder.binding) {
            folderName.text = folder.javaTranslated(activity)
            // getIconRes is used as a theme attribute, which themedResource resolves against the
            // activity's theme to get the drawable.
            folderIcon.setImageResource(themedResource(RestFolder.getIconRes(folder.fullname)))
            // Both counter texts are always set, even when hidden, so a recycled row never keeps
            // another folder's number.
            recentCount.text = folder.recent.toString()
            recentCount.visibility = if (showRecent) View.VISIBLE else View.GONE
            unreadCount.text = folder.unread.toString()
            unreadCount.visibility = if (showUnread) View.VISIBLE else View.GONE
            notificationOff.visibility =
                if (!folder.pushEnabled && pushDisabledVisibility == PushDisabledVisibility.Visible) View.VISIBLE else View.GONE
            root.isSelected = folder.fullname == selectedFolderProvider.selectedFolder()
            root.setOnClickListener { v ->
                onFolderClickListener?.onItemClick(v, FolderRepository.fromDBObject(folder))
            }
            // Without a long-click listener this returns false, so the long click is left
            // unhandled.
            root.setOnLongClickListener { v ->
                onFolderLongClickListener?.let {
                    it.onItemClick(v, FolderRepository.fromDBObject(folder))
                    true
                } ?: false
            }
        }
    }

    /**
     * getResourceId returns 0 when the theme does not define the attribute. The id is read before
     * recycle, because a recycled TypedArray must not be read.
     */
    private fun themedResource(attr: Int): Int {
        val styled = activity.theme.obtainStyledAttributes(intArrayOf(attr))
        val resId = styled.getResourceId(0, 0)
        styled.recycle()
        return resId
    }

    /**
     * Which counters a folder shows.
     */
    data class FolderConfig(val showUnread: Boolean, val showRecent: Boolean)

    companion object {
        enum class PushDisabledVisibility { Visible, Gone }

        /**
         * Every folder missing from configurationByFolder, user folders included, shows both
         * counters.
         */
        val defaultConfig = FolderConfig(showUnread = true, showRecent = true)

        /**
         * Sent, draft and trash show no counters; spam and the outbox show only the unread
         * (queued) count.
         */
        val configurationByFolder: Map<String, FolderConfig> = mapOf(
            "INBOX/draft" to FolderConfig(showUnread = false, showRecent = false),
            "INBOX/sent" to FolderConfig(showUnread = false, showRecent = false),
            "INBOX/trash" to FolderConfig(showUnread = false, showRecent = false),
            "INBOX/spam" to FolderConfig(showUnread = true, showRecent = false),
            "SPECIAL/outbox" to FolderConfig(showUnread = true, showRecent = false),
        )

        /**
         * Two rows are the same folder when account and full name both match, so equal names in
         * two accounts stay separate. Selection is not part of Folder, so submitting an equal list
         * after a selection change rebinds nothing.
         */
        private val DIFF = object : DiffUtil.ItemCallback<Folder>() {
            override fun areItemsTheSame(oldItem: Folder, newItem: Folder) =
                oldItem.accountName == newItem.accountName && oldItem.fullname == newItem.fullname

            override fun areContentsTheSame(oldItem: Folder, newItem: Folder) = oldItem == newItem
        }
    }
}
