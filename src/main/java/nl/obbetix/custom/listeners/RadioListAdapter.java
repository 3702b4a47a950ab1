package nl.obbetix.custom.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import nl.obbetix.R;
import nl.obbetix.base.controls.RadioButtonWithPaddingFix;

/**
 * Adapter for RadioButtons.
 */
public final class RadioListAdapter extends BaseAdapter {
    //==================================InstanceVariables======================================//
    private CharSequence[] items;
    private Context context;
    /**
     * Collects every button bound in getView. It grows on every call, and a recycled button can
     * appear more than once.
     */
    ArrayList radioButtons = new ArrayList();
    /**
     * May be null; it is set through setListener.
     */
    ValueCallback listener = null;
    //=================================Constructor=============================================//
    /**
     * Create a new RadioListAdapter.
     *
     * @param items the items that may be checked
     * @param context the context
     */
    public RadioListAdapter(CharSequence[] items, Context context)
    {
        super();

        this.items = items;
        this.context = context;
    }

    //=================================Getters and Setters=======================================//
    /**
     * Returns the text of the item at the given index.
     * 
     * @return Returns a String
     */
    private String getItemText(int index)
    {
        return items[index].toString();
    }

    /**
     * Sets listener for ClickEvent.
     * 
     */
    public final void setListener(ValueCallback listener)
    {
        this.listener = listener;
    }
    
    /**
     * Returns number of view items.
     * 
     * @return Returns an int
     * 
     */
    @Override
    public final int getCount()
    {
        return items.length;
    }

    /**
     * Returns string representation of a View Item by index.
     * 
     * @return Returns an Object
     * 
     */
    @Override
    public final Object getItem(int position)
    {
        return getItemText(position);
    }

    /**
     * Returns itemID by index.
     * 
     * @return Returns a long
     * 
     */
    @Override
    public final long getItemId(int position)
    {
        // The id is the position itself.
        return position;
    }
    //=================================EventHandlers===========================================//
    /**
     * Get radioButtons from a view.
     *
     * @return a view of a radioButton
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when there is no view to reuse. Attach is false, so the parent
            // supplies layout params only.
            rowView = inflater.inflate(R.layout.radio_list_item, parent, false);
        }
        
        RadioButtonWithPaddingFix current = (RadioButtonWithPaddingFix) rowView.findViewById(R.id.radio_button);
        current.setText(getItemText(position));
        // RadioClickListener needs only the adapter, because it unchecks every recorded button.
        current.setOnClickListener(new RadioClickListener(this));
        // Every row except position 0 is unchecked on bind. Position 0 keeps whatever state its
        // view already has.
        if(position != 0)
        {
            current.setChecked(false);
        }
        radioButtons.add(current);
        return rowView;
    }
}
