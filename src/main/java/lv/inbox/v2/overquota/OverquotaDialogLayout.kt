/*
 * Shows a modal warning that mailbox storage is nearly full, built from a quota's used and total
 * values and two flags that choose which buttons appear. OverQuotaDialogLayout keeps its own shown
 * flag. The system dismiss path (back press or outside tap) clears that flag and then calls the
 * caller's dismiss callback, while the buttons only call the callbacks. A white card with the
 * usage title, progress bar and percentage text is drawn first, and OverQuotaHeaderImage is then
 * layered over its top edge.
 */
package lv.inbox.v2.overquota

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlin.math.pow
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.MailboxInfo

@Composable
fun OverQuotaDialogLayout(quota: MailboxInfo.Quota, euDomain: Boolean, mailPlus: Boolean, onDialogDismiss:()->Unit, onUpgrade: ()->Unit) {
    // The flag lives only in this composition, so it starts as true again if the composable leaves
    // and later re-enters composition.
    val dialogIsShown = remember { mutableStateOf(true) }
    if (dialogIsShown.value) {

        // Back press and outside taps both arrive here. The flag is cleared first so the next
        // recomposition drops the Dialog, and only then is the caller notified.
        Dialog(
            onDismissRequest = {
                 dialogIsShown.value = false
                 onDialogDismiss.invoke()
               },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            )
        ) {

            // Children of this Box are stacked in order, so the header image declared after the
            // card column is painted on top of the card.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

                // Because this sits inside the dialogIsShown check, visible is true whenever it is
                // composed, and in practice only the 10 ms fade-in plays, on first appearance.
                AnimatedVisibility(
                    visible = dialogIsShown.value,
                    enter = fadeIn(
                        animationSpec = tween(10)
                    ),
                    exit = fadeOut(animationSpec = tween(10))
                ) {

                    // 0.01f turns the whole percent into the 0..1 fraction the progress indicator
                    // expects. Multiplying by this Float also makes the progress value a Float.
                    val step = 0.01f

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // This 50 dp gap moves the card's top edge down to the middle of the 100
                        // dp header image, so the image overlaps the card's upper half.
                        Spacer(Modifier.height(50.dp))

                        Box(modifier = Modifier
                            .wrapContentWidth()
                            .background(
                                color = MaterialTheme.colorScheme.onPrimary,
                                shape = RoundedCornerShape(10.dp, 10.dp, 10.dp, 10.dp)
                            ),
                            contentAlignment = Alignment.TopStart
                        ) {

                            Column(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The 50 dp top padding, plus the card's 12 dp padding, starts the
                                // title at 112 dp from the top. That is below the image's bottom
                                // edge at 100 dp.
                                Text(
                                    text = stringResource(id = R.string.storage_almost_full)
                                    ,
                                    modifier = Modifier
                                        .padding(top=50.dp, bottom=20.dp)
                                        .fillMaxWidth(),
                                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.headlineSmall
                                )

                                // Whole percent (integer division) scaled to 0..1
                                LinearProgressIndicator(
                                    (quota.used * 100)/quota.total*step,
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    color = colorResource(id = R.color.inbox_company_red)
                                )

                                // The percent uses the same expression as the progress bar. The
                                // total is scaled by 10^-6 and truncated by toInt, so a total of
                                // 15,500,000 reads as "15 GB", and used 750 of total 1000 reads as
                                // "75 %".
                                Text(
                                    text = stringResource(id = R.string.used_storage)+" "+(quota.used*100)/quota.total+" % "+stringResource(id = R.string.from)+" "+ (quota.total * 10.0.pow(-6)).toInt() + " GB"
                                    ,
                                    modifier = Modifier
                                        .padding(top=10.dp, bottom=30.dp)
                                        .fillMaxWidth(),
                                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.labelLarge
                                )

                                // Button placement depends on the flags. With either flag set,
                                // only the acknowledge button is shown, pushed to the end by a
                                // weighted spacer. Otherwise the acknowledge button stays at the
                                // start and the upgrade button is pushed to the end.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {

                                    // A weighted Spacer takes all leftover row width, which moves
                                    // the following button against the end edge.
                                    if (euDomain || mailPlus) Spacer(Modifier.weight(1f).background(Color.Transparent))

                                    // The click only invokes onDialogDismiss and leaves
                                    // dialogIsShown unchanged, so whether the dialog disappears
                                    // depends on the caller no longer composing it.
                                    Button(
                                        onClick = {
                                            onDialogDismiss.invoke()
                                        },
                                        modifier = Modifier
                                            .wrapContentHeight()
                                            .padding(end = 16.dp),
                                        shape = RoundedCornerShape(16.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = Color.Gray
                                        ),
                                    ) {
                                        Text(stringResource(id = R.string.understand))
                                    }

                                    // This is the exact complement of the condition above, so
                                    // exactly one weighted spacer is placed in the row in every
                                    // case.
                                    if (!euDomain && !mailPlus) {

                                        Spacer(Modifier.weight(1f).background(Color.Transparent))

                                        // Like the acknowledge button, the click only forwards to
                                        // onUpgrade and does not touch the shown flag. The tighter
                                        // 6 dp content padding leaves more room for the label.
                                        Button(
                                            onClick = {
                                                onUpgrade.invoke()
                                            },
                                            modifier = Modifier
                                                .wrapContentHeight()
                                                .wrapContentWidth()
                                                .padding(end = 5.dp),
                                            shape = RoundedCornerShape(16.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = colorResource(id = R.color.inbox_company_red)
                                            ),
                                            contentPadding = PaddingValues(6.dp, 6.dp, 6.dp, 6.dp)
                                        ) {
                                            Text(stringResource(id = R.string.upgrade_plan))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The image is aligned TopCenter within the full-width Box and sized 100 dp.
                // Together with the 50 dp spacer above the card, this centres the image on the
                // card's top edge.
                OverQuotaHeaderImage(
                    Modifier
                        .size(100.dp)
                        .align(Alignment.TopCenter)
                )
            }
        }
    }
}

@Composable
fun OverQuotaHeaderImage(modifier: Modifier) {
    // The composition value is null until the raw resource has been parsed, and the animation
    // draws nothing until then. With isPlaying false, a single static frame is shown and the
    // iteration count has no visible effect.
    LottieAnimation(
        composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.warning)).value, modifier = modifier,
        isPlaying = false,
        iterations = Int.MAX_VALUE
    )
}


@Preview(showBackground = true)
@Composable
fun PreviewSubscriptionDialog() {

}
