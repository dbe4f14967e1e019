package lv.inbox.mailapp.rest.model;

/**
 * A full message as the server returns it: the envelope plus the body text, the attachment list,
 * the server-side attributes (such as "blacklisted") and whether the sender asked for a read
 * receipt.
 */
public class Message extends Envelope {

	private String messageText;
	private Attachment[] attachments;
	private String[] attributes;
	private boolean readReceipt;
	private boolean html;

	public Message() {
		super();
	}

	public String getMessageText() {
		return messageText;
	}

	public Attachment[] getAttachments() {
		if (attachments != null) {
			return attachments;
		}
		return new Attachment[]{};
	}

	/**
	 * May be null when the server sends no attributes.
	 */
	public String[] getAttributes() {
		return attributes;
	}

	public boolean getReadReceipt() {
		return readReceipt;
	}

	public boolean isHtml() {
		return html;
	}

	/**
	 * The first sender, or null when there is none.
	 */
	public EmailAddress getFrom() {
		return getFirstAddress();
	}

	public EmailAddress[] getCcs() {
		return getCCs();
	}
}
