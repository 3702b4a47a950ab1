/*
 * Model for one report: the item and extra-option lists, the chosen category, item and date, and
 * the two field holders for details and contact data. The listeners reach one shared instance
 * through ReportView.reportStore and change it only through its setters and holders.
 */
package nl.obbetix.custom.listeners;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the report data.
 */
public final class ReportData {
	//==================================InstanceVariables======================================//
    private ArrayList items;
    private ArrayList extraOptions;
 	/**
 	 * category, selected and date start null until they are set.
 	 */
 	private String category;   
 	private ItemEntry selected;
    private Date date;
    private DetailsFields detailsFields;
    private ContactFields contactFields;
    
    //=================================Constructor=============================================//
    /**
     * Create a new ReportData.
     *
     */
    public ReportData()
    {
		// Both lists start empty. extraOptions can become null only through setExtraOptions(null).
		items = new ArrayList();
		extraOptions = new ArrayList();
		// Both field holders are created once, with this object as owner. No setter replaces them.
		detailsFields = new DetailsFields(this);
		contactFields = new ContactFields(this);
	}

    //=================================Getters and Setters=======================================//
	
    public final ArrayList getItems()
    {
		// Returns the live list. LoadHandler indexes it directly and hands it to a spinner
		// adapter.
		return items;
	}

	public final String getCategory() 
    {
		return category;
	}
	
    public final void setCategory(String category) 
    {
    	this.category = category;
	}
	
    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public final void setExtraOptions(ArrayList extraOptions) 
    {
		this.extraOptions = extraOptions;
	}
    /**
     * The Date is stored as given, so changing that Date object later also changes the report's
     * date.
     */
    public final void setDate(Date date) 
    {
		this.date = date;
	}
    /**
     * Nothing checks that selected is one of the entries in items.
     */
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
    public final DetailsFields getDetailsFields()
    {
    	return detailsFields;
    }
    public final ContactFields getContactFields()
    {
    	return contactFields;
    }
    public final ArrayList getExtraOptions()
    {
    	return extraOptions;
    }
}
