/*
 * Builds the compose screen's attachment UI: a voice recorder driven by a bound
 * AudioRecordService, a RECORD_AUDIO permission gate in front of it, an animated sheet that
 * reveals AttachmentSheetDialog, and screens that open the camera, document picker or media
 * gallery. The picker screens start their launcher from a SideEffect, pass any returned URIs to
 * ComposeViewModel.onFilePathsListChange and then call onClose. The recorder keeps its play state
 * in the service and its elapsed time in VoiceRecorderViewModel, so each control action updates
 * both together.
 */
package lv.inbox.v2.compose.ui.attachment

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.VoiceRecorderViewModel
import lv.inbox.v2.compose.data.appSettings
import lv.inbox.v2.compose.services.AudioRecordService
import lv.inbox.v2.compose.ui.recording.RecordControlButtons
import lv.inbox.v2.filepicker.data.PickerType
import lv.inbox.v2.filepicker.ui.requestPermission
import lv.inbox.v2.filepicker.ui.saveBitmap

/**
 * Binds AudioRecordService while in composition and shows RecordControlButtons only when the view
 * model's connected flag is true and a service instance is held.
 */
@Composable
fun VoiceRecorderAttachment(
    composeViewModel: ComposeViewModel,
    timerViewModel: VoiceRecorderViewModel,
    onClose: () -> Unit,
) {
    val ctx = LocalContext.current
    val subject = composeViewModel.subjectText.collectAsState().value
    val scope = rememberCoroutineScope()
    // The timer flow's value is converted to Long before being passed to the buttons.
    val timerValue = timerViewModel.getTimerValue().collectAsState().value.toLong()
    // Keyed on ctx, so a new context starts with no service and gets a new connection object.
    var boundService by remember(ctx) { mutableStateOf<AudioRecordService?>(null) }
    val connection = remember(ctx) {
        object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, binder: IBinder) {
                // The binder must be AudioRecorderServiceBinder; any other binder type throws
                // ClassCastException here.
                val service = binder as AudioRecordService.AudioRecorderServiceBinder
                boundService = service.getService()
                timerViewModel.isConnected.value = boundService != null
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
                // Clearing the service also resets the connected flag, so the controls are hidden
                // until a binder arrives again.
                boundService = null
                timerViewModel.isConnected.value = false
            }
        }
    }
    // Binds on entry and unbinds on leave, or when ctx or connection change; BIND_AUTO_CREATE lets
    // the binding create the service if it is not running.
    DisposableEffect(key1 = ctx, key2 = connection) {
        ctx.bindService(Intent(ctx, AudioRecordService::class.java), connection, Context.BIND_AUTO_CREATE)
        onDispose {
            ctx.unbindService(connection)
        }
    }
    // A local copy lets the delegated state be smart-cast to non-null inside the lambdas below.
    val audioRecordService = boundService
    if (timerViewModel.isConnected.collectAsState().value && audioRecordService != null) {
        // onRecord is a three-way toggle checked in order: paused resumes and calls
        // toggleTimer(false), started pauses and calls toggleTimer(true), otherwise recording and
        // the timer both start. If both flags were true, resume wins.
        RecordControlButtons(
            timerValue,
            onRecord = {
                val isPaused = audioRecordService?.isPaused() ?: false
                val isRecordingStarted = audioRecordService?.isRecordingStarted() ?: false
                if (isPaused) {
                    audioRecordService?.resumeRecorder()
                    timerViewModel.toggleTimer(false)
                } else if (isRecordingStarted) {
                    audioRecordService?.pauseRecorder()
                    timerViewModel.toggleTimer(true)
                } else {
                    audioRecordService?.startRecording()
                    timerViewModel.startTimer()
                }
            },
            onStop = {
                timerViewModel.stopTimer()
                audioRecordService?.stopRecording()
                audioRecordService?.stopRecorderService()
                onClose()
            },
            onToggleRecord = {
                audioRecordService?.recordedFilePath?.let { composeViewModel.addVoiceAttachment(it, ctx) }
                if (subject.isEmpty()) {
                    // The subject is set only if it was empty at the last composition, and the
                    // empty check runs before the launch.
                    scope.launch {
                        composeViewModel
                            .setSubject(
                                ctx.resources.getString(
                                    R.string.subject_voice_email,
                                ),
                            )
                    }
                }
                audioRecordService?.stopRecording()
                audioRecordService?.stopRecorderService()
                timerViewModel.stopTimer()
                onClose()
            },
        )
    }
}


