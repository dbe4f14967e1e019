package lv.inbox.mailapp.theme;

/**
 * Local R class holding the theme resource ids of the main module.
 */
public final class R {

    private R() {
    }

    public static final class raw {

        private raw() {
        }

        public static int light_notifications_lottie = lv.inbox.mailapp.R.raw.light_notifications_lottie;
        public static int black_notifications_lottie = lv.inbox.mailapp.R.raw.black_notifications_lottie;
    }

    public static final class drawable {


        private drawable() {
        }

        public static int arrow_back = lv.inbox.mailapp.R.drawable.arrow_back;
        public static int arrow_down_white = lv.inbox.mailapp.R.drawable.arrow_down_white;
        public static int arrow_white = lv.inbox.mailapp.R.drawable.arrow_white;
        public static int envelope_logo = lv.inbox.mailapp.R.drawable.envelope_logo;
        public static int envelope_logo_dark = lv.inbox.mailapp.R.drawable.envelope_logo_dark;
        public static int inbox_logo_envelope_dark = lv.inbox.mailapp.R.drawable.inbox_logo_envelope_dark;
        public static int inbox_logo_envelope_light = lv.inbox.mailapp.R.drawable.inbox_logo_envelope_light;
        public static int keyboard_arrow_down = lv.inbox.mailapp.R.drawable.keyboard_arrow_down;
        public static int onboarding_business_email_logo = lv.inbox.mailapp.R.drawable.onboarding_business_email_logo;
        public static int onboarding_business_email_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_business_email_logo_dark;
        public static int onboarding_data_loss_logo = lv.inbox.mailapp.R.drawable.onboarding_data_loss_logo;
        public static int onboarding_data_loss_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_data_loss_logo_dark;
        public static int onboarding_experience_logo = lv.inbox.mailapp.R.drawable.onboarding_experience_logo;
        public static int onboarding_experience_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_experience_logo_dark;
        public static int onboarding_human_support = lv.inbox.mailapp.R.drawable.onboarding_human_support;
        public static int onboarding_human_support_dark = lv.inbox.mailapp.R.drawable.onboarding_human_support_dark;
        public static int onboarding_labels_filters_logo = lv.inbox.mailapp.R.drawable.onboarding_labels_filters_logo;
        public static int onboarding_labels_filters_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_labels_filters_logo_dark;
        public static int onboarding_latest_news_logo = lv.inbox.mailapp.R.drawable.onboarding_latest_news_logo;
        public static int onboarding_latest_news_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_latest_news_logo_dark;
        public static int onboarding_multi_account_support_logo = lv.inbox.mailapp.R.drawable.onboarding_multi_account_support_logo;
        public static int onboarding_multi_account_support_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_multi_account_support_logo_dark;
        public static int onboarding_privacy_logo = lv.inbox.mailapp.R.drawable.onboarding_privacy_logo;
        public static int onboarding_privacy_logo_dark = lv.inbox.mailapp.R.drawable.onboarding_privacy_logo_dark;


    }
}
