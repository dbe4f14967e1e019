/*
 * RestResult for an Identity: it holds the identity, an exception, or neither.
 */
package lv.inbox.mailapp.rest.model;

public class RestResultOfIdentity extends RestResult<Identity> {

	public RestResultOfIdentity(Identity res) {
		super(res);
	}

	public RestResultOfIdentity() {
	}

	public RestResultOfIdentity(Exception error) {
		super(error);
	}
}
