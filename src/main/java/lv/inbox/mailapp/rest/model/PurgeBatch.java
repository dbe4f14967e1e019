/*
 * Request body that asks for the listed message UIDs to be expunged from one folder, sent with
 * fixed opId, actionId and uidexpunge values.
 */
package lv.inbox.mailapp.rest.model;

public class PurgeBatch {
	private final int opId = 1;
	private final int actionId = 2;
	private final boolean uidexpunge = true;
	private final String folder;
	private final long[] msguids;

	public PurgeBatch(String folder, long[] msguids) {
		this.folder = folder;
		this.msguids = msguids;
	}
}
