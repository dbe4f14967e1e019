/*
 * Renders the contact-import step of the welcome flow: an animation, a title and a subtitle, then
 * lists of accounts taken from the view model's contact provider data, and a skip button at the
 * bottom. Data comes in from two view-model flows collected as Compose state, so any new emission
 * recomposes the screen. Taps go out through onAccountSelected. A row's selected look changes only
 * when the caller updates selectedContactsList. The skip button may first navigate and then always
 * hands control back through onContactImportClose.
 */
package lv.inbox.v2.welcome.ui

import android.accounts.Account
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.welcome.data.LottieIntro
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.welcome.R as WelcomeR

@Composable
fun ContactImportScreenLayout(
    navHostController: NavHostController,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    isMailPlus: Boolean,
    onAccountSelected: (Account?) -> Unit,
    onContactImportClose: () -> Unit
) {
    // collectAsState with no initial value reads the flow's current value, and every new emission
    // triggers recomposition, so accountList is re-read each time.
    val contactProviderData = welcomeScreenViewModel.contactProviderData.collectAsState()
    val accountList = contactProviderData.value.accountList
    // Selection is checked with contains, which uses Account equality (name and type). An equal
    // Account object from another source still shows as selected.
    val selectedContactsList =
        welcomeScreenViewModel.selectedContactsList.collectAsState().value


    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(100.dp))
        // scale enlarges the drawing only. Layout still reserves 100 dp, so the animation draws at
        // about 200 dp and spills past its box, partly into the spacers around it.
        LottieIntro(
            modifier = Modifier
                .size(100.dp)
                .scale(2f, 2f),
            image = WelcomeR.raw.contacts_lottie
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier =
            Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // TextAlign.Center only shows when the text wraps, because the row wraps its content
            // and so the Text is only as wide as its own text.
            Text(
                text = stringResource(R.string.contacts),
                style = TextStyle(
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(600),
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    textAlign = TextAlign.Center,
                    )
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.choose_contact_for_input),
                style = TextStyle(
                    fontSize = 18.sp,
                    lineHeight = 26.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(400),
                    color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.02.sp
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // weight(1f) makes this list take the height left over after the fixed-size siblings. It
        // is measured after them, so the animation and texts are never squeezed.
        LazyColumn(
            modifier = Modifier
                .padding(start = 10.dp, top = 20.dp)
                .weight(1f)
                .fillMaxSize()
        ) {
            // With no key, items are tracked by position. Reordering accountList rebinds rows by
            // index rather than by account.
            items(accountList) { account ->
                ContactItem(account, selectedContactsList.contains(account)) {
                    // The callback always passes a non-null account, although its parameter type
                    // also accepts null.
                    onAccountSelected(account)
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inside the inner column, weight(1f) lets this list fill the space above the button,
            // so the button stays at the bottom and is never pushed off screen.
            LazyColumn(
                modifier = Modifier
                    .padding(start = 10.dp, top = 20.dp)
                    .weight(1f)
                    .fillMaxSize()
            ) {
                items(accountList) { account ->
                    ContactItem(account, selectedContactsList.contains(account)) {
                        onAccountSelected(account)
                    }
                }
            }
            // The OutlinedButton is styled with the same color value for its outlined colors and
            // its border. The border is 0 dp wide, and the label is drawn in black.
            OutlinedButton(
                onClick = {
                    if (isMailPlus) {
                        // The route string must match a destination registered in the NavHost
                        // graph, or navigate throws. The call runs before onContactImportClose, so
                        // the caller's close handling happens after the navigation is requested.
                        navHostController.navigate("NotificationsScreen")
                    }
                    onContactImportClose()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    Color(0XFFCC0717),
                    ),
                border = BorderStroke(0.dp, Color(0XFFCC0717)),
                content = {
                    Text(
                        text = stringResource(R.string.import_contacts_screen_skip),
                        color = Color(0xFF000000)
                    )
                })
        }
    }
}
