/*
 * RestResult for an array of Contacts: it holds the array, an exception, or neither.
 */
package lv.inbox.mailapp.rest.model;

public class ResultOfContactArray extends RestResult<Contact[]> {

	public ResultOfContactArray(Contact[] res) {
		super(res);
	}

	public ResultOfContactArray() {
	}

	public ResultOfContactArray(Exception error) {
		super(error);
	}
}
