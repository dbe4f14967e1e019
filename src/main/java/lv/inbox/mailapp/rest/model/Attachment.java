/*
 * A Serializable, Parceler-annotated attachment model with public fields for name, server href,
 * id, size in bytes and MIME type. It also estimates the encoded size of the attachment. It
 * converts arrays to and from Parcelable wrappers through Parcels.
 */
package lv.inbox.mailapp.rest.model;

import android.os.Parcelable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Attachment implements Serializable {

	public String name;
	public String href;
	public int id;
	public long size;
	public String mime;
	
	
	public Attachment(){
		this(null, 0, null, 0, null);
	}
	
	/**
	 * The arguments come in the order name, id, href, size, mime, which differs from the order the
	 * fields are declared in.
	 */
	public Attachment(String name, int id, String href, long size, String mime) {
		this.name = name;
		this.href = href;
		this.size = size;
		this.mime = mime;
		this.id = id;
	}

	public long size() {
		return size;
	}
	
	/*
	 * Compute size after mime encoding (increasing size on some 30%..40%)
	 */
	public long mimeSize() {
		// Adds MIME_RATIO (0.37) of the size, truncated to a long; for example, 1000 bytes gives
		// 1000 + 370 = 1370.
		return size + (long) (size * ComposeAttachment.MIME_RATIO);
	}
	
	/**
	 * URL-encodes the name as UTF-8, so a space becomes + and a slash becomes %2F; the plain name
	 * is returned only when the encoding call throws.
	 */
	public String getNameFs() {
	    try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return name;
	}
	
	 /**
	  * Each element goes through Parcels.wrap, and the results keep the same positions as the
	  * input; unserialize reverses this with Parcels.unwrap.
	  */
	 public static Parcelable[] serialize(Attachment[] attachments) {
        Parcelable[] serialized = new Parcelable[attachments.length];
        for(int i=0; i < attachments.length; i++) {
            serialized[i] = Parcels.wrap(attachments[i]);
        }
        return serialized;
    }
    
    public static Attachment[] unserialize(Parcelable[] attachments) {
        Attachment rv[] = new Attachment[attachments.length];
        for(int i=0; i < rv.length; i++) {
            rv[i] = Parcels.unwrap(attachments[i]);
        }
        return rv;
    }

}
