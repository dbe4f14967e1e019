/*
 * A checked HttpException subtype that carries only a detail message.
 */
package lv.inbox.mailapp.rest;

public class AuthorizationException extends HttpException {

	public AuthorizationException(String detailMessage) {
		super(detailMessage);
	}

}
