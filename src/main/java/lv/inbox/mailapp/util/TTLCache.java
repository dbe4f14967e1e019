/*
 * Keeps JSON-serialized values in one SharedPreferences file and their expiry times in another,
 * which TTLManager manages under the same keys. put writes both. get checks the expiry before
 * reading, and an expired or never-timed key is removed and yields null.
 */
package lv.inbox.mailapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class TTLCache<T> {
	
	private final TTLManager ttlManager;
	private final SharedPreferences prefs;
	private final Class<T> type;
	private final static Gson gson = new Gson();
	
	public TTLCache(Context context, Class<T> type) {
		this.type = type;
		this.ttlManager = new TTLManager(context);
		this.prefs = context.getSharedPreferences(TTLCache.class.getName(), Context.MODE_PRIVATE);
	}
	
	public void put(String key, T data, long ttlMillis) {
		this.prefs.edit().putString(key, gson.toJson(data)).commit();
		this.ttlManager.set(key, ttlMillis);
	}
	
	public T get(String key) {
		// A key with no stored expiry reads as 0 and so counts as expired. For example, put at
		// 1000 ms with a ttl of 500 stores 1500, and a get at 1600 removes the entry. At exactly
		// 1500 the entry is not yet expired, because the check is a strict less-than.
		if (this.ttlManager.isExpired(key)) {
			this.remove(key);
			return null;
		}
		
		String json = this.prefs.getString(key, null);
		if (json == null) return null;
		
		// if something goes wrong - return null
		try {
			return gson.fromJson(json, this.type);
		} catch (Exception e) {
			return null;
		}
	}
	
	public void remove(String key) {
		this.expire(key);
		this.prefs.edit().remove(key).commit();
	}
	
	/**
	 * Drops only the expiry time. The value stays until the next get sees the key as expired and
	 * removes it.
	 */
	public void expire(String key) {
		this.ttlManager.unset(key);
	}
	
	public static final class TTLManager {
		
		private final SharedPreferences prefs;
	
		public TTLManager(Context context) {
			this.prefs = context.getSharedPreferences(TTLManager.class.getName(), Context.MODE_PRIVATE);
		}
		
		public long get(String key) {
			return this.prefs.getLong(key, 0);
		}
		
		public void set(String key, long ttl) {
			prefs.edit().putLong(key, System.currentTimeMillis() + ttl).commit();
		}
		
		public void unset(String key) {
			this.prefs.edit().remove(key).commit();
		}
		
		public boolean isExpired(String key) {
			return get(key) < System.currentTimeMillis();
		}
	}
}
