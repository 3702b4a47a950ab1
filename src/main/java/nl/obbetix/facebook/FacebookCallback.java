package nl.obbetix.facebook;

import android.os.Bundle;

/**
 * Callback for Facebook requests.
 **/
public interface FacebookCallback {

	/**
	 * Called when the Facebook request was cancelled.
	 */
	public void onCancel();

	/**
	 * Called when the Facebook request was successfully executed.
	 * @param values Field-value pairs.
	 */
	public void onSuccess(Bundle values);

	/**
	 * Called when the Facebook request failed.
	 * @param e FacebookException thrown by Facebook API call.
	 */
	public void onError(FacebookException e);
	
	/**
	 * Called when the Facebook request failed.
	 * @param e FacebookRuntimeException thrown by
	 * Facebook API call.
	 */
	public void onException(FacebookRuntimeException e);
}
