package nl.obbetix.custom.listeners;

/**
 * Plain holder for the key, label, hint, type, unit, format and range strings of a SettingsData.
 * All of them start null.
 */
public final class SecondFields {
	//==================================InstanceVariables=======================================//

    private String key;
    private String label;
    private String hint;
    private String type;
    private String unit;
    private String format;
    /**
     * maximum and minimum are kept as strings. Nothing here parses them or checks their order.
     */
    private String maximum;
    private String minimum;
    final SettingsData owner;
    //=================================Constructor==============================================//

    public SecondFields(SettingsData settingsData)
    {
		// owner is set once and cannot change, because the field is final.
		owner = settingsData;
	}
    //=================================Getters and Setters======================================//

    public final String getKey() 
    {
		return key;
	}
    public final void setKey(String key) 
    {
		this.key = key;
	}

    public final String getLabel()
    {
		return label;
	}
    public final void setLabel(String label)
    {
		this.label = label;
		}
    public final String getHint()
    {
		return hint;
	}
    public final void setHint(String hint)
    {
		this.hint = hint;
	}
    public final String getType()
    {
    	return type;
	}
    public final void setType(String type)
    {
    	this.type = type;
	}
    public final String getUnit() 
    {
    	return unit;
	}
    public final void setUnit(String unit)
    {
    	this.unit = unit;
	}
    public final String getFormat()
    {
    	return format;
	}
    public final void setFormat(String format)
    {
    	this.format = format;
	}
    public final String getMinimum() 
    {
    	return minimum;
	}
    public final void setMinimum(String minimum)
    {
    	this.minimum = minimum;
	}
    public final String getMaximum()
    {
		return maximum;
	}
    public final void setMaximum(String maximum)
    {
		this.maximum = maximum;
	}    

}
