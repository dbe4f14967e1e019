/*
 * Builds a full-height modal bottom sheet for picking several contacts from a list.
 * BottomContactDialog owns a snapshot-state list of chosen contacts. ContactList lays out one
 * ContactListRow per contact, and each row flips its own highlight on tap and reports the tap
 * back, so the dialog can add or remove that contact. ButtonRow hands the selection count to
 * ContactButtonRows. That shows Cancel plus either an Add button, which passes the list to
 * onAddContacts and then dismisses, or a Done button that only dismisses. The file also holds a
 * standalone search row, an sp extension that cancels the system font scale, and previews.
 */
package lv.inbox.v2.compose.ui.contact

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.compose.data.ContactChipData

/**
 * BottomContactDialog shows the contacts in a full-height sheet. Tapping a row selects or deselects
 * its contact, and the add button passes the collected list to onAddContacts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("CoroutineCreationDuringComposition", "StateFlowValueCalledInComposition")
@Composable
fun BottomContactDialog(
    contactList: List<ContactChipData>,
    onDismiss:() -> Unit,
    onAddContacts:(List<ContactChipData>) -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its expanded state instead of
    // first stopping at a partial height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showBottomSheet by remember { mutableStateOf(true) }
    // The sheet is composed for as long as BottomContactDialog is, so closing it depends on the
    // caller dropping this composable when onDismiss fires; swipe-down and scrim taps arrive here
    // through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = {showBottomSheet = false
            onDismiss()
                           },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ){
        // Title, list and buttons are stacked vertically; the two weighted boxes below share
        // whatever height the title and spacer leave.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.contacts),
                modifier = Modifier
                    .padding(top = 1.dp, bottom = 4.dp),
                style = androidx.compose.ui.text.TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(500),
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.15.sp,
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(15.dp))
            // A snapshot-state list is used so that each add or remove recomposes ButtonRow with
            // the new size; remember keeps the list across recompositions while the dialog stays
            // in composition.
            var selectedContacts = remember {
                mutableStateListOf<ContactChipData>()
            }
            // Weights 0.87 and 0.13 split the leftover column height, e.g. 1000dp left over gives
            // the list 870dp and the buttons 130dp.
            Box(
                modifier = Modifier
                    .weight(0.87f),
                contentAlignment = Alignment.TopStart
            ){
                // The toggle relies on remove returning true only when an equal contact was
                // already present; otherwise the contact is appended. Tapping A, then B, then A
                // again gives [A], then [A, B], then [B].
                ContactList(
                    contactList = contactList,
                    selectedContact = { contact ->
                        if (!selectedContacts.remove(contact)) selectedContacts.add(contact)
                    }
                )
            }
            Box(
                modifier = Modifier
                    .weight(0.13f),
                contentAlignment = Alignment.TopStart
            ){
                // onAddContacts receives the live state list itself, and it runs before onDismiss
                // so the caller gets the selection before the sheet is closed.
                ButtonRow(
                    selectedContacts.size,
                    onDismiss = { onDismiss() },
                    addContacts = {
                        onAddContacts(selectedContacts)
                        onDismiss()
                    }
                )
            }
        }
    }
}

@Composable
fun ContactSearchRow(){
    // The typed text lives only in this composable's remembered state and starts empty each time
    // the row enters composition.
    var contactName by remember { mutableStateOf("") }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The decorationBox draws the placeholder and the real editable text in the same Row, so
        // the hint is visible only while contactName is empty and vanishes on the first typed
        // character.
        BasicTextField(
            value = contactName,
            onValueChange = { contactName = it },
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .background(Color.Transparent)
                        .width(350.dp)
                        .fillMaxHeight()
                ) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        if (contactName.isEmpty()) {
                            Text(
                                text = stringResource(R.string.search), // Search placeholder,
                                textAlign = TextAlign.Left,
                                style = androidx.compose.ui.text.TextStyle(
                                    fontSize = 18.sp,
                                    lineHeight = 40.sp,
                                    fontFamily = FontFamily.Default,
                                    fontWeight = FontWeight(400),
                                    color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
                                    letterSpacing = 0.02.sp,
                                )
                            )
                        }
                        innerTextField()
                    }
                }
            }
        )
        Spacer(modifier = Modifier.weight(2f))
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            IconButton(
                onClick = {},
                modifier = Modifier.fillMaxSize()
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    tint = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    contentDescription = "Search",
                )
            }
        }
        Spacer(modifier = Modifier.height(200.dp))
    }
}

/**
 * Draws the action row for the contact sheet; selectedContactCount picks which right-hand button
 * appears and what its click does.
 */
