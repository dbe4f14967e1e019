/*
 * Runs a Compose welcome screen for the Account passed in the launching intent and wires it to
 * injected preferences, contact import and folder notification setup. onCreate builds the view
 * models and handlers and hands them to WelcomeScreenContent. A FolderViewModel is created only
 * for Mail Plus accounts on API 26+ once isTimeToShow allows it, and stays null otherwise. Its
 * first non-empty folder list is filtered and pushed into WelcomeScreenViewModel. Contact import
 * is handed to ContactManageService through an intent, and returnResultIntent ends the screen with
 * RESULT_OK.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.navigation.material.BottomSheetNavigator
import dagger.hilt.android.AndroidEntryPoint
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.activity.settings.ContactManageService
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.folders.FolderViewModel
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.FolderSelectionData
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

@AndroidEntryPoint
class WelcomeScreenActivity: Hilt_WelcomeScreenActivity() {

    /**
     * Hilt fills these fields during super.onCreate, so they cannot be read before that call in
     * onCreate.
     */
    @Inject
    lateinit var caldavFacadeFactory: CaldavFacadeInterface.Factory

    @Inject
    lateinit var prefs: Prefs

    /**
     * Stays null until the first LaunchedEffect in onCreate assigns it, and remains null whenever
     * folderNotifications declines to create a model.
     */
    var folderViewModel: FolderViewModel? = null

    /**
     * The context only sets the intent's target component; the service is started through this
     * activity. The selected contacts are copied into an array as a snapshot, so later selection
     * changes do not reach this request.
     */
    fun startContactSync(context: Context, viewModel: WelcomeScreenViewModel, currentAccount: Account) {
        val serviceIntent = Intent(context, ContactManageService::class.java)
        serviceIntent.action = "action_import"
        serviceIntent.putExtra(
            "key_import_from",
            viewModel.selectedContactsList.value.toList().toTypedArray()
        )
        serviceIntent.putExtra("key_import_to", currentAccount)
        startService(serviceIntent)
    }



    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the intent has no "ACCOUNT" extra or holds a non-Account value, because
        // parcelable then returns null.
        val currentAccount = intent.parcelable<Account>("ACCOUNT")!!

        setContent {
            // Keyed on Unit, so it runs once when the content enters composition, not on
            // recomposition.
            LaunchedEffect(Unit) {
                folderViewModel = createFolderViewModel(currentAccount)
            }

            val context = LocalContext.current

            // Scoped to the activity's store owner, so the same WelcomeScreenViewModel survives
            // recomposition and configuration changes.
            val viewModel = viewModel<WelcomeScreenViewModel>(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            )

            LaunchedEffect(Unit) {
                loadCalendarState(viewModel, currentAccount, this@WelcomeScreenActivity, context)
            }

            // Called directly in the composable body, so it runs on every recomposition of this
            // block.
            hideKeyboard(this@WelcomeScreenActivity)

            // collectAsState makes this block recompose whenever the server-side calendar flag
            // changes.
            val calendarExists = viewModel.calendarExistOnServerSide.collectAsState().value


            // This scope is cancelled when the content leaves composition, which also stops work
            // the handlers launch in it.
            val coroutineScope = rememberCoroutineScope()

            val lifecycle = LocalLifecycleOwner.current

            val onContactSelect = ContactSelectHandler(coroutineScope, viewModel)

            val onFolderSelected = FolderSelectHandler(coroutineScope, viewModel)

            val isMailPlus = prefs.isMailPlusAccount(currentAccount)

            val theme = prefs.themeMode
            JetPackComposeTheme(theme) {
                WelcomeScreenContent(
                    this@WelcomeScreenActivity,
                    calendarExists,
                    viewModel,
                    coroutineScope,
                    context,
                    isMailPlus,
                    onContactSelect,
                    lifecycle,
                    currentAccount,
                    onFolderSelected,
                )
            }
        }
    }

    /**
     * The sheet starts hidden and skips the half-expanded state, so it is either hidden or fully
     * open. Keying remember on sheetState reuses one navigator for as long as that state object
     * lives.
     */
    @Composable
    fun rememberBottomSheetNavigator(
        defaultAnimationTransition: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec
    ): BottomSheetNavigator {
        val sheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            animationSpec = defaultAnimationTransition,
            skipHalfExpanded = true)
        return remember(sheetState) {
            BottomSheetNavigator(sheetState = sheetState)
        }
    }

    fun returnResultIntent() {
        // The result intent carries no extras; callers can rely only on RESULT_OK.
        setResult(RESULT_OK, Intent())
        finish()
    }

    // Accepting the privacy sheet without importing leads Mail Plus users to the folder choice.
    suspend fun acceptContactSyncPrivacy(
        lifecycleOwner: LifecycleOwner,
        welcomeScreenViewModel: WelcomeScreenViewModel
    ) = loadFolderList(this, lifecycleOwner, welcomeScreenViewModel)

    /**
     * Switches to the main dispatcher before folderNotifications uses ViewModelProvider and the
     * activity.
     */
    suspend fun createFolderViewModel(currentAccount: Account): FolderViewModel? =
        withContext(Dispatchers.Main) {
            folderNotifications(currentAccount)
        }

    /**
     * All three conditions must hold. ViewModelProvider returns the instance already in this
     * activity's store if one exists, so the factory only builds the first one.
     */
    fun folderNotifications(currentAccount: Account): FolderViewModel? {
        // if dialog shown more than 3 months ago, show again
        if (prefs.isMailPlusAccount(currentAccount)
            && (Build.VERSION.SDK_INT > 25)
            && isTimeToShow()
        ) {
            val folderViewModelFactory = FolderViewModel.Factory(
                application = application,
                account = currentAccount
            )

            val folderViewModel =
                ViewModelProvider(
                    this,
                    folderViewModelFactory
                )[FolderViewModel::class.java]
            return folderViewModel
        } else {
            return null
        }
    }

    fun setFolderList(
        lifecycleOwner: LifecycleOwner,
        folderViewModel: FolderViewModel,
        welcomeScreenViewModel: WelcomeScreenViewModel
    ) {
        // Empty lists are ignored and the observer stays registered until a non-empty list
        // arrives.
        folderViewModel.folders.observe(lifecycleOwner) { l ->
            if (l.isNotEmpty()) {
                // drop folders listed in the exclude list
                welcomeScreenViewModel.setFolderData(
                    FolderSelectionData(l.f(welcomeScreenViewModel.excludeFolderList)))
                // Removes every observer tied to this owner, so only the first non-empty list is
                // filtered and pushed.
                folderViewModel.folders.removeObservers(lifecycleOwner)
            }
        }
    }

    // Returns the folders whose full name is not in excludeFolderList
    fun List<Folder>.f(excludeFolderList: List<String>) : List<Folder> {
        val out = mutableListOf<Folder>()
        for (f in this) {
            var exclude = false
            for (e in excludeFolderList) {
                if (e == f.fullname)
                {
                    exclude = true
                    break
                }
            }
            if (!exclude)
                out.add(f)
        }
        return out
    }

    /**
     * Applies the same needNotify value to each folder by its full name; an empty list changes
     * nothing.
     */
    fun setFolderNotificationStatus(
        listNotifications: List<Folder>,
        needNotify: Boolean,
        folderViewModel: FolderViewModel
    ) {
        for (l in listNotifications) {
            folderViewModel.enableNotificationsForRun(this, l.fullname, needNotify)
        }
    }

    /**
     * From API 33 this uses the typed lookup. Older versions use the untyped call with a safe
     * cast, which returns null on a type mismatch instead of throwing.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }

    /**
     * This method only reads the timestamp and never writes it. A stored value of 0 means no
     * timestamp was saved, so the dialog is due. Otherwise the stored epoch millis must be over 90
     * days old: a value from 100 days ago returns true, one from 30 days ago returns false.
     */
    fun isTimeToShow(): Boolean {
        return if (Build.VERSION.SDK_INT < 26) {
            true
        } else {
            val sP =
                application.getSharedPreferences("folder_list_notification_dialog", MODE_PRIVATE)
            val i = sP.getLong("folder_list_notification_dialog", 0)

            if (i==0L) {
                return true
            } else {
                val instant = Instant.ofEpochMilli(i)
                return instant.isBefore(Instant.now().minus(Duration.ofDays(90)))
            }
        }
    }

    fun hideKeyboard(activity: Activity) {
        // When nothing has focus, a new unattached View is passed instead of the focused one.
        hideKeyboard(activity, activity.currentFocus ?: View(activity))
    }

    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
