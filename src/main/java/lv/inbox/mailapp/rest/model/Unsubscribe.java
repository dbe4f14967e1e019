/*
 * Wraps an optional unsubscribe item that holds a mailto target and an http target, with accessors
 * that return null when the item or a target is missing. effectiveUrl prefers the http target and
 * falls back to mailto. It returns null exactly when hasUnsubscribe is false.
 */
package lv.inbox.mailapp.rest.model;

public class Unsubscribe {

	private Item unsubscribe;

	public Unsubscribe(Item unsubscribe) {
		this.unsubscribe = unsubscribe;
	}

	public boolean hasUnsubscribe() {
		return this.unsubscribe != null && (this.unsubscribe.mailto != null || this.unsubscribe.http != null);
	}

	public String mailto() {
		return this.unsubscribe != null && this.unsubscribe.mailto != null ? this.unsubscribe.mailto : null;
	}

	public String http() {
		return this.unsubscribe != null && this.unsubscribe.http != null ? this.unsubscribe.http : null;
	}

	public String effectiveUrl() {
		return http() != null ? http() : mailto() != null ? mailto() : null;
	}

	static public class Item {
		public final String mailto;
		public final String http;

		public Item(String mailto, String http) {
			this.mailto = mailto;
			this.http = http;
		}
	}
}
