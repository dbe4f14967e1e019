/*
 * RestResult for a FolderDelta: it holds the delta, an exception, or neither.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfFolderDelta extends RestResult<FolderDelta> {

	public RestResultOfFolderDelta(FolderDelta res) {
		super(res);
	}

	public RestResultOfFolderDelta() {
	}

	public RestResultOfFolderDelta(Exception error) {
		super(error);
	}
}
