package nl.obbetix.custom.listeners;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the settings data.
 */
public final class SettingsData {
	//==================================InstanceVariables======================================//
    private ArrayList items;
    private ArrayList list2;
 	/**
 	 * text, selected and date start null until they are set.
 	 */
 	private String text;   
 	private ItemEntry selected;
    private Date date;
    private FirstFields firstFields;
    private SecondFields secondFields;
    
    //=================================Constructor=============================================//
    /**
     * Create a new SettingsData.
     *
     */
    public SettingsData()
    {
		// Both lists start empty. list2 can become null only through setItems2(null).
		items = new ArrayList();
		list2 = new ArrayList();
		// Both field holders are created once, with this object as owner. No setter replaces them.
		firstFields = new FirstFields(this);
		secondFields = new SecondFields(this);
	}

    //=================================Getters and Setters=======================================//
	
    public final ArrayList getItems()
    {
		// Returns the live list. LoadHandler indexes it directly and hands it to a spinner
		// adapter.
		return items;
	}

	public final String getText() 
    {
		return text;
	}
	
    public final void setText(String text) 
    {
    	this.text = text;
	}
	
    public final void setItems2(ArrayList list2) 
    {
		this.list2 = list2;
	}
    public final void setDate(Date date) 
    {
		this.date = date;
	}
    public final void setSelected(ItemEntry selected) 
    {
		this.selected = selected;
	}

    public final ItemEntry getSelected() 
    {
		return selected;
	}
    public final Date getDate() 
    {
		return date;
	}
    public final FirstFields getFirstFields()
    {
    	return firstFields;
    }
    public final SecondFields getSecondFields()
    {
    	return secondFields;
    }
    public final ArrayList getList2()
    {
    	return list2;
    }
}
