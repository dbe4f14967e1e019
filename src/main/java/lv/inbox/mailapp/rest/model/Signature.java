package lv.inbox.mailapp.rest.model;

import com.github.dmstocking.optional.java.util.Optional;

import java.io.Serializable;

/**
 * Serializable signature record. getSignature returns an empty string in place of null. No
 * constructor here sets is_editable, so it stays false unless it is assigned outside these
 * constructors.
 */
public class Signature implements Serializable {
	final private int id;
	final private int userId;
	final private String signature;
	private boolean is_editable;

	public Signature() { this(0, 0, null); }

	public Signature(int id, int userId, String signature) {
		this.id = id;
		this.userId = userId;
		this.signature = signature;
	}

	public String getSignature() {
		return Optional.ofNullable(signature).orElse("");
	}

	public boolean getIs_editable() {
		return is_editable;
	}
}
