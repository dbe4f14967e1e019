/*
 * Defines a checked exception hierarchy for HTTP failures. HttpException is the common base, and
 * each nested static subclass names one kind of failure. Callers can therefore catch a single case
 * or all of them through the base type. Every class only passes its detail message up to
 * Exception.
 */
package lv.inbox.mailapp.rest;

public class HttpException extends Exception {
	
	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public static class BadRequestException extends HttpException {
		
		public BadRequestException(String detailMessage) {
			super(detailMessage);
		}
	}
	
    public static class EntityTooLargeException extends HttpException {
        
        public EntityTooLargeException(String detailMessage) {
            super(detailMessage);
        }
    }
	
	public static class InternalServerErrorException extends HttpException {

		public InternalServerErrorException(String detailMessage) {
			super(detailMessage);
		}
	}
	
	public static class ResourceNotFoundException extends HttpException {

		public ResourceNotFoundException(String detailMessage) {
			super(detailMessage);
		}
	}

}
