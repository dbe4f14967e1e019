/*
 * Wraps SubscriptionJetPackDialog in a DialogFragment whose view is a ComposeView, passing along
 * the factory, account and EU-domain flag given to the constructor.
 */
package lv.inbox.v2.news.ui

import android.accounts.Account
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.v2.subscription.SubscriptionJetPackDialog

/**
 * Dialog fragment hosting the subscription purchase dialog.
 */
open class ShowNewsClosePurchaseDialogFragment(
	val serviceBuilderFactory: ServiceBuilder.Factory,
	val account: Account,
	private val euDomain: Boolean,
	private val onDismiss: () -> Unit,
): DialogFragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = ComposeView(requireContext()).apply {

		// Clears the window background and removes the dim, so only the Compose content is drawn
		// over the screen beneath.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(0));
		dialog?.window?.setDimAmount(0f)
		// Dispose the Composition when viewLifecycleOwner is destroyed
		setViewCompositionStrategy(
			ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
		)
		setContent {
			SubscriptionJetPackDialog(
				serviceBuilderFactory,
				account,
				euDomain
			) {
				// The owner's onDismiss runs first, and then the dialog itself is dismissed.
				onDismiss.invoke()
				dialog?.dismiss()
			}
		}
	}
}
