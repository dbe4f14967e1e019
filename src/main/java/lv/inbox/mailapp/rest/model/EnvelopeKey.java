package lv.inbox.mailapp.rest.model;

/**
 * Identifies a message on the server: its uid inside a folder.
 */
public class EnvelopeKey {

	private final long msguid;
	private final String folder;

	private EnvelopeKey(long msguid, String folder) {
		this.msguid = msguid;
		this.folder = folder;
	}

	public static EnvelopeKey create(long msguid, String folder) {
		return new EnvelopeKey(msguid, folder);
	}

	public long getMsguid() {
		return msguid;
	}

	public String getFolder() {
		return folder;
	}

	@Override
	public String toString() {
		return folder + ":" + msguid;
	}
}
