/*
 * Builds the label settings screen, where the user creates, edits and deletes colored labels for
 * an account through UserLabelViewModel. LabelsPreferencesLayout owns the shared state (edit mode,
 * the id of the label being edited and the text in the name field) and collects the label list
 * from the view model. Based on that state it shows the creation form, a limit dialog, the list of
 * existing labels or the update form. Typed names are capped by manageLength, colors come from the
 * fixed LABELS_COLORS palette through LabelsColors, and stringToColor turns the stored hex strings
 * into tints. Saving, updating and deleting are handed to the view model, and callbacks then reset
 * the screen state.
 */
package lv.inbox.v2.labels.ui

import android.accounts.Account
import android.annotation.SuppressLint
import android.graphics.Color as AndroidColor
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import lv.inbox.mailapp.R
import lv.inbox.v2.labels.data.UserLabel
import lv.inbox.v2.labels.data.UserLabelViewModel

/**
 * Palette offered by LabelsColors. The chosen string itself is passed to saveLabel or updateLabel,
 * so "#8080ff" is stored as written and drawn as the ARGB int 0xFF8080FF.
 */
val LABELS_COLORS = listOf(
    "#8080ff",
    "#db60d6",
    "#ec3e7c",
    "#f78400",
    "#936d58",
    "#5252cc",
    "#a839a4",
    "#ba1e55",
    "#c44800",
    "#54473f",
    "#415df0",
    "#179fd9",
    "#1da583",
    "#3cbb3a",
    "#b4a40e",
    "#0a77a6",
    "#0f735a",
    "#258723"
)

/**
 * Sample list with one label, used as the default argument of AvailableLabels.
 */
val LABELS = listOf<UserLabel>(
    UserLabel(
        1,
        "Test1",
        "0xFF8080ff",
    )
)

/**
 * Top bar with a back button and, only while updateLabelClick is true, a trash button that runs
 * onLabelDeleteClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LabelsMenu(
    updateLabelClick: Boolean,
    onLabelDeleteClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    TopAppBar(title = {}, navigationIcon = {
        IconButton(onBackClick) {
            Icon(
                ImageVector.vectorResource(R.drawable.ic_back),
                contentDescription = "Localized description",
            )
        }
    }, actions = {
        if (updateLabelClick) {
            IconButton(onLabelDeleteClick, Modifier.size(80.dp)) {
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_trash),
                    contentDescription = "Localized description",
                )
            }
        }
    })
}

/**
 * Main screen. updateLabelClick switches between add mode and edit mode, and updatedLabelId
 * remembers which label is being edited. labelName is the single name buffer shared by the text
 * field, the create form and the update form. Labels start as an empty list until the flow from
 * getAllLabels emits.
 */
