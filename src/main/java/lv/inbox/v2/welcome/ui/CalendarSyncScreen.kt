/*
 * Renders an onboarding step that asks for permission to write to the calendar and then moves on
 * to the contact sync step. The layout stacks an animated intro, a title, a scrollable list
 * holding the calendar sync section, and two full-width buttons under that list. The primary
 * button reads the WRITE_CALENDAR permission state. If the permission is missing, it launches the
 * system request. If the permission is granted, it navigates to "ContactSyncScreen" and then runs
 * the caller's onSyncCalendar. The secondary button goes to the same route without checking
 * permission or running the callback.
 */
package lv.inbox.v2.welcome.ui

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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.welcome.data.LottieIntro

/**
 * Wraps the layout in the light theme with a fresh nav controller, a new snackbar host state and a
 * no-op callback, so the screen can render in the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun CalendarSyncScreenLayoutPreview() {
    JetPackComposeTheme("light") {
        CalendarSyncScreenLayout(rememberNavController(), SnackbarHostState()) {}
    }
}

@Composable
fun CalendarSyncScreenLayout(navHostController: NavHostController, snackbarHostState: SnackbarHostState, onSyncCalendar: () -> Unit) {
    val permission = android.Manifest.permission.WRITE_CALENDAR
    // The remembered state survives recomposition and refreshes once the user answers the system
    // dialog, so the next tap sees the new status.
    val permissionState = rememberPermissionState(permission = permission)
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Spacer(modifier = Modifier.height(100.dp))
        // The 100dp size sets the layout footprint, while the 4x scale only enlarges the drawing.
        // The animation therefore appears about 400dp wide without pushing the title down, and the
        // 100dp spacer above gives it room to overflow.
        LottieIntro(modifier = Modifier
            .size(100.dp)
            .scale(4.0f, 4.0f),image = lv.inbox.welcome.R.raw.calendar_lottie)
        Spacer(modifier = Modifier.height(24.dp))
        // The row wraps its content, so the centered text alignment only centres lines within the
        // title's own width. The column's CenterHorizontally then places the whole row.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    start = 10.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                style = TextStyle(
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight(600),
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    textAlign = TextAlign.Center,
                ),
                text = stringResource(R.string.calendar_sync)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))     //divider
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the list only the height left after the button column is measured.
            // This keeps both buttons visible at the bottom instead of letting the list take the
            // full screen.
            LazyColumn(
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = 20.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    )
                    .weight(1f)
            ) {
                // Calendar Sync Section
                item {
                    CalendarSyncSection()
                }
            }
            // The buttons share this padded column, and the 16dp spacer between them separates the
            // primary and secondary actions.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Whether or not a rationale is due, the same system request is launched, and the
                // tap ends there. After granting, the user must tap again to reach the navigate
                // branch.
                OutlinedButton(
                    onClick = {
                        if (!permissionState.status.isGranted) {
                            // Permission not granted, request it
                            if (permissionState.status.shouldShowRationale) {
                                // Show rationale to the user
                                permissionState.launchPermissionRequest()
                            } else {
                                // Request the permission
                                permissionState.launchPermissionRequest()
                            }
                        } else {
                            // Permission already granted, proceed with action
                            navHostController.navigate("ContactSyncScreen")
                            // The callback runs after the navigation call has been issued, so any
                            // sync work it starts overlaps with the move to the contact sync
                            // screen.
                            onSyncCalendar()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(size = 8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        Color(0xFFCC0717)
                    ),
                    border = BorderStroke(0.dp, Color(0xFFCC0717)),
                ) {
                    // Colour is left to the button's content colour here, unlike the secondary
                    // button's label, which sets its own colour explicitly.
                    Text(
                        text = stringResource(R.string.calendar_sync_label),
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(0.dp, 8.dp, 0.dp, 8.dp),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(600),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // This secondary action skips the permission check and onSyncCalendar entirely, so
                // continuing this way never requests calendar access.
                OutlinedButton(
                    onClick = {
                        navHostController.navigate("ContactSyncScreen")
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(size = 8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        Color.Transparent
                    ),
                    border = BorderStroke(
                        1.dp,
                        Color(LocalAppCustomResources.current.lightModeMainDefault)
                    ),
                ) {
                    // The label colour matches the 1dp border colour, which gives the transparent
                    // button its outlined look against the background.
                    Text(
                        text = stringResource(id = R.string.next),
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(0.dp, 8.dp, 0.dp, 8.dp),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(600),
                            color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}
