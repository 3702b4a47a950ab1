/*
 * Makes the adapter's rows act as one radio group: a click unchecks every recorded button, reports
 * the clicked text to any callback, then checks the clicked button.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

import java.util.Iterator;

import nl.obbetix.base.controls.RadioButtonWithPaddingFix;

final class RadioClickListener
    implements View.OnClickListener
{

    RadioClickListener(RadioListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        RadioButtonWithPaddingFix current = (RadioButtonWithPaddingFix)view;
        //Turns the old selected button off
        RadioButtonWithPaddingFix button;
        // setChecked(false) sits in the update clause, so it runs on each button right after the
        // body fetches it.
        for(Iterator iterator = adapter.radioButtons.iterator(); iterator.hasNext(); button.setChecked(false))
        {
            button = (RadioButtonWithPaddingFix)iterator.next();
        }

        if(adapter.listener != null)
        {
            adapter.listener.onValue(current.getText().toString());
        }
        current.setChecked(true);
    }

    final RadioListAdapter adapter;
}
