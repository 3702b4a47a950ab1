package nl.obbetix.facebook;

/**
 * Exception that can be thrown when an error occurs in Facebook API calls.
 **/
public final class FacebookRuntimeException extends RuntimeException {

	private int errorCode = 0;

	/**
	 * Carries only a message; the error code stays at 0.
	 */
	public FacebookRuntimeException(String message) {
		super(message);
	}
	
}
