/*
 * Shows a themed picker sheet with two choices, camera and image gallery, and sends the picked
 * image's Uri back to the caller. onCreate builds the Compose content, reading the theme from the
 * launching intent's extras. Picking an item stores the first returned Uri and passes it to
 * returnResultIntent, which sets RESULT_OK and closes the activity. The trailing lambda either
 * shows the sheet or hides it and finishes without a result.
 */
package lv.inbox.v2.filepicker.ui

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.colorResource
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.filepicker.data.ChooseListModel
import lv.inbox.v2.filepicker.data.PickerType

class FilePickerDialogActivity : ComponentActivity() {
    @SuppressLint("CoroutineCreationDuringComposition")
    @RequiresApi(29)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses a safe call because a theme without a platform action bar gives null here.
        getActionBar()?.hide()

        setContent {
            // Kept in remembered state so the last picked Uri survives recomposition.
            val state = remember { mutableStateOf<Uri?>(null) }
            val coroutineScope = rememberCoroutineScope()

            // The activity must be started with extras, or this throws.
            val extras = intent.extras!!
            // With no theme extra, the default is THEME_DEFAULT when isPost10 is true and
            // THEME_LIGHT otherwise.
            val theSelectedTheme = extras.getString(Prefs.KEY_THEME, if (AndroidUtils.isPost10()) Prefs.THEME_DEFAULT else Prefs.THEME_LIGHT)
            JetPackComposeTheme(theme = theSelectedTheme) {
                FilePickerDialog(
                    dialogPickerListType = PickerListType.TYPE_GRID,
                    dialogGridSpan = 3,
                    dialogItems = setOf(
                        ChooseListModel(
                            pickerType = PickerType.Camera,
                            backgroundType = PickerShape.CIRCLE,
                            itemBackgroundColor = colorResource(R.color.color_wine)
                        ),
                        ChooseListModel(
                            pickerType = PickerType.ImageGallery,
                            backgroundType = PickerShape.CIRCLE,
                            itemBackgroundColor = colorResource(R.color.color_violet)
                        )
                    ),
                    onItemSelected = {
                        state.value = it.first()
                        returnResultIntent(state.value)
                    }
                ) { sheetState ->
                    // Shows the sheet if hidden; otherwise hides it and closes the activity.
                    coroutineScope.launch {
                        if (!sheetState.isVisible) {
                            sheetState.show()
                        } else {
                            sheetState.hide()
                            // hide() suspends until the sheet is hidden, so the activity closes
                            // only after that.
                            finish()
                        }
                    }
                }
            }
        }
    }

    fun returnResultIntent(avatarUrl: Uri?) {
        val intent = Intent()
        // A null Uri still adds the key, with a null value.
        intent.putExtra("avatar_image_url", avatarUrl?.toString())
        setResult(RESULT_OK, intent)
        finish()
    }
}
