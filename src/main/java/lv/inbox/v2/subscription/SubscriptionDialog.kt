/*
 * Shows a premium-subscription offer as a Compose dialog and hands the user's product choice back
 * to a view model. SubscriptionDialog collects the product list and the server purchase state from
 * SubscriptionViewModel, then passes them to Dialog, which draws a fixed-size card with a logo,
 * four feature rows and one price button per product. A button click logs a Firebase screen-view
 * event and forwards the ProductDetails to the view model. When the product list arrives with
 * state Failure, AlertDialog logs its own screen view, opens a web page in an external activity
 * and calls the dismiss callback. The euDomain flag changes the storage figure and the fourth
 * feature line.
 */
package lv.inbox.v2.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog as AndroidDialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.android.billingclient.api.ProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Locale
import lv.inbox.mailapp.R
import lv.inbox.purchases.BillingClientWrapper

@Composable
fun SubscriptionDialog(subscriptionViewModel: SubscriptionViewModel, euDomain: Boolean, onDialogDismiss: () -> Unit) {
    // collectAsState subscribes to the view model's flow, and .value reads the current snapshot,
    // so each new emission recomposes this function and Dialog with fresh data.
    val productDetailsList = subscriptionViewModel.productDetailsList.collectAsState().value
    // The server purchase state only drives the loading visibility inside Dialog. It does not
    // decide whether the dialog is shown.
    val serverResponse = subscriptionViewModel.serverPurchaseResultState.collectAsState().value
    Dialog(
        productDetailsList,
        serverResponse,
        euDomain,
        { productDetails -> subscriptionViewModel.onSubscriptionButtonClickEvent(productDetails) },
        onDialogDismiss
    )
}

// Opens the web billing page instead and closes the dialog.
@Composable
fun AlertDialog(errorListResponse: BillingClientWrapper.PurchaseListResponse, onDialogDismiss: () -> Unit) {
    // Remembered across recompositions. Nothing in this function sets it to false, so the branch
    // below runs on every recomposition while this composable stays in the tree.
    var onShowAlert by remember { mutableStateOf(true) }

    if (onShowAlert) {
        // Keyed on Unit, so the analytics event fires once each time AlertDialog enters
        // composition, not on each recomposition.
        LaunchedEffect(key1 = Unit) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SubscriptionDialogError")
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SubscriptionDialogError")
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SubscriptionDialogErrorClass")
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        // The context is read from the composition so the browser intent can be started from
        // whatever activity hosts the dialog.
        val context = LocalContext.current
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://billing.provider.example/premium/mail"))
        context.startActivity(intent)

        // Calls the caller's dismiss callback right after launching the intent. The caller then
        // decides whether to remove the dialog.
        onDialogDismiss()
    }
}

