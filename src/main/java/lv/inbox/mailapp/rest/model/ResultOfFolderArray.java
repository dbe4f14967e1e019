/*
 * RestResult for an array of Folders: it holds the array, an exception, or neither.
 */
package lv.inbox.mailapp.rest.model;

public class ResultOfFolderArray extends RestResult<Folder[]> {

	public ResultOfFolderArray(Folder[] res) {
		super(res);
	}

	public ResultOfFolderArray() {
	}

	public ResultOfFolderArray(Exception error) {
		super(error);
	}
}