/**
 * Asks for RECORD_AUDIO until it is granted, offering a snackbar link to settings, and only then
 * shows VoiceRecorderAttachment.
 */
@SuppressLint(
    "PermissionLaunchedDuringComposition",
    "SuspiciousIndentation",
    "CoroutineCreationDuringComposition"
)
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun VoiceRecorder(
    composeViewModel: ComposeViewModel,
    timerViewModel: VoiceRecorderViewModel,
    snackbarHostState: SnackbarHostState,
    onVoiceRecordingClick: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val settingsLabel = stringResource(R.string.settings)
    val permissionAccessLabel = stringResource(R.string.permission_access)
    val recordPermissionState =
        rememberPermissionState(permission = Manifest.permission.RECORD_AUDIO)

    // The two clauses differ only in shouldShowRationale, so the whole test reduces to "permission
    // not granted".
    if (!recordPermissionState.status.shouldShowRationale && !recordPermissionState.status.isGranted ||
        recordPermissionState.status.shouldShowRationale && !recordPermissionState.status.isGranted
    ) {
        // SideEffect runs after every successful composition, so the request is relaunched on each
        // recomposition while permission is missing.
        SideEffect {
            recordPermissionState.launchPermissionRequest()
        }
        val ctx = LocalContext.current
        // LocalContext must be a ComponentActivity here, otherwise the cast throws.
        val compatActivity = ctx as ComponentActivity
        // The settings snackbar is offered only when no rationale is indicated.
        if (!recordPermissionState.status.shouldShowRationale && !recordPermissionState.status.isGranted) {
            scope.launch {
                when (
                    snackbarHostState.showSnackbar(
                        message = permissionAccessLabel,
                        actionLabel = settingsLabel,
                        duration = SnackbarDuration.Short,
                    )
                ) {
                    SnackbarResult.ActionPerformed -> {
                        // The intent comes from appSettings on the activity and is started
                        // directly from the snackbar action.
                        val intent = compatActivity.appSettings()
                        compatActivity.startActivity(intent)
                    }
                    else -> {}
                }
            }
        }
    } else {
        // Once set false, the recorder stays hidden for as long as this branch remains in
        // composition.
        var showVoiceRecorder by remember { mutableStateOf(true) }
        // Always true in this branch, since reaching it means the permission is granted.
        if (recordPermissionState.status.isGranted) {
            if (showVoiceRecorder) {
                VoiceRecorderAttachment(
                    composeViewModel = composeViewModel,
                    onClose = remember(key1 = onVoiceRecordingClick) {
                        {
                            // The recorder is hidden before the caller's callback runs.
                            showVoiceRecorder = false
                            onVoiceRecordingClick.invoke()
                        }
                    },
                    timerViewModel = timerViewModel
                )
            }
        }
    }
}

