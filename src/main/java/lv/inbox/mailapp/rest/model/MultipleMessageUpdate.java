/*
 * Builds a request body that sets or clears one flag on a group of messages. Builder.create wraps
 * the flag name and its on/off state in a FlagUpdate, wraps that in a MessageUpdate, and pairs it
 * with the message id array.
 */
package lv.inbox.mailapp.rest.model;

public class MultipleMessageUpdate {
	public static class MessageUpdate {
		private final FlagUpdate flag;

		public MessageUpdate(FlagUpdate flag) {
			this.flag = flag;
		}
	}

	public static class FlagUpdate {

		private String flag;
		private boolean set;

		public FlagUpdate(String flag, boolean set) {
			this.flag = flag;
			this.set = set;
		}
	}

	public static class Builder {

		/**
		 * The id array and flag name are stored as given, and null values are kept as null.
		 */
		public static MultipleMessageUpdate create(Long[] msguids, String flag, boolean set) {
			FlagUpdate flagUpdate = new FlagUpdate(flag, set);
			MessageUpdate messageUpdate = new MessageUpdate(flagUpdate);
			return new MultipleMessageUpdate(messageUpdate, msguids);
		}

	}

	private MessageUpdate update;
	private Long[] msguids;


	public MultipleMessageUpdate(MessageUpdate update, Long[] msguids) {

		this.update = update;
		this.msguids = msguids;
	}

}