@OptIn(ExperimentalLayoutApi::class)
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun LabelsPreferencesLayout(
    model: UserLabelViewModel = hiltViewModel(),
    account: Account,
    mailPlus: Boolean,
    euDomain: Boolean,
    onMailPlusClick: () -> Unit,
    onBackClick: () -> Unit
) {

    //region Variables.
    val updateLabelClick = remember { mutableStateOf(false) }
    //endregion

    val listOfProvidedLabels = model.getAllLabels().collectAsState(listOf())

    // A label whose _id is null is stored here as 0, so later lookups by id only find a label
    // whose _id really is 0.
    var updatedLabelId by remember { mutableStateOf(0) }
    var labelName by remember { mutableStateOf("") }

    Scaffold(
        Modifier.fillMaxSize(),
        topBar = {
            LabelsMenu(
                updateLabelClick.value,
                {
                    // The label is looked up again in the current list rather than held in state,
                    // so if it is no longer there nothing is deleted; edit mode is left either
                    // way.
                    listOfProvidedLabels.value.firstOrNull { it._id == updatedLabelId }?.let {
                        model.deleteLabel(account, it)
                    }
                    updateLabelClick.value = false
                },
                onBackClick
            )
        },
        content = { paddings ->
            //region Variables.
            val showDialog = remember { mutableStateOf(true) }
            //endregion
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .padding(start = 20.dp, bottom = 10.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = stringResource(id = if (updateLabelClick.value) R.string.edit_label else R.string.add_new_label),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                )
                // Every keystroke sets showDialog back to true, so a limit dialog that was closed
                // earlier reappears as soon as the user types again.
                LabelName(
                    labelNameUpdate = labelName,
                    onChange = { showDialog.value = true },
                    labelName = { labelName = it }
                )
                // size <= limit - 1 means fewer labels than the limit: when mailPlus is false
                // (limit 3) the create form appears with 0, 1 or 2 existing labels and not with 3.
                // It also needs a non-empty name and add mode, and it leaves composition when
                // labelName is cleared, which drops its remembered color.
                if (labelName.isNotEmpty() && !updateLabelClick.value && listOfProvidedLabels.value.size <= labelLimit(mailPlus) - 1) {
                    LabelCreation(
                        account,
                        model,
                        labelName,
                        { labelName = "" }
                    )
                } else if (labelName.isNotEmpty() && !updateLabelClick.value && listOfProvidedLabels.value.size >= labelLimit(
                        mailPlus
                    ) && WindowInsets.isImeVisible
                ) {
                    // The else branch is reached at or above the limit only while the keyboard is
                    // visible, so the dialog follows typing a new name. This value is true when
                    // Play services do not report SUCCESS, so the OK button calls onMailPlusClick
                    // only when mailPlus is false and the check does report SUCCESS.
                    val googlePlayServicesAvailable =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LocalContext.current) != ConnectionResult.SUCCESS

                    if (showDialog.value) {
                        // onDismissRequest is empty, so tapping outside or pressing back leaves
                        // the dialog open; only the two buttons close it, by clearing showDialog.
                        // The message resource is chosen by mailPlus first, then by euDomain.
                        AlertDialog(
                            onDismissRequest = {},
                            confirmButton = {
                                TextButton(onClick = {
                                    showDialog.value = false
                                    if (!mailPlus && !googlePlayServicesAvailable) {
                                        onMailPlusClick()
                                    }
                                }) {
                                    Text(text = stringResource(id = android.R.string.ok))
                                }
                            },
                            dismissButton = {
                                TextButton(onClick = { showDialog.value = false }) {
                                    Text(text = stringResource(id = android.R.string.cancel))
                                }
                            },
                            text = {
                                Text(
                                    text = stringResource(
                                        id = if (mailPlus) R.string.labels_limit_reached
                                        else if (euDomain) R.string.labels_limit_mail_plus_eu
                                        else R.string.labels_limit_mail_plus
                                    )
                                )
                            }
                        )
                    }
                }
                // The list is hidden in edit mode. Choosing a label enters edit mode and copies
                // its name into labelName, which puts that name into the text field for editing.
                if (listOfProvidedLabels.value.isNotEmpty() && !updateLabelClick.value) {
                    AvailableLabels(
                        listOfProvidedLabels.value
                    ) { label ->
                        updateLabelClick.value = true
                        updatedLabelId = label._id ?: 0
                        labelName = label.labelName
                    }
                }
                if (updateLabelClick.value) {
                    // If the edited id matches no label in the current list, no update form is
                    // shown even though edit mode is still on.
                    listOfProvidedLabels.value.firstOrNull { it._id == updatedLabelId }?.let {
                        UpdateLabel(
                            account,
                            model,
                            it,
                            labelName
                        ) {
                            // After an update, both edit mode and the name buffer are reset, which
                            // returns the screen to an empty add form.
                            updateLabelClick.value = false
                            labelName = ""
                        }
                    }
                }
            }
        }
    )
}

/**
 * Titled list of existing labels; each row hands its label to editableLabel when its edit button
 * is pressed.
 */
