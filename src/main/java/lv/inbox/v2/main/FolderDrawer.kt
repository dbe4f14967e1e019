/*
 * Builds and refreshes a navigation drawer with two parts: an account header listing the current
 * account and the other accounts, and a folder list followed by user labels. The class is set up
 * once: init configures the AccountHeaderView, attaches it to the slider and fills the profiles.
 * After that, callers push data in through onRecents for per-account recent counts and
 * onFolderList for folders and labels. Clicks are passed on to the constructor callbacks, and
 * currentFolder is the shared state written by folder clicks and read for selection and label
 * filtering. onProfileImagePicked stores a new avatar file, which readAvatarFor decodes whenever
 * profile items are rebuilt.
 */
package lv.inbox.v2.main

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.DimenHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.iconics.IconicsImageHolder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconBitmap
import com.mikepenz.materialdrawer.model.interfaces.iconDrawable
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.withIcon
import com.mikepenz.materialdrawer.model.interfaces.withIdentifier
import com.mikepenz.materialdrawer.model.interfaces.withName
import com.mikepenz.materialdrawer.view.BezelImageView
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lv.inbox.android.avatar.LetterTileProvider
import lv.inbox.mailapp.R
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.ImageTool
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.compat.Util
import lv.inbox.v2.folders.FolderRecyclerViewAdapter
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.labels.data.UserLabel
import lv.inbox.v2.rest.UserDataApiService.Companion.UserData
import lv.inbox.v2.util.ContextExt.getColorFromAttr

import timber.log.Timber

/**
 * Each callback's Boolean result is returned straight to the drawer library listener that called
 * it, so it decides whether the library treats the click as handled.
 */
