/*
 * Builds two AlertDialogs around the same inflated name field: one renames an existing folder, the
 * other creates a folder under INBOX. In both, a TextValidator strips forbidden characters as the
 * user types, and the positive button passes the field's text to FolderViewModel.
 */
package lv.inbox.v2.folders

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import lv.inbox.mailapp.R

@Suppress("INACCESSIBLE_TYPE")
object FolderActions {

    // matches every character that is not allowed in a folder name
    val regex = "[^\\p{Alnum}0-9.:\\-_\\s]".toRegex()

    fun showRenameFolderDialog(
        activity: Activity,
        model: FolderViewModel,
        fullName: String,
        onRename: (folderName: String) -> Unit
    ) {
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.folder_action_dialog, null)
        val folderEditText = view.findViewById<EditText>(R.id.folder_name_editText)
        // The field is detached from its inflated parent so it can be given to setView on its own,
        // because Android refuses to add a view that already has a parent.
        if (folderEditText.parent != null) {
            (folderEditText.parent as ViewGroup).removeView(folderEditText)
        }

        folderEditText.addTextChangedListener(object : TextValidator(folderEditText) {
            override fun validate(textView: TextView?, text: String?) {
                deleteForbiddenNameChar(
                    folderEditText,
                    text
                )
            }

        })
        val listener = DialogInterface.OnClickListener { _, i1 ->
            if (i1 == DialogInterface.BUTTON_POSITIVE) {
                model.renameFolder(activity, fullName, folderEditText.text.toString())
                // onRename gets the same filtered text right after renameFolder is called,
                // whatever renameFolder does with it.
                onRename(folderEditText.text.toString())
            }
        }

        builder
            .setView(folderEditText)
            .setTitle(activity.resources.getString(R.string.rename_folder) + ": " + fullName)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .show()
    }

    fun deleteForbiddenNameChar(folderEditText: EditText, text: String?) {
        val newText = text?.replace(regex, "")
        // setText fires the text listener again; this comparison stops that second pass, since the
        // text then has nothing left to remove.
        if (newText != text) {
            folderEditText.setText(newText)
            // setText resets the cursor, so it is moved to the end to let typing continue.
            folderEditText.setSelection(folderEditText.length())
        }
    }

    fun showCreateFolderDialog(activity: Activity?, model: FolderViewModel?) {

        if (activity == null) {
            return
        }

        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.folder_action_dialog, null)
        val folderEditText = view.findViewById<EditText>(R.id.folder_name_editText)

        folderEditText.addTextChangedListener(object : TextValidator(folderEditText) {
            override fun validate(textView: TextView?, text: String?) {
                deleteForbiddenNameChar(
                    folderEditText,
                    text
                )
            }
        })
        val listener = DialogInterface.OnClickListener { _, i ->
            if (i == DialogInterface.BUTTON_POSITIVE && model != null) {
                // The new folder is always placed under INBOX, e.g. typing "Work" creates
                // "INBOX/Work".
                model.createFolder(activity, "INBOX/${folderEditText.text}")
            }
        }

        builder
            .setView(view)
            .setTitle(R.string.create_folder)
            .setPositiveButton(R.string.yes, listener)
            .setNegativeButton(R.string.no, listener)
            .show()
    }
}
