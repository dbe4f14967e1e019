/*
 * Presents an existing server-side Attachment as a ComposeAttachment that is a reference, not
 * local content, and adds the folder and message UID it belongs to. Name, size, MIME type, href
 * and id are read from the wrapped attachment. setUri and update do nothing, while getUri and in
 * return null.
 */
package lv.inbox.mailapp.rest.model;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.Serializable;

public class AttachmentRefAdapter implements ComposeAttachment, Serializable {
	
	private final Attachment attachment;
	private final String folder;
	private final long msguid;
	
	public AttachmentRefAdapter(Attachment attachment, String folder, long msguid) {
		this.attachment = attachment;
		this.folder = folder;
		this.msguid = msguid;
	}
	
	@Override
	public void setUri(Uri uri) {
	}

	@Override
	public String getName() {
		// Returns the URL-encoded name for file naming, whereas getDisplayName returns the raw
		// name.
		return attachment.getNameFs();
	}
	
	@Override
	public String getDisplayName() {
		return attachment.name;
	}

	@Override
	public long getSize() {
		return attachment.size();
	}

	@Override
	public long mimeSize() {
		return attachment.mimeSize();
	}

	@Override
	public String getMime() {
		return attachment.mime;
	}

	@Override
	public Uri getUri() {
		return null;
	}

	@Override
	public boolean isRef() {
		return true;
	}

	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public void update(Context context) {
	}

	@Override
	public String getHref() {
		return attachment.href;
	}
	
	@Override
	public int getId() {
		return attachment.id;
	}
	
	@Override
	public long getMsguid() {
		return msguid;
	}
	
	@Override
	public String getFolder() {
		return folder;
	}
	
	@Override
	public InputStream in() {
		return null;
	}

}
