package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

/**
 * Answer of GET /mailbox/{userId}/info: the mailbox address, whether it is a Mail Plus mailbox and
 * its storage quota.
 */
public class MailboxInfo {
	private String email;
	private boolean isPlus;
	private Quota quota;

	public String getEmail() {
		return email;
	}

	public boolean isPlus() {
		return isPlus;
	}

	public Quota getQuota() {
		return quota;
	}

	/**
	 * Storage use in bytes; Serializable so it can travel in an Intent extra.
	 */
	public static class Quota implements Serializable {
		private long used;
		private long total;

		public long getUsed() {
			return used;
		}

		public long getTotal() {
			return total;
		}
	}
}
