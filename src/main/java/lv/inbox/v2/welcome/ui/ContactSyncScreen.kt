/*
 * Renders the welcome-flow step that asks for access to the device contacts and then leads on to
 * importing them. ContactSyncScreenLayout keeps one shared permission state for reading and
 * writing contacts, and both the primary button's click handler and its label read from it. Above
 * the buttons sit an intro animation, a heading and a scrollable description. The primary button
 * requests the permissions until all are granted, then navigates to the "ContactImportScreen"
 * route and invokes onContactSync. The second button always opens the privacy-policy bottom sheet
 * route.
 */
package lv.inbox.v2.welcome.ui

import android.Manifest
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.shouldShowRationale

import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.welcome.data.LottieIntro
import lv.inbox.welcome.R as WelcomeR

@Preview(showBackground = true)
@Composable
fun ContactSyncScreenLayoutPreview() {
    JetPackComposeTheme("light") {
    }
}

/**
 * Stacks the intro, heading and description above two bottom buttons, and routes through
 * navHostController by plain string route names.
 */
@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun ContactSyncScreenLayout(
    navHostController: NavHostController,
    snackBarHostState: SnackbarHostState,
    onContactSync: () -> Unit,
) {
    // The state is remembered across recompositions, and the statuses update after the system
    // dialog closes, which recomposes the button label. List order matters: index 0 is
    // READ_CONTACTS, which the rationale check in the click handler reads.
    val permissionState = rememberMultiplePermissionsState(permissions = listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS))

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(height = 100.dp))

        // The scale modifier draws the animation at twice its size, but layout still reserves only
        // the 100dp box. The drawing therefore spills into the spacers around it rather than
        // pushing the heading down.
        LottieIntro(
            modifier = Modifier
                .size(100.dp)
                .scale(scale = 2.0f),
            image = WelcomeR.raw.contacts_lottie
        )

        Spacer(modifier = Modifier.height(height = 24.dp))

        // wrapContentSize keeps the row only as wide as the heading, so the parent column's
        // horizontal centering places the heading in the middle of the screen.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 10.dp, top = 20.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.contact_sync),
                style = TextStyle(
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(weight = 600),
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    textAlign = TextAlign.Center,
                )
            )
        }

        Spacer(modifier = Modifier.height(height = 8.dp))

        // This nested column fills the height left below the heading, so the weighted list and the
        // button block share that space.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list whatever height the button block leaves over. Long
            // description text then scrolls inside the list instead of pushing the buttons off the
            // bottom of the screen.
            LazyColumn(
                modifier = Modifier
                    .padding(start = 10.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                    .weight(1f),
            ) {
                item {
                    Text(
                        text = stringResource(R.string.contact_sync_description),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily(Font(resId = R.font.sf_pro_text_regular)),
                            fontWeight = FontWeight(weight = 400),
                            color = Color(0xFF929196),
                            textAlign = TextAlign.Left,
                        ),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // The gap is a list item of its own, so it scrolls together with the texts above
                // and below it.
                item { Spacer(modifier = Modifier.height(height = 32.dp)) }

                item {
                    Text(
                        text = stringResource(R.string.sync_with_google),
                        style = TextStyle(
                            fontSize = 20.sp,
                            lineHeight = 24.sp,
                            fontFamily = FontFamily(Font(resId = R.font.sf_pro_text_regular)),
                            fontWeight = FontWeight(weight = 400),
                            color = Color(0xFF929196),
                            textAlign = TextAlign.Center,
                        ),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // This column lies outside the LazyColumn, so the two buttons stay fixed at the bottom
            // while the text above scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The border has zero width and the same color as the container, so the button is
                // drawn as a solid filled button rather than an outlined one.
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        if (!permissionState.allPermissionsGranted) {
                            // Only the first permission's rationale flag is consulted here. Both
                            // branches launch the same request for all listed permissions.
                            if (!permissionState.permissions[0].status.shouldShowRationale) {
                                permissionState.launchMultiplePermissionRequest()
                            } else {
                                // rationale is enabled
                                permissionState.launchMultiplePermissionRequest()
                            }
                        } else {
                            // This branch is reached only when every permission in the state is
                            // granted. The navigate call is issued first, and onContactSync is
                            // invoked after it.
                            navHostController.navigate("ContactImportScreen")
                            onContactSync()
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(0.dp, color = Color(0xFFCC0717)),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color(0xFFCC0717)),
                ) {
                    // The label uses any, while the click handler uses allPermissionsGranted. For
                    // example, with READ_CONTACTS granted and WRITE_CONTACTS denied, the upload
                    // text is shown, yet a tap takes the permission-request branch.
                    val isPermissionGranted = permissionState.permissions.any { it.status.isGranted }

                    // If neither permission is granted, the button shows the grant text; otherwise
                    // it shows the upload text. Both texts share the same style.
                    if (!isPermissionGranted) {
                        Text(
                            text = stringResource(R.string.grant_permission),
                            fontWeight = FontWeight.Normal,
                            color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                            style = TextStyle(
                                fontSize = 20.sp,
                                lineHeight = 24.sp,
                                fontFamily = FontFamily(Font(R.font.sf_pro_text_regular)),
                                fontWeight = FontWeight(weight = 400),
                                textAlign = TextAlign.Center,
                            )
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.upload_contacts),
                            fontWeight = FontWeight.Normal,
                            color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                            style = TextStyle(
                                fontSize = 20.sp,
                                lineHeight = 24.sp,
                                fontFamily = FontFamily(Font(R.font.sf_pro_text_regular)),
                                fontWeight = FontWeight(weight = 400),
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(height = 16.dp))

                // The button does not depend on the permission state, so the privacy-policy route
                // can be opened before or after access is granted.
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { navHostController.navigate("ContactSyncPrivacyPolicyBottomSheet") },
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(width = 1.dp, color = Color(LocalAppCustomResources.current.lightModeMainDefault)),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent),
                ) {
                    // Smaller text than the primary button, 16sp against 20sp, which keeps this
                    // button visually secondary.
                    Text(
                        text = stringResource(R.string.read_privacy_policy),
                        fontWeight = FontWeight.Normal,
                        color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 20.sp,
                            fontFamily = FontFamily(Font(R.font.sf_pro_text_regular)),
                            fontWeight = FontWeight(weight = 400),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}
