/*
 * Builds the mail compose screen in Jetpack Compose. The root composable keeps dialog and picker
 * flags as remembered state, shows the back-press, invalid-address and empty-subject dialogs, runs
 * storage and camera permission flows with haptic feedback, and lays out a Scaffold holding the
 * bottom bar, the voice recorder slot and the scrolling body. Child composables and helper
 * functions get the MutableState objects themselves, so when any of them flips a flag the root
 * recomposes and opens or closes the matching dialog or picker. The bottom bar animates an
 * attachment sheet behind a reveal shape and routes each picker choice back through callbacks.
 * Sending checks the attachment size and the subject before asking the view model to send and
 * finishing the activity.
 */
package lv.inbox.v2.compose.ui

import android.Manifest
import android.accounts.Account
import android.app.Activity
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.Alias
import lv.inbox.mailapp.theme.localAppCustomResources
import lv.inbox.mailapp.util.StringUtils
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.EmailType
import lv.inbox.v2.compose.data.VoiceRecorderViewModel
import lv.inbox.v2.compose.data.vibrator
import lv.inbox.v2.compose.ui.attachment.AttachmentRow
import lv.inbox.v2.compose.ui.attachment.AttachmentSheetDialog
import lv.inbox.v2.compose.ui.attachment.CameraShow
import lv.inbox.v2.compose.ui.attachment.DocumentPickerShow
import lv.inbox.v2.compose.ui.attachment.ImageGalleryShow
import lv.inbox.v2.compose.ui.attachment.VoiceRecorder
import lv.inbox.v2.compose.ui.emailwidget.AutoEmailField
import lv.inbox.v2.filepicker.data.PickerType