@Composable
fun ContactButtonRows(selectedContactCount: Int = 0, onDismiss: () -> Unit, addContacts: () -> Unit){
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Arrangement.End pushes both buttons to the right edge of the 85dp-high row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(85.dp)
                .padding(horizontal = 15.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // RoundedCornerShape(50) is a percentage, so the corners take half the button height
            // and the outline becomes a pill.
            OutlinedButton(
                onClick = { onDismiss() },
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(LocalAppCustomResources.current.lightModeMainDefault)),
                border = BorderStroke(1.dp, Color(LocalAppCustomResources.current.lightModeMainDefault))
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(LocalAppCustomResources.current.lightModeMainDefault)
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Conditionally change the background color and action of the button based on whether contact is selected
            if (selectedContactCount > 0) {
                // When a contact is selected
                Button(
                    onClick = { addContacts() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFCC0717)
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(1.dp)
                ) {
                    // The count is appended to the localized label, so three selected contacts
                    // show the add string followed by "(3)".
                    Text(
                        stringResource(R.string.add) + "(" + selectedContactCount + ")",
                        modifier = Modifier.wrapContentSize(),
                        style = androidx.compose.ui.text.TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(500),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.1.sp,
                        )
                    )
                }
            } else {
                // When no contact is selected
                Button(
                    onClick = { onDismiss() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFE0E0E1)
                    ),
                    modifier = Modifier.wrapContentSize()
                ) {
                    Text(
                        text = stringResource(R.string.done),
                        modifier = Modifier.wrapContentSize(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFFFFFFFF),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun ContactListRow(contact: ContactChipData, selectedContact: (ContactChipData) -> Unit){
    // Each row keeps its own highlight flag, separate from the dialog's list; the click handler
    // flips both together so they stay in step. Inside the LazyColumn the saved flag is tied to
    // the item key, so a row scrolled off and back keeps it.
    var isSelected by rememberSaveable { mutableStateOf(false) }
    // With indication = null the clickable draws no ripple or press effect, so this interaction
    // source is passed in but produces no visual feedback.
    val interactionSource = MutableInteractionSource()

    // padding comes before clip and background so the highlight is inset 15dp from the sheet
    // edges, and clip comes before background so the 8dp rounded corners apply to the selected
    // fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(
                if (!isSelected) RoundedCornerShape(0.dp) else RoundedCornerShape(
                    8.dp
                )
            )
            .background(
                if (!isSelected) Color(0x7AFF1A) else Color(LocalAppCustomResources.current.darkModeMainTap)
            ).clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    isSelected = !isSelected // Toggle selection state
                    selectedContact(contact)
                }
            )
            ,
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circular Surface clips the avatar to a circle; its content is stacked, so the
        // selection overlay below is drawn on top of the image.
        Surface(
            modifier = Modifier.padding(4.dp),
            shape = CircleShape
        ) {
            // The placeholder drawable is shown while the image at contact.uri loads, and again
            // through a second painter if loading fails.
            val placeHolder = rememberAsyncImagePainter(contact.placeholder)
            AsyncImage(
                model = contact.uri,
                contentDescription = "Avatar",
                placeholder = placeHolder,
                error = rememberAsyncImagePainter(contact.placeholder),
                modifier = Modifier
                    .width(38.dp)
                    .height(38.dp)
            )
            // When selected, a 38dp circle the same size as the avatar covers it with the check
            // icon centered.
            if(isSelected) {
                Surface(
                    modifier =  Modifier.width(38.dp).height(38.dp),
                    shape = CircleShape,
                ) {
                    Box(
                        contentAlignment = Alignment.Center
                    )
                    {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_selected),
                            tint = Color.White,
                            contentDescription = "icon",
                        )
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name line appears only when the name is non-null and non-empty; the email line
            // below is always shown, so a nameless contact shows just its address.
            contact.contact.name?.let {
                if(it.isNotEmpty()) {
                    androidx.compose.material3.Text(
                        text = contact.contact.name,
                        style = androidx.compose.ui.text.TextStyle(
                            fontSize = 18.sp,
                            lineHeight = 22.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(400),
                            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                            letterSpacing = 0.02.sp,
                        )
                    )
                }
            }
            Text(
                text = contact.contact.email,
                style = androidx.compose.ui.text.TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(400),
                    color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
                    letterSpacing = 0.02.sp,
                )
            )
        }
    }
}

/**
 * Forwards directly to ContactButtonRows, wrapping each callback in a new lambda.
 */
@Composable
fun ButtonRow(selectedCount: Int, onDismiss: () -> Unit, addContacts: () -> Unit) = ContactButtonRows(selectedCount, { onDismiss() }, { addContacts() })

@Composable
fun ContactList(contactList: List<ContactChipData>, selectedContact: (ContactChipData) -> Unit) {
    LazyColumn (
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Email is the item key, so emails must be unique within contactList, since LazyColumn
        // rejects duplicate keys. The key also lets each row's saved selection follow its contact
        // when the list changes.
        items(contactList, key = { it.contact.email }) { contact ->
            ContactListRow(contact, selectedContact)
        }
    }
}

@SuppressLint("UseCompatLoadingForDrawables")
@Preview
@Composable
fun ContactListRowPreview() {
    val context = LocalContext.current
    // The preview builds one sample contact; getDrawable with !! throws if the person drawable
    // cannot be loaded.
    ContactListRow(
        ContactChipData(
            contact = Contact("Test User", "testuser@mail.example", ""),
            placeholder = context.getDrawable(R.drawable.ic_person)!!
        ),
        selectedContact = {}
    )
}

// Font size in sp that ignores the system font scale
val Int.nonScaledSp: TextUnit
    /**
     * Dividing by the current font scale cancels the user's text-size setting, e.g. 14.nonScaledSp
     * at fontScale 1.25 yields 11.2sp, which draws at 14sp after scaling.
     */
    @Composable
    get() = (this / LocalDensity.current.fontScale).sp

@Preview
@Composable
fun ButtonRowsPreview(){
    // A count of 2 previews the selected state, with the filled Add button labelled with "(2)".
    ContactButtonRows(2, {}, {})
}

@Preview
@Composable
fun ContactSearchRowPreview(){
}

@Preview
@Composable
fun BottomContactDialogPreview(){
}
