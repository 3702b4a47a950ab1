/*
 * Subclasses share a single ContentServer run for the class, so any test that changes server state
 * must undo it.
 */
package standin;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that reach the content stand-in: it serves for the whole test class.
 */
public abstract class StandInTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ContentServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ContentServer.stop();
	}
}
