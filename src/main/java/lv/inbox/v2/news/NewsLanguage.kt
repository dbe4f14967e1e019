package lv.inbox.v2.news

/**
 * Key name for the news language setting.
 */
const val NEWS_LANGUAGE = "news_language"
