/*
 * Hosts the mail compose screen. onCreate applies the stored theme and reports a Compose pageview
 * to Gemius. It then takes the account from the launching intent's "ACCOUNT" extra, or asks
 * AuthenticationHelper for it, and holds it in a MutableStateFlow. The content waits until that
 * flow is non-null before it builds the ComposeViewModel, starts IO coroutines that set aliases,
 * the account and the initial message, applies the user's language and shows ComposableLayout.
 * setMessage chooses how the draft is pre-filled from the intent action or its "compose_action"
 * extra, and two Intent helpers read typed extras at any API level.
 */
package lv.inbox.v2.compose.ui

import android.accounts.Account
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lv.inbox.auth.AuthenticationHelper
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.applyTheme
import lv.inbox.v2.compose.data.ComposeAction
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.VoiceRecorderViewModel
import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class ComposeActivity : Hilt_ComposeActivity() {
    companion object {
        const val TAG = "ComposeActivity"
    }

    @Inject
    lateinit var prefs: Prefs

    @Inject
    lateinit var appConf: AppConf

    @Inject
    lateinit var authenticationHelper: AuthenticationHelper

    /**
     * Comes from the activity's viewModels delegate, so one instance outlives recompositions and
     * configuration changes and is handed to ComposableLayout.
     */
    val timerViewModal: VoiceRecorderViewModel by viewModels()

    @SuppressLint("StateFlowValueCalledInComposition", "CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts as null and gates the whole UI below; it is set either at once from the intent or
        // later from the authentication callback.
        val account: MutableStateFlow<Account?> = MutableStateFlow(null)

        applyTheme(prefs.theme)

        setContent {
            val activity = LocalContext.current as Activity

            Config.setLoggingEnabled(false)
            // Gemius is set up inside setContent, so these calls run again on every recomposition
            // of this root; the pageview event is sent once per composition.
            Config.setAppInfo(activity.getString(R.string.gemiusId), "6.10.22")
            // Keyed on Unit, so recomposition does not restart the block; AudienceEvent is treated
            // as nullable, and a null result sends nothing.
            LaunchedEffect(Unit) {
                AudienceEvent(activity)?.also { event ->
                    event.setEventType(BaseEvent.EventType.FULL_PAGEVIEW)
                    event.addExtraParameter("screen", "Compose")
                    event.sendEvent()
                }
            }

            // Uses the parcelable helper below; a missing or wrongly typed extra gives null and
            // sends control to the fallback branch.
            val oldAccount = intent.parcelable<Account>("ACCOUNT")

            // Fall back to the signed-in account when the intent carries none
            oldAccount?.let {
                // Reads the extra a second time; it is non-null here because oldAccount was.
                account.value = intent.parcelable<Account>("ACCOUNT")!!
            } ?: kotlin.run {
                // The Rx result is observed on the main thread, so the flow is written there; on
                // error only a log entry is made, the account stays null and nothing below the
                // check is shown.
                CoroutineScope(Dispatchers.Main).launch {
                    authenticationHelper.getAccount(activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                account.value = it
                            },
                            { e ->
                                Log.e(TAG, e.message, e)
                            }
                        )
                }
            }

            // collectAsState subscribes this composition to the flow, so an account that arrives
            // later causes a recomposition that enters this branch; while it is null the screen
            // stays empty.
            if (account.collectAsState().value != null) {
                // viewModel() resolves against the activity's store owner, so each recomposition
                // gets the same ComposeViewModel.
                val composeViewModel: ComposeViewModel = viewModel()

                // initAlias runs in its own coroutine with no order relative to the next one,
                // while setMessage follows setAccount in a single coroutine and so sees the
                // account already set.
                CoroutineScope(Dispatchers.IO).launch {
                    composeViewModel.initAlias(account.value!!)
                }
                CoroutineScope(Dispatchers.IO).launch {
                    composeViewModel.setAccount(account.value!!)
                    setMessage(composeViewModel, applicationContext)
                }

                val themeMode = prefs.themeMode

                JetPackComposeTheme(themeMode) {
                    // Below API 33 a non-empty stored language is applied straight to resources;
                    // otherwise the per-app locale API is used. For example, API 34 always takes
                    // the else branch, and API 30 with an empty value also does, passing an empty
                    // tag list.
                    val currentLanguage =
                        LanguageContextWrapper.getUserPreferLanguage(
                            peekAvailableContext()
                        )
                    if (currentLanguage.isNotEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        AndroidUtils.setLanguage(
                            peekAvailableContext(),
                            resources
                        )
                    } else {
                        AppCompatDelegate.setApplicationLocales(
                            LocaleListCompat.forLanguageTags(
                                LanguageContextWrapper.getUserPreferLanguage(
                                    peekAvailableContext()
                                )
                            )
                        )
                    }

                    // The non-null assertion holds because this branch runs only after the
                    // collected value was non-null.
                    ComposableLayout(
                        composeViewModel,
                        timerViewModal,
                        account.value!!
                    )
                }
            }
        }
    }

    /**
     * SEND, VIEW and SENDTO go to prepareShare with the whole intent, and SEND_MULTIPLE goes to
     * prepareMultipleShare; any other action falls through to the integer "compose_action" extra.
     */
    suspend fun setMessage(composeViewModel: ComposeViewModel, context: Context) {
        // A null action becomes the string "null", which matches no constant and so reaches the
        // else branch.
        when ((intent.action as String?).toString()) {
            android.content.Intent.ACTION_SEND,
            android.content.Intent.ACTION_VIEW,
            android.content.Intent.ACTION_SENDTO -> {
                composeViewModel.prepareShare(intent, context)
            }

            android.content.Intent.ACTION_SEND_MULTIPLE -> {
                composeViewModel.prepareMultipleShare(intent, context)
            }

            else -> {
                // With no extras the value is null and no case matches; getInt reads an absent key
                // as 0.
                when (intent.extras?.getInt("compose_action")) {
                    ComposeAction.REPLY.action -> {
                        // Reply, reply-all and forward all need folder_name and RECEIVED_DATE_TIME
                        // as string extras; getLong gives 0 for a missing msguid.
                        composeViewModel.prepareReply(
                            intent.extras?.getString("folder_name")!!,
                            intent.extras?.getLong("msguid")!!,
                            intent.extras?.getString("RECEIVED_DATE_TIME")!!,
                            context
                        )
                    }

                    ComposeAction.REPLY_ALL.action -> {
                        composeViewModel.prepareReplyAll(
                            intent.extras?.getString("folder_name")!!,
                            intent.extras?.getLong("msguid")!!,
                            intent.extras?.getString("RECEIVED_DATE_TIME")!!,
                            context
                        )
                    }

                    ComposeAction.FORWARD.action -> {
                        composeViewModel.prepareForward(
                            intent.extras?.getString("folder_name")!!,
                            intent.extras?.getLong("msguid")!!,
                            intent.extras?.getString("RECEIVED_DATE_TIME")!!,
                            context
                        )
                    }

                    ComposeAction.DRAFT.action -> {
                        // Emitted before prepareDraft, so collectors of _composeAction learn the
                        // continue-from-draft mode before the draft fields are loaded.
                        composeViewModel._composeAction.emit(ComposeAction.CONTINUE_FROM_DRAFT.action)
                        composeViewModel.prepareDraft(
                            intent.extras?.getString("folder_name")!!,
                            intent.extras?.getLong("msguid")!!
                        )
                    }

                    ComposeAction.SEND_TO.action -> {
                        // Uses the one-argument prepareDraft overload, with only the recipient
                        // taken from "send_to".
                        composeViewModel.prepareDraft(
                            intent.extras?.getString("send_to")!!
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * coroutineScope waits for its async child, so the returned Deferred has already finished when
     * this function returns. runCatching keeps any failure of interceptContacts inside the Result
     * and only logs its message, if there is one.
     */
    suspend fun importContacts(composeViewModel: ComposeViewModel) = coroutineScope {
        async {
            runCatching {
                composeViewModel.interceptContacts()
            }.also { result ->
                result.exceptionOrNull()?.message?.let { message ->
                    Log.e(TAG, message)
                }
            }
        }
    }


    /**
     * reified T makes T::class.java available. API 33 and up use the class-typed getter, while
     * older levels use the untyped one with a safe cast, so a value of another type gives null
     * instead of throwing.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String?): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }

    /**
     * Same split as parcelable, for Serializable extras; the key here cannot be null.
     */
    inline fun <reified T : Serializable> Intent.serializable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getSerializableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
    }


}
