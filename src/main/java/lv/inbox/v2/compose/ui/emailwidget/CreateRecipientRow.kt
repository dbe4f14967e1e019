/*
 * Draws one recipient row. It keeps the typed text, the field's focus, the contact dialog and the
 * Cc/Bcc toggle as local state, while the chips live in the shared EmailState and change only
 * through the callbacks. Every edit goes through onValueChange, which either commits the text
 * through the commit lambda or runs a search. Results come back as getContacts and feed both the
 * suggestion list and the contact dialog. Losing focus also commits, which relies on focused still
 * holding its old value when the focus callback runs.
 */
package lv.inbox.v2.compose.ui.emailwidget

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.compose.data.ContactChipData
import lv.inbox.v2.compose.data.EmailState
import lv.inbox.v2.compose.data.EmailType
import lv.inbox.v2.compose.ui.contact.BottomContactDialog

/**
 * One recipient row (To, Cc or Bcc): its chips, a text field for typing addresses, the contact
 * suggestions for the typed text and the address-book button. A typed address becomes a chip on
 * space, comma, semicolon, the keyboard's done key or leaving the field, when it is a valid
 * address; backspace in the empty field removes the last chip; tapping a chip takes it back into
 * the field for editing. The To row also has the arrow that shows or hides Cc and Bcc.
 * Without the contacts permission the address-book button only reports through
 * [showBottomContactDialog], so the screen can explain how to grant it.
 */
