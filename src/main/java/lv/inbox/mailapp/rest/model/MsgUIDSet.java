package lv.inbox.mailapp.rest.model;

/**
 * Holds a list of message ids together with the folder state they came from.
 */
public class MsgUIDSet {

	private final boolean fetch = true;
	private long[] msguids = new long[]{};    // message id array
	private final FolderState state;      // folder state

	/**
	 * @param msguids the array of message Ids
	 */
	public MsgUIDSet(long[] msguids, FolderState state) {
		this.msguids = msguids;
		this.state = state;
	}

	public MsgUIDSet() {
		this.state = null;
	}

	/**
	 * get contained message Ids
	 */
	public long[] getMsguids() {
		return this.msguids;
	}

	/**
	 * get first N message ids from the rest of the list
	 *
	 * @param limit how many records to return
	 * @return list of message Ids
	 */
	public long[] pop(int limit) {
		// Takes ids from the front of the array and shortens the stored array. For example, 10 ids
		// with a limit of 4 returns the first 4 and keeps the other 6.
		if (this.msguids.length == 0) return new long[]{};

		// When fewer ids remain than the limit, the whole array is handed back and the set is left
		// empty.
		if (this.msguids.length < limit) {
			long tmp[] = this.msguids;
			this.msguids = new long[]{};
			return tmp;
		}

		long newIds[] = new long[limit];
		for (int i = 0; i < limit; i++) newIds[i] = this.msguids[i];

		long newuids[] = new long[this.msguids.length - limit];
		for (int i = limit; i < this.msguids.length; i++) newuids[i - limit] = this.msguids[i];
		this.msguids = newuids;
		return newIds;
	}

	/**
	 * get last N records from the list, newest first
	 */
	public void lastLimit(int limit) {
		final long[] tmp = new long[limit];
		for (int i = 0; i < limit; i++)
			tmp[i] = this.msguids[this.msguids.length - 1 - i];
		this.msguids = tmp;
	}

	public FolderState getState() {
		return state;
	}
}
