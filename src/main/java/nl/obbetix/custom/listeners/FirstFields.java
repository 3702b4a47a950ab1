package nl.obbetix.custom.listeners;

/**
 * Plain holder for the text, type, unit and format strings of a SettingsData. All of them start
 * null.
 */
public final class FirstFields {
	
	//==================================InstanceVariables=======================================//

    private String text;
    private String type;
    private String unit;
    private String format;
    final SettingsData owner;
    //=================================Constructor==============================================//

    public FirstFields(SettingsData settingsData)
    {
		// owner is set once and cannot change, because the field is final.
		owner = settingsData;
	}
	//=================================Getters and Setters======================================//

    public final String getText()
    {
		return text;
		}

	public final void setText(String text)
	{
		this.text = text;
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
}
