package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

/**
 * Promotion attached to an envelope: its id and the key of its display config. Both stay null when
 * the envelope is no promotion.
 */
public class Promotion implements Serializable {

	private final String id;
	private final String config;

	public Promotion() {
		this(null, null);
	}

	public Promotion(String id, String config) {
		this.id = id;
		this.config = config;
	}

	public String getId() {
		return id;
	}

	public String getConfig() {
		return config;
	}
}
