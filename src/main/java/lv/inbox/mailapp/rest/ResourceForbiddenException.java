/*
 * A checked HttpException subtype holding only a detail message, which callers can catch apart
 * from the base type.
 */
package lv.inbox.mailapp.rest;

public class ResourceForbiddenException extends HttpException {

	public ResourceForbiddenException(String detailMessage) {
		super(detailMessage);
	}

}
