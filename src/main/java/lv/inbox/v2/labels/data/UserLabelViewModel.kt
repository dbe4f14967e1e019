/*
 * Keeps user labels in sync between the remote label API and the local label store, as a
 * Hilt-injected ViewModel. Each write method starts a coroutine on the IO dispatcher in
 * viewModelScope. It calls the API first and touches the local store only after that call returns,
 * so a failed request leaves local data as it was. Reads go through getAllLabels, which exposes
 * the local store's flow, so the UI sees server changes only once they are written locally.
 * Failures are caught inside each coroutine instead of reaching the caller.
 */
package lv.inbox.v2.labels.data

import android.accounts.Account
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl

@HiltViewModel
class UserLabelViewModel @Inject constructor(
    private val userLabelsRepositoryImpl: UserLabelsRepositoryImpl,
    private val userLabelApiRepositoryImpl: UserLabelApiRepositoryImpl
) : ViewModel() {

    companion object {
        const val TAG = "UserLabelViewModel"
    }

    fun loadLabelsFromServer(account: Account) {
        // Declared outside the coroutine so the catch block can still inspect the response when
        // the insert step throws.
        var userLabelApiResponse: UserLabelList? = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                userLabelApiResponse = userLabelApiRepositoryImpl.getUserLabels(account)
                // A response with a null result makes this line throw, which sends control to the
                // catch block below.
                userLabelsRepositoryImpl.insertAllLabels(userLabelApiResponse!!.result)
            } catch (ex: Throwable) {
                // The whole recovery branch, including the delete, is skipped when the exception
                // has no message.
                ex.message?.let {
                    // A successful response without a result means the server has no labels
                    if (userLabelApiResponse?.status == 200) {
                        if (userLabelApiResponse!!.result == null) {
                            userLabelsRepositoryImpl.deleteAllLabels()
                        } else {
                            Log.e(TAG, ex.message!!)
                        }
                    } else {
                        Log.e(TAG, ex.message!!)
                    }
                }
            }
        }
    }

    fun saveLabel(account: Account, labelName: String, labelColor: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The label is sent with a null id, so the id stored locally is whatever the
                // server's returned result carries.
                val savedLabel =
                    userLabelApiRepositoryImpl.saveLabel(
                        account,
                        UserLabel(_id = null, labelName = labelName, labelColor = labelColor)
                    )
                userLabelsRepositoryImpl.insert(savedLabel.result)
            } catch (ex: Throwable) {
                ex.message?.let {
                    Log.e(TAG, ex.message!!)
                }
            }
        }
    }

    fun updateLabel(account: Account, idLabel: Int, labelName: String, labelColor: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userLabel =
                    UserLabel(_id = idLabel, labelName = labelName, labelColor = labelColor)
                userLabelApiRepositoryImpl.updateLabel(account, userLabel)
                // Stores the locally built label, not a server response, and runs only if the
                // update call did not throw.
                userLabelsRepositoryImpl.insert(userLabel)
            } catch (ex: Throwable) {
                ex.message?.let {
                    Log.e(TAG, ex.message!!)
                }
            }
        }
    }

    /**
     * Returns the repository's flow unchanged, so collectors see each later local insert or
     * delete.
     */
    fun getAllLabels(): Flow<List<UserLabel>> {
        return userLabelsRepositoryImpl.getAllLabels()
    }

    fun deleteLabel(account: Account, userLabel: UserLabel) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                userLabelApiRepositoryImpl.deleteLabel(account, userLabel)
                // The local row is removed only after the server delete succeeds, so a failed
                // request keeps the label on screen.
                userLabelsRepositoryImpl.deleteLabel(userLabel)
            } catch (ex: Throwable) {
                ex.message?.let {
                    Log.e(TAG, ex.message!!)
                }
            }
        }
    }

    class Factory(
        private val userLabelsRepositoryImpl: UserLabelsRepositoryImpl,
        private val userLabelApiRepositoryImpl: UserLabelApiRepositoryImpl
    ) : ViewModelProvider.Factory {
        /**
         * Builds a UserLabelViewModel whatever modelClass asks for, casting it to T without
         * checking.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserLabelViewModel(
                userLabelsRepositoryImpl,
                userLabelApiRepositoryImpl
            ) as T
        }
    }
}
