package lv.inbox.v2.news

import androidx.annotation.DrawableRes
import lv.inbox.mailapp.R

/**
 * Key name for the news language setting.
 */
const val NEWS_LANGUAGE = "news_language"

/**
 * Languages the news widget is offered in: the symbol sent as the widget's language parameter, the
 * flag shown on the menu item and the name shown in the chooser (in its own language).
 */
enum class NewsLanguage(val languageSymbol: String, @DrawableRes val languageIcon: Int, val languageName: String) {
    LV("lv", R.drawable.latvia_lv, "Latviešu"),
    LT("lt", R.drawable.lithuania_lt, "Lietuvių"),
    EE("ee", R.drawable.estonia_ee, "Eesti"),
    RU("ru", R.drawable.russia_ru, "Русский"),
    EN("en", R.drawable.united_kingdom__gb_, "English")
}
