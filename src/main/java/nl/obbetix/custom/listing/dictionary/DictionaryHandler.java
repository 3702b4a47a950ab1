package nl.obbetix.custom.listing.dictionary;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a dictionary XML document.
 */
public final class DictionaryHandler extends DefaultHandler
 {

    //==================================InstanceVariables======================================//

    private ArrayList<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
 	
    /**
     * Buffers the character data of the element being read. It is cleared at every opening and
     * closing tag, so text never carries over from one element to the next.
     */
    private String text = "";
    private DictionaryEntry entry;
    
    private ArrayList<StringPair> conversions;
    
    private StringPair conversion;
    
    private boolean inTranslation = false;
    private boolean inConversion = false;
    private boolean inPrefix = false;
    private boolean inPostfix = false;
    private boolean inWord = false;

    //=================================Getters and Setters=======================================//
    
    /**
     * Returns the parsed dictionary entries.
     */
	public final ArrayList<DictionaryEntry> getEntries()
    {
        // Returns the list itself, not a copy. Entries appear in the order their closing tags were
        // seen.
        return entries;
    }

	
    //=================================Eventhandlers==============================================//
    /**
     * A Callback method, used by the xml parser as part of parsing. Called for
     * each place in the XML file that contains character data (eg,
     * body content) which is to say, most of it. The parser will often
     * (but not always) end up calling this method more than once for what
     * feels like a contiguous body of text. We have to manually buffer up
     * the results in that case.
     */
	@Override
	public final void characters(char[] ch, int start, int length)
     {
    	//Set text when tag arrives
    	if(inTranslation || inConversion || inPrefix || inPostfix || inWord){
    		// Appends rather than replaces, because one text node can arrive over several calls.
    		// Character data is kept only while one of the flags is set.
    		text = text + new String(ch, start, length);
    		Log.d("print", "String: " + text);
    	}
     }

    /**
     * Called at the end of each element.
     */
	@Override
	public final void endElement(String uri, String localName, String qName)
     {
    	if(localName.equals("dictionary")){
    	}
    	//reset booleans to false to know when not in a tag
    	if(localName.equals("translation")){
    		inTranslation = false;
    		entry.setTranslation(text);
    		Log.d("print", "translation: " + text);  		
    	}
    	if(localName.equals("conversion")){
    		inConversion = false;
    		entry.setConversions(conversions);  
    		conversions = null;
    	}
    	if(localName.equals("prefix")){
    		inPrefix = false;
    		entry.setPrefix(text);
    		Log.d("print", "prefix: " + text);   
    	}
    	if(localName.equals("postfix")){
    		inPostfix = false;
    		entry.setPostfix(text);
    		Log.d("print", "postfix: " + text);   
    	}
    	// The closing tag of the current word ends the entry. The entry is then stored and cleared.
    	if(!localName.equals("dictionary") && localName.equals(entry.getWord())){
    		Log.d("printend", localName);
    		inWord = false;
    		entries.add(entry);
    		entry = null;
    	}
    	
    	// This runs after the conversion check above. The conversion element's own end tag clears
    	// the flag first, so it never becomes a pair. Every element closed inside a conversion
    	// becomes a pair of its name and its text.
    	if(inConversion){
    		conversion = new StringPair(localName, text);
    		//check if in conversion
    		
    		if(localName.equals(conversion.getFirst())){   			
        		conversions.add(conversion);
        		Log.d("print3", "conversword: " + text + " " + localName); 
    		}
    	}
    	
    	//reset string for new input
    	text = "";
     }

    /**
     * Called at the start of each element.
     */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
     {
    	//reset string, so the whitespace before this tag is not taken into its text
    	text = "";
    	if(localName.equals("dictionary")){
    	}
    	if(localName.equals("translation")){
    		inTranslation = true;
    	}
    	if(localName.equals("conversion")){
    		inConversion = true;
    		// A fresh list for each conversion element. At its end tag the list is handed to the
    		// entry and this reference is dropped.
    		conversions = new ArrayList<StringPair>();
    	}
    	if(localName.equals("prefix")){
    		inPrefix= true;
    	}
    	// This else pairs only with the postfix test. The explicit name checks keep the other
    	// known tags out.
    	if(localName.equals("postfix")){
    		inPostfix= true;
    	}
    	//Any other element is a word; outside a conversion it starts a new entry
    	else if(!localName.equals("translation") && !localName.equals("conversion") && !localName.equals("prefix") && !localName.equals("postfix") && !localName.equals("dictionary")){
    		inWord = true;
    		// Inside a conversion, word elements are conversion keys and the current entry is
    		// kept. Outside one, each word element starts a new entry.
    		if(!inConversion){
    			entry = new DictionaryEntry();
        		entry.setWord(localName);
        		Log.d("print2", "conversword: " + localName + inConversion); 
    		}
    		
    	}
     }
}
