/*
 * Runnable with an empty run, which TwitterPostThread posts to the manager's handler after a
 * status update.
 */
package nl.obbetix.twitter;

final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
            // NO-OP 
    }
}
