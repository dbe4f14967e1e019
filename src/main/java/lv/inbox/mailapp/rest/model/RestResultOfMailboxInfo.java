/*
 * RestResult for MailboxInfo: it holds the mailbox information, an exception, or neither of them.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfMailboxInfo extends RestResult<MailboxInfo> {

    public RestResultOfMailboxInfo(MailboxInfo res) {
        super(res);
    }

    public RestResultOfMailboxInfo() {
    }

    public RestResultOfMailboxInfo(Exception error) {
        super(error);
    }
}
