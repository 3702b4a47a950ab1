/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package nl.obbetix.custom.listeners;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissClickListener(ReportView reportview)
    {
        reportView = reportview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final ReportView reportView;
}
