/*
 * Reads the device contacts through the content resolver and turns them into chip data for
 * composing email. getContactsNames gives an id and display name per contact, and
 * getContactsEmails maps each contact id to one address. getContactChipData joins the two by id
 * and asks getContactUri for a photo URI per address. Each cursor is closed by use once it has
 * been read.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

import lv.inbox.mailapp.rest.model.Contact

import javax.inject.Inject

class ContactsProvider @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Builds a Contact for each row of the contacts table, with empty strings in the last two
     * fields; rows with a null display name are skipped, and the list is empty if the query gives
     * no cursor.
     */
    fun getContactsNames(): MutableList<Contact> {
        var contacts = mutableListOf<Contact>()
        val cr = context.contentResolver

        cr?.apply {
            query(
                ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null
            )?.use { cursor ->
                val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(idIndex)
                    cursor.getString(nameIndex)?.let { name ->
                        contacts.add(Contact(id, name, "", ""))
                    }
                }
                return contacts
            }
        }
        return contacts
    }

    /**
     * Maps each contact id to an address from the Email data table, reading the contact id and
     * DATA columns.
     */
    fun getContactsEmails(): MutableMap<String, String> {
        val contactEmailMap = mutableMapOf<String, String>()

        val cursorWithEmail = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            null, null, null, null
        )
        cursorWithEmail?.use { emailCursor ->
            val contactIdIndex =
                emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val emailIdIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
            while (emailCursor.moveToNext()) {
                val contactId = emailCursor.getString(contactIdIndex)
                val email = emailCursor.getString(emailIdIndex)
                // Only the first address seen for a contact is kept: rows (7, a@x) then (7, b@x)
                // leave 7 -> a@x.
                if (!contactEmailMap.containsKey(contactId)) {
                    contactEmailMap[contactId] = email
                }
            }
        }
        return contactEmailMap
    }

    // Photo URI of the last contact that has the given email address.
    fun getContactUri(email: String): Uri? {
        val projection = arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID)
        val selection = "${ContactsContract.CommonDataKinds.Email.DATA} = ?"
        val selectionArgs = arrayOf(email)

        // Stays null when no Email row matches, so callers get null for an unknown address.
        var photoUri: Uri? = null
        val cursorWithEmail = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        cursorWithEmail?.use { emailCursor ->
            while (emailCursor.moveToNext()) {
                val contactIdIndex =
                    emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                emailCursor.getString(contactIdIndex)
                // The id is read as a long so it can be appended to the contacts URI.
                val contactId = emailCursor.getLong(contactIdIndex)

                val contactUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI,
                    contactId
                )
                photoUri = Uri.withAppendedPath(
                    contactUri,
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
                )
            }
        }

        return photoUri
    }

    /**
     * Both loads run on the IO dispatcher, and each is awaited before the next starts, so both
     * results are complete before the join.
     */
    suspend fun getContactChipData(): List<ContactChipData> = coroutineScope {
        val contactList = async(Dispatchers.IO) {
            getContactsNames()
        }.await()
        val map = async(Dispatchers.IO) {
           getContactsEmails()
        }.await()
        // Contacts with no entry in the email map are dropped, so the ?: fallback below is not
        // reached for kept items; each kept contact costs one more photo query.
        contactList.filter { map[it.id] !== null }.map {
            val email = map[it.id] ?: ""
            ContactChipData(
                contact = Contact(
                    it.id,
                    it.name,
                    email,
                    null
                ),
                uri = getContactUri(email)
            )
        }
    }
}
