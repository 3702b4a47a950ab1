/*
 * Receives the result of the wall-post dialog opened by FacebookButton and RetryPublishCallback:
 * cancel and success do nothing, while both failure kinds show the same short publish-failed
 * toast.
 */
package nl.obbetix.facebook;

import android.os.Bundle;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;

/**
 * Displays a Toast on failure.
 **/
final class ErrorToastCallback implements FacebookCallback {
    final FacebookButton button;

    ErrorToastCallback(FacebookButton button) {
        this.button = button;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(Bundle values) {
    }

    @Override
    public final void onError(FacebookException e) {
        // The toast uses the configured activity, not the button's, and checked and unchecked
        // failures are reported alike.
        Toast.makeText(FacebookConfig.getActivity(),
            FacebookConfig.getActivity().getString(StringIds.publishFailed),
            Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onException(FacebookRuntimeException e) {
        Toast.makeText(FacebookConfig.getActivity(),
            FacebookConfig.getActivity().getString(StringIds.publishFailed),
            Toast.LENGTH_SHORT).show();
    }
}
