package nl.obbetix.custom.listeners;

/**
 * Implemented for both list adapters. It receives the item's text, not its index.
 */
public abstract interface ValueCallback {
    /**
     * Called when an item is clicked.
     * 
     * @param value the text of the clicked item
     */
	public abstract void onValue(String value);
}
