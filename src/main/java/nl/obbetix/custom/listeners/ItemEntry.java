package nl.obbetix.custom.listeners;

/**
 * A single selectable item of the report data.
 */
public final class ItemEntry {
    //==================================InstanceVariables======================================//
    final ReportData owner;
	private String name;
    private String url;
    private String email;
    private String id;
    
    //=================================Constructor=============================================//
    /**
     * Create a new ItemEntry.
     *
     */
    public ItemEntry(ReportData reportData)
    {
	// owner is fixed at construction. All string fields start null.
	owner = reportData; 
    }

    //=================================Getters and Setters=======================================//

    public final String getName() {
		return name;
	}
    
    public final void setId(String id) {
    	this.id = id;
    }

    public final String getUrl() {
      	return url;
       }
    
    public final void setName(String name) {
      	this.name = name;
	}
    
    public final String getEmail() {
    	return email;
    }
    
    public final void setUrl(String url) {
    	this.url = url;
    }
    
    public final void setEmail(String email) {
    	this.email = email;
    }

	@Override
	public final String toString() {
		// ArrayAdapter shows an item's toString, so a spinner built over these items displays the
		// name.
		return name;
		}
	
}
