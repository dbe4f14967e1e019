/*
 * Handles connectivity broadcasts. When the intent's NetworkInfo extra reports a connected
 * network, it logs the Wi‑Fi SSID and asks MessageQueueFragment to flush the outgoing queue of
 * every account of the app's account type. A disconnect, a missing extra or a null intent does
 * nothing beyond logging.
 */
package lv.inbox.v2

import android.accounts.AccountManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager

import lv.inbox.mailapp.activity.outbox.MessageQueueFragment
import lv.inbox.mailapp.util.AppConf

import timber.log.Timber

class NetworkChangeBroadcastReceiver : BroadcastReceiver() {

    private val log = Timber.tag("lv.inbox.v2.NetworkChangeBroadcastReceiver")

    override fun onReceive(context: Context?, intent: Intent?) {

        val networkInfo = intent?.getParcelableExtra<NetworkInfo>(
                ConnectivityManager.EXTRA_NETWORK_INFO)

        log.d("Wifi state $networkInfo")

        // Comparing with true treats a null intent, a missing extra or a null NetworkInfo as not
        // connected.
        if (networkInfo?.isConnected == true) {
            // The SSID is only logged; each safe call leaves it null if the context or Wi‑Fi
            // service is unavailable.
            val ssid = (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo?.ssid
            log.d("Wifi connected to $ssid")
            // flush queued outgoing messages for every account
            with(AppConf.get(context)) {
                val am = AccountManager.get(context)
                // orEmpty and filterNotNull turn a null array or null entries into no work.
                for (account in am.getAccountsByType(accountType).orEmpty().filterNotNull()) {
                    MessageQueueFragment.flushQueue(account, contentAuthority, context)
                }
            }
        }

    }
}
