/*
 * RestResult for a MessageList: it holds the list, an exception, or neither of them.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfMessageList extends RestResult<MessageList> {

    public RestResultOfMessageList(MessageList res) {
        super(res);
    }

    public RestResultOfMessageList() {
    }

    public RestResultOfMessageList(Exception error) {
        super(error);
    }
}
