package nl.obbetix.custom.listing.dictionary;

/**
 * An XML string pair, where "first" is the element name and "second" is its text.
 */
public final class StringPair {
    //==================================InstanceVariables=======================================//

    private String first = "";
    private String second = "";

    //=================================Constructor==============================================//
    /**
     * Creates a new StringPair.
     *
     * @param first the element name
     * @param second the element text
     */
    public StringPair(String first, String second)
    {
        // Both fields start as empty strings, but the constructor always overwrites them. A null
        // argument therefore replaces the default, and the matching getter then returns null.
        this.first = first;
        this.second = second;
    }

    //=================================Getters and Setters=======================================//
    /**
     * Gets the first.
     *
     * @return Returns a String
     */
    public final String getFirst()
    {
        return first;
    }

    /**
     * Gets the second.
     *
     * @return Returns a String
     */
    public final String getSecond()
    {
        return second;
    }
}
