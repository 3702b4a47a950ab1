package nl.obbetix.main;

import android.widget.Toast;

/**
 * Shows str as a short toast.
 */
final class ToastRunnable implements Runnable {
    final ObbeTix app;
    private final String str;

    ToastRunnable(ObbeTix app, String str) {
        this.app = app;
        this.str = str;
    }

    @Override
    public final void run() {
        Toast.makeText(this.app.getApplicationContext(), this.str, Toast.LENGTH_SHORT).show();
    }
}
