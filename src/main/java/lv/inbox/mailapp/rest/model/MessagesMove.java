package lv.inbox.mailapp.rest.model;

/**
 * Request body moving the given uids to another folder.
 */
public class MessagesMove {

	private final Long[] msguids;
	private final String toFolder;

	public MessagesMove(Long[] msguids, String toFolder) {
		this.msguids = msguids;
		this.toFolder = toFolder;
	}
}
