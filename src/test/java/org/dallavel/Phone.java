package org.dallavel;

import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Test helper: a phone played by MicroEmulator's headless start, in this JVM, with the Bluetooth
 * air of BlueCove's emulator; it starts the MIDlet and uses it as a person does, by its commands.
 */
class Phone {
	/** Title patterns: the English settings form, the main form, the main form with the server up. */
	static final String SETTINGS = "iDate Settings";
	static final String MAIN = "iDate( \\[.*)?";
	static final String SERVER_UP = "iDate \\[O\\]\\[ \\]";

	static {
		try {
			EmulatorTestsHelper.startInProcessServer();
			EmulatorTestsHelper.useThreadLocalEmulator();
			//--- every thread of the MIDlet shares this phone's device
			BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		} catch(final Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the MIDlet as the phone's MIDlet manager does.
	 *
	 * @param theRms "memory" for a new record store, "file" for the one under user.home.
	 */
	static void start(final String theRms) throws Exception {
		final Object aBefore = MIDletBridge.getCurrentMIDlet();

		//--- a phone runs one instance: the one before ends as on Exit
		if(aBefore instanceof Application) {
			((Application)aBefore).destroyApp(true);
		}

		Application.LOG_SETTINGS = Application.LOG_CLIENT = Application.LOG_SERVER = false;
		Headless.main(new String[] {"--rms", theRms, "--appclassloader", "system", Application.class.getName()});
		await(() -> MIDletBridge.getCurrentMIDlet() != aBefore && MIDletBridge.getCurrentMIDlet() instanceof Application);
	}

	/**
	 * Starts the MIDlet on a new record store and saves the settings form as the picks leave it.
	 *
	 * @return The main form, once it shows the profile server up.
	 */
	static Form startAndSave(final Consumer<Form> thePicks) throws Exception {
		start("memory");
		thePicks.accept((Form)screen(SETTINGS));
		press("Save");
		return (Form)screen(SERVER_UP);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * Waits for the screen whose title matches the pattern.
	 */
	static Displayable screen(final String theTitle) throws Exception {
		return (Displayable)await(() -> current() != null && current().getTitle() != null
				&& current().getTitle().matches(theTitle) ? current() : null);
	}

	/**
	 * The selected indexes of each choice on a form, "+" between those of a multiple choice.
	 */
	static String values(final Form theForm) {
		final StringBuffer aSB = new StringBuffer();

		for(int i = 0; i < theForm.size(); i++) {
			if(theForm.get(i) instanceof ChoiceGroup) {
				final ChoiceGroup aCG = (ChoiceGroup)theForm.get(i);
				String aSelected = "";

				for(int j = 0; j < aCG.size(); j++) {
					if(aCG.isSelected(j)) {
						aSelected += (aSelected.length() == 0 ? "" : "+") + j;
					}
				}

				aSB.append(aSB.length() == 0 ? "" : " ").append(aSelected);
			}
		}

		return aSB.toString();
	}

	/**
	 * The labels of a form's items, "|" between them.
	 */
	static String labels(final Form theForm) {
		final StringBuffer aSB = new StringBuffer(theForm.get(0).getLabel());

		for(int i = 1; i < theForm.size(); i++) {
			aSB.append('|').append(theForm.get(i).getLabel());
		}

		return aSB.toString();
	}

	/**
	 * Fires the current screen's command with this label, as its soft key does.
	 */
	static void press(final String theLabel) {
		final Displayable aScreen = current();
		final Enumeration aEnum = display().getCurrentUI().getCommandsUI().elements();

		while(aEnum.hasMoreElements()) {
			final Command aCommand = ((CommandUI)aEnum.nextElement()).getCommand();

			if(aCommand.getLabel().equals(theLabel)) {
				display().commandAction(aCommand, aScreen);
				return;
			}
		}

		throw new AssertionError("no command " + theLabel + " on " + aScreen.getTitle());
	}

	/**
	 * Polls until the call gives neither null nor false, for at most a minute.
	 */
	static Object await(final Callable theCall) throws Exception {
		for(int i = 0; i < 600; i++) {
			final Object aResult = theCall.call();

			if(aResult != null && !Boolean.FALSE.equals(aResult)) {
				return aResult;
			}

			Thread.sleep(100);
		}

		throw new AssertionError("waited in vain");
	}
}
