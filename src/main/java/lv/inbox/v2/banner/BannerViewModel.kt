/*
 * Loads the top ad banner for one account and language from the ads service, and separately stores
 * a promotion list in a repository. A caller invokes getAdsBanner, which starts two independent IO
 * coroutines. The banner result is published through a state flow that starts as an empty
 * AdsBanner. The nested factory passes its constructor values straight through to the view model.
 */
package lv.inbox.v2.banner

import android.accounts.Account
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import lv.inbox.mailapp.rest.model.AdsBanner
import lv.inbox.v2.promotion.PromotionListRepository
import lv.inbox.v2.rest.AdsBannerService

class BannerViewModel(
    private val service: AdsBannerService,
    private val promotionListRepository: PromotionListRepository,
    val account: Account,
    val language: String,
    val age: String,
    private val gender: String,
    private val uid: String,
    private val did: String,
    private val g: String
) : ViewModel() {

    /**
     * Shared by both launches, so a failure in either request is only logged, never rethrown to
     * the caller.
     */
    private val exceptionHandler = BannerExceptionHandler

    /**
     * Collectors see the default empty AdsBanner until the first banner response arrives.
     */
    private val _responseBanner = MutableStateFlow(AdsBanner())
    val banner: StateFlow<AdsBanner>
        get() = _responseBanner

    fun getAdsBanner() {
        // The two launches run concurrently and independently; because viewModelScope uses a
        // supervisor job, a failing promotion request does not cancel the banner request, or the
        // reverse.
        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            val promotionResponse = service.promotionList(
                id = "app_promotion",
                consumer = "YOUR_APP_KEY",
                lang = language
            )
            // The promotion response is only persisted, not exposed by this view model; if the
            // request throws, nothing is inserted.
            promotionListRepository.insert(promotionResponse)
        }

        viewModelScope.launch(context = Dispatchers.IO + exceptionHandler) {
            val bannerResponse = service.getBannerInfo(
                id = "app_top",
                consumer = "YOUR_APP_KEY",
                lang = language,
                age = age,
                gender = gender,
                uid = uid,
                did = did,
                g = g
            )
            // StateFlow skips a value equal to the current one by equals, so an identical response
            // does not notify collectors again.
            _responseBanner.emit(bannerResponse)
        }
    }

    class Factory(
        private val service: AdsBannerService,
        private val promotionListRepository: PromotionListRepository,
        val account: Account,
        val language: String,
        val age: String,
        private val gender: String,
        private val uid: String,
        private val did: String,
        private val g: String
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked: whatever modelClass is requested, a BannerViewModel is returned.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BannerViewModel(
                service,
                promotionListRepository,
                account,
                language,
                age,
                gender,
                uid,
                did,
                g
            ) as T
        }
    }

    companion object {
        const val TAG = "BannerViewModel"
    }

}
