/*
 * Shows a Compose Material bottom sheet from which the user either takes a camera preview photo or
 * picks an image from the system photo picker, and reports the result to the caller as a list of
 * Uris. FilePickerDialog hosts the sheet and passes its state to the caller's content, while
 * CreateList registers the activity-result launchers and chooses between a list and a grid layout.
 * Each row or cell dispatches on its item's picker type. A camera item first requests the CAMERA
 * permission, and only a grant launches the capture, whose bitmap saveBitmap stores in MediaStore.
 * A gallery pick gets a persistable read grant before it is reported.
 */
package lv.inbox.v2.filepicker.ui

import android.Manifest
import android.graphics.Bitmap
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import java.io.IOException

import lv.inbox.v2.filepicker.data.ChooseListModel
import lv.inbox.v2.filepicker.data.PickerGrid
import lv.inbox.v2.filepicker.data.PickerList
import lv.inbox.v2.filepicker.data.PickerType

/**
 * Wraps the caller's content in a modal bottom sheet that starts hidden, and the content receives
 * the sheet state through which it can show or hide the sheet; each Uri list produced inside the
 * sheet goes straight to onItemSelected.
 */
@RequiresApi(29)
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun FilePickerDialog(
    dialogPickerListType: PickerListType = PickerListType.TYPE_GRID,
    dialogGridSpan: Int = 2,
    dialogItems: Set<ChooseListModel> = emptySet(),
    onItemSelected: (List<Uri>) -> Unit,
    content: @Composable (ModalBottomSheetState) -> Unit,
) {
    // The sheet animates over a 500 ms tween; confirmStateChange returning true accepts every
    // state change, and skipHalfExpanded = false lets the sheet rest half expanded.
    val state = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        tween(500, 0, FastOutLinearInEasing),
        confirmStateChange = { true },
        skipHalfExpanded = false
    )

    // Keyed on the target value, so the effect restarts each time the sheet heads to a new state
    // and acts only when that target is Hidden.
    LaunchedEffect(state.targetValue) {
        if (state.targetValue == ModalBottomSheetValue.Hidden) {
            println("hidden")
        }
    }
    val shape = RoundedCornerShape(18.dp)
    ModalBottomSheetLayout(
        modifier = Modifier,
        sheetContent = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                CreateList(dialogPickerListType, dialogGridSpan, dialogItems, onItemSelected)
            }
        },
        sheetState = state,
        sheetShape = shape,
        content = { content(state) }
    )
}

/**
 * Registers one launcher each for camera preview, camera permission and photo picker during
 * composition, because launchers can only be created there, then hands the permission and picker
 * launchers to the chosen layout.
 */
@RequiresApi(29)
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun CreateList(
    dialogPickerListType: PickerListType,
    dialogGridSpan: Int,
    dialogItems: Set<ChooseListModel> = emptySet(),
    onItemSelected: (image: List<Uri>) -> Unit
) {
    val context = LocalContext.current
    // TakePicturePreview yields a small in-memory bitmap, or null when the user backs out, in
    // which case nothing is reported.
    val cameraPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            if (bitmap != null){
                // saveBitmap throws on any MediaStore or write failure; a failed save is caught
                // here and no item is reported.
                val uri = try {
                    saveBitmap(context, bitmap)
                } catch (e: Exception) {
                    null
                }
                if (uri != null) onItemSelected(listOf(uri))
            }
        }

    // The camera only opens from this grant callback; a denied permission ends the flow silently.
    val cameraPermissionRequest = requestPermission(onPermissionGranted = {
        cameraPickerLauncher.launch(null)
    })

    // PickVisualMedia returns one Uri, or null on cancel, which is ignored.
    val singlePhotoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // Persisting the read grant lets the reported Uri stay readable beyond the current
            // session.
            context.contentResolver.takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION)
            onItemSelected(listOf(uri))
        }
    }


    // The when covers both layout types, and each receives the same launchers, so behaviour
    // differs only in arrangement.
    when (dialogPickerListType) {
        PickerListType.TYPE_LIST -> CreateColumn(dialogItems,cameraPermissionRequest, singlePhotoPickerLauncher)
        PickerListType.TYPE_GRID -> CreateGrid(dialogGridSpan,dialogItems,cameraPermissionRequest,singlePhotoPickerLauncher)
    }
}

