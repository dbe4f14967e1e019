/*
 * Builds REST endpoint URLs from the configured API base, the account name and the access token,
 * and every URL carries the token as a query parameter. The folder listing URL also adds a limit
 * and a query parameter. That parameter comes from the Query set through setSearchQuery, or, when
 * none is set, from a default that selects undeleted messages in reverse arrival order. Each Query
 * is serialized to JSON with Gson and then URL-encoded into the parameter.
 */
package lv.inbox.mailapp.rest.model;

import com.google.gson.Gson;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.StringUtils;

/**
 * endpoints of the REST API resources used by UI needs
 *
 */
public class RestResource {

	private final String TAG = this.getClass().getName();
	public final static String DEFAULT_FOLDER = "INBOX";
	private static final int DEFAULT_PAGE_SIZE = 25;
	private final AppConf appConf;
	private Query searchQuery = null;
	private String userid = "androiduser";
	private final String accessToken;

	public RestResource(AppConf appConf, String accountName, String accessToken) {
		// Rejected here because every URL below joins the token into a string, where a null would
		// turn into the literal text "null".
		if (accessToken == null) throw new NullPointerException("accessToken could not be null");
		this.accessToken = accessToken;
		this.userid = accountName;
		this.appConf = appConf;
	}

	public void setSearchQuery(Query query) {
		this.searchQuery = query;
	}

	/**
	 * For example, folder "INBOX" with limit 25 gives
	 * endpoint/mailbox/account/folders/encoded-id/messages?access_token=token&limit=25&query=encoded-JSON.
	 */
	public String getFolderResource(String id, int limit) {
        return appConf.getMapiEndpoint() + "/mailbox/" + getUserid() + "/folders/"
                + StringUtils.urlencode(id) + "/messages"
                + "?access_token=" + this.accessToken
                + "&limit=" + limit
                + getSearchQuery();
	}

	public String getSearchQuery() {
		return this.searchQuery != null ? this.searchQuery.getQueryString() : Query.DEFAULT_QUERY;
	}

	private String getUserid() {
		return this.userid;
	}

	public String getSendResource() {
        return appConf.getMapiEndpoint() + "/message/send"
                + "?access_token=" + this.accessToken;
	}

	public String getMessagesUpdateResource(String folderId) {
        return appConf.getMapiEndpoint() + "/mailbox/" + getUserid() + "/folders/"
                + StringUtils.urlencode(folderId) + "/messages"
                + "?access_token=" + this.accessToken;
	}

	public static class Query {
		private static final String[] DEFAULT_SORT = new String[]{"(REVERSE ARRIVAL)"};
		private String[] searchTerms;
		private String[] sortTerms;
		/**
		 * Declared after DEFAULT_SORT so that its static initializer runs with the sort array
		 * already set. Gson skips static fields, so only searchTerms and sortTerms end up in the
		 * JSON.
		 */
		private static final String DEFAULT_QUERY = new Query(new String[]{"UNDELETED"}, DEFAULT_SORT).getQueryString();

		public Query(String[] searchTerms, String[] sortTerms) {
			this.searchTerms = searchTerms;
			this.sortTerms = sortTerms;
		}

		public String getQueryString() {
			final StringBuilder sb = new StringBuilder();
			sb.append("&query=");
			sb.append(StringUtils.urlencode((new Gson()).toJson(this)));
			return sb.toString();
		}

		public static Query buildSearchQuery(String query, String fullPath) {
			// Only the exact path INBOX/sent matches the query against recipients (TO); every
			// other folder matches it against senders (FROM), and the subject is matched in both
			// cases.
			final boolean isSent = fullPath.equals("INBOX/sent");
			return new Query(new String[]{"UNDELETED",
				"OR", (isSent ? "TO" : "FROM"), query,
				"SUBJECT", query}, DEFAULT_SORT);
		}

		public static Query buildUnreadFilter() {
			return new Query(new String[]{"UNDELETED", "UNSEEN"}, DEFAULT_SORT);
		}

		public static Query buildImportantdFilter() {
			return new Query(new String[]{"UNDELETED", "FLAGGED"}, DEFAULT_SORT);
		}
	}

}
