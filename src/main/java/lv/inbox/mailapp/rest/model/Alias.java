/*
 * A Serializable array of sender identities together with the index of the default one;
 * getPersonal, getEmail and getSig_id each read their value from that identity.
 */
package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

public class Alias implements Serializable {
	
	private final int default_identity;
	private final Identity identities[];

	public Alias() {
		this(0, null);
	}
	
	public Alias(int default_identity, Identity identities[]) {
		this.default_identity = default_identity;
		this.identities = identities;
	}

	public int getDefault_identity() {
		return default_identity;
	}

	public Identity[] getIdentities() {
		return identities;
	}

	/**
	 * Sender name, address and signature id are those of the default identity.
	 */
	public String getPersonal() {
		// default_identity is used directly as an array index, so identities must be non-null and
		// the index must lie between 0 and identities.length - 1.
		return identities[default_identity].getFullname();
	}

	public String getEmail() {
		return identities[default_identity].getFromemail();
	}

	public String getSig_id() {
		return identities[default_identity].getSignature_id();
	}

}
