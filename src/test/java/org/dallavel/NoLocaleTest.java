/*
 * Checks that a phone with no locale property shows the English settings labels, in item order.
 */
package org.dallavel;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * A phone that reports no locale: the app starts in English.
 */
public class NoLocaleTest {
	@Test
	public void aPhoneWithoutLocaleStartsInEnglish() throws Exception {
		// Cleared before the start, so the MIDlet finds no locale and must fall back to English.
		System.clearProperty("microedition.locale");
		Phone.start("memory");

		assertEquals("My profile|My sex|My age|My length|I have children|I have relation|Search profile|Target sex"
				+ "|Target min. age|Target max. age|Target min. length|Target max. length|Target has children|Target has relaton",
				Phone.labels((Form)Phone.screen(Phone.SETTINGS)));
	}
}
