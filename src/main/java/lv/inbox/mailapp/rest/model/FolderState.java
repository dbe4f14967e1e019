package lv.inbox.mailapp.rest.model;

/**
 * IMAP state of a folder: the highest modification sequence seen and the uid validity. A quick sync
 * asks the server for changes since this state.
 */
public class FolderState {

	public long highestmodseq;
	public long uidvalidity;

	public FolderState() {
		this(0, 0);
	}

	public FolderState(long highestmodseq, long uidvalidity) {
		this.highestmodseq = highestmodseq;
		this.uidvalidity = uidvalidity;
	}
}
