/*
 * Robolectric shadow that replaces androidx.webkit's WebViewFeature lookup, so every optional
 * WebView feature reads as unsupported.
 */
package lv.inbox.mailapp;

import androidx.webkit.WebViewFeature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's WebView has no WebView APK behind it, so it offers none of androidx.webkit's optional features (on a
 * device they depend on the installed WebView); the app then takes its branch for a WebView without them.
 */
@Implements(WebViewFeature.class)
public class NoWebViewFeatures {
    @Implementation
    public static boolean isFeatureSupported(String feature) {
        // The feature name is ignored, so every query, even null, gets false.
        return false;
    }
}
