/*
 * Reads a user's profile from a REST API through Retrofit and caches it in Android AccountManager
 * user data as strings under the KEY_ constants. UserData.applyTo writes each field under its key,
 * and fromAccountData reads the same keys back into a UserData. haveToSync compares the cached
 * lastSync with the current time to decide whether read() should be called again. Avatars are
 * uploaded through upload() and kept locally in a per-account file.
 */
package lv.inbox.v2.rest

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import java.io.File
import java.util.Calendar
import java.util.Date
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserDataApiService {
    companion object {
        /**
         * applyTo and fromAccountData both use these keys, so renaming one leaves values already
         * stored under the old key unreadable.
         */
        const val KEY_ID = "id"
        const val KEY_USERNAME = "username"
        const val KEY_DOMAIN_NAME = "domain_name"
        const val KEY_DOMAIN_ID = "domain_id"
        const val KEY_FORENAME = "forename"
        const val KEY_SURNAME = "surname"
        const val KEY_AVATAR_URL = "avatar_url"
        const val KEY_AVATAR_DIRTY = "avatar_dirty"
        const val KEY_LAST_SYNC = "last_sync"
        const val KEY_IS_NAME_ACCEPTED = "is_name_accepted"
        const val KEY_IS_AGE_ACCEPTED = "is_age_accepted"
        const val KEY_IS_GENDER_ACCEPTED = "is_gender_accepted"
        const val KEY_IS_LOCATION_ACCEPTED = "is_location_accepted"
        const val KEY_GENDER = "gender"
        const val KEY_LANGUAGE = "language"
        const val KEY_BIRTHDAY = "birthday"
        const val KEY_AGE = "age"
        const val KEY_MAIL_PLUS = "mail_plus"

        const val MEN = "1"

        /**
         * All fields are stored as strings, so each must survive toString and the matching parse
         * in fromAccountData.
         */
        data class UserData(
            val id: Long,
            val username: String,
            val domainName: String,
            val domainId: Long,
            val forename: String,
            val surname: String,
            val avatarUrl: String,
            val avatarDirty: Boolean,
            val lastSync: Long,
            val privacy:Privacy,
            val gender:String?,
            val language:String,
            val birthday: Long?,
            val age:Int,
            val activeTransaction:Any?
        ) {

            /**
             * Can be used to check wheter we should make a sync with API or not
             * It will return true if we did cache data more than *5 minuts* ago.
             */
            fun haveToSync(): Boolean {
                // lastSync is treated as epoch milliseconds, so the threshold 5 * 60 * 1000 is
                // 300000 ms; a lastSync of 0 always reports true.
                val currentTime = System.currentTimeMillis() // milliseconds
                return (currentTime - lastSync > 5 * 60 * 1000)
            }

            /**
             * Saves user data into an account.
             */
            fun applyTo(account:Account, am: AccountManager) {
                am.setUserData(account, KEY_ID, id.toString())
                am.setUserData(account, KEY_USERNAME, username)
                am.setUserData(account, KEY_DOMAIN_NAME, domainName)
                am.setUserData(account, KEY_DOMAIN_ID, domainId.toString())
                am.setUserData(account, KEY_FORENAME, forename)
                am.setUserData(account, KEY_SURNAME, surname)
                am.setUserData(account, KEY_AVATAR_URL, avatarUrl)
                am.setUserData(account, KEY_AVATAR_DIRTY, avatarDirty.toString())
                am.setUserData(account, KEY_LAST_SYNC, lastSync.toString())

                am.setUserData(account, KEY_IS_LOCATION_ACCEPTED, privacy.isLocationAccepted.toString())
                am.setUserData(account, KEY_IS_NAME_ACCEPTED, privacy.isNameAccepted.toString())
                am.setUserData(account, KEY_IS_AGE_ACCEPTED, privacy.isAgeAccepted.toString())
                am.setUserData(account, KEY_IS_GENDER_ACCEPTED, privacy.isGenderAccepted.toString())
                // The raw gender is not stored; only the "m" or "f" from getGender is written, and
                // null stays null.
                am.setUserData(account, KEY_GENDER, gender?.let { getGender(it) })
                am.setUserData(account, KEY_LANGUAGE, language)
                am.setUserData(account, KEY_BIRTHDAY, try {birthday?.toString()} catch (e:Exception) { "0" })
                // Age is recomputed from birthday on every save rather than taken from the age
                // field, so a null birthday writes null.
                am.setUserData(account, KEY_AGE, birthday?.let { getAge(it).toString() })
                // Stores "0" or "mail_plus" from the transaction value; reading it back yields the
                // same string, which maps to itself again.
                am.setUserData(account, KEY_MAIL_PLUS, isMailPlusAccount(activeTransaction))
            }

            companion object {
                /**
                 * Returns a file associated with given account name.
                 */
                fun avatarFile(context: Context, account: Account):File {
                    // Each account name gets its own file in the app's private files directory,
                    // for example "avatar-" followed by the name.
                    return context.filesDir.resolve("avatar-${account.name}")
                }

                fun fromAccountData(account: Account, am: AccountManager): UserData? {
                    // A missing key returns null from getUserData, and calling toLong or similar
                    // on it throws; the outer catch then turns the whole read into null rather
                    // than a partial object.
                    return try {
                        // Birthday and age have their own catches, so an absent or non-numeric
                        // value falls back to 0 instead of failing the read.
                        return UserData(
                            am.getUserData(account, KEY_ID).toLong(),
                            am.getUserData(account, KEY_USERNAME),
                            am.getUserData(account, KEY_DOMAIN_NAME),
                            am.getUserData(account, KEY_DOMAIN_ID).toLong(),
                            am.getUserData(account, KEY_FORENAME),
                            am.getUserData(account, KEY_SURNAME),
                            am.getUserData(account, KEY_AVATAR_URL),
                            am.getUserData(account, KEY_AVATAR_DIRTY).toBoolean(),
                            am.getUserData(account, KEY_LAST_SYNC).toLong(),
                            Privacy(
                                isNameAccepted = am.getUserData(account, KEY_IS_NAME_ACCEPTED).toBoolean(),
                                isAgeAccepted = am.getUserData(account, KEY_IS_AGE_ACCEPTED).toBoolean(),
                                isGenderAccepted = am.getUserData(account, KEY_IS_GENDER_ACCEPTED).toBoolean(),
                                isLocationAccepted = am.getUserData(account, KEY_IS_LOCATION_ACCEPTED).toBoolean()

                            ),
                            am.getUserData(account, KEY_GENDER),
                            am.getUserData(account, KEY_LANGUAGE),
                            try { am.getUserData(account, KEY_BIRTHDAY).toLong() } catch (e:Exception) { 0L },
                            try { am.getUserData(account, KEY_AGE).toInt() } catch (e:Exception) { 0 },
                            am.getUserData(account, KEY_MAIL_PLUS)
                        )
                    } catch (e: Exception) {
                        null
                    }
                }

                fun getGender(gender: String): String {
                    // Only "1" maps to "m"; every other string maps to "f".
                    return when (gender) {
                        "1" -> "m"
                        else -> "f"
                    }
                }

                /**
                 * Birthday is given in seconds since the epoch.
                 */
                fun getAge(birthday: Long): Int {
                    return try {
                        val cal = Calendar.getInstance()
                        // Seconds are multiplied by 1000 because Date takes milliseconds.
                        cal.time = Date(1000 * birthday)
                        // Only calendar years are subtracted, so month and day are ignored and
                        // someone born in December counts a year older from January.
                        val age = Calendar.getInstance().get(Calendar.YEAR) - cal.get(Calendar.YEAR)
                        age
                    } catch (e: Exception) {
                        0
                    }
                }

                /**
                 * null and "0" both give "0"; any other value, of any type, gives "mail_plus".
                 */
                fun isMailPlusAccount(status: Any?) = when (status) {
                    null -> "0"
                    "0" -> "0"
                    else -> "mail_plus"
                } // other by default
            }
        }

        /**
         * Each flag is written as "true" or "false" and parsed back with toBoolean, which treats
         * anything else as false.
         */
        data class Privacy(val isNameAccepted: Boolean, val isAgeAccepted: Boolean, val isGenderAccepted: Boolean, val isLocationAccepted: Boolean)

        /**
         * Request body for upload; the image is sent as a single string field.
         */
        data class AvatarUpload( val image: String )
    }

    /**
     * Suspending call, so it must run inside a coroutine; the response is mapped onto UserData.
     */
    @GET("/api/pub/user/data")
    suspend fun read(): UserData

    @PUT("/api/pub/user/avatar")
    suspend fun upload(@Body image: AvatarUpload)

}
