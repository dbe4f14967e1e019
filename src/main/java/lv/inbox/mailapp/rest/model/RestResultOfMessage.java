/*
 * RestResult for a single Message: it holds the message or an exception. It also carries a flag
 * telling whether remote images should be shown, which stays false until setShowRemoteImages
 * changes it.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfMessage extends RestResult<Message> {

    private boolean showRemoteImages;

    public void setShowRemoteImages(boolean showRemoteImages) {
        this.showRemoteImages = showRemoteImages;
    }

    public boolean showRemoteImages() {
        return this.showRemoteImages;
    }

    public RestResultOfMessage(Message res) {
        super(res);
    }

    public RestResultOfMessage() {
    }

    public RestResultOfMessage(Exception error) {
        super(error);
    }
}
