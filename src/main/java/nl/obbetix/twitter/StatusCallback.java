/*
 * Receives the success or error string on TwitterPostThread's own thread after it tries to post.
 */
package nl.obbetix.twitter;

public interface StatusCallback {
	public void onResult(String result);
}
