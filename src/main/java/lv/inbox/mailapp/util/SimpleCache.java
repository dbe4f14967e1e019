/*
 * Stores RestResult objects as JSON files in the app cache directory, one file per key, and reads
 * them back into a requested subclass. Reads and writes pass the name through getKey, which
 * combines the prefix with a SHA-1 hex of the name and the access token, so the same name under
 * another token maps to a separate file. I/O and parse errors are logged, not thrown.
 * clearByPrefix and clearAll remove files in bulk.
 */
package lv.inbox.mailapp.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import lv.inbox.mailapp.rest.model.RestResult;

public class SimpleCache {
	
	private static final String TAG = SimpleCache.class.getName();
	
	private final Context context;
	private final String accessToken;
	private final Gson gson = new Gson();
	private final String cachePrefix;
	
	public SimpleCache(Context context, String cachePrefix, String accessToken) {
		this.context = context;
		this.accessToken = accessToken;
		this.cachePrefix = cachePrefix;
	}
	
	/**
	 * Deletes only files whose names start with this instance's prefix, which covers every file
	 * that writeCache creates through getKey.
	 */
	public void clearByPrefix() {
		for (String cache : this.context.getCacheDir().list()) {
			if (cache.startsWith(this.cachePrefix)) {
				new File(this.context.getCacheDir(), cache).delete();
			}
		}
	}
	
	/**
	 * Deletes every entry in the cache directory, including files written under other prefixes.
	 */
	public void clearAll() {
		for (String cache : this.context.getCacheDir().list()) {
			new File(this.context.getCacheDir(), cache).delete();
		}
	}
	
	
	public void writeCache(String cacheName, RestResult restResult) {
		cacheName = getKey(cacheName);
		
		FileOutputStream fos = null;
		
		try {
			// Any existing file for the key is overwritten, and the finally block closes the
			// stream even when serialization fails.
			fos = new FileOutputStream(new File(this.context.getCacheDir(), cacheName));
			fos.write(gson.toJson(restResult).getBytes("UTF-8"));
		} catch (FileNotFoundException fnfe) {
			Log.e(TAG, fnfe.getMessage(), fnfe);
		} catch (IOException ioe) {
			Log.e(TAG, ioe.getMessage(), ioe);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					Log.e(TAG, ioe.getMessage(), ioe);
				}
			}
		}
	}
	
	public <T extends RestResult> T readCache(String cacheName, Class<T> elementClass) {
		cacheName = getKey(cacheName);
		
		try {
			BufferedReader br = new BufferedReader(new FileReader(new File(this.context.getCacheDir(), cacheName)));
			try {
				StringBuilder sb = new StringBuilder();
				
				for (String s; (s = br.readLine()) != null;) {
					sb.append(s);
				}
				
				return gson.fromJson(sb.toString(), elementClass);
			} finally {
				br.close();
			}
		} catch (FileNotFoundException fnfe) {
		} catch (Exception e) {
			// Any failure other than a missing file, such as JSON that no longer parses, removes
			// the file so that later reads do not fail on it again. A missing file falls through
			// silently to the null return.
			Log.e(TAG, e.getMessage(), e);
			
			// broken cache
			new File(context.getCacheDir(), cacheName).delete();
		}
		
		return null;
	}
	
	private String getKey(String query) {
		// For example, prefix "inbox" and query "q" give "inbox." followed by the SHA-1 hex of
		// "q." plus the token.
		return this.cachePrefix + "." + StringUtils.sha1Encode(query + "." + this.accessToken);
	}
	
	
}