@Composable
fun AvailableLabels(
    labels: List<UserLabel> = LABELS,
    editableLabel: (UserLabel) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Text(
            text = stringResource(id = R.string.available_labels),
            modifier = Modifier.padding(top = 10.dp)
        )
        LazyColumn(
            modifier = Modifier
                .padding(bottom = 1.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            // No key is given, so rows are tracked by position when the list changes.
            itemsIndexed(items = labels) { _, label ->
                AvailableLabelRow(label, editableLabel)
            }
        }
    }
}

/**
 * Color picker plus save button for a new label. labelColor starts empty, so a color must be
 * picked before saving. The checks run in the order length, empty name, missing color, and stop at
 * the first toast.
 */
@Composable
fun LabelCreation(
    account: Account,
    viewModel: UserLabelViewModel,
    labelName: String,
    onSavedNewLabel: () -> Unit
) {
    //region Variables.
    var labelColor by remember { mutableStateOf("") }
    //endregion
    AvailableColors { color ->
        labelColor = color
    }
    val context = LocalContext.current

    // The strings are resolved here because stringResource is composable and cannot be called
    // inside the click lambda.
    val pleaseSelectLabel = stringResource(id = R.string.please_select_label_name)
    val labelNameMustBeLess = stringResource(id = R.string.label_name_length)
    val pleaseSelectColor = stringResource(id = R.string.please_select_label_color)

    LabelSaveDeleteButton(
        Modifier.fillMaxWidth(),
        R.string.save
    ) {
        // manageLength caps typed names at 10 characters, so a name of exactly 10 characters still
        // shows this toast, while a 9-character name passes.
        if (labelName.length >= 10) {
            Toast.makeText(
                context,
                labelNameMustBeLess,
                Toast.LENGTH_SHORT
            ).show()
            return@LabelSaveDeleteButton
        } else if (labelName.isEmpty()) {
            Toast.makeText(
                context,
                pleaseSelectLabel,
                Toast.LENGTH_SHORT
            ).show()
            return@LabelSaveDeleteButton
        } else if (labelColor.isEmpty()) {
            Toast.makeText(
                context,
                pleaseSelectColor,
                Toast.LENGTH_SHORT
            ).show()
            return@LabelSaveDeleteButton
        }
        // saveLabel gets the palette string as chosen, then onSavedNewLabel clears labelName,
        // which removes this form from the screen.
        viewModel.saveLabel(account, labelName, labelColor)
        onSavedNewLabel()
    }
}

/**
 * Color picker plus update button for an existing label. updatedColor starts from the stored
 * color, so the label can be updated without picking a new one, even though LabelsColors starts
 * with nothing highlighted.
 */
@Composable
fun UpdateLabel(
    account: Account,
    viewModel: UserLabelViewModel,
    labelToUpdate: UserLabel,
    labelName: String,
    onUpdateClick: () -> Unit
) {
    //region Variables.
    var updatedColor by remember { mutableStateOf(labelToUpdate.labelColor) }
    //endregion
    AvailableColors { color ->
        updatedColor = color
    }
    val context = LocalContext.current

    val pleaseSelectLabel = stringResource(id = R.string.please_select_label_name)
    val labelNameMustBeLess = stringResource(id = R.string.label_name_length)
    val pleaseSelectColor = stringResource(id = R.string.please_select_label_color)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted spacer takes the free width, which pushes the button to the right end of
        // the row.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .background(Color.Transparent)
        )
        LabelSaveDeleteButton(
            Modifier.align(Alignment.CenterVertically),
            R.string.update
        ) {
            // A name loaded from an existing label does not pass through manageLength, so it can
            // reach this check at any length; typed names are capped at 10 and stay below this
            // threshold of 11.
            if (labelName.length >= 11) {
                Toast.makeText(context, labelNameMustBeLess, Toast.LENGTH_SHORT).show()
                return@LabelSaveDeleteButton
            } else if (labelName.isEmpty()) {
                Toast.makeText(context, pleaseSelectLabel, Toast.LENGTH_SHORT).show()
                return@LabelSaveDeleteButton
            } else if (updatedColor.isEmpty()) {
                Toast.makeText(context, pleaseSelectColor, Toast.LENGTH_SHORT).show()
                return@LabelSaveDeleteButton
            }
            // labelToUpdate was matched on the Int updatedLabelId, so on this path its _id is
            // non-null and the !! does not throw.
            viewModel.updateLabel(account, labelToUpdate._id!!, labelName, updatedColor)
            onUpdateClick()
        }
    }
}

