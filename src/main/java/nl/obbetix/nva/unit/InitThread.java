/*
 * loadContent starts this once, when the unit first loads; run does nothing.
 */
package nl.obbetix.nva.unit;

final class InitThread extends Thread {
	
	final UnitPage unit;
	
	InitThread(final UnitPage unit) {
		this.unit = unit;
	}
	
	@Override
	public final void run() {
		// Nothing to initialize
	}

}