@Composable
fun CreateRecipientRow(
    emailType: EmailType,
    emailsMap: EmailState,
    getContacts: List<ContactChipData>,
    removeContact: (ContactChipData, EmailType) -> Unit,
    searchContacts: (String) -> Unit,
    addContact: (ContactChipData, EmailType) -> Unit,
    selectedList: SnapshotStateList<ContactChipData>,
    showExtendedRecipient: (Boolean) -> Unit,
    interceptContact: () -> Unit,
    removeEmailChip: (EmailType) -> Unit,
    showBottomContactDialog: (Boolean) -> Unit,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    // The chips are only read here; every change to them goes through the callbacks.
    val chips = when (emailType) {
        EmailType.TO -> emailsMap.toEmailChips
        EmailType.CC -> emailsMap.ccEmailChips
        EmailType.BCC -> emailsMap.bccEmailChips
    }
    var input by remember { mutableStateOf("") }
    var focused by remember { mutableStateOf(false) }
    var contactDialog by remember { mutableStateOf(false) }
    var extended by remember { mutableStateOf(false) }
    val lineColor = Color(LocalAppCustomResources.current.lightModeSeparatorSecondary)
    val labelColor = Color(LocalAppCustomResources.current.lightModeLabelSecondary)
    val textColor = Color(LocalAppCustomResources.current.lightModeLabelPrimary)

    // Turns the typed text into a chip when it is a valid address; otherwise the text stays.
    val commit = {
        val email = input.trim().trimEnd(',', ';').trim()
        if (email.isValidEmail()) {
            // The chip wraps a Contact whose only non-null argument is the address. Trace: " x ,;"
            // trims to "x ,;", trimEnd removes both separators and leaves "x ", and the final trim
            // gives "x". That is why trim runs twice.
            addContact(ContactChipData(contact = Contact(null, null, email, null)), emailType)
            // The field is cleared only after a valid commit, so an invalid entry, separator
            // included, stays for the user to correct.
            input = ""
            searchContacts("")
        }
    }
    val openContacts = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // interceptContact runs before the dialog flag is set; the dialog then lists whatever
            // getContacts holds.
            interceptContact()
            contactDialog = true
        } else {
            // Without the permission no dialog opens; the caller is only told through the
            // callback.
            showBottomContactDialog(true)
        }
    }

    // While an address is being typed, back leaves the field through the screen's dialog.
    BackHandler(enabled = focused) { onBackClick() }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp, 12.dp)
                .drawBehind {
                    // The Row's padding comes before drawBehind, so size is the content box. y
                    // therefore sits 11dp below the content, inside the 12dp bottom padding, and
                    // the 1dp stroke centred there spans 10.5 to 11.5dp. The line runs from 0 to
                    // size.width, so it stops short of the 15dp side padding.
                    val y = size.height + 11.dp.toPx()
                    drawLine(lineColor, Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(
                    when (emailType) {
                        EmailType.TO -> R.string.to
                        EmailType.CC -> R.string.cc
                        EmailType.BCC -> R.string.bcc
                    }
                ),
                style = TextStyle(
                    color = labelColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily.Default,
                    lineHeight = 24.sp
                )
            )
            Spacer(modifier = Modifier.size(8.dp))
            // weight(1f) gives the chips and the field the width left over after the label and the
            // buttons; FlowRow wraps them onto further lines when a line is full.
            FlowRow(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                // Without focus a long list folds to its first chip and a "+n" count.
                val shown = if (focused || chips.size <= 1) chips.toList() else chips.take(1)
                // Editing removes the chip first and then puts its address into the field,
                // replacing any typed text. Committing it again therefore gives one chip, not two.
                // A contact without an address just loses its chip and leaves an empty field.
                shown.forEach { chip ->
                    EmailChipWidget(contactChipData = chip, onEdit = {
                        removeContact(chip, emailType)
                        input = chip.contact.email ?: ""
                    })
                }
                // Trace: with three chips and no focus, the first chip shows with EmptyChip count
                // 2. With focus, or with at most one chip, every chip shows and no count appears.
                if (shown.size < chips.size) {
                    EmptyChip(count = chips.size - shown.size)
                }
                // With a minimum width of 80dp, FlowRow moves the field to a new line when less
                // than 80dp is left beside the chips.
                BasicTextField(
                    modifier = Modifier
                        .widthIn(min = 80.dp)
                        .padding(2.dp)
                        .onFocusChanged { state ->
                            if (focused && !state.isFocused) commit()
                            // The check reads focused before it is updated, so commit runs only on
                            // the change from focused to unfocused. Assigning first would make the
                            // condition false whenever focus is lost. Gaining focus never commits.
                            focused = state.isFocused
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.Backspace && input.isEmpty()) {
                                // Only KeyDown is matched, so one press removes one chip instead
                                // of a second one on KeyUp. Returning true consumes the press.
                                // Backspace while text remains passes on to the field.
                                removeEmailChip(emailType)
                                true
                            } else {
                                false
                            }
                        },
                    value = input,
                    onValueChange = { value ->
                        input = value
                        if (value.endsWith(" ") || value.endsWith(",") || value.endsWith(";")) {
                            // input is updated before the check, so commit sees the separator and
                            // strips it. Trace: a space typed after a valid address adds the chip
                            // and empties the field. After invalid text the space stays, and no
                            // search runs for that value.
                            commit()
                        } else {
                            // Every other change, deletions included, searches with the whole
                            // field text, even when it is blank.
                            searchContacts(value)
                        }
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { commit() }),
                    textStyle = TextStyle(
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily.Default,
                        letterSpacing = 0.02.sp,
                        lineHeight = 22.sp
                    ),
                    cursorBrush = SolidColor(textColor)
                )
            }
            // Only the To row has the Cc/Bcc arrow. extended mirrors the arrow's state, and each
            // change is also reported upward. Cc and Bcc rows get only the address-book button.
            if (emailType == EmailType.TO) {
                RightRowButtonsFull(extended, { openContacts() }) { show ->
                    extended = show
                    showExtendedRecipient(show)
                }
            } else {
                RightRowButtonsSmall { openContacts() }
            }
        }
        // Suggestions for the typed text, only under the row being typed in.
        if (focused && input.isNotBlank()) {
            getContacts.forEach { contact ->
                SuggestionEmailWidget(contact = contact) {
                    // A suggestion is added as the whole ContactChipData without passing
                    // isValidEmail; the field and the search reset as they do after a commit.
                    addContact(contact, emailType)
                    input = ""
                    searchContacts("")
                }
            }
        }
    }

    // Adding the picked contacts to this row does not clear contactDialog; the dialog closes only
    // through onDismiss.
    if (contactDialog) {
        BottomContactDialog(
            contactList = getContacts,
            onDismiss = { contactDialog = false },
            onAddContacts = { picked ->
                picked.forEach { addContact(it, emailType) }
            }
        )
    }
}
