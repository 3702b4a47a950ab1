package nl.obbetix.custom.listeners;

/**
 * A single selectable item of the settings data.
 */
public final class ItemEntry {
    //==================================InstanceVariables======================================//
    final SettingsData owner;
	private String label;
    private String value;
    private String description;
    private String key;
    
    //=================================Constructor=============================================//
    /**
     * Create a new ItemEntry.
     *
     */
    public ItemEntry(SettingsData settingsData)
    {
	// owner is fixed at construction. All string fields start null.
	owner = settingsData; 
    }

    //=================================Getters and Setters=======================================//

    public final String getLabel() {
		return label;
	}
    
    public final void setKey(String key) {
    	this.key = key;
    }

    public final String getValue() {
      	return value;
       }
    
    public final void setLabel(String label) {
      	this.label = label;
	}
    
    public final String getDescription() {
    	return description;
    }
    
    public final void setValue(String value) {
    	this.value = value;
    }
    
    public final void setDescription(String description) {
    	this.description = description;
    }

	@Override
	public final String toString() {
		// ArrayAdapter shows an item's toString, so a spinner built over these items displays the
		// label.
		return label;
		}
	
}
