package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

/**
 * One sender identity of the user: the name and address shown as sender, the signature that goes
 * with it and whether that signature is put above the quoted text.
 */
public class Identity implements Serializable {

	private final String fullname;
	private final String fromemail;
	private final String signature_id;
	private final boolean sigFirst;
	private final int extended_names;

	public Identity() {
		this(null, null, null, false, 0);
	}

	public Identity(String fullname, String fromemail, String signature_id, boolean sigFirst, int extended_names) {
		this.fullname = fullname;
		this.fromemail = fromemail;
		this.signature_id = signature_id;
		this.sigFirst = sigFirst;
		this.extended_names = extended_names;
	}

	public String getFullname() {
		return fullname;
	}

	public String getFromemail() {
		return fromemail;
	}

	public String getSignature_id() {
		return signature_id;
	}

	public boolean isSigFirst() {
		return sigFirst;
	}

	public int getExtended_names() {
		return extended_names;
	}
}