/**
 * Reveals AttachmentSheetDialog through a clip shape whose size follows an animated 0 to 1
 * progress value.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun FloatingButtonsLayout(
    onClose: (pickerType: PickerType) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val isOpen = remember { mutableStateOf(true) }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Animates between 0 and 1 over 100 ms, depending on isOpen.
                val height =
                    animateFloatAsState(
                        targetValue = if (isOpen.value) 1F else 0F,
                        animationSpec =
                        tween(
                            durationMillis = 100,
                            delayMillis = 0,
                            easing = FastOutSlowInEasing,
                        ),
                        label = "",
                    )
                // The transition's state is the animated float, so the shape below is recomputed
                // from the current progress.
                val transitionData =
                    updateTransition(
                        targetState = height.value,
                        label = "",
                    )

                // The converter carries no data; the shape is rebuilt from the transition state
                val convertToVector: (GenericShape) -> AnimationVector1D = {
                    AnimationVector1D(0f)
                }
                val convertFromVector: (AnimationVector1D) -> GenericShape = {
                    GenericShape { _, _ -> }
                }

                // The shape is a closed cubic arch anchored at the bottom centre. With a 200 by
                // 100 size, halfWidth is 100 and coefficient is 2.0; at progress 1 the arch runs
                // from x -100 to 300, with control points at y -150, so it covers the whole box.
                // At progress 0 it collapses to the bottom centre point.
                val shape =
                    transitionData.animateValue(
                        typeConverter = TwoWayConverter(convertToVector, convertFromVector),
                        label = "",
                    ) { progress ->
                        GenericShape { size, _ ->
                            val halfWidth = size.width / 2f
                            val coefficient = size.height / size.width + 1.5f
                            moveTo(
                                halfWidth - progress * halfWidth * coefficient,
                                size.height,
                            )
                            cubicTo(
                                halfWidth - progress * halfWidth * 1.5F,
                                size.height - halfWidth * progress * coefficient * 2.5F * 0.5f,
                                halfWidth + progress * halfWidth * 1.5F,
                                size.height - halfWidth * progress * coefficient * 2.5F * 0.5f,
                                halfWidth + progress * halfWidth * coefficient,
                                size.height,
                            )
                            close()
                        }
                    }
                Spacer(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                )
                // At progress 0 the dialog is removed from composition, not just clipped away.
                if (height.value != 0f) {
                    // clip with this shape hides everything outside the arch.
                    Modifier.graphicsLayer {
                        clip = true
                        this.shape = shape.value
                    }.also {
                        // The picked PickerType is forwarded to the caller through clickedType.
                        AttachmentSheetDialog(modifier = it, clickedType = onClose)
                    }
                }
            }
        }
    }
}


/**
 * Asks for the CAMERA permission and, once granted, takes a preview bitmap that is turned into a
 * URI and added as an attachment.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraShow(
    composeViewModel: ComposeViewModel,
    onClose: () -> Unit,
) {
    val context = LocalContext.current

    val cameraPickerLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.TakePicturePreview(),
        ) {
            // A null bitmap, as when the capture is cancelled, adds nothing, but onClose still
            // runs.
            if (it != null) {
                // On Q and later the bitmap is written with saveBitmap; on older versions
                // ComposeViewModel.getImageUri produces the URI.
                val uriList: List<Uri> =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A failed save adds nothing.
                        listOfNotNull(try { saveBitmap(context, it) } catch (e: Exception) { null })
                    } else {
                        listOf(composeViewModel.getImageUri(context, it))
                    }
                composeViewModel.onFilePathsListChange(uriList, context)
            }
            onClose.invoke()
        }

    // requestPermission returns the permission launcher, which the SideEffect launches after
    // composition.
    requestPermission(onPermissionGranted = {
        cameraPickerLauncher.launch(null)
    }).also {
        SideEffect {
            it.launch(Manifest.permission.CAMERA)
        }
    }
}


@Composable
fun DocumentPickerShow(
    composeViewModel: ComposeViewModel,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // An empty selection skips the view model update but still closes.
    val documentLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenMultipleDocuments(),
            onResult = {
                if (it.isNotEmpty()) composeViewModel.onFilePathsListChange(it, context)
                onClose.invoke()
            },
        )

    SideEffect {
        documentLauncher.launch(arrayOf("*/*"))
    }
}

/**
 * Opens the photo picker for images and videos, allowing up to 100 items.
 */
@Composable
fun ImageGalleryShow(
    composeViewModel: ComposeViewModel,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val imageGalleryLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(100),
        ) {
            // The list is passed on even when empty, with no emptiness check, unlike the document
            // picker.
            composeViewModel.onFilePathsListChange(it, context)
            onClose.invoke()
        }
    SideEffect {
        imageGalleryLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo),
        )
    }
}


/**
 * Empty preview that renders nothing.
 */
@Preview
@Composable
fun FloatingButtonsLayoutPreview() {
}
