/*
 * Touch handler for one menu item: a tap selects the page at its position and scrolls the menu to
 * it, while drags fall through to the swipe detection inherited from TapTouchListener. Each
 * handler does nothing while the host's menuPressed flag is set.
 */
package nl.obbetix.main;

import android.view.View;
import android.widget.HorizontalScrollView;

final class MenuItemTouchListener extends TapTouchListener {
    private final int position;
    final ContentController host;

    MenuItemTouchListener(ContentController host, SwipeCallback callback, int position) {
        super(callback);
        this.host = host;
        this.position = position;
    }

    @Override
    public final boolean onTap(View view) {
        if (!this.host.menuPressed) {
            this.host.selectPage(this.position);
            ((HorizontalScrollView) this.host.app.findViewById(R.id.menuholder)).smoothScrollTo(view.getLeft() - 10, view.getHeight());
            view.setPressed(false);
        }
        return true;
    }

    @Override
    public final boolean onPress(View view) {
        if (!this.host.menuPressed) {
            view.setPressed(true);
        }
        return true;
    }

    @Override
    public final boolean onRelease(View view) {
        if (!this.host.menuPressed) {
            view.setPressed(false);
        }
        return false;
    }
}
