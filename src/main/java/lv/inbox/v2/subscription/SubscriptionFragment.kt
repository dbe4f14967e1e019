/*
 * Hosts the same Compose subscription dialog inside a DialogFragment whose window is transparent
 * and undimmed, so only the composed content is visible. On dismissal, the caller's onDismiss runs
 * first and then the fragment's dialog closes.
 */
package lv.inbox.v2.subscription

import android.accounts.Account
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder

/**
 * Fragment for showing [SubscriptionDialog]
 */
open class SubscriptionFragment(
    val serviceBuilderFactory: ServiceBuilder.Factory,
    val account: Account,
    protected val euDomain: Boolean,
    protected val onDismiss: () -> Unit
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())

        // Make dialog background transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Remove shadowed background outside
        dialog?.window?.setDimAmount(0f)

        composeView.apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // rather than to the view being detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SubscriptionJetPackDialog(serviceBuilderFactory, account, euDomain) {
                    // The callback runs before dismissal, while the dialog is still showing.
                    onDismiss()
                    dialog?.dismiss()
                }
            }
        }

        return composeView
    }
}
