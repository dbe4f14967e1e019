/*
 * An immutable address-book entry whose identity is its email address: equals compares only the
 * email, and hashCode hashes only the email. isNew stays true until an id is assigned. favorite is
 * stored as a string and parsed as an integer each time it is read.
 */
package lv.inbox.mailapp.rest.model;

import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.util.StringUtils;

public class Contact {

	private final String id;
	private final String name;
	private final String email;
	private final String favorite;
	
	public Contact() {
		this(null, null, null, null);
	}
	
	public Contact(String id, String name, String email, String favorite) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.favorite = favorite;
	}
	
	public Contact(String name, String email, String favorite) {
		this(null, name, email, favorite);
	}
	
	public boolean isNew() {
		return id == null;
	}

	public String getId() {
		return id;
	}

	public int getFavorite() {
		// Integer.parseInt throws NumberFormatException when favorite is null or not numeric, so
		// getFavorite, isFavorite and genId all need a numeric string; isFavorite is true only for
		// 1.
		return Integer.parseInt(favorite);
	}

	public boolean isFavorite() {
		return Integer.parseInt(favorite) == 1;
	}
	
	public String getName() {
		return name == null ? "" : name;
	}

	public String getEmail() {
		return email;
	}
	
	public InternetAddress getAddress() {
	    return new InternetAddress(email, name);
	}
	
	public String genId() {
		// Hashes the concatenation of email, favorite number and name with SHA-1, using an empty
		// name when it is null; for example, email e@x, favorite "1" and name N hash the text
		// "e@x1N".
		return StringUtils.sha1Encode(getEmail() + ""+ getFavorite() + getName());
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two contacts are equal when their email strings are equal, regardless of their names,
		// ids or favorite values.
		return obj == null || !(obj instanceof Contact) ? false : ((Contact) obj).getEmail().equals(getEmail());
	}
	
	@Override
	public int hashCode() {
		return email == null ? 0 : email.hashCode();
	}
	
	@Override
	public String toString() {
		return getName() + ": " + getAddress().toUnicodeString();
	}
	
}
