/*
 * Reads and writes per-account settings as strings in AccountManager user data, so each Account
 * carries its own flags. Boolean flags go through Boolean.toString and Boolean.parseBoolean. Each
 * getter picks its own default for when the value is absent or the lookup throws. The private
 * search-URI helpers cache a folder resource string under a "folder.query" key and build it from a
 * RestResource only on the first lookup.
 */
package lv.inbox.mailapp.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import lv.inbox.mailapp.rest.model.RestResource;

public class UserPrefs {
	
	private static final String TAG = UserPrefs.class.getName();
	
	private Context context;
	private Account account;
	private AccountManager am;
	
	private final static String IS_REGISTERED_WITH_GCM_KEY = "is_gcm_registered";
	private final static String SEARCH_URI_KEY = "push_enabled";
	private final static String IS_PLUS = "is_plus";
	private final static String IS_CALENDAR_PERMISSIONS_ASKED = "is_cal_perms_asked";
	
	public static interface Factory {
		public UserPrefs create(Account account);
	}
	
	public UserPrefs(Context context, Account account) {
		if (account == null) throw new IllegalArgumentException("account cannot be null");
		if (context == null) throw new IllegalArgumentException("context cannot be null");
		
		this.context = context;
		this.account = account;
		this.am = AccountManager.get(context);
	}
	
	private void removeSearchUri(String folderName, String q) {
		String key = getSearchUriKey(folderName, q);
		// Passing null as the value clears the stored user data for this key.
		am.setUserData(account, key, null);
	}
	
	private void saveSearchUri(String folderName, String q, String value) {
		String key = getSearchUriKey(folderName, q);
		am.setUserData(account, key, value);
	}
	
	/**
	 * Returns the stored URI if there is one. Otherwise, when q is non-null, it sets a search
	 * query on restResource and then asks it for the folder resource with 100 as the second
	 * argument. The result is stored, so later calls for the same folder and query skip
	 * restResource.
	 */
	private String getSearchUri(RestResource restResource, String folderName, String q) {
		String key = getSearchUriKey(folderName, q);
		String userSearchUrl = am.getUserData(account, key);
		if (userSearchUrl != null) return userSearchUrl;
		
		if (q != null) restResource.setSearchQuery(RestResource.Query.buildSearchQuery(q, folderName));
		String folderResource = restResource.getFolderResource(folderName, 100);
		
		saveSearchUri(folderName, q, folderResource);
		return folderResource;
	}
	
	private String getSearchUriKey(String folderName, String q) {
		// A null query yields a key ending in ".null", which keeps folder-only lookups apart from
		// searched ones.
		return folderName + "." + q;
	}
	
	
	public void setIsGcmRegistered(boolean isGcmRegistered) {
		am.setUserData(account, IS_REGISTERED_WITH_GCM_KEY, Boolean.toString(isGcmRegistered));
	}
	
	public boolean isRegisteredWithGCM() {
		try {
			String userData = am.getUserData(account, IS_REGISTERED_WITH_GCM_KEY);
			// An absent value defaults to not registered. parseBoolean also maps any text other
			// than a case-insensitive "true" to false.
			return userData == null ? false : Boolean.parseBoolean(userData);
		} catch (Exception e) { // if something goes wrong
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	}
	
	public void setIsPlus(boolean isPlus) {
		try {
			am.setUserData(account, IS_PLUS, Boolean.toString(isPlus));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public boolean isPlus() {
		try {
			String userData = am.getUserData(account, IS_PLUS);
			// Absence defaults to true here, and a failed lookup also falls through to the true
			// return below.
			return userData == null ? true : Boolean.parseBoolean(userData);
		} catch (Exception e) { // default to true
			Log.e(TAG, e.getMessage(), e);
		}
		
		return true;
	}
	
	public void setCalendarPermissionAsked(boolean isCalPermsAsked) {
		try {
			am.setUserData(account, IS_CALENDAR_PERMISSIONS_ASKED, Boolean.toString(isCalPermsAsked));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public boolean isCalendarPermissionAsked() {
		try {
			String userData = am.getUserData(account, IS_CALENDAR_PERMISSIONS_ASKED);
			// An absent value reads as true, while an exception falls through to the false return
			// below.
			return userData == null ? true : Boolean.parseBoolean(userData);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return false;
	}

}
