package nl.obbetix.custom.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import nl.obbetix.R;
import nl.obbetix.base.controls.CheckBoxWithPaddingFix;

/**
 * Adapter for CheckBoxWithPaddingFix's.
 */
public final class CheckListAdapter extends BaseAdapter {
    //==================================InstanceVariables======================================//
    private CharSequence[] items;
    private Context context;
    /**
     * Holds one Boolean per item, at the same index. It is filled with false in the constructor so
     * that getView finds an entry for every position.
     */
    ArrayList checked = new ArrayList();
    /**
     * Read by CheckBoxClickListener and may stay null. In that case clicks only update checked.
     */
    ValueCallback listener = null;

    //=================================Constructor=============================================//
    /**
     * Create a new CheckListAdapter.
     *
     * @param items the items that may be checked
     * @param context the context
     */
    public CheckListAdapter(CharSequence[] items, Context context)
    {
        super();

        this.items = items;
        this.context = context;

        // items must be non-null. Its length fixes the size of checked.
        for (int i = 0; i < items.length; i++)
        {
            checked.add(false);
        }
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
     * Returns the live list, which click listeners change in place.
     */
    public final ArrayList getChecked()
    {
    	return checked;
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
        return position;
    }

    //=================================EventHandlers===========================================//
    /**
     * Get check-box from an item.
     *
     * @return a view of a CheckBox
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when there is no view to reuse. Attach is false, so the parent
            // supplies layout params only.
            convertView = inflater.inflate(
            	R.layout.check_list_item, parent, false);
        }

        CheckBoxWithPaddingFix current = (CheckBoxWithPaddingFix) convertView.findViewById(R.id.check_box);
        
        current.setText(getItemText(position));

        // A new listener on each bind, so a recycled view reports the position it currently shows.
        current.setOnClickListener(new CheckBoxClickListener(this, position));
        // A recycled view may carry the previous row's state, so the state is always restored from
        // checked.
        current.setChecked((Boolean) checked.get(position));
        

        return convertView;
    }
}
