package nl.obbetix.facebook;

/**
 * Exceptions that are thrown by Facebook API calls.
 **/
public final class FacebookException extends Throwable {

	private int errorCode;
	private String errorType;

	/**
	 * Keeps the API error code and type alongside the message.
	 */
	public FacebookException(String message, int code, String type) {
		super(message);
		errorCode = code;
		errorType = type;
	}

}