class FolderDrawer(
    savedInstanceState: Bundle?,
    val am: AccountManager,
    val prefs: Prefs,
    val letterTitle: LetterTileProvider,
    val drawerLayout: DrawerLayout,
    val slider: MaterialDrawerSliderView,
    val ctx: Activity,
    val currentAccount: Account,
    val initialFolder: String,
    val accounts: Array<Account>,
    val onFolderClicked: (View?, Folder, Boolean) -> Boolean,
    val onFolderLongClicked: (View?, Folder) -> Boolean,
    val onAddAccount: () -> Boolean,
    val onAddLabels: () -> Boolean,
    val onLabelsFilter: (String, Int) -> Boolean,
    val onAccountSelected: (Account) -> Boolean,
    val onLogout: (Account) -> Boolean,
    val onSettings: (Account) -> Boolean,
    val onUserSettings: (Account) -> Boolean,
    val onProfileImageClicked: (Account, FolderDrawer) -> Boolean,
    val onMailPlusClick: () -> Boolean,
    ) {

    /**
     * Changed only by folder item clicks and unread-badge clicks. It decides which folder item is
     * marked selected and is the folder passed to onLabelsFilter.
     */
    var currentFolder: String = initialFolder

    /**
     * One style object is shared by every account badge, both in createProfileItem and in
     * onRecents.
     */
    private val myBadgeStyle: BadgeStyle = BadgeStyle().apply {
        color = ColorHolder.fromColor(ContextCompat.getColor(ctx, R.color.bloody_red))
        corners = DimenHolder.fromDp(10)
        textColor = ColorHolder.fromColor(Color.WHITE)
    }

    companion object {
        const val MAIL_PLUS_SHOW_VALUE = "mailPlusShowValue"
        /**
         * Caps badge text at three characters: 100 gives "99+", while 99 gives "99".
         */
        fun Long.asCounterString() = if (this > 99) "99+" else toString()
        fun imageSizeOption(fileSize: Long): Options {
            // downsample avatars larger than 15 MB
            val options = Options()
            // The division is on whole megabytes, so a 16,777,216-byte file gives 16 and decodes
            // at one eighth of its width and height. A file just under 16 MB gives 15, which is
            // not above 15, so it decodes at full size.
            options.inSampleSize = if (fileSize / (1024*1024) > 15)  8 else 1
            return options
        }

    }
    val log = Timber.tag("FolderDrawer")
    var headerView: AccountHeaderView
    lateinit var currentProfile: ProfileDrawerItem
    /**
     * Lets the Mail Plus button call onMailPlusClick only once; updateMailPlusHeader sets it back
     * to 0 to allow another call.
     */
    var countDialog = 0
    init {
        slider.closeOnClick = true

        headerView = AccountHeaderView(ctx).apply {
            // themed returns TypedValue.data, which is the ARGB value when colorPrimary resolves
            // to a color.
            headerBackground = ImageHolder(ColorDrawable(ctx.themed(android.R.attr.colorPrimary)))
            // profile.tag holds the Account set in createProfileItem; if there is no tag or it is
            // not an Account, the click is reported as not handled.
            onAccountHeaderProfileImageListener = { view: View, profile: IProfile, current: Boolean ->
                log.d("Image clickhed: ${current} ${profile.name}")
                profile.tag?.let {  (it as? Account)?.let {
                                    onProfileImageClicked(it, this@FolderDrawer)
                                } ?: false
                            } ?: false
            }
            onAccountHeaderListener = { view: View?, profile: IProfile, current: Boolean ->
                log.d("On header clickhsd, Image clickhed: ${current} ${profile.name}")
                true
            }
            setOnLongClickListener { view: View? ->
                log.d("Header long click")
                true
            }
            // The button comes from the header layout and is made visible only when prefs say the
            // dialog is due and the account is not Mail Plus; otherwise it keeps the visibility it
            // was inflated with.
            val mailPlusButton = accountHeader.findViewById<AppCompatButton>(R.id.mail_plus_sub_button)
            val _prefs = prefs
            val acct = currentAccount
            if (_prefs.needToShowMailPlusDialog(acct) && !_prefs.isMailPlusAccount(acct)) {
                mailPlusButton.setSupportAllCaps(false)
                mailPlusButton.setVisibility(View.VISIBLE)
                mailPlusButton.setOnClickListener {
                    if (countDialog == 0) {
                        countDialog = 1
                        onMailPlusClick()
                    }
                }
            }
            // With these flags, only the active profile's image appears in the header and that
            // profile is left out of the switcher list.
            alternativeProfileHeaderSwitching = false
            profileImagesVisible = true
            onlyMainProfileImageVisible = true
            currentHiddenInList = true
            // currentProfile is lateinit and must be assigned here, because createProfilesHeader
            // reads it right after this block.
            this@FolderDrawer.currentProfile = createProfileItem(currentAccount, 0)
            setActiveProfile(this@FolderDrawer.currentProfile, false)
            // This assignment replaces the header listener set above and reports header clicks as
            // not handled.
            onAccountHeaderListener = { view: View?, profile: IProfile, current: Boolean -> false }
            withSavedInstance(savedInstanceState)
            attachToSliderView(slider)
        }

        // Called with no recents, so other accounts start with no badge.
        createProfilesHeader()
    }


    /**
     * Puts the existing currentProfile object first, followed by new items for the other accounts,
     * then the add, settings and logout entries. For accounts a, b and c with a current and
     * recents {b: 5}, the result is a, b with badge 5, c, add account, settings, logout. The
     * current account's badge comes only from onRecents.
     */
    fun createProfilesHeader(recents: Map<String, Long>? = null) {
        val currentItem = currentProfile
        val otherAccounts =
            accounts.filter { it.name != this.currentAccount.name }
                .map { acct -> createProfileItem(acct, recents?.get(acct.name) ?: 0) }
        var  all: ArrayList<ProfileDrawerItem> = arrayListOf(currentItem, *otherAccounts.toTypedArray())
        val profileSettingPrimary = ProfileSettingDrawerItem().apply {
            name = StringHolder(ctx.getString(R.string.settings))
            icon = ImageHolder(R.drawable.ic_folder_settings)
            isIconTinted = true
        }
        val addAccountItem = ProfileSettingDrawerItem().withName(ctx.getString(R.string.add_account)).withIcon(IconicsImageHolder(GoogleMaterial.Icon.gmd_add))
            .withIdentifier(1)
        val logoutItem = ProfileSettingDrawerItem().withName(ctx.getString(R.string.logout)).withIcon(IconicsImageHolder(GoogleMaterial.Icon.gmd_exit_to_app))
            .withIdentifier(2)

        // All three action entries act on currentAccount, whichever profile row was clicked.
        profileSettingPrimary.onDrawerItemClickListener = { acc: View?, curForm: IDrawerItem<*>, pos: Int ->
                    onUserSettings(currentAccount)
                }
        addAccountItem.onDrawerItemClickListener = { acc: View?, curForm: IDrawerItem<*>, pos: Int ->
            onAddAccount()
        }

        logoutItem.onDrawerItemClickListener = { acc: View?, curForm: IDrawerItem<*>, pos: Int ->
            onLogout(currentAccount)
        }


        // Clearing first means repeated calls replace the profile list instead of adding to it.
        headerView.profiles?.clear()
        headerView.addProfiles(*all.toTypedArray(), addAccountItem,profileSettingPrimary, logoutItem)
    }

    /**
     * Starts on IO but switches to Main at once, because everything after that touches views. If
     * the account has become Mail Plus, it rebuilds the profile item and hides the subscribe
     * button; INVISIBLE keeps the button's layout space. It then shows the crown for EU domains
     * and the logo for all others.
     */
    fun updateMailPlusHeader(){
        countDialog = 0
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                if(prefs.isMailPlusAccount(currentAccount)) {
                    headerView.updateProfile(createProfileItem(currentAccount, 0))
                    slider.accountHeader?.findViewById<AppCompatButton>(R.id.mail_plus_sub_button)?.setVisibility(View.INVISIBLE)
                    if (prefs.isEuDomain(currentAccount)) {
                        slider.accountHeader?.findViewById<BezelImageView>(R.id.premium_crown)?.setVisibility(View.VISIBLE)
                    } else {
                        slider.accountHeader?.findViewById<AppCompatButton>(R.id.mail_plus_sub_logo)?.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * Without UserData, the name is the part of the address before "@", so "jane@host" gives
     * "jane", and the identifier is the absolute hash of the address. With UserData, the full name
     * and ud.id are used. In both cases the avatar file is used if it decodes, and a letter tile
     * otherwise. A badge is set only when recent is above 0.
     */
    fun createProfileItem(acct: Account, recent: Long): ProfileDrawerItem {
        val ud = UserData.fromAccountData(acct, am)
        log.d("Create profile for ${acct.name}, user data: ${ud} ${acct.name.hashCode().toLong()}")
        return ProfileDrawerItem().apply{
            descriptionText = acct.name
            isNameShown = true
            if(recent > 0) {
                badge = StringHolder(recent.asCounterString())
                badgeStyle = myBadgeStyle
            }
            when (ud) {
                null -> {
                    val acctName = acct.name.split("@").first()
                    name = StringHolder(acctName)
                    identifier = Math.abs(acct.name.hashCode()).toLong()
                    tag = acct
                    val bmp = readAvatarFor(acct)
                    if (bmp != null) {
                        iconBitmap = bmp
                    } else {
                        iconDrawable = letterTitle.getLetterTile(acctName, acct.name)
                    }
                }
                else -> {
                    name = StringHolder("${ud.forename} ${ud.surname}")
                    identifier = ud.id
                    tag = acct
                    val bmp = readAvatarFor(acct)
                    if(bmp == null) {
                        log.d("Avatar not found for: ${acct.name}")
                    } else {
                        log.d("Avatar found for: ${acct.name}")
                    }
                    if (bmp != null) {
                        iconBitmap = bmp
                    } else {
                        iconDrawable = letterTitle.getLetterTile(
                            "${ud.forename} ${ud.surname}",
                            acct.name
                        )
                    }
                }
            }
        }.apply{
            // The listener reads the Account back from the item's tag rather than capturing acct.
            // It returns false when the tag is missing or is not an Account.
            onDrawerItemClickListener = { acc , curForm, pos ->
                log.d("Clicked on ${curForm.tag}")
                curForm.tag?.let { (it as? Account)?.let {
                        onAccountSelected(it)
                } ?: false } ?: false
            }
        }
    }

    /**
     * Returns null, so the caller falls back to a letter tile, when the file is missing, is 50
     * bytes or smaller, or decoding throws. Otherwise the image is decoded with imageSizeOption,
     * rotated by ImageTool using the file path, and center-cropped to 500 by 500.
     */
    fun readAvatarFor(acct: Account) : Bitmap? {


        val avatarFile = UserData.avatarFile(ctx, acct)
        log.d("Avatar size ${avatarFile.length()}")
        return if(!avatarFile.exists() || avatarFile.length() <= 50) {
                    null
               } else {
                   try {
                        val orig = BitmapFactory.decodeFile(avatarFile.toString(),
                            imageSizeOption(avatarFile.length())
                        )
                            ThumbnailUtils.extractThumbnail(ImageTool.rotateImage(avatarFile.toString(), orig), 500, 500)
                   } catch (_: Exception) {
                       null
                   }
               }

    }

    /** Update recents counter per account */
    fun onRecents(recents: Map<String, Long>) {
        log.d("Active Profile: account, filter ${currentAccount} out of ${accounts.toList()}, current: ${headerView.activeProfile?.name?.textString}")
        // If recents has no entry for the current account, the count is 0 and the badge is
        // cleared.
        val current = recents[currentAccount.name] ?: 0L
        if(current >0){
            // The badge is set directly on currentProfile because createProfilesHeader reuses that
            // object and reads no recent count for it.
            currentProfile.badge = StringHolder(current.asCounterString())
            currentProfile.badgeStyle = myBadgeStyle
        } else {
            currentProfile.badge = null
        }
        createProfilesHeader(recents)

    }


    /** Update folder counters and recents in folder list */
    fun onFolderList(folders: List<Folder>, labels: List<UserLabel>, updateLabels: Boolean) {
            // Every folder and label needs a non-null _id; a null one throws at the !! conversion.
            var items = folders.map { folder ->
                val config = FolderRecyclerViewAdapter.configurationByFolder[folder.fullname]
                    ?: FolderRecyclerViewAdapter.defaultConfig
                BadgePrimaryDrawerItem().apply {
                    identifier = folder._id!!.toLong()
                    val counterStyle = BadgeStyle().apply {
                        textColor = ColorHolder.fromColor(Color.WHITE)
                        color = ColorHolder.fromColor(ctx.getColorFromAttr(R.attr.colorBackgroundCounterBubble))

                        corners = DimenHolder.fromResource(R.dimen.counter_shape_radius)
                    }
                    val recentStyle = BadgeStyle().apply {
                        textColor = ColorHolder.fromColor(Color.WHITE)
                        color = ColorHolder.fromColor(ctx.getColorFromAttr(R.attr.colorBackgroundCounterRecentBubble))

                        corners = DimenHolder.fromResource(R.dimen.counter_shape_radius)
                    }

                    name = StringHolder(lv.inbox.mailapp.rest.model.Folder.getTranslationIdByFolder(folder.name, ctx))
                    // A recent count wins over an unread count. With recent 3 and unread 10, the
                    // badge shows "3" in the recent style; if showRecent is off, it shows "10" in
                    // the counter style instead. Only the unread badge gets a click listener, and
                    // that listener passes true as the third argument.
                    if (folder.recent > 0 && config.showRecent) {
                        badge = StringHolder(folder.recent.asCounterString())
                        badgeStyle = recentStyle
                    } else if (folder.unread > 0 && config.showUnread) {
                        badge = StringHolder(folder.unread.asCounterString())
                        badgeStyle = counterStyle
                        onBadgeClickListener = { view: View?, drawerItem: IDrawerItem<*> ->
                            (drawerItem.tag as? Folder)?.let {
                                currentFolder = it.fullname
                                onFolderClicked(view, it, true)
                            }
                        }
                    }


                    // getIconRes yields a theme attribute, which is resolved to a drawable
                    // resource id here; 0 is used if the theme does not define it.
                    iconRes = getThemedDrawable(lv.inbox.mailapp.rest.model.Folder.getIconRes(folder.fullname))
                    isIconTinted = true
                    isEnabled = true
                    tag = folder
                    if(folder.fullname == currentFolder) {
                        isSelected = true
                    }
                }
            }

        val labelItems = labels.map { label ->
            BadgePrimaryDrawerItem().apply {
                identifier = label._id!!.toLong()
                name = StringHolder(label.labelName)
                tag = label
                iconRes = R.drawable.ic_circle_outline
                isIconTinted = true
                // Color.parseColor throws IllegalArgumentException when labelColor is not a colour
                // string it accepts.
                iconColor = ColorStateList.valueOf(Color.parseColor(label.labelColor))

                // Filters the current folder by the label id. It returns false when the tag is not
                // a UserLabel or the id is null.
                onDrawerItemClickListener = { _, item, _ ->
                    (item.tag as? UserLabel)?.let {
                        it._id?.let { id ->
                            onLabelsFilter(currentFolder, id)
                        }
                    } ?: false
                }

            }
        }

        val labelsHeader = SectionDrawerItemImpl().apply {
            name = StringHolder(R.string.labels)
            onLabelAddClickListener = { onAddLabels() }
        }

        // Handles only items tagged with a Folder, recording the folder as current before the
        // callback runs. Clicks on any other item return false here.
        slider.onDrawerItemClickListener = { view, item, position ->  (item.tag as? Folder)?.let{
                currentFolder = it.fullname
                onFolderClicked(view, it, false)
            } ?: false

        }
        slider.onDrawerItemLongClickListener = { view, item, position -> (item.tag as? Folder)?.let { onFolderLongClicked(view, it) } ?: false }
        val folderSettings = ProfileSettingDrawerItem().apply {
            name = StringHolder(ctx.getString(R.string.folder_settings))
            icon = ImageHolder(R.drawable.ic_folder_settings)
            isIconTinted = true
        }
        folderSettings.onDrawerItemClickListener = { acc: View?, curForm: IDrawerItem<*>, pos: Int ->
            onSettings(currentAccount)
        }
        // Compares the folder sets so the slider is not rebuilt when nothing relevant changed.
        // Because these are sets, order and duplicates are ignored.
        val oldMains = makeComparable(slider.itemAdapter.itemList.items)
        val newMains = makeComparable(items)
        val ln = makeComparable(labelItems)
        log.d("List changed:  ${(oldMains != newMains) && newMains.isNotEmpty()} ${oldMains} != ${newMains}")
        // Rebuilds when the folder set changed and is not empty, when updateLabels is set, or when
        // oldMains differs from ln.
        if ((oldMains != newMains) && newMains.isNotEmpty() || updateLabels || oldMains != ln) {
            // When the new folder list is empty, the slider's current items are used as the base.
            // After that come the label header, the labels, a divider and the folder settings
            // entry, in that order.
            slider.itemAdapter.setNewList(if(items.isEmpty()) slider.itemAdapter.itemList.items else items).add(labelsHeader).add(labelItems).add(
                DividerDrawerItem()).add(folderSettings)
        }

    }

    /**
     * Items whose tag is not a Folder drop out, and each Folder tag is passed through copy(null)
     * before it joins the set.
     */
    fun makeComparable(ss: List<IDrawerItem<*>>) =
        ss.map { (it.tag as? Folder)?.copy(null) }.mapNotNull { it }.toSet()


    /**
     * Runs on Main and suspends for the IO steps. On the isPost10 path the picked content URI is
     * streamed into the avatar file; otherwise the file at path is copied over it. Next it marks
     * the user data avatarDirty so a sync can upload it, requests that sync, and rebuilds the
     * profile items from the new file.
     */
    fun onProfileImagePicked(path: String, account: Account, uri: Uri) {
        log.d("Image picked: ${path}")
        val outFile = UserData.avatarFile(ctx, account)
        CoroutineScope(Dispatchers.Main).launch {
        if(AndroidUtils.isPost10()) {
                val inStream = getIpuStream(uri)
                // The copy finishes before the profile item below is built, so it reads the new
                // avatar file.
                copyFileToProfile(inStream, outFile)
        } else {
            val inFile = File(path)
            inFile.copyTo(outFile, true)
        }

        val ud = UserData.fromAccountData(account, am)
        // When the account has no UserData, nothing is marked dirty.
        ud?.copy(avatarDirty = true)?.applyTo(account, am)

        val bundle = Bundle()
        // The bundle's SYNC_KEY value is what MailSyncAdapter receives for this request.
        bundle.putInt("SYNC_KEY", 8192)

        MailSyncAdapter.requestSync(
            account,
            AppConf.get(ctx).contentAuthority,
            bundle, ctx)
        val newProfile = createProfileItem(account, 0)
        // currentProfile is rebuilt from currentAccount even when the picked image belongs to a
        // different account.
        currentProfile = createProfileItem(currentAccount, 0)
        headerView.updateProfile(newProfile)
        }
    }

    /**
     * Opens the stream on the IO dispatcher; the result is nullable.
     */
    suspend fun getIpuStream(uri: Uri) = Util.runIO { ctx.getContentResolver().openInputStream(uri) }

    /**
     * java.nio.file.Files needs API 26; this method's only caller here is inside the isPost10
     * branch.
     */
    @RequiresApi(26)
    suspend fun copyFileToProfile(inputStream: InputStream?, avatarFile: File) {
        Util.runIO {
            // REPLACE_EXISTING lets a new pick overwrite the previous avatar file.
            Files.copy(
                inputStream,
                avatarFile.toPath(),
                StandardCopyOption.REPLACE_EXISTING
            )
        }
    }

    suspend fun getImageCursor(context: Context, path: String): Cursor? {
        // Keeps the text after the last "/", so "a/b/c.jpg" gives "c.jpg". A path with no "/"
        // gives index -1 + 1 = 0 and is used whole.
        val fileNameSegments = path.substring(path.lastIndexOf("/") + 1)
        val selection = "_display_name= ?"
        val selectionArgs = arrayOf<String>(fileNameSegments)
        return Util.runIO { context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null) }
    }

    suspend fun getUriFromCursor(cursor: Cursor?): Uri? {
        // use closes the cursor, including on exceptions. A null or empty cursor yields null;
        // otherwise the first row's _ID is appended to the external images URI.
        return Util.runIO { cursor.use {
            if (it != null && it.moveToFirst())
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(it.getColumnIndex(MediaStore.Images.ImageColumns._ID)))
            else null
        } }
    }

    fun getThemedDrawable(attr: Int) : Int {
        // A single attribute is requested, so index 0 is the only value to read, with 0 as the
        // fallback.
        val styledAttrs = ctx.theme.obtainStyledAttributes(intArrayOf(attr))

        val resId = styledAttrs.getResourceId(0, 0)
        // The TypedArray must be recycled once it has been read; the id has already been copied
        // out.
        styledAttrs.recycle()

        return resId
    }
    private fun Context.themed(res: Int): Int {
        val tv = TypedValue()
        // resolveRefs is true, so references are followed through to the final value before data
        // is returned.
        this.getTheme().resolveAttribute(res, tv, true)
        return tv.data
    }
}
