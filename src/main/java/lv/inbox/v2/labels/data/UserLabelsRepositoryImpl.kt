package lv.inbox.v2.labels.data

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import lv.inbox.mailapp.util.log.Logger

/**
 * Repository class to perform data operations in database related to the user created labels
 *
 */
class UserLabelsRepositoryImpl @Inject constructor(
    private val userLabelDao: UserLabelsDao,
    private val logger: Logger
) {

    /**
     * Performs insert operation into the database
     * all access to database should be done via Data Access Object interface
     */
    fun insert(userLabel: UserLabel) {
        userLabelDao.insert(userLabel)
    }

    /**
     * Deletes all user labels in room cache
     */
    fun deleteAllLabels() {
        userLabelDao.deleteUserLabelTable()
    }

    /**
     * Deletes all existing user labels
     * from room cache and inserts a new batch of
     * items into user_label_table in room cache
     */
    fun insertAllLabels(userLabelsList: ArrayList<UserLabel>) {
        // Delete runs before insert, so the new batch replaces the table rather than merging with
        // it. Any failure is only logged and never rethrown; if the insert fails after the delete,
        // the table is left empty.
        try {
            userLabelDao.deleteUserLabelTable()
            userLabelDao.insertAllLabels(userLabelsList)
        } catch (e: Exception) {
            logger.e(TAG, e.message)
        }
    }

    /**
     * Returns all user labels from the database
     */
    fun getAllLabels(): Flow<List<UserLabel>> {
        // Returned as a Flow, so collectors receive the current list and are expected to get a new
        // list when the table changes.
        return userLabelDao.getAllLabels()
    }

    /**
     * Delete [UserLabel] object from the table
     */
    fun deleteLabel(userLabel: UserLabel) {
        userLabelDao.deleteLabel(userLabel)
    }

    companion object {
        /**
         * Log tag used by the error logging in insertAllLabels.
         */
        const val TAG = "UserLabelsRepositoryImpl"
    }
}