/**
 * Root of the compose screen. The default view models come from Hilt. Every flag below lives only
 * in this composition, and setting any of them from a callback causes the matching block further
 * down to enter or leave composition on the next recomposition.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalPermissionsApi::class)
@Composable
fun ComposableLayout(composeViewModel: ComposeViewModel = hiltViewModel(), timerViewModel: VoiceRecorderViewModel = hiltViewModel(),  account: Account) {
    val context = LocalContext.current
    // Drives the invalid-address dialog. The dialog's Retry button and its dismiss request are the
    // only places in this function that reset it.
    val validateFrom = remember { mutableStateOf(false) }
    val emptySubject = remember { mutableStateOf(false) }
    val dialogSecurityShow = remember { mutableStateOf(false) }
    // Raised by the attachment-size effect below and by the send path. It is passed into
    // confirmClick and bottomBarContent so they can raise the size warning too.
    var exceedSizeShow = remember { mutableStateOf(false) }
    // The hosting context must be an Activity, or this cast throws. The dialog callbacks use it to
    // finish or cancel the screen.
    val activity = (LocalContext.current as Activity)
    val showAttachmentPicker = remember { mutableStateOf(false) }

    // MessageExceedSize shows a toast as a side effect of being composed. The flag is cleared in
    // the same pass so the toast is not repeated on every recomposition. The back-press dialog is
    // closed at the same time so the warning is not shown on top of it.
    if (exceedSizeShow.value) {
        MessageExceedSize(composeViewModel)
        exceedSizeShow.value = false
        dialogSecurityShow.value = false
    }

    // Keyed on the attachment list, so it runs again whenever that list changes. When the view
    // model reports the total size as invalid, it raises the warning flag.
    LaunchedEffect(composeViewModel.attachmentState.composeAttachment) {
        val exceed = !composeViewModel.isValidAttachmentSize()
        if (exceed)
            exceedSizeShow.value = true
    }

    // While this screen is composed, the system back gesture does not leave it. Instead it opens
    // the save-draft confirmation below.
    BackHandler {
        dialogSecurityShow.value = true
    }

    // Detect the Back press event and Show the AlertDialog Box
    if (dialogSecurityShow.value) {

        // Create the AlertDialog Box
        AlertDialog(
            modifier = Modifier.wrapContentSize(),
            onDismissRequest = {
                dialogSecurityShow.value = false
            },
            confirmButton = {
                Button(
                    onClick = { confirmClick(composeViewModel, context, activity, exceedSizeShow) },
                    colors = ButtonDefaults.buttonColors(
                        colorResource(id = R.color.inbox_company_red)
                    )
                ) {
                    Text(text = stringResource(R.string.lbl_confirm_save))
                }
            },
            dismissButton = {
                OutlinedButton(
                    modifier = Modifier.wrapContentSize(),
                    onClick = {
                        cancelClick(activity)
                    },
                    shape = RoundedCornerShape(50),
                    border = BorderStroke(1.dp, Color(localAppCustomResources.current.lightModeMainDefault)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(localAppCustomResources.current.lightModeMainDefault)
                    )
                ) {
                    Text(text = stringResource(R.string.inbox_btn_cancel), color = Color(localAppCustomResources.current.lightModeMainDefault))
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.inbox_confirm)
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.confirm_draft)
                )
            },

            // Change the background Color of the Dialog Box
            containerColor = Color( localAppCustomResources.current.dialogBackGround)
        )
    }

    // Invalid-address dialog. Retry only closes it, by handing the flag to dismissValidate.
    if (validateFrom.value) {
            AlertDialog(
                onDismissRequest = {
                    validateFrom.value = false
                },
                confirmButton = {
                    Button(
                        onClick = { dismissValidate(validateFrom) },
                        colors = ButtonDefaults.buttonColors()
                    ) {
                        Text(text = stringResource(id = R.string.lbl_retry))
                    }
                },
                title = {
                    Text(
                        text = stringResource(id = R.string.header_invalid_valid)
                    )
                },
                text = {
                    Text(
                        text = stringResource(id = R.string.alert_invalid_email)
                    )
                },

                // Change the background Color of the Dialog Box
                containerColor = Color( localAppCustomResources.current.dialogBackGround)
            )
        }

    // Empty-subject prompt. Confirming calls sendClick directly, so the subject check in
    // BottomBar's send path is not repeated. Cancelling hands the flag to dismissEmpty.
    if (emptySubject.value) {
        // Create the AlertDialog Box
        AlertDialog(
            modifier = Modifier.wrapContentSize(),
            onDismissRequest = {
                emptySubject.value = false
            },

            confirmButton = {
                Button(
                    onClick = { sendClick(composeViewModel, context, activity) },
                    colors = ButtonDefaults.buttonColors(
                        colorResource(id = R.color.inbox_company_red)
                    )
                ) {
                    Text(text = stringResource(R.string.lbl_confirm_save))
                }
            },
            dismissButton = {
                OutlinedButton(
                    modifier = Modifier.wrapContentSize(),
                    onClick = {
                              dismissEmpty(emptySubject)
                    },
                    shape = RoundedCornerShape(50),
                    border = BorderStroke(1.dp, Color(localAppCustomResources.current.lightModeMainDefault)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(localAppCustomResources.current.lightModeMainDefault)
                    )
                ) {
                    Text(text = stringResource(R.string.inbox_btn_cancel), color =Color(localAppCustomResources.current.lightModeMainDefault))
                }
            },

            title = {
                Text(
                    text = stringResource(R.string.inbox_confirm)
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.empty_subject)
                )
            }
        )
    }

    // Reads the same validateFrom flag as the dialog above, so both appear together, and
    // dismissing either one clears the flag for both.
    if (validateFrom.value) {
        AlertDialog(
            onDismissRequest = {
                validateFrom.value = false
            },
            confirmButton = {
                Button(
                    onClick = { dismissValidate(validateFrom) },
                    colors = ButtonDefaults.buttonColors()
                ) {
                    Text(text = stringResource(id = R.string.lbl_retry))
                }
            },
            title = {
                Text(
                    text = stringResource(id = R.string.header_invalid_valid)
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.alert_invalid_email)
                )
            }
        )
    }

        // Picker flags. Setting one to true composes its picker block below, and that picker's
        // close callback sets it back to false.
        val onDocumentClick = remember { mutableStateOf(false) }
        val onVoiceRecordingClick = remember { mutableStateOf(false) }
        val onCameraClick = remember { mutableStateOf(false) }
        val onImageGalleryClick = remember { mutableStateOf(false) }
        // Shared by the permission rationale helpers and the voice recorder, and shown through the
        // Scaffold's snackbar host.
        val snackbarHostState = remember { SnackbarHostState() }
        val keyboardController = LocalSoftwareKeyboardController.current
        val scope = rememberCoroutineScope()
        val verticalScrollState = rememberScrollState(0)
        // A second cast, this time to ComponentActivity, which the rationale helpers need. It
        // throws if the host is not a ComponentActivity.
        val contextSnackBar = LocalContext.current as ComponentActivity
        val openStoragePermission = remember { mutableStateOf(false) }

        // The storage flow runs only while this flag is true. The flag itself is raised through
        // bottomBarContent.
        if (openStoragePermission.value) {
            // Only below API 30 are the legacy external storage permissions requested. On API 30
            // and above this block does nothing except vibrate.
            if (Build.VERSION.SDK_INT < 30) {
                val storagePermissionState = rememberMultiplePermissionsState(
                    permissions = listOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                )

                // Keyed on the permission state object. If the permissions are not all granted and
                // a rationale is due, a snackbar explains why. In every other case, including when
                // everything is already granted, the system request is launched.
                LaunchedEffect(storagePermissionState) {
                    if (!storagePermissionState.allPermissionsGranted &&
                        storagePermissionState.shouldShowRationale
                    ) {
                        // Launched in the screen's remembered scope rather than the effect's own
                        // scope, so the snackbar keeps running even if this block leaves
                        // composition.
                        scope.launch {
                            // Show snackbar as a rationale
                            showStorageRationale(snackbarHostState, context, contextSnackBar)
                        }
                    } else {
                        storagePermissionState.launchMultiplePermissionRequest()
                    }
                }
            }


            // Gives one haptic tick each time the storage block enters composition, on any API
            // level.
            LaunchedEffect(Unit) {
                val v = vibrator(context)
                vibrate(v)
            }
        }


        // Document picker. It vibrates once on entry. Closing it clears the flag and brings the
        // soft keyboard back.
        if (onDocumentClick.value) {
            LaunchedEffect(Unit) {
                val v = vibrator(context)
                vibrate(v)
            }

            DocumentPickerShow(composeViewModel) {
                onDocumentClick.value = false
                keyboardController?.show()
            }

        }

        // Camera flow. The camera UI is composed only after the permission status reads as
        // granted.
        if (onCameraClick.value) {
            val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
            // Requests the permission through the platform launcher. The result goes to
            // onRequestPermissionResult, and a denial clears the flag so the whole camera block
            // leaves composition.
            val requestPermissionLauncher = rememberLauncherForActivityResult(
                contract =
                ActivityResultContracts.RequestPermission(),
                onResult = { granted ->
                    onRequestPermissionResult(granted)
                    if (!granted) onCameraClick.value = false
                }
            )
            // Vibrates, then chooses between showing a rationale and requesting the permission.
            // For example, if the user denied once before, the rationale branch shows a snackbar
            // and closes the flow. A first-time or already-granted state takes the request branch.
            LaunchedEffect(cameraPermissionState) {
                val v = vibrator(context)
                vibrate(v)
                if (!cameraPermissionState.status.isGranted &&
                    cameraPermissionState.status.shouldShowRationale
                ) {
                    scope.launch {
                        // Show snackbar as a rationale
                        showCameraRationale(snackbarHostState, context, contextSnackBar)
                        // Runs after the snackbar call inside the launched coroutine, so the flow
                        // is closed only once the rationale has been handled.
                        onCameraClick.value = false
                    }
                } else {
                    requestPermissionLauncher.launch(
                        Manifest.permission.CAMERA
                    )
                }
            }
            // Read on every recomposition, so the check below follows the current permission
            // status.
            val cameraPermissionStateGranted = cameraPermissionState.status.isGranted

            if (cameraPermissionStateGranted) {
                // Logs a screen-view analytics event and vibrates once each time the camera UI
                // appears.
                LaunchedEffect(Unit) {
                   //track analytics
                    Firebase.analytics.logEvent(
                        FirebaseAnalytics.Event.SCREEN_VIEW,
                        bundleOf(
                            FirebaseAnalytics.Param.SCREEN_NAME to "CameraShowScreen",
                            FirebaseAnalytics.Param.SCREEN_CLASS to "CameraShowScreen"
                        )
                    )
                    vibrate(vibrator(context))
                }
                // Closing the camera clears its flag and reopens the soft keyboard.
                CameraShow(composeViewModel) {
                    onCameraClick.value = false
                    keyboardController?.show()
                }
            }


        }

        // The gallery picker has no permission check here. It logs its own screen-view event and
        // vibrates once on entry.
        if (onImageGalleryClick.value) {
            LaunchedEffect(Unit) {
                Firebase.analytics.logEvent(
                    FirebaseAnalytics.Event.SCREEN_VIEW,
                    bundleOf(
                        FirebaseAnalytics.Param.SCREEN_NAME to "OnImageGalleryOpen",
                        FirebaseAnalytics.Param.SCREEN_CLASS to "OnImageGalleryOpen"
                    )
                )
                vibrate(vibrator(context))
            }
            ImageGalleryShow(composeViewModel) {
                onImageGalleryClick.value = false
                keyboardController?.show()
            }
        }

        // The bottom bar content receives every flag it may raise. The floating action button slot
        // hosts the voice recorder while its flag is set. The trailing lambda builds the body,
        // padded by the Scaffold's insets.
        Scaffold(modifier = Modifier.fillMaxWidth(),
            bottomBar = {
                BottomBarColumn {  bottomBarContent(composeViewModel, onCameraClick, onImageGalleryClick, onDocumentClick, onVoiceRecordingClick, openStoragePermission, showAttachmentPicker, exceedSizeShow, emptySubject)}
            },
            snackbarHost = {  SnackbarHost(snackbarHostState) },
            floatingActionButton = {
                if (onVoiceRecordingClick.value) {

                    // voiceRecordEffect runs once each time the recorder opens.
                    LaunchedEffect(Unit) {
                        voiceRecordEffect(context)
                    }
                    // The recorder gets both view models and the snackbar host. Its dismiss
                    // callback hands the recording flag to dismissVoice.
                    VoiceRecorder(
                        composeViewModel,
                        timerViewModel,
                        snackbarHostState,
                        { dismissVoice(onVoiceRecordingClick) }
                    ) } })  {
                    // Returns the current contacts-permission grant as a boolean. Using it as the
                    // effect key makes contactPermissionEffect run again when the grant changes.
                    val permissionState = checkContactPermission()
                    LaunchedEffect(permissionState) {
                        contactPermissionEffect(composeViewModel)
                    }

                    // Passed into MainContent, which can raise it. Once it is true, the rationale
                    // effect below runs and receives the same flag.
                    val contactPermission = remember {
                        mutableStateOf(false)
                    }

                    if (contactPermission.value) {
                        LaunchedEffect(Unit) {
                            contactRationaleEffect(scope, snackbarHostState, context, contextSnackBar, contactPermission)
                        }
                    }
                    // The MainContent content below the primary field
                    MainColumn(modifier = Modifier
                        .padding(it)
                        .verticalScroll(verticalScrollState)) {

                        // MainContent also gets dialogSecurityShow, so fields inside the body can
                        // open the save-draft dialog themselves.
                        MainContent(account, composeViewModel, dialogSecurityShow, contactPermission)

                    }
                }
}


/**
 * Bottom row with a divider along the top. A weighted spacer pushes a 100dp box holding the attach
 * and send buttons to the end of the row. Send is disabled unless enableSend is true.
 */