@Composable
fun Dialog(
    productDetailsListResponse: BillingClientWrapper.PurchaseListResponse,
    serverResponse: BillingClientWrapper.PurchaseState,
    euDomain: Boolean,
    onProductClick: (ProductDetails) -> Unit,
    onDialogDismiss: () -> Unit
) {
    // A local flag that hides the dialog at once on a dismiss request, without waiting for the
    // caller to remove this composable.
    var onShowDialog by remember { mutableStateOf(true) }

    if (onShowDialog) {
        // A back press or a tap outside the card calls onDismissRequest. That clears the local
        // flag first and then notifies the caller.
        AndroidDialog(
            onDismissRequest = { onShowDialog = false; onDialogDismiss() },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            // The card has a fixed size of 340 by 400 dp, and the ConstraintLayout inside fills
            // it.
            Card(modifier = Modifier
                .width(340.dp)
                .height(400.dp), shape = RoundedCornerShape(7.dp)) {
                ConstraintLayout(Modifier.fillMaxSize()) {
                    // Ten references are created for the ConstraintLayout, one for each
                    // constrained child below.
                    val (mailPlusLogo, checkStorage, storageTextView, adFreeCheck, adFreeTextView,
                        unlimitedCheck, unlimitedTextView, promotionCheck, promotionTextView, button) = createRefs()
                    val context = LocalContext.current

                    // The logo is pinned 12 dp below the card's top and centred horizontally.
                    // Every feature row is placed beneath it.
                    Image(painterResource(R.drawable.mail_plus), "",
                        modifier = Modifier
                            .width(200.dp)
                            .height(72.dp)
                            .constrainAs(mailPlusLogo) {
                                top.linkTo(parent.top, 12.dp)
                                centerHorizontallyTo(parent)
                            })

                    // Each check image is linked from the parent's start to its text's start, so
                    // it sits centred in the space left of the text. The first row starts 24 dp
                    // below the logo.
                    Image(painterResource(R.drawable.check), "",
                        modifier = Modifier
                            .width(60.dp)
                            .height(50.dp)
                            .constrainAs(checkStorage) {
                                end.linkTo(storageTextView.start)
                                start.linkTo(parent.start)
                                top.linkTo(mailPlusLogo.bottom, 24.dp)
                            })

                    // The storage figure is formatted into the string resource: 100 when euDomain
                    // is true, otherwise 150.
                    Text(context.getString(R.string.changeable_mailbox_storage, if (euDomain) "100" else "150"),
                        modifier = Modifier
                            .width(230.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .constrainAs(storageTextView) {
                                start.linkTo(checkStorage.end, 4.dp)
                                top.linkTo(mailPlusLogo.bottom, 24.dp)
                                // The text's bottom is tied to the check image's bottom, so a
                                // short one-line label sits vertically against its 50 dp icon.
                                bottom.linkTo(checkStorage.bottom)
                            },
                        color = colorResource(R.color.dark_slate_gray),
                        fontSize = 20.sp,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 2,
                        minLines = 1)

                    // Each later check image hangs from the bottom of the one above it, so the
                    // rows stack in 50 dp steps.
                    Image(painterResource(R.drawable.check), "",
                        modifier = Modifier
                            .width(60.dp)
                            .height(50.dp)
                            .constrainAs(adFreeCheck) {
                                end.linkTo(adFreeTextView.start)
                                start.linkTo(parent.start)
                                top.linkTo(checkStorage.bottom)
                            })

                    Text(stringResource(R.string.free_mailbox),
                        modifier = Modifier
                            .width(230.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .constrainAs(adFreeTextView) {
                                start.linkTo(adFreeCheck.end, 4.dp)
                                top.linkTo(adFreeCheck.top)
                                bottom.linkTo(adFreeCheck.bottom)
                            },
                        color = colorResource(R.color.dark_slate_gray),
                        fontSize = 20.sp,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 2,
                        minLines = 1)

                    Image(painterResource(R.drawable.check), "",
                        modifier = Modifier
                            .width(60.dp)
                            .height(50.dp)
                            .constrainAs(unlimitedCheck) {
                                end.linkTo(unlimitedTextView.start)
                                start.linkTo(parent.start)
                                top.linkTo(adFreeCheck.bottom)
                            })

                    Text(stringResource(R.string.unlimited_sending),
                        modifier = Modifier
                            .width(230.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .constrainAs(unlimitedTextView) {
                                start.linkTo(unlimitedCheck.end, 4.dp)
                                top.linkTo(unlimitedCheck.top)
                                bottom.linkTo(unlimitedCheck.bottom)
                            },
                        color = colorResource(R.color.dark_slate_gray),
                        fontSize = 20.sp,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 2,
                        minLines = 1)

                    Image(painterResource(R.drawable.check), "",
                        modifier = Modifier
                            .width(60.dp)
                            .height(50.dp)
                            .constrainAs(promotionCheck) {
                                end.linkTo(promotionTextView.start)
                                start.linkTo(parent.start)
                                top.linkTo(unlimitedCheck.bottom)
                            })

                    // The fourth feature line depends on euDomain: EU domains show the IMAP-access
                    // string, and others show the promotional-letters string.
                    Text(stringResource(if (euDomain) R.string.subscription_imap_access else R.string.promotional_letters),
                        modifier = Modifier
                            .width(230.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .constrainAs(promotionTextView) {
                                start.linkTo(promotionCheck.end, 4.dp)
                                top.linkTo(promotionCheck.top)
                                bottom.linkTo(promotionCheck.bottom)
                            },
                        color = colorResource(R.color.dark_slate_gray),
                        fontSize = 20.sp,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 2,
                        minLines = 1)

                    // One Button is composed for each entry in productList. An empty list shows no
                    // purchase button, though the feature rows still appear.
                    productDetailsListResponse.productList.forEach { product ->
                        Button(
                            onClick = {
                                val bundle = Bundle()
                                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SubscriptionDialogButton")
                                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SubscriptionDialogButton")
                                Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
                                onProductClick(product) }, modifier = Modifier
                            .width(300.dp)
                            .height(45.dp)
                            .constrainAs(button) {
                                // The button sits 12 dp from the start edge, with its vertical
                                // position constrained between the last feature row and the card's
                                // bottom.
                                start.linkTo(parent.start, 12.dp)
                                top.linkTo(promotionCheck.bottom)
                                bottom.linkTo(parent.bottom)
                            }, shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(R.color.inbox_company_red))) {

                            // The price comes from the first offer's first pricing phase. The safe
                            // calls give null if any level is missing or empty.
                            val price = product.subscriptionOfferDetails
                                ?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                            val context = LocalContext.current

                            // Prices with a decimal separator get the monthly subscription label.
                            val text = if (price!!.contains(".") || price.contains(",")) {
                                // Example: a formatted price of "4.99 €" contains ".", so it
                                // becomes the month_subscription text with that price, upper-cased
                                // with Locale.ROOT so the result does not depend on the device
                                // locale. A price such as "5 €" has no separator and is shown
                                // unchanged.
                                context.getString(R.string.month_subscription, price).uppercase(Locale.ROOT)
                            } else price
                            Text(text, color = Color.White)
                        }
                    }
                }

                // Visibility follows serverResponse, so it is shown only while the server purchase
                // state is Loading.
                AnimatedVisibility(visible = serverResponse == BillingClientWrapper.PurchaseState.Loading, content = {})
            }
        }

        // The failure check sits inside the onShowDialog branch, so AlertDialog can only appear
        // while this dialog is still showing, and it is composed in addition to the card.
        if (productDetailsListResponse.state == BillingClientWrapper.PurchaseState.Failure) {
            AlertDialog(productDetailsListResponse) { onDialogDismiss() }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewSubscriptionDialog() {
    // The preview uses a Success list response, a Loading server state, euDomain false and no-op
    // callbacks, so no view model or billing client is needed.
    Dialog(BillingClientWrapper.PurchaseListResponse(BillingClientWrapper.PurchaseState.Success),
        BillingClientWrapper.PurchaseState.Loading, false, {}) {}
}
