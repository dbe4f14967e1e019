/*
 * Draws one selectable row for choosing a contact source: a checkbox, an icon and a label, all
 * derived from an Android Account, or from null for the phone's own contacts. The label and icon
 * come from plain substring tests on the account's name and type, and nothing else is looked up.
 * The row keeps no selection state of its own: the caller passes `selected` and flips it inside
 * `onToggle`.
 */
package lv.inbox.v2.welcome.ui

import android.accounts.Account
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

/**
 * Shown as the label when no account is given.
 */
const val PHONE_CONTACTS = "My Phone Contacts"
/**
 * The constants below are matched case-sensitively with contains(), some against the account name
 * and some against its type, so each one only needs to appear somewhere in that string.
 */
const val INBOX_EU = "@inbox.eu"
const val INBOX_LV = "@inbox.lv"
const val INBOX_LT = "@inbox.lt"
const val INBOX_PK = "@inbox.pk"
const val INBOX_VG = "@inbox.vg"
const val INBOX_QA = "@inbox.qa"
const val INBOX_EE = "@mail.ee"
const val INBOX_LA = "@inbox.la"
const val GMAIL = "@gmail"
const val MAIL_RU = "@mail.ru"
const val WHATSAPP = "whatsapp"
const val TELEGRAM = "telegram"
const val INSTAGRAM = "instagram"
const val VIBER = "viber"

/**
 * Builds and draws option item to select supported communication service
 *
 * @param account supported communication service, or null for the phone contacts
 * @param selected whether compose checkbox is checked
 */
@Composable
fun ContactItem(
    account: Account?,
    selected: Boolean,
    onToggle: () -> Unit
) {

    // Label shows the account name with the second segment of its type, e.g. "com.google" -> "google"
    val selectVideoContactsLabel: String = if (account == null) PHONE_CONTACTS else if (account.type.length > 1) {
        // Index 1 needs at least one dot in the type, e.g. "com.whatsapp" gives "whatsapp".
        // dropLastWhile removes trailing empty pieces, so "com." leaves only ["com"]. Types of
        // length 0 or 1, or with no second piece, show the bare name.
        account.type.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(1)
            ?.let { account.name + " (" + it + ")" } ?: account.name
    } else {
        account.name
    }

    val selectVideoContactsIcon: Painter =
        if (account == null) {
            painterResource(R.drawable.user)
        } else if (account.name.contains(GMAIL)) {
            painterResource(R.drawable.gmail_icon)
        } else if (account.name.contains(MAIL_RU)) {
            painterResource(R.drawable.mailru_logo)
        } else if (account.type.contains(WHATSAPP)) {
            painterResource(R.drawable.whatsapp_logo_vector)
        } else if (account.type.contains(TELEGRAM)) {
            painterResource(R.drawable.telegram_logo)
        } else if (account.type.contains(INSTAGRAM)) {
            painterResource(R.drawable.instagram_logo)
        } else if (account.type.contains(VIBER)) {
            painterResource(R.drawable.viber_logo)
        } else if (account.name.contains(INBOX_EU)) {
            painterResource(R.drawable.eu_logo)
        } else if (account.name.contains(INBOX_LT)) {
            painterResource(R.drawable.lt_logo)
        } else if (account.name.contains(INBOX_PK)) {
            painterResource(R.drawable.pk_logo)
        } else if (account.name.contains(INBOX_VG)) {
            painterResource(R.drawable.vg_logo)
        } else if (account.name.contains(INBOX_QA)) {
            painterResource(R.drawable.qa_logo)
        } else if (account.name.contains(INBOX_EE)) {
            painterResource(R.drawable.ee_logo)
        } else if (account.name.contains(INBOX_LA)) {
            painterResource(R.drawable.la_logo)
        } else if (account.name.contains(INBOX_LV)) {
            painterResource(R.drawable.lv_logo)
        } else {
            // Unknown accounts fall back to the same generic user drawable as the phone-contacts
            // entry.
            painterResource(R.drawable.user)
        }


    // The whole row is clickable, so a tap on the icon or the label toggles the item just like a
    // tap on the checkbox.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(end = 10.dp)
        .clickable {
            onToggle()
        },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start) {
        // onCheckedChange ignores the new value it receives and only calls onToggle, so the
        // checked state shown always comes from `selected`. The two colors are passed by position
        // and act as the checked and unchecked colors.
        Checkbox(checked = selected, onCheckedChange = {
            onToggle()
        }, modifier = Modifier.align(Alignment.CenterVertically),
            colors = CheckboxDefaults.colors(
                Color(LocalAppCustomResources.current.checkedBoxColor),
                Color(LocalAppCustomResources.current.uncheckedBorderColor)
            )
        )

        Spacer(modifier = Modifier.width(8.dp))
        // contentDescription is null, so accessibility services read only the text label next to
        // it.
        Image(
            painter = selectVideoContactsIcon,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(width = 44.dp, height = 44.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // The Text's 16dp padding comes on top of the 8dp spacer, so the visible gap between icon
        // and text is wider than 8dp.
        Text(
            text = selectVideoContactsLabel,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(16.dp),
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 22.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight(400),
                color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                letterSpacing = .02.sp
            )
        )
    }
}
/**
 * Previews the null-account case: a checked row with the user icon and the "My Phone Contacts"
 * label.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun ContactItemPreview() {
    // The theme is chosen by the string "dark" passed to JetPackComposeTheme.
    JetPackComposeTheme("dark") {
        ContactItem(account = null, selected = true, onToggle = {})
    }
}
