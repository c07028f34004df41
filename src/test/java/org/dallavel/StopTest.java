package org.dallavel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Stop during a search. In a JVM of its own: the emulated air reports the end of a cancelled
 * inquiry late, and that report would start a server for this phone in a later test.
 */
public class StopTest {
	@Test
	public void stopCancelsTheInquiry() throws Exception {
		System.setProperty("microedition.locale", "en-US");
		Phone.startAndSave(aForm -> { });
		Phone.press("Search");
		Phone.press("Stop");
		Phone.screen(Phone.SERVER_UP);

		//--- a new search can start at once
		Phone.press("Search");
		assertEquals("iDate [O][Z]", Phone.current().getTitle());
	}
}
