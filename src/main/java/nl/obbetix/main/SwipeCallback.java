/*
 * Receives the two outcomes of a horizontal swipe: next or previous.
 */
package nl.obbetix.main;

public interface SwipeCallback {
    void showNext();

    void showPrevious();
}
