/*
 * Click handler for one check-box row of the adapter, bound to that row's position when it is
 * built.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

import nl.obbetix.base.controls.CheckBoxWithPaddingFix;

final class CheckBoxClickListener
    implements View.OnClickListener
{

    CheckBoxClickListener(CheckListAdapter adapter, int i)
    {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        CheckBoxWithPaddingFix current = (CheckBoxWithPaddingFix)view;
        if(adapter.listener != null)
        {
            adapter.listener.onValue(current.getText().toString());
        }
        // Storing the state lets getView restore it when the row view is reused for this position.
        adapter.checked.set(position, Boolean.valueOf(current.isChecked()));
    }

    private final int position;
    final CheckListAdapter adapter;
}
