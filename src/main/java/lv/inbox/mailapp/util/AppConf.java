/*
 * Supplies app configuration: most endpoints, ids and limits are fixed literals, while a few
 * values come from the bundled appconf XML resource. getParsed reads that XML once on demand and
 * caches it in conf; getters keyed into it return null for an absent tag. The held Context serves
 * string resources, the content resolver and the device id.
 */
package lv.inbox.mailapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.HashMap;
import java.util.Map;

import lv.inbox.mailapp.R;

import org.xmlpull.v1.XmlPullParser;

public class AppConf {
    private static String TAG = AppConf.class.getName();

    private static AppConf instance;
    private Context context;
    private Map<String, String> conf;

    public AppConf(Context context) {
        this.context = context;
    }

    public Context getAppContext() {
        return context;
    }

    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    /**
     * Lazily creates the shared instance under the class lock; later calls get the same object
     * whatever Context they pass, so the first caller's Context is kept.
     */
    @Deprecated
    synchronized static public AppConf get(Context ctx) {
        if (instance == null) {
            instance = new AppConf(ctx);
        }
        return instance;
    }

    public String getMapiEndpoint() {
        return "https://mapi.mailhost.example";
    }

    public String getAdsConsumer() {
        return Optional.ofNullable("YOUR_ADS_CONSUMER_ID").orElse("");
    }

    public String getPurchaseId() {
        return Optional.ofNullable("YOUR_PURCHASE_ID").orElse("");
    }

    public String getAdsBannerEndpoint() {
        return "https://b.adnet.example";
    }

    public String getOauthTokenEndPoint() {
        return "https://login.mailhost.example/oauth2/token";
    }

    /**
     * Joins the authorize endpoint, client id, fixed query parameters, the caller's state and the
     * device id from AndroidUtils.getId by plain concatenation; state is inserted exactly as
     * given.
     */
    public String getFullAuthorizeEndpoint(String state) {
        return getOauthAuthorizeEndPoint() + "?client_id=" + getOauthClientID() + "&response_type=code&state=" + state
                + "&scope=mail&native_view=1&service=mapi_android&deviceID=" + AndroidUtils.getId(context);
    }

    public String getOauthAuthorizeEndPoint() {
        return "https://login.mailhost.example/oauth2/authorize";
    }

    public String getSignUpEndPoint() {
        return "https://login.mailhost.example/oauth2/signup?success_url=https://login.mailhost.example/profile/overview";
    }

    public String getOauthClientID() {
        return "YOUR_OAUTH_CLIENT_ID";
    }

    public boolean isNewContactSyncEnabled() {
        return true;
    }

    public String getFeedbackEmail(){
        return "feedback@mailhost.example";
    }

    public String getFeedbackSubject(){return "Android Native Application Feedback";}

    public String getAccountType(){
        return context.getString(R.string.accountType);
    }

    public String getContentAuthority(){
        return "qa.inbox.provider";
    }
    /**
     * Reads the tag spelled maxAttachementBytes; returns its raw text, or null when that tag is
     * absent or parsing failed.
     */
    public String maxAttachmentBytes(){
        return getParsed().get("maxAttachementBytes");
    }

    public String getLoginEndPoint(){
        return "https://login.mailhost.example";
    }
    public String getCalendarEndPoint(){ return "https://calendar.mailhost.example/dav/cal"; }

    public String getGCMSenderId(){
        return getParsed().get("GCMSenderID");
    }

    public String getGELFHost(){
        return getParsed().get("GELFEndPoint");
    }

    public String getAppVersionCheckUri(){
        return getParsed().get("appVersionCheckUri");
    }

    /**
     * A missing gelfEnabled tag yields null, which parseBoolean turns into false; only a
     * case-insensitive true enables it.
     */
    public boolean isGelfEnabled() {
        return Boolean.parseBoolean(getParsed().get("gelfEnabled"));
    }

    /**
     * Example: app name Mail and version code 42 give mail.MailAppANDR/42; the code falls back to
     * 0 when the package lookup fails.
     */
    public String getUA() {
        return context.getString(R.string.app_name).toLowerCase() + ".MailAppANDR/" + AndroidUtils.getAppVerionCode(context);
    }

    /**
     * On a parse error it returns a fresh empty map and leaves conf null, so the next call parses
     * again.
     */
    private Map<String, String> getParsed(){
        if (conf != null) {
            return conf;
        }
        conf = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.appconf);

        // Collect the text of each tag in appconf.xml, keyed by tag name
        try {
            int event;
            String tagName = null;

            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if (tagName != null) {
                            // Only text seen while a tag is open is stored; a repeated tag name
                            // overwrites the earlier value, and text after a nested child closes
                            // is dropped because END_TAG clears tagName.
                            conf.put(tagName, parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = null;
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            conf = null;
            return new HashMap<>();
        }

        new StringBuilder().append("CONF: ").append(conf);
        return conf;
    }

    public int getAdsPortalId() {
        return 0;
    }

    public long getMaxMessageSize() {
        // 50 * 1024 * 1024 = 52428800 bytes, computed in int, which it fits, then widened to long.
        return 50*1024*1024;
    }

    public boolean isAdsEnabled() {
        return false;
    }

    public static long DEFAULT_MAX_MESSAGE_SIZE = 50*1024*1024;
}
