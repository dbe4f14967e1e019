/*
 * Binds an Android service of the given type while the calling composable stays in the composition
 * with the same context, and returns the service or null. A remembered ServiceConnection pulls the
 * service out of its binder into Compose state and sets the view model's isConnected flag. The
 * effect binds on entry and unbinds the same connection on disposal.
 */
package lv.inbox.v2.compose.services

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import lv.inbox.v2.compose.data.VoiceRecorderViewModel

@Composable
inline fun <reified BoundService : Service, reified BoundServiceBinder : Binder> rememberBoundLocalService(
    timerViewModel: VoiceRecorderViewModel,
    crossinline getService: BoundServiceBinder.() -> BoundService
): BoundService? {
    val context = LocalContext.current
    // Keyed on context, so a new context starts again from null; writes here recompose the caller
    // with the new value.
    val boundService = remember<MutableState<BoundService?>>(context) { mutableStateOf(null) }
    val serviceConnection = remember(context) {
        object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                // Throws ClassCastException if the service returns a binder of another type.
                val castedBinder = service as BoundServiceBinder
                boundService.value = castedBinder.getService()
                timerViewModel.isConnected.value = boundService.value != null
            }

            override fun onServiceDisconnected(className: ComponentName) {
                boundService.value = null
            }
        }
    }

    // Same keys as the remembered connection, so a context change unbinds the old connection
    // before binding the new one.
    DisposableEffect(context, serviceConnection) {
        context.bindService(
            Intent(context, BoundService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        onDispose {
            context.unbindService(serviceConnection)
        }
    }

    // Null on the first composition, because onServiceConnected is called only after bindService
    // has returned.
    return boundService.value
}
