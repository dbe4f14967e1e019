/*
 * Maps a pager page index to the screen composable drawn on that page. There are nine onboarding
 * pages, indexed 0 to 8.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

@Composable
@ExperimentalPagerApi
internal fun PagerScope.OnboardingPageContent(page: Int) {
    // Any index outside 0..8 matches no branch, so nothing is drawn for that page.
    when (page) {
        0 -> SecurePowerFullStableScreenContent()
        1 -> ExperienceScreenLayoutContent()
        2 -> PrivacyAndGDPRScreenLayoutContent()
        3 -> BusinessEmailScreenLayoutContent()
        4 -> LatestNewsScreenLayoutContent()
        5 -> DataLossPreventionScreenLayoutContent()
        6 -> MultiAccountSupportScreenLayoutContent()
        7 -> LabelsFiltersScreenLayoutContent()
        8 -> HumanSupportScreenLayoutContent()
    }
}
