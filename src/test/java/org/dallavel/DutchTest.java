/*
 * Starts the app under the nl-NL locale on a new in-memory record store and checks that the
 * settings form, its commands and its error alert come in Dutch. Save, then Edit, returns to the
 * same form, where an invalid pick must be refused.
 */
package org.dallavel;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * A Dutch phone: the settings form, its commands and its alerts in Dutch.
 */
public class DutchTest {
	@Test
	public void aDutchPhoneShowsDutchSettings() throws Exception {
		// Set before the start so the MIDlet reads it at launch; it stays set in this JVM until
		// another test changes it.
		System.setProperty("microedition.locale", "nl-NL");
		Phone.start("memory");
		final Form aForm = (Form)Phone.screen("iDate Instellingen");

		assertEquals("Mijn profiel|Mijn geslacht|Mijn leeftijd|Mijn lengte|Ik heb kinderen|Ik heb relatie|Zoekprofiel|Doel geslacht"
				+ "|Doel min. leeftijd|Doel max. leeftijd|Doel min. lengte|Doel max. lengte|Doel heeft kinderen|Doel heeft relatie",
				Phone.labels(aForm));

		Phone.press("Opslaan");
		Phone.screen(Phone.MAIN);
		Phone.press("Bewerken");
		((ChoiceGroup)((Form)Phone.screen("iDate Instellingen")).get(7)).setSelectedIndex(0, false);
		Phone.press("Opslaan");

		assertEquals(AlertType.ERROR, ((Alert)Phone.screen("Fout")).getType());
	}
}