/**
 * One row per label: a circle tinted with the label's color, the name centered in the remaining
 * width, and an edit button.
 */
@Composable
fun AvailableLabelRow(
    label: UserLabel,
    editableLabel: (UserLabel) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // stringToColor throws for a string that Color.parseColor cannot read, and that would fail
        // this row's composition.
        Icon(
            painter = painterResource(id = R.drawable.ic_circle_outline),
            contentDescription = null,
            tint = Color(stringToColor(label.labelColor)),
            modifier = Modifier.padding(10.dp)
        )
        Text(
            text = label.labelName,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center
        )
        IconButton(
            onClick = {
                editableLabel(label)
            }) {
            Icon(
                ImageVector.vectorResource(id = R.drawable.ic_edit),
                contentDescription = "Localized description",
            )
        }
    }
}

/**
 * The field is controlled: it shows only labelNameUpdate, so typed text appears only after the
 * caller stores the value passed to labelName. Each change is cut by manageLength before it is
 * passed on, and then onChange runs. The floating label depends on whether the field has text, not
 * on edit mode.
 */
@Composable
fun LabelName(labelNameUpdate: String = "", onChange: () -> Unit, labelName: (String) -> Unit) {
    // Unit in Kotlin is analogous to void in Java
    // (String) -> Unit means it's a lambda with a String type parameter
    // which returns nothing
    OutlinedTextField(
        value = labelNameUpdate,
        onValueChange = { newText ->
            labelName(manageLength(newText))
            onChange()
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 20.dp),
        label = {
            Text(
                text = stringResource(id = if (labelNameUpdate.isNotEmpty()) R.string.edit_label else R.string.add_new_label)
            )
        }
    )
}

@Composable
fun AvailableColors(color: (String) -> Unit) {
    LabelsColors(color)
}

/**
 * Keeps at most the first 10 characters, because the range 0..9 is inclusive; "Newsletters" (11
 * characters) becomes "Newsletter".
 */
fun manageLength(labelName: String): String {
    return if (labelName.length > 9) {
        labelName.substring(0..9)
    } else {
        labelName
    }
}

/**
 * Parses "#RRGGBB" or "#AARRGGBB", and the color names Android knows, to an ARGB int. An RGB
 * string gets full alpha, and any other string throws IllegalArgumentException.
 */
fun stringToColor(colorString: String): Int {
    return AndroidColor.parseColor(colorString)
}

/**
 * Palette of toggle buttons in a FlowRow that wraps onto new lines. selectedValue only drives the
 * gray highlight behind the chosen circle, and the choice is reported through onColorClick. The
 * checked flag is ignored, so tapping the selected color again selects it again.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LabelsColors(
    onColorClick: (String) -> Unit
) {
    // This is our state object, as simple as it gets
    var selectedValue: String by remember { mutableStateOf("") }

    MaterialTheme {
        FlowRow(
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(start = 50.dp, end = 50.dp)
        ) {
            LABELS_COLORS.forEach { color ->
                val selected = selectedValue == color
                IconToggleButton(
                    checked = selected,
                    onCheckedChange = {
                        selectedValue = color
                        onColorClick(color)
                    },
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_circle_outline),
                        contentDescription = null,
                        tint = Color(stringToColor(color)),
                        modifier = if (selectedValue == color) Modifier.background(Color.LightGray, CircleShape) else Modifier
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun LabelsPreview() {

}

/**
 * Maximum number of labels: 10 when mailPlus is true, 3 otherwise; LabelsPreferencesLayout
 * compares it with the size of the collected list.
 */
fun labelLimit(mailPlus: Boolean) = if (mailPlus) 10 else 3
