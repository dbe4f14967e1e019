/*
 * Defines the contract for an attachment in a message being composed. It covers either local
 * content reached by URI and stream, or a reference to a server attachment by href, id, folder and
 * message UID.
 */
package lv.inbox.mailapp.rest.model;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public  interface ComposeAttachment {
	
	/**
	 * The fraction added to a raw size to estimate its encoded size.
	 */
	public static final double MIME_RATIO = 0.37;
	
	void setUri(Uri uri);
	Uri getUri();
	String getName();
	long getSize();
	long mimeSize();
	String getMime();
	boolean isRef();
	boolean isLocal();
	void update(Context context);
	String getHref();
	int getId();
	long getMsguid();
	String getFolder();
	InputStream in();
	String getDisplayName();
}