@Composable
fun SendBottomBar(
    onShowAttachmentClick: () -> Unit,
    onSendClick: () -> Unit,
    enableSend: Boolean = false
) {
    val greyColor = Color(localAppCustomResources.current.darkModeLabelTertiary)
    Row(
        modifier = Modifier.drawBehind {
            val strokeWidth = 1.dp.toPx()
            val y = size.height
            drawLine(greyColor, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth)
        },

        // Arrange the row Children horizontally
        horizontalArrangement = Arrangement.End,

        verticalAlignment = Alignment.Top
    ) {
        // Takes all the width left over, so the button box always sits at the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        val modifierBox = Modifier
            .width(100.dp)
            .padding(
                start = 1.dp,
            )
        Box(
            modifier = modifierBox, contentAlignment = Alignment.TopStart

        ) {

            Row(
                // Arrange the row Children horizontally
                horizontalArrangement = Arrangement.End,

                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = onShowAttachmentClick,
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.caption_teal_attach_file),
                            contentDescription = "Attachment"
                        )
                    })

                // Send is clickable only when enableSend is true. The icon tint below turns grey
                // to match the disabled state.
                IconButton(
                    onClick = onSendClick,
                    enabled = enableSend,

                    ) {
                    // When send is enabled, Color.Unspecified keeps the drawable's own colours.
                    // When disabled, the icon is tinted grey.
                    Icon(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        painter = painterResource(R.drawable.send_red),
                        contentDescription = "Send message",
                        tint = if (enableSend) Color.Unspecified else Color.Gray
                    )
                }
            }
        }

    }


}

