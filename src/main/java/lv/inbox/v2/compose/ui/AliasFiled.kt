/*
 * Draws the compose screen's sender row: a back button, a static "from" label, a read-only field
 * showing the current sender, and a dropdown of the account's alias identities. The shown sender
 * is read from the view model's personalFrom, fromMail and alias state, so the row recomposes
 * whenever those change. Picking an identity writes its signature id, signature, display name and
 * address back to the view model, which then updates the field through the same state. One
 * remembered expanded flag is shared by the anchor field, the menu and the analytics effect. The
 * menu and the arrow icon appear only when the alias has a non-null, non-empty identity list.
 */
package lv.inbox.v2.compose.ui

import android.accounts.Account
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.theme.localAppCustomResources
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.ContactChipData
import lv.inbox.v2.compose.ui.emailwidget.AliasEmailWidget

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AliasField(
    account: Account,
    viewModel: ComposeViewModel,
    onBackClick: () -> Unit
) {
    // Opens and closes the identity menu; remember keeps it across recompositions. The anchor
    // click toggles it, and a dismiss, a selection or a value change sets it back to false.
    var extendedAliasView by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.padding(end = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only calls the supplied callback; this row does not navigate by itself.
            IconButton(
                onClick = { onBackClick() }
            ) {
                Icon(
                    modifier = Modifier.size(22.dp),
                    painter = painterResource(localAppCustomResources.current.arrowBack),
                    contentDescription = "Back"
                )
            }
        }
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier.wrapContentSize(),
                text = stringResource(R.string.from),
                color = Color(localAppCustomResources.current.lightModeLabelSecondary),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(
                    color = Color(localAppCustomResources.current.lightModeLabelSecondary),
                    fontSize = 18.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.02.sp,
                    lineHeight = 22.sp
                ),
            )
        }
        // These flows are collected as Compose state, so the setPersonalFrom and setFromMail calls
        // made on selection below recompose this row with the new sender.
        val personalFrom by viewModel.personalFrom.collectAsState()
        val fromMail by viewModel.fromMail.collectAsState()
        // Shown sender: personal name first, then sender address, then the account itself
        val value =
            if (!personalFrom.isNullOrEmpty())
                personalFrom
            else if (!fromMail.isNullOrEmpty())
                fromMail
            else
                account.name

        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Toggles the shared flag on each anchor click rather than using the requested value
            // passed to onExpandedChange.
            ExposedDropdownMenuBox(
                modifier = Modifier.background(Color.Transparent),
                expanded = extendedAliasView,
                onExpandedChange = {
                    extendedAliasView = !extendedAliasView
                }
            ) {
                // menuAnchor ties this field to the dropdown, so tapping it opens the menu;
                // readOnly stops typing, and any value change only closes the menu.
                BasicTextField(
                    modifier = Modifier.menuAnchor().wrapContentHeight(),
                    readOnly = true,
                    value = value ?: account.name,
                    onValueChange = {
                        extendedAliasView = false
                    },
                    textStyle = TextStyle(
                        color = Color(localAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.02.sp,
                        lineHeight = 22.sp
                    ),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = value ?: account.name,
                            innerTextField = innerTextField,
                            enabled = false,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            placeholder = {
                                account.name
                            },
                            isError = false,
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 6.dp,
                                top = 2.dp,
                                end = 0.dp,
                                bottom = 2.dp
                            ),
                            colors = TextFieldDefaults.textFieldColors(
                                containerColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            )
                        )
                    }
                )
                // The identity list is read here to build the menu and read again below for the
                // arrow icon; both use the same non-null, non-empty check, so the arrow appears
                // exactly when there is a menu.
                val alias by viewModel.alias.collectAsState()
                alias.identities?.let { identities ->
                    if (identities.isNotEmpty()) {
                        ExposedDropdownMenu(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.background)
                                .fillMaxWidth(),
                            expanded = extendedAliasView,
                            onDismissRequest = { extendedAliasView = false },
                        ) {
                            // Each identity becomes a Contact made of its full name and its
                            // address, or the account name when the address is null; the third
                            // argument is always an empty string.
                            identities.forEachIndexed { index, option ->
                                val contact = Contact(
                                    option.fullname,
                                    option.fromemail ?: account.name,
                                    ""
                                )
                                // The entry whose position equals default_identity is marked
                                // selected; for example, with default_identity 1 the second
                                // identity is highlighted. The mark follows that index, not the
                                // sender currently shown.
                                val selected = index == viewModel.alias.collectAsState().value.default_identity

                                AliasEmailWidget(
                                    contact = ContactChipData(
                                        contact = contact
                                    ),
                                    selected = selected,
                                    onClick = {
                                        val fromMail = if (!option.fromemail.isNullOrEmpty()) option.fromemail else account.name
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // These calls run in order inside one coroutine on the
                                            // main dispatcher: the signature id is set before
                                            // addSignature runs, then the display name and address
                                            // are written. The menu closes right away without
                                            // waiting for the coroutine.
                                            viewModel.setSignatureId(option.signature_id)
                                            viewModel.addSignature()
                                            viewModel.setPersonalFrom(option.fullname)
                                            viewModel.setFromMail(fromMail)
                                        }

                                        extendedAliasView = false
                                    },
                                )
                            }
                        }
                    }
                }
                // The effect is part of the composition only while the menu is open.
                // LaunchedEffect(Unit) therefore fires once per opening: closing the menu removes
                // it, and opening it again logs another event.
                if (extendedAliasView) {
                    // Report the expanded alias list as a screen view
                    LaunchedEffect(Unit) {
                        // Screen name and screen class both carry the same fixed label, so each
                        // opening shows up as its own screen in Firebase Analytics.
                        val event = bundleOf(
                            FirebaseAnalytics.Param.SCREEN_NAME to "AliasExtendedMode",
                            FirebaseAnalytics.Param.SCREEN_CLASS to "AliasExtendedMode"
                        )
                        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, event)
                    }
                }
            }
        }
        // Collects alias separately from the one inside the dropdown scope, so this icon
        // recomposes on its own when the identity list changes.
        val alias by viewModel.alias.collectAsState()
        alias.identities?.let { identities ->
            if (identities.isNotEmpty()) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // ContentScale.None draws the icon at its own size without scaling it to fit
                    // the box.
                    Image(
                        painter = painterResource(id = localAppCustomResources.current.arrowDown),
                        contentDescription = "Arrow down",
                        alignment = Alignment.Center,
                        contentScale = ContentScale.None
                    )
                }
            }
        }
    }
}
