/*
 * Holds the whole state of the mail compose screen and turns it into an outgoing message or a
 * draft. Recipients are chip lists in emailsState, while subject, body, quoted reply HTML, sender
 * and signature sit in state flows. The prepare* methods fill that state from a fetched message, a
 * share intent or a mailto link, and createSend reads it back, turns the chips into
 * InternetAddress arrays, joins body, signature and quote, and hands the result to
 * MessageQueueingTask. setAccount or initAlias must run before any fetch, signature or token call,
 * because those read injectedAccount with a non-null assertion.
 */
package lv.inbox.v2.compose.data

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Date
import java.util.LinkedList
import java.util.stream.Collectors
import javax.inject.Inject
import javax.mail.inbox.Address
import javax.mail.inbox.AddressException
import javax.mail.inbox.InternetAddress
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask
import lv.inbox.mailapp.dal.contact.ContactDataSource
import lv.inbox.mailapp.rest.model.Alias
import lv.inbox.mailapp.rest.model.ComposeAttachment
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.rest.model.EmailAddress
import lv.inbox.mailapp.rest.model.IsFileComposeAttachmentAdapter
import lv.inbox.mailapp.rest.model.Attachment
import lv.inbox.mailapp.rest.model.Message
import lv.inbox.mailapp.rest.model.Signature
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.MailTo
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.compose.api.AliasSignatureApiServiceImpl
import lv.inbox.v2.compose.api.MessageApiRepositoryImpl
import lv.inbox.v2.feedback.AttachmentScreenState
import lv.inbox.v2.folders.data.FolderSync
import org.unbescape.html.HtmlEscape
import org.unbescape.html.HtmlEscapeLevel
import org.unbescape.html.HtmlEscapeType
import timber.log.Timber

/**
 * Hilt injects the collaborators, but the contact data source is not injected: setAccount builds
 * one per account from contactDataSourceFactory.
 */
