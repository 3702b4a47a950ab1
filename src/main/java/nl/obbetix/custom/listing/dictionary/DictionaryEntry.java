/*
 * Value holder for one dictionary word built by DictionaryHandler: the word, which is the
 * element's own name, plus its translation, prefix, postfix and conversion pairs.
 */
package nl.obbetix.custom.listing.dictionary;

import java.util.ArrayList;

/**
 * Holds a single dictionary word with its translation, prefix, postfix and conversions.
 */
public final class DictionaryEntry {
    //==================================InstanceVariables======================================//
    private String word = "";
    private String translation = "";
    private String prefix = "";
    private String postfix = "";
    private ArrayList<StringPair> conversions;

    //=================================Getters and Setters=======================================//
    
    public final String getTranslation()
    {
        return translation;
    }
    
    public final void setTranslation(String t)
    {
        translation = t;
    }
    
    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public final void setConversions(ArrayList<StringPair> c){
    	conversions = c;
    }
    
    /**
     * Returns null until setConversions is called, since this field alone has no initializer; the
     * parser sets it only when a conversion element closes.
     */
    public final ArrayList<StringPair> getConversions()
    {
        return conversions;
    }

    public final void setPrefix(String t)
    {
        prefix = t;
    }
    
    public final String getPrefix()
    {
        return prefix;
    }
    
    public final void setPostfix(String t)
    {
        postfix = t;
    }
    
    public final String getPostfix()
    {
        return postfix;
    }
    
    public final void setWord(String t)
    {
        word = t;
    }
    
    public final String getWord()
    {
        return word;
    }

}
