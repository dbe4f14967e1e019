/*
 * Loads a full-screen banner and reports ad impressions. getFullScreenBanner builds a cached ads
 * service for the given account on each call. It enqueues a Retrofit callback that posts a
 * non-null body into the fullBanner LiveData, and failures are only logged. impressionCall sends
 * its request on viewModelScope and logs IO and HTTP errors. The injected Prefs appears in the
 * public pref field only after a banner request has been made.
 */
package lv.inbox.v2.banner

import android.accounts.Account
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.github.dmstocking.optional.java.util.Optional
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import lv.inbox.mailapp.rest.model.AdsBanner
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.rest.AdsBannerService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

@HiltViewModel
class FullBannerViewModel @Inject
constructor(
    private val serviceBuilderFactory: ServiceBuilder.AdsFactory,
    private val adsBannerServiceProvider: AdsBannerService,
    private val prefs: Prefs
) : ViewModel() {

    // Stays null until getFullScreenBanner runs, then holds the injected prefs.
    var pref: Prefs? = null
    var fullBanner: MutableLiveData<AdsBanner> = MutableLiveData()

    fun getFullScreenBanner(
        account: Account,
        id: String,
        language: String,
        age: String,
        gender: String,
        uid: String,
        did: String,
        g: String
    ) {
        // A new service is built on every call, with the JVM's http.agent property as the user
        // agent; System.getProperty returns null when that property is unset.
        val service = serviceBuilderFactory.create(
            "https://banners.example",
            Optional.of(account),
            System.getProperty("http.agent")
        ).buildWithCache(AdsBannerService::class.java)

        pref = prefs

        // The two unnamed arguments after id are matched by position, in declared order, to the
        // consumer key and language parameters.
        service.getLiveDataBannerInfo(
            id = id, "YOUR_APP_KEY", language,
            age = age,
            gender = gender,
            uid = uid,
            did = did,
            g = g
        ).enqueue(object : Callback<AdsBanner> {
            override fun onResponse(call: Call<AdsBanner>, response: Response<AdsBanner>) {
                // Retrofit yields a null body for non-2xx responses, so an HTTP error leaves
                // fullBanner unchanged and is not logged.
                if (response.body() != null) {
                    // setValue must run on the main thread, which is where Retrofit delivers
                    // callbacks on Android.
                    fullBanner.setValue(response.body())
                }
            }

            // Called for network or conversion failures; observers of fullBanner keep their
            // previous value.
            override fun onFailure(call: Call<AdsBanner>, t: Throwable) {
                t.message?.let { Log.e(TAG, it) }
            }
        })
    }

    fun impressionCall(url: String) {
        // An empty URL skips the request entirely.
        if (url.isEmpty()) return
        // The request belongs to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            try {
                adsBannerServiceProvider.impressionCall(url)
            } catch (e: IOException) {
                e.message?.let { Log.e(TAG, it) }
            } catch (e: HttpException) {
                e.message?.let { Log.e(TAG, it) }
            }
        }
    }

    class Factory(
        private val serviceBuilderFactory: ServiceBuilder.AdsFactory,
        private val adsBannerServiceProvider: AdsBannerService,
        private val prefs: Prefs
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: whatever modelClass is requested, a FullBannerViewModel is
         * returned.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FullBannerViewModel(serviceBuilderFactory, adsBannerServiceProvider, prefs) as T
        }
    }

    companion object {
        const val TAG = "FullBannerViewModel"
    }

}
