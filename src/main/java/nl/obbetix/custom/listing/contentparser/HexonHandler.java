package nl.obbetix.custom.listing.contentparser;

import nl.obbetix.base.XmlElementHandler;

import org.xml.sax.Attributes;

/**
 * Handle a hexon content XML document content.
 */
public final class HexonHandler extends XmlElementHandler 
 {

    //==================================InstanceVariables======================================//
    private String content = "";
    /**
     * Gates buffering in onCharacters. It is true only between the start and end of a content
     * element.
     */
    private boolean inContent = false;
    //=================================Constructor=============================================//
    /**
     * Create a new HexonHandler.
     */
    public HexonHandler(int layoutId, int listItemId, String text)
    {
        super(layoutId, listItemId, text, "hexon");
    }


    //=================================Getters and Setters=======================================//
    /**
     * Returns content.
     *
     * @return Returns a String
     */
    public final String getContent()
    {
        // Empty if no content element was seen. Text from several content elements is joined,
        // because content is never cleared.
        return content;
    }
	 
 	//=================================EventHandlers==============================================//
    /**
     * Called for character data; the text inside the content element is
     * buffered, as it may arrive in several parts.
     */
	@Override
	public final void handleCharacters(char[] ch, int start, int length)
    {
   	     //Set text when tag arrives
   	    if(inContent){
    		// Character data can arrive in several calls for one text node, so it is appended.
    		content = content + new String(ch, start, length);
   	    }
    }

    /**
     * Called at the end of each element.
     */
	@Override
	public final void handleEndTag(String localName)
    {
   		//reset booleans to false to know when not in a tag
   	    if(localName.equals("content")){
      		// Stops buffering. The collected text stays available through getContent.
      		inContent = false;
      	}
    }

    /**
     * Called at the start of each element.
     */
	@Override
	public final void handleStartTag(String localName, Attributes attributes)
    {
      	if(localName.equals("content")){
      		inContent = true;
      	}
    }
}
