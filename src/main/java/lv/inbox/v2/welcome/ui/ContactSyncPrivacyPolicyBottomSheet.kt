/*
 * Builds a Compose screen that offers to sync contacts: a heading, a bullet list of four string
 * resources, a privacy-policy row and two buttons. The main button works through Accompanist's
 * multiple-permission state for READ_CONTACTS and WRITE_CONTACTS. Once both are granted, it
 * navigates to the "ContactImportScreen" route and then calls onContactSync. The secondary button
 * only calls onCloseWelcomeScreens, so leaving the screen is up to the caller.
 * CreateCanvasAddressMenu draws each bullet row, and two previews render the layout and a single
 * row inside the light theme.
 */
package lv.inbox.v2.welcome.ui

import android.Manifest
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.shouldShowRationale
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Preview(showBackground = true)
@Composable
fun ContactSyncPrivacyPolicyBottomSheetLayoutPreview() {
    // The trailing {} fills onCloseWelcomeScreens by position, after the two named arguments that
    // stay in their declared order.
    JetPackComposeTheme("light", content = {
        ContactSyncPrivacyPolicyBottomSheetLayout(
            navHostController = DummyNavHostController(),
            onContactSync = {},
            {}
        )
    })
}

/**
 * Neither callback is called until a button is tapped, and only the main button touches
 * navHostController.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ContactSyncPrivacyPolicyBottomSheetLayout(
    navHostController: NavHostController,
    onContactSync: () -> Unit,
    onCloseWelcomeScreens: () -> Unit
) {
    // The context is read here so the list below can resolve its strings with getString instead of
    // stringResource.
    val context = LocalContext.current
    // Contact permissions requested before the import
    val permissions = listOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )
    // Remember permission states for the defined permissions
    val permissionsState = rememberMultiplePermissionsState(permissions = permissions)
    val theme = LocalAppCustomResources.current
    // Strings are resolved on every recomposition in list order, so the bullets appear in the
    // order of these four resource ids.
    val listContactSyncStrings = listOf(
        R.string.keep_contacts_ap_date,
        R.string.use_auto_complete_address,
        R.string.save_new_contacts,
        R.string.store_contact_lose_phone
    ).map {
        context.getString(it)
    }

    // The background comes from the theme's dark-mode secondary fill, while the texts below use
    // light-mode label colors.
    Surface(
        modifier = Modifier
            .background(color = Color(theme.darkModeFillSecondary))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .wrapContentSize()
            ) {
                Text(
                    text = stringResource(id = R.string.additional_sync_ask),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight(500),
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),

                        letterSpacing = 0.15.sp,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Each string's hashCode is its item key, so two equal strings would give the same
            // key, which LazyColumn does not accept.
            val addressList = listContactSyncStrings

            LazyColumn {
                // contentType returns null for every item, so all rows share one content type.
                items(
                    count = addressList.size,
                    key = { addressList[it].hashCode() },
                    contentType = { null }
                ) { index ->
                    CreateCanvasAddressMenu(addressList[index])
                    // The 8.dp spacer sits inside each item, so the last bullet is also followed
                    // by it before the 16.dp spacer.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            // The privacy-policy row is placed between the bullet list and the buttons, with 16.dp
            // above and 24.dp below.
            PrivatePolicyClickableRow()

            Spacer(modifier = Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // A tap with a permission missing only launches the system request;
                        // navigation happens on a later tap, once allPermissionsGranted is true.
                        OutlinedButton(
                            onClick = {
                                // Check if the permissions are granted
                                if (!permissionsState.allPermissionsGranted) {
                                    // sub is the READ_CONTACTS entry, because the state keeps the
                                    // order of the permission list above. Both branches of the
                                    // rationale check launch the same request for both
                                    // permissions.
                                    val sub = permissionsState.permissions[0]
                                    // Check if the first permission should show a rationale
                                    if (sub.status.shouldShowRationale) {
                                        // Launch the multiple permission request
                                        permissionsState.launchMultiplePermissionRequest()
                                    } else {
                                        // Launch the multiple permission request
                                        permissionsState.launchMultiplePermissionRequest()
                                    }
                                } else {
                                    // The route is pushed before onContactSync runs, so the
                                    // callback sees the import screen already on the back stack.
                                    navHostController.navigate("ContactImportScreen")
                                    onContactSync()
                                }
                            }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color(0xFFCC0717) // Color when enabled
                            ),
                            border = BorderStroke(
                                0.dp, Color(0xFFCC0717)
                            ),
                            content = {
                                Text(
                                    "Pieslēgt",
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        lineHeight = 21.sp,
                                        fontFamily = FontFamily.Default,
                                        fontWeight = FontWeight(700),
                                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),

                                        letterSpacing = 0.1.sp,
                                    ),
                                )
                            })
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With fillMaxWidth, this button takes the whole row, so the 8.dp spacing
                        // and centering only matter if more children are added.
                        OutlinedButton(
                            onClick = {
                                onCloseWelcomeScreens()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color.Transparent // Color when enabled
                            ),
                            border = BorderStroke(1.dp, Color(0xFFCC0717)),
                            content = {
                                Text(
                                    "Turpināt bez importēšanas",
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        lineHeight = 21.sp,
                                        fontFamily = FontFamily.Default,
                                        fontWeight = FontWeight(700),
                                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),

                                        letterSpacing = 0.1.sp,
                                    ),
                                )
                            })
                    }
                }
            }
        }
    }
}


/**
 * Draws one bullet row as a dot and a label; the label is shown as given, with no resource lookup.
 */
@Composable
fun CreateCanvasAddressMenu(text: String) {
    val theme = LocalAppCustomResources.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 20.dp box reserves the same width for every bullet, so labels line up whatever
        // the dot's drawn size.
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // drawCircle with no radius uses half the smaller side of this 1.dp canvas, so the
            // visible dot comes mostly from the 5-pixel stroke, centered in the 20.dp box.
            Canvas(
                modifier = Modifier
                    .size(1.dp)
                    .border(1.dp, Color.Transparent),
                onDraw = {
                    drawCircle(
                        color = Color.Black,
                        style = Stroke(5f)
                    )
                }
            )
        }
        // The 7.dp start padding is the only gap between the bullet box and the text.
        Text(
            text = text, modifier = Modifier.padding(start = 7.dp), style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 21.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight(400),
                color = Color(theme.lightModeLabelSecondary),
                letterSpacing = 0.02.sp,
            )
        )
    }
}


/**
 * Renders one row with a fixed label so the bullet can be checked on its own.
 */
@Preview(showBackground = true)
@Composable
fun CreateCanvasAddressMenuPreview() {
    JetPackComposeTheme("light", content = {
        CreateCanvasAddressMenu("Contact")
    })
}
