/*
 * Tags a caller-supplied map with the active account's stored "id" and appends it as a new record
 * under "contacts_exceptions" in the Firebase Realtime Database. The account is built from the
 * active user name in Prefs and the account type from AppConf.
 */
package lv.inbox.v2

import android.accounts.Account
import android.accounts.AccountManager

import com.google.firebase.database.FirebaseDatabase

import javax.inject.Inject
import javax.inject.Singleton

import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs

/**
 * Sends specific info to Firebase realtime database
 */

@Singleton
class FirebaseDatabaseHelper @Inject constructor(
        private val accountManager: AccountManager,
        private val prefs: Prefs,
        private val appConf: AppConf) {

    /**
     * The caller's map is changed in place: "user_id" is added or overwritten before upload.
     */
    fun setContactExceptionsValue(exceptionCollection: MutableMap<String, String>) {
        // get user id
        val account = Account(prefs.getActiveUser(), appConf.getAccountType())
        val userId = accountManager.getUserData(account, "id")

        // Throws NullPointerException before anything is sent if the account has no "id" user
        // data.
        exceptionCollection.put("user_id", userId!!)

        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("contacts_exceptions")
        // push() creates a child with a generated unique key, so each call adds a record rather
        // than replacing earlier ones.
        myRef.push().setValue(exceptionCollection)
                .addOnCompleteListener { task -> "addOnCompleteListener: $task" }
                .addOnFailureListener { task -> "addOnFailureListener: $task" }
    }

    companion object {
        const val TAG = "FirebaseDatabase"
    }

}
