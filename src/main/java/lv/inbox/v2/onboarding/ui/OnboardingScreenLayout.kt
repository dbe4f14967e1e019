/*
 * Builds the onboarding screen: an image carousel above a page indicator and two buttons that pass
 * sign-up and log-in taps to the caller's callbacks. OnboardingScreenLayout gets a pager state
 * from the local rememberPagerState. It hands that same state object to both HorizontalPager and
 * HorizontalPagerIndicator, so the dots follow the page being shown. The carousel's height depends
 * on the window height class from rememberWindowSize. All colours are read from
 * LocalAppCustomResources.current where they are used.
 */
package lv.inbox.v2.onboarding.ui

import androidx.annotation.FloatRange
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState

import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.mailapp.theme.WindowType
import lv.inbox.mailapp.theme.rememberWindowSize

@Preview(showBackground = true)
@Composable
fun OnboardingScreenLayoutPreview() {
    // The preview uses the "light" theme and passes no-op lambdas, so the buttons do nothing when
    // tapped.
    JetPackComposeTheme("light") {
        OnboardingScreenLayout({}, {})
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingScreenLayout(onLogInClick: () -> Unit, onSignUpClick: () -> Unit) {
    // All nine pages draw the same drawable, so the page index only shows in the indicator.
    // infiniteLoop is passed through to PagerState so swiping can wrap around.
    val pagerState = rememberPagerState(
        pageCount = 9,
        initialPage = 0,
        infiniteLoop = true
    )
    // A Compact height class gets a 370dp carousel and every other class gets 570dp. Only
    // heightInfo is checked, so the width class has no effect here.
    val screenHeightModifier = if (rememberWindowSize().heightInfo is WindowType.Compact) {
        Modifier
            .fillMaxWidth()
            .height(370.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .height(570.dp)
    }
    Surface(modifier = Modifier.fillMaxSize(), color = Color(LocalAppCustomResources.current.mainSurface)) {
        Box(
            modifier = Modifier
                .padding(bottom = 15.dp), contentAlignment = Alignment.Center,
        ) {
            // The column has a fixed height of 710dp. With the 570dp carousel, the weighted spacer
            // and the bottom block share the remaining 140dp. With the 370dp carousel they share
            // 340dp.
            Column(
                modifier = Modifier.height(710.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(modifier = screenHeightModifier, contentAlignment = Alignment.Center) {
                    HorizontalPager(state = pagerState, modifier = Modifier.animateContentSize()) {
                        AppImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 40.dp),
                            imageId = R.drawable.onboarding
                        )
                    }
                }
                // The spacer takes all height left over after the carousel box and the button
                // block are measured. This pushes the buttons to the bottom of the 710dp column.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .wrapContentHeight(), contentAlignment = Alignment.BottomCenter
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The indicator reads the same pagerState that the pager at the carousel
                        // uses, so the active dot moves with each swipe. Its active colour is the
                        // buttonBorder colour, the same one used on the buttons.
                        HorizontalPagerIndicator(
                            pagerState = pagerState,

                            activeColor = Color(LocalAppCustomResources.current.buttonBorder),
                            inactiveColor = Color(LocalAppCustomResources.current.inactivePagerColor)
                        )
                        Spacer(modifier = Modifier.height(25.dp))
                        // The sign-up button is filled with the buttonBorder colour and has white
                        // text. The log-in button below is filled with uncheckedBoxColor and uses
                        // buttonBorder for its text, so only sign-up gets the solid fill.
                        OutlinedButton(
                            onClick = { onSignUpClick() }, modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color(LocalAppCustomResources.current.buttonBorder),
                            ),
                            border = BorderStroke(1.dp, Color(LocalAppCustomResources.current.buttonBorder)),
                        ) {
                            Text(
                                text = stringResource(id = R.string.signup),
                                modifier = Modifier.padding(vertical = 8.dp), color = Color.White
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        OutlinedButton(
                            onClick = { onLogInClick() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = Color(LocalAppCustomResources.current.uncheckedBoxColor),
                            ),
                            border = BorderStroke(1.dp, Color(LocalAppCustomResources.current.buttonBorder))
                        ) {
                            Text(
                                text = stringResource(id = R.string.login),
                                modifier = Modifier.padding(vertical = 8.dp),
                                color = Color(LocalAppCustomResources.current.buttonBorder)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Creates the PagerState once and stores it with rememberSaveable using PagerState.Saver, so the
 * current page is kept when the activity is recreated. The arguments are read only on that first
 * creation, so later calls with a new pageCount return the saved state unchanged. The range
 * annotations are lint hints and are not checked at run time.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun rememberPagerState(
    @androidx.annotation.IntRange(from = 0) pageCount: Int,
    @androidx.annotation.IntRange(from = 0) initialPage: Int = 0,
    @FloatRange(from = 0.0, to = 1.0) initialPageOffset: Float = 0f,
    @androidx.annotation.IntRange(from = 1) initialOffscreenLimit: Int = 1,
    infiniteLoop: Boolean = false,
): PagerState = rememberSaveable(saver = PagerState.Saver) {
    // The initial* parameters become the state's current page, current offset and offscreen limit.
    PagerState(
        pageCount = pageCount,
        currentPage = initialPage,
        currentPageOffset = initialPageOffset,
        offscreenLimit = initialOffscreenLimit,
        infiniteLoop = infiniteLoop
    )
}
