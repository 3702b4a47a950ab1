/*
 * Mutable holder for a report's contact details, reached through ReportData.getContactFields. Each
 * setter overwrites its field with no checks, so null and empty strings are stored exactly as
 * given. Each getter returns the stored value, so callers must handle null until the matching
 * setter has run.
 */
package nl.obbetix.custom.listeners;

/**
 * Plain holder for the title, company, e-mail, zip, address, last name, phone and city strings of a
 * ReportData. All of them start null.
 */
public final class ContactFields {
	//==================================InstanceVariables=======================================//

    private String title;
    private String company;
    private String email;
    private String zip;
    private String address;
    private String lastName;
    private String phone;
    private String city;
    /**
     * Points back to the ReportData that created this holder, and code in the same package can
     * read it.
     */
    final ReportData owner;
    //=================================Constructor==============================================//

    public ContactFields(ReportData reportData)
    {
		// owner is set once and cannot change, because the field is final.
		owner = reportData;
	}
    //=================================Getters and Setters======================================//

    public final String getTitle() 
    {
		return title;
	}
    public final void setTitle(String title) 
    {
		this.title = title;
	}

    public final String getCompany()
    {
		return company;
	}
    public final void setCompany(String company)
    {
		this.company = company;
		}
    public final String getEmail()
    {
		return email;
	}
    public final void setEmail(String email)
    {
		this.email = email;
	}
    public final String getZip()
    {
    	return zip;
	}
    public final void setZip(String zip)
    {
    	this.zip = zip;
	}
    public final String getAddress() 
    {
    	return address;
	}
    public final void setAddress(String address)
    {
    	this.address = address;
	}
    public final String getLastName()
    {
    	return lastName;
	}
    public final void setLastName(String lastName)
    {
    	this.lastName = lastName;
	}
    public final String getCity() 
    {
    	return city;
	}
    public final void setCity(String city)
    {
    	this.city = city;
	}
    public final String getPhone()
    {
		return phone;
	}
    /**
     * Phone is kept as text, so spaces, a plus sign and leading zeros are kept as entered.
     */
    public final void setPhone(String phone)
    {
		this.phone = phone;
	}    

}
