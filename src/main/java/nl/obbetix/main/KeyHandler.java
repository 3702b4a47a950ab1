/*
 * Interface for objects that receive a key press as its key code plus the full KeyEvent.
 */
package nl.obbetix.main;

import android.view.KeyEvent;

public interface KeyHandler {
    boolean onKey(int keyCode, KeyEvent event);
}
