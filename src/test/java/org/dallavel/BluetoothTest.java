package org.dallavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * The Bluetooth jobs of an English phone: Search, the profile server and the title. The other
 * phones are peers on emulated devices of their own in the same air.
 */
public class BluetoothTest {
	/** The phone's profile with the default settings. */
	static final String DEFAULT_PROFILE = "09010102020302030400000000";
	/** A male peer aged 26 - 30, 170 - 179, who fits the default settings. */
	static final String FITTING_PROFILE = "09000202000503000500020002";

	private final CountDownLatch myEnd = new CountDownLatch(1);
	private final Vector myPeers = new Vector();

	@BeforeClass
	public static void englishPhone() {
		System.setProperty("microedition.locale", "en-US");
	}

	/**
	 * Runs another phone on a device of its own, which stays in reach until the test ends.
	 */
	private void peer(final Callable theWork) throws Exception {
		myPeers.addElement(EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				theWork.call();
				myEnd.await();
			} catch(final Exception e) {
				e.printStackTrace();
			} finally {
				BlueCoveImpl.shutdownThreadBluetoothStack();
			}
		}));
	}

	@After
	public void endPeers() throws Exception {
		myEnd.countDown();

		for(int i = 0; i < myPeers.size(); i++) {
			((Thread)myPeers.elementAt(i)).join(10000);
		}
	}

	private static String status(final Form theMain) {
		return ((StringItem)theMain.get(0)).getText();
	}

	/**
	 * As a peer, finds the phone's profile service and sends it each message, length first;
	 * gives the replies, each read behind its two-byte length.
	 */
	private String[] exchange(final String[] theMessages) throws Exception {
		final String[] aReplies = new String[theMessages.length];

		peer(() -> {
			final String aUrl = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
					Application.IDATE_SERVER_UUID, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);

			for(int i = 0; i < theMessages.length; i++) {
				final StreamConnection aConn = (StreamConnection)Connector.open(aUrl);
				final DataOutputStream aOut = aConn.openDataOutputStream();
				aOut.write(theMessages[i].length());
				aOut.write(theMessages[i].getBytes());
				aOut.flush();
				final DataInputStream aIn = aConn.openDataInputStream();
				final byte[] aBytes = new byte[aIn.readUnsignedShort()];
				aIn.readFully(aBytes);
				aIn.close();
				aOut.close();
				aConn.close();
				aReplies[i] = new String(aBytes);
			}

			return null;
		});
		Phone.await(() -> aReplies[theMessages.length - 1]);
		return aReplies;
	}

	@Test
	public void searchSwapsProfilesWithThePhonesInReach() throws Exception {
		final String[] aReceived = new String[1];

		//--- a phone running the app, and a device without it
		peer(() -> {
			final StreamConnectionNotifier aNotifier = (StreamConnectionNotifier)Connector.open(
					"btspp://localhost:" + Application.IDATE_SERVER_UUID + ";name=peer");
			final StreamConnection aConn = aNotifier.acceptAndOpen();
			final DataInputStream aIn = aConn.openDataInputStream();
			final byte[] aBytes = new byte[aIn.read()];
			aIn.readFully(aBytes);
			aReceived[0] = new String(aBytes);
			final DataOutputStream aOut = aConn.openDataOutputStream();
			aOut.writeShort(FITTING_PROFILE.length());
			aOut.write(FITTING_PROFILE.getBytes());
			aOut.flush();
			return aNotifier;
		});
		peer(() -> {
			LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
			return null;
		});
		final Form aMain = Phone.startAndSave(aForm -> { });
		Phone.press("Search");

		Phone.await(() -> status(aMain).contains("\n  is a match!") && status(aMain).contains("\n  has no iDate"));
		assertTrue(aReceived[0].startsWith(DEFAULT_PROFILE + LocalDevice.getLocalDevice().getBluetoothAddress()));
	}

	@Test
	public void searchWithNothingInReachSaysSoAndTheTitleFollowsIt() throws Exception {
		final Form aMain = Phone.startAndSave(aForm -> { });
		Phone.press("Search");
		assertEquals("iDate [O][Z]", aMain.getTitle());

		Phone.screen("Result");
		assertEquals("iDate [O][ ]", aMain.getTitle());
	}

	@Test
	public void theServerAnswersWithTheProfileAndRecordsTheCaller() throws Exception {
		final Form aMain = Phone.startAndSave(aForm -> { });
		final String[] aReplies = exchange(new String[] {
			"too short", FITTING_PROFILE + "000000000001" + "peer"
		});

		assertEquals(DEFAULT_PROFILE, aReplies[0]);
		assertEquals(DEFAULT_PROFILE, aReplies[1]);
		//--- the phone records the caller after its answer
		Phone.await(() -> status(aMain).length() > 0);
		assertEquals("000000001 peer\n  MATCH\n", status(aMain));
	}

	@Test
	public void isMatchAppliesBothSearchProfiles() throws Exception {
		//--- the peer's profile, its two-digit fields one by one, fits; each case changes one
		final String aFits = "09" + "00" + "02" + "02" + "00" + "05" + "03" + "00" + "05" + "01" + "02" + "00" + "02";
		final String[][] aCases = {
			{"fits", aFits, "MATCH"},
			{"version", "08" + aFits.substring(2), "no match"},
			{"sex", set(aFits, 1, "01"), "no match"},
			{"targetSex", set(aFits, 2, "01"), "no match"},
			{"age", set(aFits, 3, "04"), "no match"},
			{"targetAge", set(aFits, 4, "03"), "no match"},
			{"height", set(aFits, 6, "05"), "no match"},
			{"targetHeight", set(aFits, 8, "01"), "no match"},
			{"childrenAny", set(aFits, 9, "00"), "MATCH"},
			{"targetChildren", set(aFits, 10, "01"), "no match"},
			{"relation", set(aFits, 11, "01"), "no match"},
			{"targetRelation", set(aFits, 12, "01"), "no match"},
			{"targetRelationNo", set(aFits, 12, "00"), "MATCH"},
			{"nonDigit", set(aFits, 5, "0x"), "no match"}
		};
		final String[] aMessages = new String[aCases.length];

		for(int i = 0; i < aCases.length; i++) {
			aMessages[i] = aCases[i][1] + "0000000000" + (10 + i) + aCases[i][0];
		}

		final Form aMain = Phone.startAndSave(aForm -> ((ChoiceGroup)aForm.get(12)).setSelectedIndex(2, true));
		exchange(aMessages);

		for(int i = 0; i < aCases.length; i++) {
			final String aExpected = aCases[i][0] + "\n  " + aCases[i][2] + "\n";
			Phone.await(() -> status(aMain).contains(aExpected));
		}
	}

	/**
	 * The profile with its two-digit field at the index set to the value.
	 */
	private static String set(final String theProfile, final int theField, final String theValue) {
		return theProfile.substring(0, 2 * theField) + theValue + theProfile.substring(2 * theField + 2);
	}
}