/**
 * The caller's modifier is applied before fillMaxWidth, so the Scaffold padding and vertical
 * scroll passed in take effect first. Children stack from the top-left.
 */
@Composable
fun MainColumn(modifier: Modifier, content: @Composable () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/**
 * Sizes itself to its content's height and paints the theme's bottom bar background behind it.
 */
@Composable
fun BottomBarColumn(
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .background(Color(localAppCustomResources.current.bottomBarBackGround))
            .padding(horizontal = 0.dp),
            verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}




/**
 * Wraps AliasField so that a haptic tick fires before the caller's back-press callback runs.
 */
@Composable
fun Alias(account: Account, viewModel: ComposeViewModel, onBackPressDialogShow: () -> Unit) {
    val context = LocalContext.current
    AliasField(account = account, viewModel = viewModel, onBackClick = {
        val v = vibrator(context)
        vibrate(v)
        onBackPressDialogShow()
    })
}


/**
 * Attachment sheet plus send bar. Its own showAttachmentPicker flag drives a 0-to-1 progress value
 * that reveals the sheet, and each picker choice is forwarded through the matching callback while
 * the sheet closes.
 */
@Composable
fun BottomBar(
    composeViewModel: ComposeViewModel,
    onCameraClick: () -> Unit,
    onImageGalleryClick: () -> Unit,
    onDocumentClick: () -> Unit,
    onVoiceRecordingClick: () -> Unit,
    onShowAttachmentPicker: () -> Unit,
    exceedSizeShow: () -> Unit,
    emptySubject: () -> Unit
) {

    val context = LocalContext.current
    // Local to this composable and separate from the flag of the same name in ComposableLayout.
    // The parent only learns about toggles through onShowAttachmentPicker.
    val showAttachmentPicker = remember { mutableStateOf(false) }

    // Moves linearly between 0 and 1 over 200ms whenever the sheet is toggled.
    val progress by animateFloatAsState(
        targetValue = if (showAttachmentPicker.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = 200,
            easing = LinearEasing
        ),
        label = ""
    )

    // A transition that follows the animated progress value. Its animated value turns the current
    // state into the clipping shape defined below.
    val transition = updateTransition(
        targetState = progress,
        label = ""
    )

    // Reveal shape that grows from the bottom centre as the progress rises
    val shapeTransition = transition.animateValue(
        typeConverter = TwoWayConverter(
            convertToVector = { AnimationVector1D(0f) },
            convertFromVector = { GenericShape { _, _ -> } }
        ),
        label = ""
    ) { state ->
        GenericShape { size, _ ->
            val centerH = size.width / 2f
            // Grows with the aspect ratio. For example, with width 400 and height 200, this is
            // 200/400 + 1.5 = 2.0, and centerH is 200.
            val multiplierW = size.height / size.width + 1.5f
            // At state 1 with the numbers above, this starts at 200 - 200·2 = -200, past the left
            // edge, so the fully open shape covers the whole width.
            moveTo(centerH - state * centerH * multiplierW, size.height)
            // The curve's lift above the bottom edge. With the same numbers at state 1, this is
            // 200·1·2·2.5·0.5 = 500, which puts the control points 300 above the top of a 200-high
            // sheet.
            val currentOffsetY = centerH * state * multiplierW * 2.5f * 0.5f
            // Curves from the left start point to the mirrored point on the right, with control x
            // values at centerH ± 1.5·centerH·state (-100 and 500 at state 1). At state 0 every
            // point collapses to (centerH, height), so the shape is empty.
            cubicTo(
                centerH - state * centerH * 1.5f, size.height - currentOffsetY,
                centerH + state * centerH * 1.5f, size.height - currentOffsetY,
                centerH + state * centerH * multiplierW, size.height
            )
            // Closing the path runs along the bottom edge and seals the reveal area.
            close()
        }
    }


    // Composed whenever progress is not zero. The sheet therefore stays on screen while opening,
    // while open, and throughout the closing animation until progress reaches 0.
    if (progress != 0f) AttachmentSheetDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            // clip it from the initial state
            .graphicsLayer {
                // Clips the sheet's drawing to the current reveal shape, so only the grown area is
                // visible.
                clip = true
                shape = shapeTransition.value
            },
        clickedType =
        pickerType@{ type ->
            if (type == PickerType.Camera) {

                onCameraClick()
                onShowAttachmentPicker()
                showAttachmentPicker.value = false
                return@pickerType
            } else if (type is PickerType.ImageGallery) {
                onImageGalleryClick()
                onShowAttachmentPicker()
                showAttachmentPicker.value = false
                return@pickerType
            } else if (type is PickerType.Document) {
                onDocumentClick()
                onShowAttachmentPicker()
                showAttachmentPicker.value = false
                return@pickerType
            } else if (type is PickerType.VoiceRecorder) {

                onVoiceRecordingClick()
                showAttachmentPicker.value = false
                return@pickerType
            } else {
                return@pickerType
            }


        }

    )
    // Fixed 15dp gap between the sheet and the send bar.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(15.dp))
    // Needs an Activity host, because a successful send sets the result and finishes the screen.
    val activity = (LocalContext.current as Activity)
    // The attach button vibrates, toggles the sheet and tells the parent. The send button checks
    // the attachment size before the subject. For example, oversized attachments with an empty
    // subject raise only the size warning.
    SendBottomBar(
        onShowAttachmentClick = {
            val v = vibrator(context)
            vibrate(v)
            showAttachmentPicker.value = !showAttachmentPicker.value
            onShowAttachmentPicker()
        },
        onSendClick = {
            val v = vibrator(context)
            vibrate(v)
            val isExceed = !composeViewModel.isValidAttachmentSize()
            val isValidSubject = composeViewModel.subjectText.value.isNotEmpty()

            if (isExceed)
                exceedSizeShow()
            else if (!isValidSubject)
                emptySubject()
            else {
                // Runs before the result is set and the activity finishes, so the send is started
                // while the screen is still alive.
                composeViewModel.createSend(context)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        },
        enableSend = composeViewModel.emailsState.value.toEmailChips.isNotEmpty()
    )
}

/**
 * Shows a long toast every time it is composed, which is why the caller clears its flag
 * immediately. The message is the localized label, the current attachment size, " of ", and a
 * limit printed from a literal of 52428800 bytes (50·1024·1024).
 */
@Composable
fun MessageExceedSize(composeViewModel: ComposeViewModel) {
    val localMessage = stringResource(R.string.message_size_limit)

    Toast.makeText(
        LocalContext.current,
        localMessage + " " + StringUtils.bytesToHumanReadable(composeViewModel.attachmentSize(
            composeViewModel.attachmentState.composeAttachment
        )) + " of " + StringUtils.bytesToHumanReadable(52428800L),
        Toast.LENGTH_LONG
    ).show()


}


/**
 * The To field is always shown. Its extra callback writes the view model's mutable
 * extended-recipient flag, which CcField and BccField collect to decide whether to appear.
 */
@Composable
fun ToField(
    composeViewModel: ComposeViewModel,
    account: Account,
    showExtendedContact: (Boolean) -> Unit,
    onBackClick: () -> Unit
) {
    AutoEmailField(
        EmailType.TO,
        composeViewModel,
        account,
        showExtendedContact,
        { composeViewModel._showExtendedRecipient.value = it },
        onBackClick
    )
}

/**
 * Collects the extended-recipient flag and composes the Cc field only while it is true.
 */
@Composable
fun CcField(composeViewModel: ComposeViewModel, account: Account, showExtendedContact: (Boolean) -> Unit, onBackClick: () -> Unit) {
    val show = composeViewModel.showExtendedRecipient.collectAsState().value

    if (show) {
        AutoEmailField(
            EmailType.CC,
            composeViewModel,
            account,
            showExtendedContact,
            { composeViewModel._showExtendedRecipient.value = it },
            onBackClick
        )
    }
}

/**
 * Same gating as CcField: the Bcc field appears only while the extended-recipient flag is true.
 */
@Composable
fun BccField(composeViewModel: ComposeViewModel, account: Account, showExtendedContact: (Boolean) -> Unit, onBackClick: () -> Unit) {
    val show = composeViewModel.showExtendedRecipient.collectAsState().value
    if (show) {
        AutoEmailField(
            EmailType.BCC,
            composeViewModel,
            account,
            showExtendedContact,
            { composeViewModel._showExtendedRecipient.value = it },
            onBackClick
        )
    }
}

/**
 * Bridges the view model's subject flow to the SubjectField overload that takes text and a
 * callback. Every edit goes through setSubject, so the send check reads the latest text.
 */
@Composable
fun SubjectField(composeViewModel: ComposeViewModel) {
    val subjectText = composeViewModel.subjectText.collectAsState()
    SubjectField(subjectText = (subjectText).value, subjectTextReturn = {
        composeViewModel.setSubject(it)
    })
}


/**
 * The attachment row is composed only when at least one attachment exists. An empty list shows
 * nothing.
 */
@Composable
fun AttachmentField(composeViewModel: ComposeViewModel) {
    if (composeViewModel.attachmentState.composeAttachment.isNotEmpty()) {
        AttachmentRow(composeViewModel)
    }

}

/**
 * Only reads the current READ_CONTACTS grant and never requests it. The remembered state keeps
 * this call stable across recompositions.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun checkContactPermission(): Boolean {
    val permissionState = rememberPermissionState(
        permission = Manifest.permission.READ_CONTACTS
    )

    return permissionState.status.isGranted
}

/**
 * The send button appears disabled here, because enableSend keeps its default of false.
 */
@Preview
@Composable
fun SendBottomBarPreview() {
    SendBottomBar(
        onShowAttachmentClick = {},
        onSendClick = {}
    )
}


@Preview
@Composable
fun AliasPreview() {
    Alias()

}

/**
 * On API 29 and above, this stops any running vibration and plays the predefined click effect, so
 * quick repeated taps do not overlap. Below API 29 it does nothing.
 */
fun vibrate(vibrator: Vibrator) {
    val isApi29andUp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    if (isApi29andUp) {
        val vibe = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        vibrator.cancel()
        vibrator.vibrate(vibe)
    }

}
