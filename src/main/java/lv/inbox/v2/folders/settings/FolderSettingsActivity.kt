/*
 * Shows folder settings for one account by swapping a folder list and a single folder's
 * preferences in the same fragment container. onCreate injects dependencies and reads the account
 * from the launching intent. If no account is found, neither fragment is shown and model stays
 * null. Tapping a folder in the list calls onFolderSelected, which pushes the preferences fragment
 * onto the back stack. A rename or delete reported by the preferences fragment sets a flag, and
 * the next back press then restarts MainActivity in a fresh task instead of simply finishing.
 */
package lv.inbox.v2.folders.settings

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.applyTheme
import lv.inbox.v2.folders.FolderActions
import lv.inbox.v2.folders.FolderViewModel
import timber.log.Timber

class FolderSettingsActivity : AppCompatActivity(), FolderSettingsListFragment.OnFolderSelectedListener,
                               SelectedFolderPreferences.OnFolderChanged {
    private val log = Timber.tag("FolderSettingsActivity")

    /**
     * The callback is created enabled and is never disabled here, so every back press that reaches
     * it either relaunches MainActivity or finishes this activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            /*
                if folder has been renamed, go to mainactivity on back press, normally go back to previous activity
            */
            if (folderHasBeenRenamed) {
                val intent = Intent(this@FolderSettingsActivity, MainActivity::class.java).apply {
                    // Combined with FLAG_ACTIVITY_NEW_TASK, this clears the existing task before
                    // MainActivity starts, so older screens are not kept behind it.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
            else {
                finish()
            }
        }

    }

    private var account: Account? = null
    /**
     * Set by both onDeleted and onFolderRenamed and never reset, so one change lasts for the rest
     * of this activity's life.
     */
    private var folderHasBeenRenamed = false

    /**
     * Evaluated on first access and then cached. If account is still null at that moment, null is
     * kept for good. Its only use here is the create-folder menu item, which runs after onCreate
     * has set account.
     */
    private val model: FolderViewModel? by lazy {
        if (account != null) {
            ViewModelProviders.of(this, FolderViewModel.Factory(application, account!!)).get(FolderViewModel::class.java)
        } else {
            null
        }
    }

    @Inject lateinit var prefs: Prefs

    override fun onFolderSelected(folder: Folder) {
        showFolderPreferences(folder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MailAppApplication
                .getComponent(this)
                .inject(this)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // prefs is only usable after the inject call above, and the theme is applied before
        // setContentView so the layout inflates with it.
        applyTheme(prefs.getTheme())
        setContentView(R.layout.activity_folder_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)

        // The safe cast gives null when the extra is missing or is not an Account, which leaves
        // the screen empty.
        account = intent.extras?.get(FolderSettingsActivity.ARG_ACCOUNT) as? Account ?: null

        showFolderList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.folder_settings_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through the back dispatcher, so it follows the same rename
                // check as the system back button.
                onBackPressed()
                true
            }
            R.id.menu_create_folder -> {
                // model is passed as is, so it may be null when no account was supplied.
                FolderActions.showCreateFolderDialog(this, model)
                true
            }
            else -> {
                log.d("Unhandled menu click")
                super.onOptionsItemSelected(item)
            }
        }
    }

    fun showFolderList() {
        setTitle(R.string.select_folder)
        account?.let { account ->
            val folderFragment = FolderSettingsListFragmentBuilder.newFolderSettingsListFragment(account)
            with(supportFragmentManager.beginTransaction()) {
                replace(R.id.folder_settings_fragment, folderFragment)
                commit()
            }
        }
    }

    fun showFolderPreferences(folder: Folder) {
        account?.let { account ->
            setTitle(folder.getName(this@FolderSettingsActivity))
            val preferenceFragment = SelectedFolderPreferencesBuilder.newSelectedFolderPreferences(account, folder.fullname)
            with(this.supportFragmentManager.beginTransaction()) {
                this.replace(R.id.folder_settings_fragment, preferenceFragment)
                // Puts the replacement on the back stack so the list can be restored by popping
                // it.
                addToBackStack(null)
                commit()
            }
        }

    }


    /**
     * A deleted folder is treated the same as a rename for back navigation.
     */
    override fun onDeleted(folder: String) {
        folderHasBeenRenamed = true
    }

    override fun onFolderRenamed(oldName: String, newName: String) {
        folderHasBeenRenamed = true
    }

    companion object {
        val ARG_ACCOUNT = "account"

        fun newIntent(context: Context, user: Account): Intent {
            val intent = Intent(context, FolderSettingsActivity::class.java)
            intent.putExtra(ARG_ACCOUNT, user)
            return intent
        }

        /**
         * Because T is reified, the cast is checked at runtime, so a missing extra or one of
         * another type yields null.
         */
        inline fun <reified T> Activity.getExtra(extra: String): T? {
            return intent.extras?.get(extra) as? T
        }
    }
}
