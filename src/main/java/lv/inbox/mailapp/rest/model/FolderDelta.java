package lv.inbox.mailapp.rest.model;

/**
 * Answer of a quick sync: the folder's new state, the uids that vanished since the state sent and
 * the messages whose flags changed (new messages show up there too).
 */
public class FolderDelta {

	private FolderState state;
	private Delta delta;

	public FolderState getState() {
		return state;
	}

	public long[] getVanishedMsguids() {
		return delta.vanishedMsguids;
	}

	public Delta.FlagChange[] getFlagChanges() {
		return delta.flagChanges;
	}

	public static class Delta {
		public long[] vanishedMsguids;
		public FlagChange[] flagChanges;

		/**
		 * Full flag set of one message after the change.
		 */
		public static class FlagChange {
			public long msguid;
			public String[] flags;
		}
	}
}
