/*
 * Mutable holder for a report's details, reached through ReportData.getDetailsFields. Setters
 * store values with no checks, and getters return null until a value is set.
 */
package nl.obbetix.custom.listeners;

/**
 * Plain holder for the subject, option, unit and contact strings of a ReportData. All of them
 * start null.
 */
public final class DetailsFields {
	
	//==================================InstanceVariables=======================================//

    private String subject;
    private String option;
    private String unit;
    private String contact;
    /**
     * Points back to the ReportData that created this holder, and code in the same package can
     * read it.
     */
    final ReportData owner;
    //=================================Constructor==============================================//

    public DetailsFields(ReportData reportData)
    {
		// owner is set once and cannot change, because the field is final.
		owner = reportData;
	}
	//=================================Getters and Setters======================================//

    public final String getSubject()
    {
		return subject;
		}

	public final void setSubject(String subject)
	{
		this.subject = subject;
		} 

	public final String getOption()
	{
		return option;
		}

	/**
	 * OptionRadioClickListener stores the clicked radio's label here.
	 */
	public final void setOption(String option)
	{
        this.option = option;
	}

    public final String getUnit() 
    {
    	return unit;
	}

    public final void setUnit(String unit)
    {
    	this.unit = unit;
	}

    public final String getContact() 
    {
    	return contact;
	}

    public final void setContact(String contact)
    {
    	this.contact = contact;
	}
}