/**
 * Lays items out in dialogGridSpan fixed columns, so with a span of 2 and five items the grid has
 * three rows; GridCells.Fixed requires a positive count.
 */
@ExperimentalMaterialApi
@Composable
fun CreateGrid(
    dialogGridSpan: Int,
    dialogItems: Set<ChooseListModel> = emptySet(),
    cameraPermissionRequest: ManagedActivityResultLauncher<String, Boolean>,
    singlePhotoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {


    LazyVerticalGrid(
        columns = GridCells.Fixed(dialogGridSpan),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .navigationBarsPadding()
    ) {
        // The set is copied to a list in its iteration order, which fixes the cell order; picker
        // types other than Camera and ImageGallery fall into the empty branch and do nothing on
        // click.
        items(dialogItems.toList(), itemContent = { chooseModel ->
            PickerGrid(item = chooseModel,
                onItemClick = { item ->
                    when (item.pickerType) {
                        // Ask for the camera permission; the camera opens once it is granted
                        PickerType.Camera -> {
                            cameraPermissionRequest.launch(Manifest.permission.CAMERA)
                        }

                        // Launch the photo picker and let the user choose only images
                        is PickerType.ImageGallery -> {
                            singlePhotoPickerLauncher.launch(
                                PickVisualMediaRequest(
                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                        }
                        else -> {}
                    }
                })
        })
    }
}

/**
 * Single-column variant of CreateGrid with identical click dispatch.
 */
@ExperimentalMaterialApi
@Composable
fun CreateColumn(
    dialogItems: Set<ChooseListModel> = emptySet(),
    cameraPermissionRequest: ManagedActivityResultLauncher<String, Boolean>,
    singlePhotoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .navigationBarsPadding()
    ) {
        // Items are addressed by index and elementAt walks the set from its start for each visible
        // row, so row order follows the set's iteration order.
        items(dialogItems.size, itemContent = {
            PickerList(
                item = dialogItems.elementAt(it),
                onItemClick = { item ->
                    when (item.pickerType) {

                        // Ask for the camera permission; the camera opens once it is granted
                        PickerType.Camera -> {
                            cameraPermissionRequest.launch(Manifest.permission.CAMERA)
                        }

                        // Launch the photo picker and let the user choose only images
                        is PickerType.ImageGallery -> {
                            singlePhotoPickerLauncher.launch(
                                PickVisualMediaRequest(
                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                        }

                        else -> {}
                    }
                })
        })
    }
}

/**
 * Wraps a RequestPermission launcher whose callback runs onPermissionGranted only when the result
 * is true; the caller supplies the permission string at launch time.
 */
@Composable
fun requestPermission(
    onPermissionGranted: () -> Unit,
): ManagedActivityResultLauncher<String, Boolean> {
    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            onPermissionGranted()
        }
    }
}

/**
 * Inserts a MediaStore image record under DCIM, writes the bitmap into it as JPEG at quality 95
 * and returns the record's Uri; RELATIVE_PATH needs API 29, hence the annotation. Any failure
 * deletes the record and rethrows.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun saveBitmap(context: Context, bitmap: Bitmap): Uri {
    val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val contentValues = ContentValues().apply {
        // The display name is the current time in milliseconds, with no extension.
        put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}")
        // The record is declared as JPEG, matching the bytes below written as JPEG at quality 95.
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
    }

    val contentResolver = context.contentResolver

    // Declared outside the try so the catch block can see whether a record was already created.
    var uri: Uri? = null

    try {
        // A null insert result becomes an IOException, so the method never returns a null Uri.
        uri = contentResolver.insert(imageCollection, contentValues)
            ?: throw IOException("Failed to create new MediaStore record.")

        // openOutputStream may return null, which the elvis turns into an exception; use closes
        // the stream before the Uri is returned, even when compress fails.
        contentResolver.openOutputStream(uri)?.use { stream ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                throw IOException("Failed to save bitmap.")
            }
        } ?: throw IOException("Failed to open output stream.")

        return uri
    } catch (e: Throwable) {
        // Remove the half-written MediaStore record before rethrowing
        uri?.let { orphanUri ->
            contentResolver.delete(orphanUri, null, null)
        }

        // The original exception propagates unchanged; CreateList catches it and reports nothing.
        throw e
    }

}
