/*
 * Holds compile-time settings the app reads: web and API endpoints, the account type and content
 * authority, OAuth client and endpoints, ad settings and Firebase identifiers. Because each is a
 * const val in an object, its value is inlined into every caller at compile time, so a changed
 * value takes effect only after those callers are rebuilt.
 */
package lv.inbox.v2

object AppConfig {
    const val purchaseId = "YOUR_PURCHASE_ID"
    const val feedbackEmail = "feedback@mailsite.example"
    const val feedbackSubject = "Android Native Application Feedback"
    /**
     * 52428800 equals 50 × 1024 × 1024.
     */
    const val maxMessageSize = 52428800

    const val privatePolicyEndPoint = "https://help.mailsite.example/?keyword=privacy_policy"
    const val newsEndPoint = "https://news.newsportal.example/"
    const val subscriptionEndPoint = "https://billing.mailsite.example/premium/mail"
    const val loginEndPoint = "https://login.mailsite.example"
    const val labelEndPoint = "https://login.mailsite.example/prefs/v1/"
    /**
     * Ends with the query parameter name and "=", so a caller appends the target link directly as
     * that parameter's value.
     */
    const val unknownLinkProxyEndPoint = "https://email.mailsite.example/link-proxy?url="
    const val accountType = "qa.inbox.account"
    const val contentAuthority = "qa.inbox.provider"
    const val mapiEndpoint = "https://mapi.mailsite.example"
    const val oauthClientID = "YOUR_OAUTH_CLIENT_ID"
    const val calendarEndPoint = "https://calendar.mailsite.example/dav/cal"

    const val newContactSyncEnabled = true

    const val oauthTokenEndpoint = "https://login.mailsite.example/oauth2/token"
    const val oauthAuthorizeEndPoint = "https://login.mailsite.example/oauth2/authorize"
    const val oauthSignUpEndPoint = "https://login.mailsite.example/oauth2/signup?success_url=https://login.mailsite.example/profile/overview"
    const val purchaseSubscriptionEndpoint = "https://purchase.mailsite.example/api/google/"

    // ads 
    const val adsEnabled = false
    const val adsBannerEndpoint = "https://b.adserver.example"
    const val adsPortalId = 0
    const val adsConsumer = "YOUR_ADS_CONSUMER_ID"

    // firebase
    const val serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    const val GCMSenderID = "YOUR_GCM_SENDER_ID"
}
