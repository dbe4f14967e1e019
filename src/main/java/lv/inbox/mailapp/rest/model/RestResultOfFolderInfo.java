/*
 * RestResult for a single Folder: it holds the folder, an exception, or neither.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfFolderInfo extends RestResult<Folder> {

	public RestResultOfFolderInfo(Folder res) {
		super(res);
	}

	public RestResultOfFolderInfo() {
	}

	public RestResultOfFolderInfo(Exception error) {
		super(error);
	}
}