@HiltViewModel
class ComposeViewModel @Inject constructor(
    private val aliasSignatureApiService: AliasSignatureApiServiceImpl,
    private val prefs: Prefs,
    private val contactsProvider: ContactsProvider,
    private val folderSync: FolderSync,
    private val messageRepository: MessageApiRepositoryImpl,
    private val appConf : AppConf,
    private val accountManager: AccountManager,
    private val contactDataSourceFactory : ContactDataSource.Factory
) : ViewModel() {

    /**
     * The account used by every token, signature and message call. setAccount sets it at once, and
     * initAlias sets it only after the alias read succeeds. getToken, getSignature and getMessage
     * read it with !!, so they throw until one of those has run.
     */
    var injectedAccount: Account? = null
    /**
     * Stays null until the coroutine in setAccount creates it. While it is null, every suggestion
     * lookup finds no rows and publishes an empty list.
     */
    internal var contactDataSource: ContactDataSource? = null

    /**
     * Holds the TO, CC and BCC chip lists. addEmailChip and removeEmailChip never change a list in
     * place; they store a copy of the whole EmailState so that observers see a new value.
     */
    @SuppressLint("StaticFieldLeak")
    val emailsState = mutableStateOf(EmailState())


    private val _recomposeToggleState = MutableStateFlow(false)
    val recomposeToggleState: StateFlow<Boolean> get() = _recomposeToggleState

    /**
     * Filled by initAlias. addSignature scans its identities to decide whether extended recipient
     * names are shown.
     */
    internal val _alias = MutableStateFlow(Alias())
    val alias: StateFlow<Alias> get() = _alias

    /**
     * An integer code from ComposeAction. createSend uses it to decide whether a message with no
     * recipients is still queued (only DRAFT) and which toast appears. getMessageWithSignature
     * leaves the signature out when it is DRAFT.
     */
    val _composeAction = MutableStateFlow(ComposeAction.NEW_MESSAGE.action)
    val composeAction: StateFlow<Int> get() = _composeAction

    val _replyFocusEnable = MutableStateFlow(true)
    val replyFocusEnable: StateFlow<Boolean> get() = _replyFocusEnable

    /**
     * The quoted header and original body built by getQuotedMessage. When it is non-empty,
     * getMessageWithSignature appends it after the user's text.
     */
    val _replyHtmlText = MutableStateFlow("")
    val replyHtmlText: StateFlow<String> get() = _replyHtmlText

    /**
     * The user's body text. It can also be pre-filled from a mailto body or an EXTRA_TEXT share.
     */
    val _messageText = MutableStateFlow("")
    val messageText: StateFlow<String> get() = _messageText

    /**
     * The sender's display name, taken from the alias identity. createSend passes it as the first
     * MessageData field and as the personal part of the from address.
     */
    internal val _personalFrom = MutableStateFlow<String?>(null)
    val personalFrom: StateFlow<String?> get() = _personalFrom

    /**
     * The sender address from the alias identity. When it is null, createSend builds the from
     * address from the account name instead.
     */
    internal val _fromMail = MutableStateFlow<String?>(null)
    val fromMail: StateFlow<String?> get() = _fromMail


    /**
     * The raw search text. The collector started in init debounces it before each contact lookup.
     */
    private val _contactInput = MutableStateFlow("")
    val contactInput: StateFlow<String> get() = _contactInput

    /**
     * The identity's signature id, kept as a string. Null or empty makes addSignature clear the
     * signature; any other value must parse as an Int in getSignature.
     */
    internal val _signatureId = MutableStateFlow<String?>(null)
    val signatureId: StateFlow<String?> get() = _signatureId


    /**
     * Copied from the fetched signature's is_editable. When true, the signature goes between the
     * body and the quote; otherwise it goes after the quote.
     */
    internal val _isSigFirst = MutableStateFlow(false)
    val isSigFirst: StateFlow<Boolean> get() = _isSigFirst

    val _showExtendedRecipient = MutableStateFlow(false)
    val showExtendedRecipient: StateFlow<Boolean> get() = _showExtendedRecipient

    val _signature = MutableStateFlow("")
    val signature: StateFlow<String> get() = _signature

    /**
     * The signature text that getMessageWithSignature actually inserts into the outgoing body.
     */
    val _signatureEditable = MutableStateFlow("")

    private val _mailTo = MutableStateFlow("")
    val mailTo: StateFlow<String> get() = _mailTo

    internal val _subjectText = MutableStateFlow("")
    val subjectText: StateFlow<String> get() = _subjectText

    internal val _contactSuggestionList = MutableStateFlow(mutableStateListOf<ContactChipData>())
    val selectedContacts: StateFlow<SnapshotStateList<ContactChipData>> get() = _contactSuggestionList

    private val _recipientRowFocus = MutableStateFlow<EmailType>(EmailType.TO)
    val recipientRowFocus: StateFlow<EmailType> get() = _recipientRowFocus

    /**
     * Backed by Compose state, so assigning attachmentState triggers recomposition. Callers
     * replace the whole AttachmentScreenState through copy rather than changing its list.
     */
    private val attachmentStateHolder = mutableStateOf(AttachmentScreenState())
    var attachmentState: AttachmentScreenState
        get() = attachmentStateHolder.value
        set(value) { attachmentStateHolder.value = value }

    companion object {
        const val TAG = "ComposeViewModel"
        const val COMPOSE_ACTION = "compose_action"
        const val SEND_TO = "send_to"
        const val FOLDER_NAME = "folder_name"
        const val MSGUID = "msguid"
        const val RECEIVED_DATE_TIME = "RECEIVED_DATE_TIME"
    }

    /**
     * Address.parse runs on each contact's email, and every address it returns becomes one
     * InternetAddress carrying the contact's name as its personal part. The result keeps the order
     * of the chips.
     */
    @Throws(AddressException::class)
    private fun listOfContactsToInternetAddressArray(contacts: List<Contact>): Array<InternetAddress> {
        val internetAddressList: MutableList<InternetAddress> = LinkedList()
        contacts.forEach {
            try {
                val address = Address.parse(it.email)
                address.forEach { addr ->
                    internetAddressList.add(InternetAddress(addr.address, it.name))
                }
            } catch (e: Exception) {
                // contacts with an unparsable address are skipped
            }
        }
        return internetAddressList.toTypedArray()
    }

    fun setAccountName(accountName:String) {
        _mailTo.value = accountName
    }

    fun setRecipientRowFocus(emailState: EmailType) {
        _recipientRowFocus.value = emailState
    }

    internal val _contactsList = MutableStateFlow<List<ContactChipData>>(listOf())
    val contactsList: StateFlow<List<ContactChipData>> = _contactsList.asStateFlow()


    /**
     * Runs on IO for the ViewModel's lifetime. debounce(300) drops any query replaced within 300
     * ms, so quickly typing "j", "ja", "jan" triggers a single lookup for "jan".
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            _contactInput
                .debounce(300)
                .collect { query ->
                    checkContactAvailability(query)
                }
        }
    }

    suspend fun setSignatureId(signature: String?) {
        _signatureId.emit(signature)
    }

    suspend fun setPersonalFrom(personal: String) {
        _personalFrom.emit(personal)
    }

    suspend fun setFromMail(fromMail: String) {
        _fromMail.emit(fromMail)
    }

    private val _accessToken = MutableStateFlow("")
    val accessToken: StateFlow<String> get() = _accessToken



    /**
     * Blocks on the account manager on IO, using the "qa.inbox.account" token type. A token is
     * emitted only when one comes back, so a null result leaves the previous accessToken in place.
     */
    suspend fun getToken() {
        withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            val oauth = accountManager.userAuthenticationBlocking(
                account = injectedAccount!!, authTokenType = "qa.inbox.account" )
            oauth?.token?.let {
                _accessToken.emit(it)
            }

        }
    }

    /**
     * Runs the signature request on IO and waits for it. A null or non-numeric signatureId, or a
     * null response, throws here; addSignature catches the exception.
     */
    private suspend fun getSignature(): Signature {

        return viewModelScope.async(Dispatchers.IO) {
            aliasSignatureApiService.signatureById(injectedAccount!!, signatureId.value!!.toInt())
        }.await()!!
    }


    /**
     * Resolves the current signatureId into signature text. A null or empty id clears both
     * signature flows and stops. Otherwise the fetched signature sets _isSigFirst and
     * _signatureEditable on Main. Only when the text is non-blank does it then set
     * showExtendedRecipient from the identity that owns this signature.
     */
    fun addSignature() {
        viewModelScope.launch(Dispatchers.IO) {
            try {

                signatureId.value?.let {
                    if (it.isEmpty()) {
                        _signature.emit("")
                        _signatureEditable.emit("")
                        return@launch
                    }
                } ?: let {
                    _signature.emit("")
                    _signatureEditable.emit("")
                    return@launch
                }

                val signature = getSignature()
                withContext(Dispatchers.Main) {
                    _isSigFirst.value = signature.is_editable
                    _signatureEditable.value = signature.signature
                }

                // The text is trimmed before the check, so a signature of only spaces, such as "
                // ", counts as empty and showExtendedRecipient stays as it was.
                signature.signature?.trim().let {
                    if (it.isNullOrEmpty()) {
                        return@launch
                    }

                    // Each identity whose signature_id matches overwrites the flag, so when
                    // several identities share an id, the last one wins. The flag is true only for
                    // extended_names == 1.
                    alias.value.identities.forEach { identity ->
                        if (identity.signature_id == signatureId.value) {
                            withContext(Dispatchers.Main) {
                                _showExtendedRecipient.value = identity.extended_names == 1
                            }
                        }
                    }



                }

            } catch (t : Throwable) {
                // Only a throwable that carries a message clears the signature flows. One without
                // a message leaves them unchanged.
                t.message?.let { msg ->
                    _signature.emit("")
                    _signatureEditable.emit("")
                    Log.e(TAG, msg)
                }

            }
        }
    }


    /**
     * Reads the alias on IO and publishes it together with the account on Main. Then it fills the
     * sender name, sender address and signature id from the identity whose index is
     * default_identity. The returned Job lets the caller wait for it.
     */
    fun initAlias(account: Account) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val alias = aliasSignatureApiService.readAlias(account)!!
            withContext(Dispatchers.Main) {
                _alias.value = alias
                injectedAccount = account
            }

            withContext(Dispatchers.IO) {
                // Missing alias fields become "". An empty signature id makes addSignature clear
                // the signature.
                // The sender values live on the alias's default identity.
                val identity = alias.identities?.getOrNull(alias.default_identity)
                _personalFrom.emit(identity?.fullname ?: "")
                _fromMail.emit(identity?.fromemail ?: "")
                _signatureId.emit(identity?.signature_id ?: "")
            }


        }catch (t: Throwable) {
            t.message?.let { msg ->
                Log.e(TAG, msg)
            }
        }
    }



    /**
     * Empty input returns before the search, so the previous suggestions stay visible. Otherwise
     * it collects matching contacts on IO and publishes them on Main. Any error is logged and
     * leaves the list as it was.
     */
    internal suspend fun checkContactAvailability(inputText: String) {
        if (inputText.isEmpty()) {
            return
        }

        try {
            val contacts = mutableStateListOf<ContactChipData>()
            withContext(Dispatchers.IO) {

                contactDataSource?.let {
                    it.findByNameOrEmail(inputText)?.use { cursor ->
                        val length = cursor.count
                        println(length)
                    }
                }

                val cur = contactDataSource?.findByNameOrEmail(inputText)
                while (cur != null && cur.moveToNext()) {

                    // cursorToContact reads the cursor's current row. Contacts without an email
                    // are dropped, since addEmailChip would refuse them as chips anyway.
                    val contact = contactDataSource?.cursorToContact(cur)
                    contact?.let {
                        if (!it.email.isNullOrEmpty()) {


                            contacts.add(ContactChipData(
                                uri = null,
                                contact = it
                            ))

                        }
                    }
                }
                cur?.close()
                withContext(Dispatchers.Main) {

                    // The whole list is replaced in one assignment, so collectors of contactsList
                    // get a single update per query.
                    _contactsList.value = contacts

                }


            }

        } catch (t : Throwable) {
            t.message?.let { msg -> Log.e(TAG, msg)}
        }

    }

    /**
     * Filters the rows the same way checkContactAvailability does but returns the list instead of
     * publishing it. It runs on the caller's dispatcher and returns an empty list while
     * contactDataSource is null.
     */
    suspend fun checkContactSyncName(inputText: String) : SnapshotStateList<ContactChipData> {


        val contacts = mutableStateListOf<ContactChipData>()

        contactDataSource?.let {
            it.findByNameOrEmail(inputText)?.use { cursor ->
                val length = cursor.count

                println(length)
            }
        }


        val cur = contactDataSource?.findByNameOrEmail(inputText)
        while (cur != null && cur.moveToNext()) {

            val contact = contactDataSource?.cursorToContact(cur)
            contact?.let {
                if (!it.email.isNullOrEmpty()) {


                    contacts.add(ContactChipData(
                        uri = null,
                        contact = it
                    ))

                }
            }
        }

        cur?.close()
       return contacts

    }

    /**
     * Lists every email row from the device contacts provider and publishes the result as the
     * suggestions. Rows are converted by contactDataSource, so while that is null the published
     * list is empty. The caller gets a Deferred it can await.
     */
    suspend fun interceptContacts() = viewModelScope.async(Dispatchers.IO) {

        withContext(Dispatchers.IO) {

            val contacts = mutableStateListOf<ContactChipData>()
            val cR = appConf.contentResolver
            // The "?" placeholder takes "%", so every address on the device matches.
            val cur = cR.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.ADDRESS + " like ?",
                arrayOf("%"), null)

            while (cur != null && cur.moveToNext()) {

                val contact = contactDataSource?.cursorToContact(cur)
                contact?.let {

                    if (!it.email.isNullOrEmpty()) {
                        contacts.add(ContactChipData(
                            uri = null,
                            contact = it
                        ))
                    }
                }
            }
            cur?.close()
            _contactsList.value = contacts
        }

    }


    /**
     * Clears the suggestion list and returns a Deferred the caller can await.
     */
    suspend fun deleteContacts() = viewModelScope.async(Dispatchers.IO) {

        _contactsList.update {
            listOf()
        }

    }

    /**
     * Routes chip and search events from the UI. A search event first pushes the query into the
     * debounced flow and then calls setAccount, so every search event also starts a token fetch
     * and builds a new contact data source.
     */
    fun onTriggerEvents(event: EmailContactEvents, acc: Account) {
        when(event) {
            is EmailContactEvents.addEmailChip -> addEmailChip(event.emailModel, event.emailType)
            is EmailContactEvents.removeEmailChip -> removeEmailChip(event.emailModel, event.emailType)
            is EmailContactEvents.searchSuggestion ->
                viewModelScope.launch {
                _contactInput.emit(event.query)
                setAccount(acc)

            }
        }
    }


    /**
     * Stores the account at once. The token fetch and the data source creation run in that order
     * in one background coroutine, so contactDataSource exists only after getToken returns, and it
     * is not created if getToken throws.
     */
    fun setAccount(acc: Account) {
        injectedAccount = acc
        viewModelScope.launch(Dispatchers.IO) {
            getToken()
            contactDataSource = contactDataSourceFactory.create(acc)
        }


    }

    /**
     * Starts the compose screen with a single TO recipient that has no display name.
     */
    suspend fun prepareDraft(email: String) {
        try {
            viewModelScope.launch(Dispatchers.Default) {
                setChipsFromReply(EmailAddress("", email), EmailType.TO)
            }
        } catch (t: Throwable) {

        }

    }



    private val _selectedContactsFromBottomMenu = MutableStateFlow<List<Contact>>(emptyList())
    val selectedContactsFromMenu: StateFlow<List<Contact>> get() = _selectedContactsFromBottomMenu

    private val _uri: MutableStateFlow<List<Uri>> = MutableStateFlow(emptyList())
    val uri: StateFlow<List<Uri>> get() = _uri

    /**
     * The message being continued, replied to or forwarded. getQuotedMessage and the Array
     * overload of onFilePathsListChange read it with !!, so each prepare* method assigns it before
     * calling them. createSend takes the reply uid and folder from it.
     */
    private var messageRef : Message? = null

    /** A message fetch that fails while preparing a reply or forward is logged, not a crash. */
    private val fetchFailureHandler = CoroutineExceptionHandler { _, t -> t.message?.let { msg -> Log.e(TAG, msg) } }

    /**
     * Reopens a stored draft. It sets subject, body and the CONTINUE_FROM_DRAFT action, turns its
     * TO and CC addresses into chips, then sets messageRef before attaching the draft's
     * attachments. That order matters because the attachment overload reads messageRef. Errors
     * during the fetch are caught and logged inside the coroutine.
     */
    suspend fun prepareDraft(folderName: String, msguid: Long) {
        try {


            viewModelScope.launch (Dispatchers.IO){
                try {
                val message = getMessage(folderName, msguid)
                withContext(Dispatchers.Main) {
                    _subjectText.value = message.subject
                    _composeAction.value = ComposeAction.CONTINUE_FROM_DRAFT.action
                    emitMessageText(message)
                }

                withContext(Dispatchers.Main) {
                    // Each address is cast to EmailAddress before becoming a chip. An address
                    // already present in that row is skipped by addEmailChip.
                    message.to?.forEach { to ->
                        setChipsFromReply(to as EmailAddress, EmailType.TO)
                    }

                    message.ccs?.forEach { cc ->
                        setChipsFromReply(cc as EmailAddress, EmailType.CC)
                    }

                }

                messageRef = message

                withContext(Dispatchers.Main) {
                    onFilePathsListChange(message.attachments, appConf.appContext)
                }
                } catch (t: Throwable) {
                    t.message?.let { msg -> Log.e(TAG, msg) }
                }





            }
        } catch (t: Throwable) {
            t.message?.let { msg ->
                Log.e(TAG, msg)
            }

        }

    }



    /**
     * Fetches the message and stores it in messageRef. Then it sets the forward subject, attaches
     * the original attachments and builds a quote with isReply false, which adds Subject and To
     * lines. No recipients are pre-filled. fetchFailureHandler logs any failure in this coroutine.
     */
    suspend fun prepareForward(folderName: String, msguid: Long, receivedDate: String,
                               context: Context) {
        try {


            viewModelScope.launch (Dispatchers.IO + fetchFailureHandler){

                val mesage = getMessage(folderName, msguid)
                messageRef = mesage
                withContext(Dispatchers.Main) {
                    forwardSubjectAction(messageRef!!)
                }

                withContext(Dispatchers.IO) {
                    onFilePathsListChange(messageRef!!.attachments, appConf.appContext)
                }

                // ComposeAction.FORWARD.resourceName is a string resource id, so the quote's first
                // line comes out in the app's language.
                val forwardString = context.getString(ComposeAction.FORWARD.resourceName)
                setReplyTextView(forwardString, receivedDate, false)

            }
        }catch (t: Throwable) {
            t.message?.let { msg ->
                Log.e(TAG, msg)
            }
        }
    }

    /**
     * Fetches the message and pre-fills the subject and recipients through the reply-all helpers.
     * It assigns messageRef before the attachment overload reads it, then builds a reply-style
     * quote without Subject and To lines.
     */
    suspend fun prepareReplyAll(folderName: String, msguid: Long,
                                receivedDate: String, context: Context) {
        try {
            viewModelScope.launch (Dispatchers.IO + fetchFailureHandler) {
                val message = getMessage(folderName, msguid)
                prepareReplyAllSubject(message)
                withContext(Dispatchers.Main) {
                    prepareReplyAllRecipients(message)
                }

                messageRef = message
                withContext(Dispatchers.IO) { onFilePathsListChange(message.attachments, appConf.appContext) }

                val replyString = context.getString(ComposeAction.REPLY_ALL.resourceName)

                setReplyTextView(replyString,  receivedDate, true)
            }
        } catch (t : Throwable) {
            t.message?.let { msg ->
                Log.e(TAG, msg)
            }
        }
    }

    /**
     * Each address in EXTRA_EMAIL becomes a TO chip with no display name.
     */
    private fun prepareToForShare(intent: Intent) {
        intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let {
            if (!it.isNullOrEmpty()) {
                it.forEach { email ->
                    setChipsFromReply(EmailAddress("", email), EmailType.TO)
                }
            }
        }
    }

    /**
     * A mailto link fills subject, body and TO first. EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_TEXT
     * are applied after it, so they win: a mailto subject "A" shared with EXTRA_SUBJECT "B" ends
     * up as "B". The action becomes SHARE before the three-argument prepareShare runs on Main.
     */
    suspend fun prepareShare(intent: Intent, context: Context) {

        val intentData = intent.data
        if (MailTo.isMailTo(intentData)) {

            val mailTo = MailTo.parse(intentData)

            mailTo.subject?.let { _subjectText.value = it }

            mailTo.body?.let { _messageText.value = it }

            // Each mailto recipient is added in its encoded string form as a TO chip without a
            // name.
            mailTo.to.forEach { num ->
                setChipsFromReply(EmailAddress("", num.toEncodedString()), EmailType.TO)
            }


        }

        prepareToForShare(intent)

        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        _composeAction.value = ComposeAction.SHARE.action

        withContext(Dispatchers.Main) {
            intent.getStringExtra(Intent.EXTRA_SUBJECT)?.let {
                _subjectText.value = it
            }
            text?.let {
                _messageText.value = it
            }

            prepareShare(intent, context, text)
        }
    }


    /**
     * Adds the EXTRA_EMAIL recipients, then attaches every EXTRA_STREAM uri that passes
     * isShareableUri. The stream extra must be present because of the !!.
     */
    suspend fun prepareMultipleShare(intent: Intent, context: Context) {

        prepareToForShare(intent)



        withContext(Dispatchers.Main) {
            intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).let {
                onFilePathsListChange(it!!.filter { uri -> isShareableUri(uri, context) }, context)
            }

        }

    }

    /**
     * Accepts any uri whose scheme is not file. A file uri is rejected when its canonical path is
     * the app's data directory or lies inside it. Example with data dir /data/data/app:
     * /data/data/app/../app/databases/x resolves into the directory and is refused;
     * /data/data/app2/x passes thanks to the separator check; /sdcard/a.jpg passes. A missing path
     * or a resolution error also gives false.
     */
    private fun isShareableUri(uri: Uri, context: Context): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_FILE) return true
        val path = uri.path ?: return false
        return try {
            val dataDir = File(context.applicationInfo.dataDir).canonicalPath
            val target = File(path).canonicalPath
            target != dataDir && !target.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Addresses the reply to the message's reply-to list when it has one, and to its sender only
     * when that list is null or empty. It then sets messageRef, attaches the original attachments
     * and builds a quote without Subject and To lines.
     */
    suspend fun prepareReply(folderName: String, msguid: Long, receivedDate: String, context: Context) {
        try {
            viewModelScope.launch(Dispatchers.IO + fetchFailureHandler) {
                val message = getMessage(folderName, msguid)
                prepareReplyState(message)

                withContext(Dispatchers.Main) {
                    if (message.replyTo.isNullOrEmpty()) {
                        message.from?.let {

                            setChipsFromReply(it as EmailAddress,
                                EmailType.TO)
                        }
                    } else {
                        message.replyTo?.let { replyToList ->
                            replyToList.forEach {
                                setChipsFromReply(it as EmailAddress,
                                    EmailType.TO)
                            }
                        }
                    }

                }


                messageRef = message
                withContext(Dispatchers.IO) {
                    onFilePathsListChange(message.attachments, context)

                    val replyString = context.getString(ComposeAction.REPLY.resourceName)
                    setReplyTextView(replyString, receivedDate, true)
                }

            }
        }catch (t: Throwable) {
            t.message?.let { msg ->
                Log.e(TAG, msg)

            }
        }

    }



    /**
     * Builds the quote from messageRef and, for forwards, the current _subjectText, then emits it
     * on Main. Callers must set messageRef first, since getQuotedMessage reads it with !!.
     */
    internal suspend fun setReplyTextView(prepString: String, receivedDate: String, isReply: Boolean) {
        val replyText = getQuotedMessage(prepString, isReply, receivedDate)
        withContext(Dispatchers.Main) {
            _replyHtmlText.emit(replyText)
        }
    }


    /**
     * Fetches the message on IO for the injected account and folder. A null result throws through
     * !!, and the caller's handler logs it.
     */
    suspend fun getMessage(folderName: String, msguid: Long): Message {
        return  viewModelScope.async(Dispatchers.IO) {
            messageRepository.getMessage(injectedAccount!!.name, folderName, msguid,
                account = injectedAccount!!)!!
        }.await()

    }

    /**
     * Builds the HTML quote: the prefix line, then Subject, Date, From, To and CC header lines,
     * then the original body inside a blockquote. Replies (isReply true) leave out Subject and To;
     * CC appears only when the list is non-empty. Addresses and the subject are escaped, while the
     * date and the original messageText are inserted as they are, the latter being HTML already.
     */
    private fun getQuotedMessage(
        prepString: String,
        isReply: Boolean,
        receivedDateTime: String
    ): String {
        val quotedText = StringBuilder()
        quotedText.append("<br />")
        quotedText.append(prepString)
        quotedText.append("<br />")
        if (!isReply) {
            quotedText.append("<b>Subject: </b>")
            quotedText.append(escapeEmail(_subjectText.value))
            quotedText.append("<br />")
        }
        quotedText.append("<b>Date: </b>")
        quotedText.append(receivedDateTime)
        quotedText.append("<br />")
        quotedText.append("<b>From: </b>")
        quotedText.append(escapeEmail(messageRef!!.toMailPrintableAddress()))
        quotedText.append("<br />")
        if (!isReply) {
            quotedText.append("<b>To: </b>")
            for (toAddress in messageRef!!.to) {
                quotedText.append(escapeEmail(toAddress.toMailPrintableAddress()))
                quotedText.append(", ")
            }
            // With an empty To list and no comma anywhere in the text, pos is -1 and delete
            // throws; the empty catch absorbs that. After a normal deletion the trailing space
            // remains.
            try {
                // drop the separator after the last recipient
                val pos = quotedText.lastIndexOf(",")
                quotedText.delete(pos, pos + 1)
            } catch (ex: Exception) {
            }
            quotedText.append("<br />")
        }
        val ccs = messageRef!!.ccs
        if (ccs.isNotEmpty()) {
            quotedText.append("<b>CC: </b>")
            for (ccAddress in ccs) {
                quotedText.append(escapeEmail(ccAddress.toMailPrintableAddress()))
                quotedText.append(", ")
            }
            quotedText.append("<br />")
        }
        quotedText.append(
            "<br />").append(
            "<blockquote>"
        ).append(
            messageRef!!.messageText
        ).append(
            "</blockquote>"
        )
        return quotedText.toString()
    }



    private fun escapeEmail(email: String): String {
        return HtmlEscape.escapeHtml(
            email,
            HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
            HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT
        )
    }


    /**
     * Wraps an address as a Contact, keeping the display name only when it is non-empty, and adds
     * it as a chip with Uri.EMPTY from a Main-thread coroutine. The address must not be null.
     */
    internal fun setChipsFromReply(address: EmailAddress?, emailType: EmailType) {
        viewModelScope.launch {
            val value = if(address!!.personal.isNullOrEmpty()) {
                Contact(null, null, address.address, null)
            } else {
                Contact(null, address.personal, address.address, null)
            }

            val emailChips: ContactChipData = ContactChipData(
                uri = Uri.EMPTY,
                contact = value
            )
            addEmailChip(emailChips, emailType)
        }
    }


    /**
     * Works on a copy of the row's list. A given chip is removed by equality; a null chip removes
     * the last entry, so [a, b, c] becomes [a, b]. A null chip on an empty row changes nothing.
     * The copy then replaces the row in emailsState.
     */
    private fun removeEmailChip(email: ContactChipData?, type: EmailType) {
        val emailChips = when (type) {
            EmailType.TO -> emailsState.value.toEmailChips
            EmailType.CC -> emailsState.value.ccEmailChips
            EmailType.BCC -> emailsState.value.bccEmailChips
        }
        val emailChipsNew = mutableStateListOf<ContactChipData>()

        emailChipsNew.addAll(emailChips)
        // without a chip the last one is removed
        if (email == null && emailChipsNew.isNotEmpty()) {
            emailChipsNew.removeLast()
        } else {
            email?.let { emailChipsNew.remove(it) }
        }

        when(type) {
            EmailType.TO -> {
                emailsState.value = emailsState.value.copy(toEmailChips = emailChipsNew)
            }
            EmailType.CC -> {
                emailsState.value = emailsState.value.copy(ccEmailChips = emailChipsNew)
            }
            EmailType.BCC -> {
                emailsState.value = emailsState.value.copy(bccEmailChips = emailChipsNew)
            }
        }

    }

    internal fun addEmailChip(email: ContactChipData, type: EmailType) {
        val emailChips = when (type) {
            EmailType.TO -> emailsState.value.toEmailChips
            EmailType.CC -> emailsState.value.ccEmailChips
            EmailType.BCC -> emailsState.value.bccEmailChips
        }

        if (email.contact.email.isBlank()) return
        if ( emailChips.any{ chip -> chip.contact.email == email.contact.email }) return
        val emailChipsNew = mutableStateListOf<ContactChipData>()
        emailChipsNew.addAll(emailChips)

        emailChipsNew.add(email)
        when(type) {
            EmailType.TO -> {
                emailsState.value = emailsState.value.copy(toEmailChips = emailChipsNew)
            }
            EmailType.CC -> {
                emailsState.value = emailsState.value.copy(ccEmailChips = emailChipsNew)
            }
            EmailType.BCC -> {
                emailsState.value = emailsState.value.copy(bccEmailChips = emailChipsNew)
            }
        }

    }

    /**
     * Wraps the recorded file path as a file uri and attaches it through the uri path.
     * isShareableUri is not applied here.
     */
    fun addVoiceAttachment(path : String, context: Context) {


        onFilePathsListChange(listOf(Uri.fromFile(File(path))), context)

    }


    // Appends the attachments read from the given uris
    /** A fetched message's attachments stay on the server: each is added as a reference to that message. */
    fun onFilePathsListChange(list: Array<Attachment>, context: Context) = addMessageAttachments(messageRef!!)

    /**
     * Takes a snapshot of the current attachments before launching, reads the new uris on IO, then
     * stores snapshot plus additions. If uriToAttachment returns null, the unchanged snapshot is
     * stored back, so nothing from that batch is added.
     */
    fun onFilePathsListChange(list: List<Uri>, context: Context) {
        val composeAttachments = attachmentState.composeAttachment.toMutableList()
        viewModelScope.launch {


            withContext(Dispatchers.IO) {
                uriToAttachment(context, list)?.let {
                    composeAttachments.addAll(it)
                }
            }

            attachmentState = attachmentState.copy(composeAttachment = composeAttachments)

        }

    }

    internal fun uriToAttachment(context: Context, uriList: List<Uri>): List<ComposeAttachment>? {
        val attachmentList = ArrayList<ComposeAttachment>()

        try {
            uriList.forEach { uri ->
                Timber.tag("AttachmentViewModel").d("ATTACH URI: " + uri)
                var sl: Long = -1
                var name: String? = null
                var contentType: String?
                var `is`: InputStream? = null
                val fname = uri.lastPathSegment
                when (uri.scheme) {
                    ContentResolver.SCHEME_CONTENT -> {
                        context.contentResolver.query(
                            uri,
                            arrayOf<String>(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                            null, null, null
                        ).use { cursor ->
                            if (cursor != null && cursor.moveToFirst()) {
                                name = cursor.getString(0)
                                sl = cursor.getInt(1).toLong()
                            }
                        }
                        if (name == null) {
                            name = fname
                        }
                        // When an asset descriptor opens, its length replaces the size from the
                        // SIZE column. If opening fails, the column value is kept, or -1 when the
                        // provider returned no row.
                        try {
                            val fd =
                                context.contentResolver.openAssetFileDescriptor(
                                    uri,
                                    "r"
                                )
                            sl =
                                fd!!.length
                            fd.close()
                        } catch (e: Exception) {
                            Timber.tag("AttachmentViewModel").e(e,e.message)
                        }
                        `is` = context.contentResolver.openInputStream(uri)
                        contentType = context.contentResolver.getType(uri)
                        Timber.tag("AttachmentViewModel").d(
                            "IsFileComposeAttachmentAdapter(is, " + name + ", " + sl + ", " + contentType + ", " + uri + ")"
                        )
                        attachmentList.add(
                            IsFileComposeAttachmentAdapter(
                                `is`,
                                name,
                                sl,
                                contentType,
                                uri)
                        )
                    }
                    // For file uris the stored uri is Uri.parse(path), which is the bare path
                    // without the file scheme.
                    ContentResolver.SCHEME_FILE -> {
                        val path = uri.path
                        val file = File(path)
                        attachmentList.add(
                            IsFileComposeAttachmentAdapter(
                                FileInputStream(file),
                                file.name,
                                file.length(),
                                IsFileComposeAttachmentAdapter.getMimeTypeOfFile(file),
                                Uri.parse(path)
                            )
                        )
                    }
                    else -> {
                        Log.e("AttachmentViewModel", "Invalid schema recieved: " + uri.scheme)
                        return null
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("AttachmentViewModel", e.message, e)
            return null
        }
        return attachmentList
    }


    /**
     * Compresses the bitmap to JPEG at quality 100, then inserts the image into the shared
     * MediaStore images collection titled "Title" and returns the uri of that entry.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String =
            MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    fun setSubject(subject: String) {
        viewModelScope.launch {
            _subjectText.emit(subject)
        }
    }

    /**
     * Switches the action to DRAFT before createSend runs. As a result a message with no
     * recipients is still queued, the signature is left out, and the draft toast appears. The
     * action stays DRAFT afterwards.
     */
    fun saveDraft(context: Context) {
        _composeAction.value = ComposeAction.DRAFT.action
        createSend(context)
    }


    /**
     * Runs in GlobalScope. On SDK above 30 the recipients are built with streams, otherwise with
     * list mapping; both give the same arrays, so SDK 31 takes the stream path and SDK 30 the list
     * path. It stops when there are no recipients and the action is not DRAFT. Otherwise it packs
     * sender, recipients, subject, body with signature, attachments and reply reference into
     * MessageData, fills an intent stamped with the current time in send_on, and runs
     * MessageQueueingTask, whose listener shows a draft or outbox toast.
     */
    fun createSend(context: Context) {

        GlobalScope.launch {
            val api31 = Build.VERSION.SDK_INT > 30
            val toAddress = if(api31) toInetAddress() else toInetAddressAndroidLollipop()
            val ccInetAddress =  if(api31) ccInetAddress() else ccInetAddressAndroidLollipop()
            val bccInetAddress =  if(api31) bccInetAddress() else bccInetAddressAndroidLollipop()

            // without recipients only drafts are stored
            if (toAddress.isEmpty() && ccInetAddress.isEmpty() && bccInetAddress.isEmpty()) {



                if(_composeAction.value != ComposeAction.DRAFT.action) return@launch
            }
            val id =_personalFrom.value
            val topic =  _subjectText.value
            val messageText = getMessageWithSignature()

            val attachmentReferences = attachmentState.composeAttachment.toTypedArray()

            // A new message with no source has uid 0 and a null folder. The same uid is also
            // passed as the message id.
            val replyMessageUid = if(messageRef == null) 0L else messageRef!!.getMsguid();
            val messageId = replyMessageUid
            val replyMessageFolderName = messageRef?.folder
            val attachmentDataNewtork = prefs.attachmentDataNewtork

            val messageData = MessageQueueingTask.MessageData(
                id, toAddress, ccInetAddress, bccInetAddress,
                topic, messageText, attachmentReferences, replyMessageFolderName,
                messageId, attachmentDataNewtork, arrayOf( InternetAddress(fromMail.value ?: injectedAccount?.name, personalFrom.value ?: ""))
            )

            val sendIntent = Intent(context, MessageQueueingTask::class.java).apply {
                putExtra("send_on", Date().time)
            }
            MessageQueueingTask.fillIntent(sendIntent, messageData, injectedAccount, _composeAction.value )
            val task = MessageQueueingTask(
                folderSync,
                context,
                object : MessageQueueingTask.TaskResltListener<Boolean?> {
                    override fun onPostExecute(res: Boolean?) {
                        if(_composeAction.value == ComposeAction.DRAFT.action) {
                            Toast.makeText(
                                context,
                                R.string.message_has_been_saved_to_draft,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.message_has_been_added_to_outbox,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })
            task.execute(sendIntent)



        }
    }
    /**
     * With body "Hi", signature "S" and quote "Q": sig-first gives "Hi<br><br>S<br><br>Q",
     * otherwise "Hi<br><br>QS", and with no quote "Hi<br><br>S". For drafts the signature is
     * replaced by "", so a draft without a quote becomes "Hi<br><br>".
     */
    private fun getMessageWithSignature(): String {
        val signatureSplitter = if(_composeAction.value == ComposeAction.DRAFT.action) "" else _signatureEditable.value
        if( _replyHtmlText.value.isNotEmpty()) {
            return if(_isSigFirst.value) {
                _messageText.value + "<br><br>" + signatureSplitter +  "<br><br>" + _replyHtmlText.value
            }else{
                _messageText.value + "<br><br>" + _replyHtmlText.value + signatureSplitter
            }
        }
        return _messageText.value + "<br><br>" + signatureSplitter
    }



    /**
     * The list-based recipient conversion used on SDK 30 and below. It and its CC and BCC twins
     * map the chips to their contacts and convert them with listOfContactsToInternetAddressArray.
     */
    private fun toInetAddressAndroidLollipop() : Array<InternetAddress> {

        return listOfContactsToInternetAddressArray(
            emailsState.value.toEmailChips.toList().map{ chipData -> chipData.contact}
        )

    }

    private fun ccInetAddressAndroidLollipop() : Array<InternetAddress> {

        return listOfContactsToInternetAddressArray(
            emailsState.value.ccEmailChips.toList().map{ chipData -> chipData.contact}
        )

    }


    private fun bccInetAddressAndroidLollipop() : Array<InternetAddress> {

        return listOfContactsToInternetAddressArray(
            emailsState.value.bccEmailChips.toList().map{ chipData -> chipData.contact}
        )

    }


    /**
     * The stream-based recipient conversion used on SDK above 30. It gives the same result as the
     * list-based twins.
     */
    private fun toInetAddress() : Array<InternetAddress> {

        return listOfContactsToInternetAddressArray(
            emailsState.value.toEmailChips
                .stream()
                .map<Contact>(ContactChipData::contact)
                .collect(
                    Collectors.toList()
                ))

    }

    private fun ccInetAddress() : Array<InternetAddress> {

        return listOfContactsToInternetAddressArray(
            emailsState.value.ccEmailChips
                .stream()
                .map<Contact>(ContactChipData::contact)
                .collect(
                    Collectors.toList()
                ))


    }

    private fun bccInetAddress() : Array<InternetAddress> {
        return listOfContactsToInternetAddressArray(
            emailsState.value.bccEmailChips
                .stream()
                .map<Contact>(ContactChipData::contact)
                .collect(
                    Collectors.toList()
                )
        )


    }

    /**
     * A plain sum of the sizes. An attachment whose size stayed -1 lowers the total by one.
     */
    fun attachmentSize(attachments: List<ComposeAttachment>): Long =
        attachments.map { it.size }.sum()

    /**
     * The limit is 50 × 1024 × 1024 = 52,428,800 bytes, and the comparison is strict, so a total
     * of exactly 52,428,800 fails. By default it checks the current attachments.
     */
    fun isValidAttachmentSize(attachments: List<ComposeAttachment> = this.attachmentState.composeAttachment) : Boolean {
        val size = attachmentSize(attachments)

        return  size < (50 * 1024 * 1024)
    }


}
