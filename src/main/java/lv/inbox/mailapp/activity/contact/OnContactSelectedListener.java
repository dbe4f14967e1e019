package lv.inbox.mailapp.activity.contact;

/**
 * Callbacks fired when the user picks a contact or one of its numbers.
 */
public interface OnContactSelectedListener {
	/**
	 * Called to indicate that one specific number of a contact was selected.
	 */
	void onContactNumberSelected(String name,String number);

	/**
	 * Called to indicate that this contact with the id <code>contactId</code>
	 * was selected.
	 */
	void onContactNameSelected(long contactId);
}
