/*
 * Holds the two button labels of the over-quota dialog as composable lambdas for a row scope,
 * stored in an object so each label lambda is built only once.
 */
package lv.inbox.v2.overquota

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import lv.inbox.mailapp.R

/**
 * Both labels are white and centered vertically in their row; the upgrade label joins two
 * localized strings with a fixed " 100 GB" suffix, so only its wording follows the locale.
 */
internal object `ComposableSingletons$OverquotaDialogLayout` {
    // Label of the close button
    val `lambda-1`: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.close),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White
        )
    }

    // Label of the upgrade button
    val `lambda-2`: @Composable (RowScope.() -> Unit) = {
        Text(
            text = (stringResource(id = R.string.upgrade) + " " + stringResource(id = R.string.to_) +
                " 100 GB"),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White
        )
    }
}
