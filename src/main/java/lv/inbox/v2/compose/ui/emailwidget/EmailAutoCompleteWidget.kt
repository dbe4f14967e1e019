/*
 * Provides helpers and small Compose pieces for an email recipient row: a regex address check, a
 * layout modifier that trims a margin off a measured child, and two icon-button rows.
 * RightRowButtonsSmall shows only an address-book button. RightRowButtonsFull adds a toggle whose
 * arrow reflects extendedRecipient and reports the flipped value through showExtendedRecipient, so
 * the caller owns that flag and must pass the new value back in. Both rows call
 * showBottomContactDialog on an address-book tap and tint icons from localAppCustomResources.
 */
package lv.inbox.v2.compose.ui.emailwidget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.regex.Pattern
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.localAppCustomResources

val EMAIL_ADDRESS: Pattern = Pattern.compile(
    "[a-zA-Z0-9\\+\\.\\=\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
)

fun String.isValidEmail() : Boolean {
    // matches() needs the whole string to fit the pattern, so surrounding spaces give false, and
    // an empty string gives false because the local part needs at least one character.
    return EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Measures the child with the incoming constraints, then reports a size smaller by twice each
 * margin. For example, at density 1, a 100px-wide child with horizontal = 10.dp gives an 80px
 * layout with the child placed at x = -10.
 */
fun Modifier.crop(horizontal: Dp = 0.dp, vertical: Dp = 0.dp) = layout { measurable, constraints ->
    fun Dp.toPxInt(): Int = toPx().toInt()
    val placeable = measurable.measure(constraints)

    layout(placeable.width - (horizontal * 2).toPxInt(), placeable.height - (vertical * 2).toPxInt()) {
        placeable.placeRelative(-horizontal.toPx().toInt(), -vertical.toPx().toInt()) // placeable の配置位置を左上方向にずらす（余白を消す）
    }
}

@Preview
@Composable
fun RightRowButtonsSmallPreview() {
    RightRowButtonsSmall({})
}

@Composable
fun RightRowButtonsSmall(showBottomContactDialog:()->Unit) {
    // The 70dp width includes the 35dp start padding, which leaves 35dp for the 24dp button.
    Box (
        modifier = Modifier
            .width(70.dp)
            .padding(start = 35.dp),
        contentAlignment = Alignment.TopStart
    ) {
    Row(
        modifier = Modifier
            .height(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        IconButton(
            onClick = showBottomContactDialog,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            content = {
                Icon(
                    painter = rememberVectorPainter(Icons.Default.AccountBox),
                    contentDescription = "Address book",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    tint = Color(localAppCustomResources.current.lightModeLabelPrimary)
                )
            }
        )

    }
    }
}

@Preview
@Composable
fun RightRowButtonsFullPreview() {
    // Renders the collapsed state with no-op callbacks.
    RightRowButtonsFull(false,{},{})
}

@Preview
@Composable
fun RightRowButtonsFullPreview2() {
    // Uses the same collapsed arguments as the preview above.
    RightRowButtonsFull(false,{},{})
}
@Composable
fun RightRowButtonsFull(extendedRecipient:Boolean = false, showBottomContactDialog:()->Unit, showExtendedRecipient:(Boolean)->Unit) {
    Box (
        modifier = Modifier
            .width(70.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(24.dp)
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The two weighted spacers split the width left beside the two 24dp buttons equally,
            // so one gap comes before each button.
            Spacer(Modifier.weight(1f))
            IconButton(
                onClick = showBottomContactDialog,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                content = {
                    Icon(
                        painter = rememberVectorPainter(Icons.Default.AccountBox),
                        contentDescription = "Address book",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        tint =Color(localAppCustomResources.current.lightModeLabelPrimary)
                    )
                }
            )
            Spacer(Modifier.weight(1f))
            IconButton(
                onClick = {
                    showExtendedRecipient(!extendedRecipient)
                },
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
            ) {
                Icon(
                    painter = if (!extendedRecipient) painterResource(
                        id = R.drawable.keyboard_arrow_down
                    ) else painterResource(id = R.drawable.keyboard_arrow_up),
                    contentDescription = "Arrow down",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    tint =Color(localAppCustomResources.current.lightModeLabelPrimary)
                )
            }
        }
    }
}
