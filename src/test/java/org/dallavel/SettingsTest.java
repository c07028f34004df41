/*
 * Drives an English phone through Phone and checks the settings as Phone.values renders them:
 * selected indexes per choice group. Starts with "file" use one record store kept under the temp
 * user.home, so a later start sees what an earlier one saved. Starts with "memory" begin on a new
 * store.
 */
package org.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The settings jobs of an English phone: the settings form, Save, Edit, Help, Log and Exit.
 */
public class SettingsTest {
	/**
	 * Selected indexes of the twelve choice groups on a fresh form, space-separated in item order.
	 */
	static final String DEFAULTS = "1 2 2 0 0 0 2 3 3 4 0 0";

	@BeforeClass
	public static void englishPhone() throws Exception {
		System.setProperty("microedition.locale", "en-US");
		//--- "--rms file" keeps the record store here
		final File aHome = Files.createTempDirectory("phone").toFile();
		// Set once, before any start, so every "--rms file" start in this class uses the same temp
		// directory.
		System.setProperty("user.home", aHome.getPath());
	}

	/**
	 * Picks other values than the defaults in the settings form; a valid profile.
	 */
	static void pickOtherValues(final Form theForm) {
		((ChoiceGroup)theForm.get(1)).setSelectedIndex(0, true);
		((ChoiceGroup)theForm.get(2)).setSelectedIndex(4, true);
		((ChoiceGroup)theForm.get(7)).setSelectedIndex(0, false);
		((ChoiceGroup)theForm.get(7)).setSelectedIndex(1, true);
		((ChoiceGroup)theForm.get(7)).setSelectedIndex(2, true);
		((ChoiceGroup)theForm.get(11)).setSelectedIndex(5, true);
		((ChoiceGroup)theForm.get(13)).setSelectedIndex(2, true);
	}

	/**
	 * pickOtherValues as rendered: the sixth group is item 7, whose entries 1 and 2 give "1+2";
	 * item 11, the tenth group, goes from 4 to 5.
	 */
	static final String OTHER_VALUES = "0 4 2 0 0 1+2 2 3 3 5 0 2";

	@Test
	public void firstStartShowsTheSettingsFormWithItsDefaults() throws Exception {
		Phone.start("memory");
		final Form aForm = (Form)Phone.screen(Phone.SETTINGS);

		assertEquals(DEFAULTS, Phone.values(aForm));
	}

	@Test
	public void saveStoresTheSettingsThatTheNextStartLoads() throws Exception {
		Phone.start("file");
		pickOtherValues((Form)Phone.screen(Phone.SETTINGS));
		Phone.press("Save");
		Phone.screen(Phone.MAIN);
		// Exit ends this instance, so the next start must load the settings from the file store.
		Phone.press("Exit");

		Phone.start("file");
		// Reaching the main form, not the settings form, shows the saved record was loaded.
		Phone.screen(Phone.MAIN);
		Phone.press("Edit");
		assertEquals(OTHER_VALUES, Phone.values((Form)Phone.screen(Phone.SETTINGS)));
	}

	@Test
	public void aStoreWithoutLoadableSettingsGivesTheSettingsForm() throws Exception {
		final byte[][] aCases = {null, {0, 0, 0, 1}}; //--- no record; a record cut short

		for(int i = 0; i < aCases.length; i++) {
			// The store is emptied through RMS while this instance runs; the next start ends it
			// and reads what was left.
			Phone.start("file");
			final RecordStore aStore = RecordStore.openRecordStore("iDate", true);
			final RecordEnumeration aRE = aStore.enumerateRecords(null, null, false);

			while(aRE.hasNextElement()) {
				aStore.deleteRecord(aRE.nextRecordId());
			}

			if(aCases[i] != null) {
				aStore.addRecord(aCases[i], 0, aCases[i].length);
			}

			aStore.closeRecordStore();
			Phone.start("file");
			// With no record, or a four-byte record, the start must fall back to the settings
			// form.
			Phone.screen(Phone.SETTINGS);
		}
	}

	@Test
	public void saveRefusesAnInvalidProfile() throws Exception {
		final int[][] aCases = {
			{7, 0, 0}, //--- no target sex
			{9, 1, 1}, //--- target max age below min
			{11, 2, 1} //--- target max height below min
		};

		for(int i = 0; i < aCases.length; i++) {
			Phone.start("memory");
			final Form aForm = (Form)Phone.screen(Phone.SETTINGS);
			((ChoiceGroup)aForm.get(aCases[i][0])).setSelectedIndex(aCases[i][1], aCases[i][2] == 1);
			Phone.press("Save");

			assertEquals(AlertType.ERROR, ((Alert)Phone.screen("Error")).getType());
			// No record store exists, so the refused Save wrote nothing.
			assertNull(RecordStore.listRecordStores());
		}
	}

	@Test
	public void editShowsTheCurrentSettings() throws Exception {
		Phone.startAndSave(SettingsTest::pickOtherValues);
		Phone.press("Edit");

		assertEquals(OTHER_VALUES, Phone.values((Form)Phone.screen(Phone.SETTINGS)));
	}

	@Test
	public void helpShowsTheHelpAlert() throws Exception {
		Phone.startAndSave(aForm -> { });
		Phone.press("Help");

		assertTrue(((Alert)Phone.screen("Help")).getString().startsWith("iDate searches via Bluetooth"));
	}

	@Test
	public void logTurnsLoggingOnAndClearsTheSettings() throws Exception {
		final Form aMain = Phone.startAndSave(aForm -> { });
		Phone.press("Log");

		// Log reports the cleaning on the main form's second item, and the iDate store is left
		// with no records.
		assertEquals("rS cleaned", ((StringItem)aMain.get(1)).getText().trim());
		assertEquals(0, RecordStore.openRecordStore("iDate", false).getNumRecords());
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		Phone.startAndSave(aForm -> { });
		final Object aApplication = MIDletBridge.getCurrentMIDlet();
		Phone.press("Exit");

		// Polls until the bridge no longer reports this instance as the current MIDlet.
		Phone.await(() -> MIDletBridge.getCurrentMIDlet() != aApplication);
	}
}
