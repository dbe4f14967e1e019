package lv.inbox.mailapp.rest.model;

/**
 * One page of envelopes. next is the link to the following page of a search, null on the last one.
 */
public class MessageList {

	public String next;
	private Envelope[] messages;

	public Envelope[] getMessages() {
		return messages;
	}
}
