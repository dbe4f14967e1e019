/*
 * RestResult for a MsgUIDSet: it holds the UID set, an exception, or neither of them.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfMsgUIDResponse extends RestResult<MsgUIDSet> {

	public RestResultOfMsgUIDResponse(MsgUIDSet res) {
		super(res);
	}

	public RestResultOfMsgUIDResponse() {
	}

	public RestResultOfMsgUIDResponse(Exception error) {
		super(error);
	}
}
