/*
 * Shows folders as rows with a checkbox for push notifications and records the user's choices.
 * getView inflates or recycles a row through a FolderHolder kept in its tag. It then binds the
 * folder name and routes row and checkbox clicks into selectedFolderMap. addAll resets both the
 * list and the choices, and getSelectedFolderList hands the map to callers.
 */
package lv.inbox.mailapp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import java.util.HashMap
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.folders.data.FolderRepository

open class PushNotificationListAdapter(context: Context, private val resource: Int, private val activity: Activity) : ArrayAdapter<Folder>(context, resource) {
    /**
     * Holds only folders the user has clicked, mapped to the chosen state. A folder missing from
     * it falls back to its pushEnabled value when drawn.
     */
    var selectedFolderMap = HashMap<Folder, Boolean>()

    override fun getView(position: Int, row: View?, parent: ViewGroup): View {
        val view: View
        val holder: FolderHolder

        // A null row means there is no view to recycle. The holder is created once here and stored
        // in the tag for later reuse.
        if (row == null) {
            val inflater = activity.layoutInflater
            view = inflater.inflate(resource, parent, false)
            holder = FolderHolder()
            holder.folderChoseCheckBox = view.findViewById(R.id.folder_chose_checkBox)
            holder.name = view.findViewById(R.id.folder_name_textView)

            view.tag = holder

        } else {
            view = row
            holder = row.tag as FolderHolder
        }

        val folder = getItem(position)
        holder.name?.text = FolderRepository.fromDBObject(folder!!).getName(activity)
        holder.folderChoseCheckBox?.setOnClickListener{ _ ->
            selectedFolderSelection(folder, holder.folderChoseCheckBox!!.isChecked)
        }
        // Clicking anywhere on the row flips the checkbox and records the new state, so row and
        // checkbox clicks have the same effect.
        view.setOnClickListener{
            holder.folderChoseCheckBox?.isChecked = !checkBoxStatus(holder.folderChoseCheckBox!!)
            selectedFolderSelection(folder, holder.folderChoseCheckBox!!.isChecked)
        }
        // This runs after the listeners are set, and setting isChecked in code fires no
        // OnClickListener, so redrawing a row never writes to the map. A recycled row shows this
        // folder's stored choice, not the previous folder's state.
        holder.folderChoseCheckBox?.isChecked = selectedFolderMap[folder] ?: folder.pushEnabled
        return view
    }

    private fun checkBoxStatus(checkBox: CheckBox): Boolean {
        return checkBox.isChecked
    }

    private fun selectedFolderSelection(folder: Folder, pushStatus: Boolean) {
        selectedFolderMap[folder] = pushStatus
    }

    class FolderHolder  {
        var name: TextView? = null
        var folderChoseCheckBox: CheckBox? = null
    }

    fun addAll(folderList: List<Folder>) {
        // Clearing the map along with the items drops choices for folders that may no longer be
        // listed.
        clear()
        selectedFolderMap.clear()
        for (folder in folderList) {
            add(folder)
        }
    }

    /**
     * Returns the live map rather than a copy; folders the user never clicked are not in it.
     */
    open fun getSelectedFolderList(): HashMap<Folder, Boolean> {
        return selectedFolderMap
    }

}
