package org.dallavel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 
 * Application
 * 
 */
public class Application extends MIDlet implements CommandListener, DiscoveryListener {
	//--- VARIABLES
	//------------------------------------------------------------------------
	//--- logging
	protected static boolean LOG_SETTINGS = false;
	protected static boolean LOG_CLIENT = false;
	protected static boolean LOG_SERVER = false;
	protected static boolean LOG_DETAILS = false;

	//--- shared constants
	final protected static UUID IDATE_SERVER_UUID = new UUID("c15c457274bf11db89d7001109fff85d", false);

	//--- current version for settings and search profile
	private final static int VERSION = 9;

	//--- commands
	private static Command COMMAND_EXIT;
	private static Command COMMAND_STOP;
	private static Command COMMAND_EDIT;
	private static Command COMMAND_LOG;
	private static Command COMMAND_HELP;
	private static Command COMMAND_SEARCH;
	private static Command COMMAND_SAVE;

	//--- keys for RMS
	private final static int KEY_VERSION = 0;
	private final static int KEY_SEX = 10;
	private final static int KEY_TARGET_SEX = 11;
	private final static int KEY_AGE = 20;
	private final static int KEY_TARGET_AGE_MIN = 21;
	private final static int KEY_TARGET_AGE_MAX = 22;
	private final static int KEY_HEIGHT = 30;
	private final static int KEY_TARGET_HEIGHT_MIN = 31;
	private final static int KEY_TARGET_HEIGHT_MAX = 32;
	private final static int KEY_CHILDREN = 40;
	private final static int KEY_TARGET_CHILDREN = 41;
	private final static int KEY_RELATION = 50;
	private final static int KEY_TARGET_RELATION = 51;

	//--- chices fields
	private final static String[] AGES =
	{
		"16 - 20",
		"21 - 25",
		"26 - 30",
		"31 - 35",
		"36 - 40",
		"> 40",
	};

	private final static String[] HEIGHTS =
	{
		"< 150",
		"150 - 159",
		"160 - 169",
		"170 - 179",
		"180 - 189",
		">= 190"
	};

	private static String[] SEXES =
	{
		"male",
		"female",
		"couple male-female",
		"couple male-male",
		"couple female-female"
	};

	private static String[] NOYES =
	{
		"no",
		"yes"
	};

	private static String[] NOYESNA =
	{
		"no",
		"yes",
		"n.a."
	};

	//--- non shared vars
	//--- forms
	private Form myFormMain;
	private Form myFormSettings;

	//--- display
	private Display myDisplay;
	
	//--- settings
	private ChoiceGroup mySettingSex;
	private ChoiceGroup mySettingTargetSex;
	private ChoiceGroup mySettingAge;
	private ChoiceGroup mySettingTargetAgeMin;
	private ChoiceGroup mySettingTargetAgeMax;
	private ChoiceGroup mySettingHeight;
	private ChoiceGroup mySettingTargetHeightMin;
	private ChoiceGroup mySettingTargetHeightMax;
	private ChoiceGroup mySettingChildren;
	private ChoiceGroup mySettingTargetChildren;
	private ChoiceGroup mySettingRelation;
	private ChoiceGroup mySettingTargetRelation;
	
	//--- items
	private StringItem myStatus;
	private StringItem myLog;

	//--- server
	private Server myServer;

	//--- dates
	private Vector myDates;

	//--- clients
	private DiscoveryAgent myDiscoveryAgent;
	private Vector myDevices; //--- RemoteDevices
	private Hashtable myDevicesH; //--- key Integer for transID, value RemoteDevices
	private Hashtable mySRAs; //--- key Integer for transID, value ServiceRecord[]
	private boolean myClientOnline;
	private boolean myServerOnline;

	//--- our UUID for search
	private UUID[] uuidSet = new UUID[] {
		new UUID(0x1101),
		IDATE_SERVER_UUID
	};

	//--- METHODS
	//------------------------------------------------------------------------
	/**
	 * 
	 * Callback used to process the results of searching for Bluetooth devices.
	 * 
	 * @param theRD The RemoteDevice that was discovered
	 * @param cod The device's service classes, major device class, minor device class.
	 */
	public void deviceDiscovered(final RemoteDevice theRD, final DeviceClass cod) {
		if(LOG_CLIENT) {
			log("deviceDiscovered");
		}

		//--- memorize the device if not allready in the vector
		if(myDevices.indexOf(theRD) == -1) {
			myDevices.addElement(theRD);

			//--- update status
			String aName = null;

			try {
				aName = theRD.getFriendlyName(true);
			} catch(final IOException e) {
				//--- e.g. device is out off reach
			}

			updateDates(theRD.getBluetoothAddress(), aName, "");
		}

		if(LOG_CLIENT) {
			log("deviceDiscovered exit");
		}
	}

	/**
	 * 
	 * Called when an inquiry is completed. 
	 *
	 * @param theDiscType the type of request that completed (INQUIRY_COMPLETED, INQUIRY_TERMINATED or INQUIRY_ERROR) 
	 */
	public void inquiryCompleted(final int theDiscType) {
		if(LOG_CLIENT) {
			log("inqueryCompleted DiscType=" + theDiscType);
		}

		switch(theDiscType) {
			case DiscoveryListener.INQUIRY_COMPLETED:
				if(myDevices.size() == 0) {
					//--- show error message
					Alert aAlert = null;

					switch(Locale.getLocale()) {
						case Locale.NL:
							aAlert = new Alert("Resultaat", "Er zijn helaas geen apparaten met Bluetooth gevonden die binnen bereik zijn. Zoek later of op een andere locatie nogmaals.", null, AlertType.INFO);
							break;

						default:
							aAlert = new Alert("Result", "Unfortunately, no devices with Bluetooth have been found within reach. Search again later or at anorher location.", null, AlertType.INFO);
							break;
					}

					aAlert.setTimeout(Alert.FOREVER);
					//--- show alert
					myDisplay.setCurrent(aAlert);
				} else {
					myDevicesH = new Hashtable();
					
					//--- search service on all devices
					Enumeration aEnum = myDevices.elements();

					while(aEnum.hasMoreElements()) {
						final RemoteDevice aRD = (RemoteDevice)aEnum.nextElement();

						try {
							final int transID = myDiscoveryAgent.searchServices(null, uuidSet, aRD, this);

							if(LOG_CLIENT) {
								log("transID=" + transID);
							}

							//--- memorize the RD linked with this transID
							myDevicesH.put(new Integer(transID), aRD);
						} catch(final Exception e) {
							//--- error starting service discovery
							String aName = null;

							try {
								aName = aRD.getFriendlyName(true);
							} catch(final IOException ioe) {
								//--- e.g. device out off reach
							}

							switch(Locale.getLocale()) {
								case Locale.NL:
									updateDates(aRD.getBluetoothAddress(), aName, "heeft geen iDate");
									break;

								default:
									updateDates(aRD.getBluetoothAddress(), aName, "has no iDate");
									break;
							}
						}
					}

					//--- clear RemoteDevices vector, new ones could be discovered now
					myDevices.removeAllElements();
				}

				break;

			default:
				myDevices.removeAllElements();

				if(LOG_CLIENT) {
					log("searchDevices no normal end");
				}

				break;
		}

		//--- remove stop menu item
		myFormMain.removeCommand(COMMAND_STOP);
		myClientOnline = false;
		updateMainTitle();

		//--- start server if needed
		if(myServer == null || myServer.accepterThread == null || myServer.processor == null) {
			myServer = new Server(this);
		}

		myFormMain.addCommand(COMMAND_EXIT);
		myFormMain.addCommand(COMMAND_EDIT);
		myFormMain.addCommand(COMMAND_HELP);
		myFormMain.addCommand(COMMAND_LOG);
		myFormMain.addCommand(COMMAND_SEARCH);

		if(LOG_CLIENT) {
			log("inqueryCompleted exit");
		}
	}
	
	/**
	 * 
	 * Called when services are found during a service search.
	 *  
	 * @param transID the transaction ID identifying the request which initiated the callback.
	 * @param servRecord a non-null (possibly zero-length) array of services discovered during the search
	 */
	public void servicesDiscovered(final int transID,
								   final ServiceRecord[] servRecord) {
		if(LOG_CLIENT) {
			log("servicesDiscovered: transID=" + transID + " servRecord#=" + servRecord.length);
		}

		//--- memorize service records, after those of earlier calls for this search
		final ServiceRecord[] aOld = (ServiceRecord[])mySRAs.get(new Integer(transID));
		final ServiceRecord[] aSRA = aOld == null ? servRecord : new ServiceRecord[aOld.length + servRecord.length];

		if(aOld != null) {
			System.arraycopy(aOld, 0, aSRA, 0, aOld.length);
			System.arraycopy(servRecord, 0, aSRA, aOld.length, servRecord.length);
		}

		mySRAs.put(new Integer(transID), aSRA);
	}

	/**
	 * 
	 * A service search transaction completed either because the search
	 * was terminated, an error occurred during the search, or the search
	 * completed normally.
	 *  
	 * @param transID the transaction ID identifying the service search that completed.
	 * @param respCode a response code indicating if and why
	 * the service search terminated prior to normal completion
	 */
	public void serviceSearchCompleted(final int transID,
									   final int respCode) {
		if(LOG_CLIENT) {
			log("serviceSearchCompleted: transID=" + transID + " respCode=" + respCode);
		}

		final ServiceRecord[] aSRA = (ServiceRecord[])mySRAs.remove(new Integer(transID));

		switch(respCode) {
			case DiscoveryListener.SERVICE_SEARCH_COMPLETED:
				for(int i = 0; i < aSRA.length; i++) {
					final ServiceRecord aSR = aSRA[i];
					final RemoteDevice aRD = aSR.getHostDevice();

					//--- obtain the friendly name
					String aName = null;

					try {
						aName = aRD.getFriendlyName(true);
					} catch(final IOException ioe) {
						//--- out off reach
					}

					if(isMatch(requestProfile(aSR, getProfileAddressName()))) {
						switch(Locale.getLocale()) {
							case Locale.NL:
								updateDates(aRD.getBluetoothAddress(), aName, "is een match!");
								break;

							default:
								updateDates(aRD.getBluetoothAddress(), aName, "is a match!");
								break;
						}

						//--- flash backlight
						myDisplay.flashBacklight(1000);

						//--- vibrate
						myDisplay.vibrate(1000);
					} else {
						switch(Locale.getLocale()) {
							case Locale.NL:
								updateDates(aRD.getBluetoothAddress(), aName, "is geen match");
								break;

							default:
								updateDates(aRD.getBluetoothAddress(), aName, "is not a match");
								break;
						}
					}
				}

				break;

			default:
				if(aSRA == null || aSRA.length == 0) {
					//--- does not have server with our UUID
					final RemoteDevice aRD = (RemoteDevice)myDevicesH.get(new Integer(transID));

					String aName = null;

					try {
						aName = aRD.getFriendlyName(true);
					} catch(final IOException e) {
						//--- out off reach
					}

					//--- update status
					switch(Locale.getLocale()) {
						case Locale.NL:
							updateDates(aRD.getBluetoothAddress(), aName, "heeft geen iDate");
							break;

						default:
							updateDates(aRD.getBluetoothAddress(), aName, "has no iDate");
							break;
					}
				} else {
					for(int i = 0; i < aSRA.length; i++) {
						final ServiceRecord aSR = aSRA[i];
						final RemoteDevice aRD = aSR.getHostDevice();

						//--- obtain the friendly name
						String aName = null;

						try {
							aName = aRD.getFriendlyName(true);
						} catch(final IOException e) {
							//--- out off reach
						}

						//--- update status
						switch(Locale.getLocale()) {
							case Locale.NL:
								updateDates(aRD.getBluetoothAddress(), aName, "heeft geen iDate");
								break;

							default:
								updateDates(aRD.getBluetoothAddress(), aName, "has no iDate");
								break;
						}
					}
				}

				break;
		}

		if(LOG_CLIENT) {
			log("serviceSearchCompleted exit");
		}
	}

	/**
	 * 
	 * Construct a new instance of this Application.
	 */
	public Application() {
		super();

		//--- init discovery agent
		try {
			myDiscoveryAgent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		} catch(final BluetoothStateException bse) {
			System.err.println("Can't initialize bluetooth: " + bse);
		}

		//--- apply correct locale
		switch(Locale.getLocale()) {
			case Locale.NL:
				SEXES[0] = "man";
				SEXES[1] = "vrouw";
				SEXES[2] = "stel man-vrouw";
				SEXES[3] = "stel man-man";
				SEXES[4] = "stel vrouw-vrouw";
				NOYES[0] = "nee";
				NOYES[1] = "ja";
				NOYESNA[0] = "nee";
				NOYESNA[1] = "ja";
				NOYESNA[2] = "n.v.t.";

				//--- commands
				COMMAND_EXIT = new Command("Afsluiten", Command.EXIT, 1);
				COMMAND_STOP = new Command("Stop", Command.STOP, 1);
				COMMAND_EDIT = new Command("Bewerken", Command.ITEM, 1);
				COMMAND_LOG = new Command("Log", Command.ITEM, 1);
				COMMAND_HELP = new Command("Help", Command.HELP, 1);
				COMMAND_SEARCH = new Command("Zoeken", Command.OK, 1);
				COMMAND_SAVE = new Command("Opslaan", Command.OK, 1);

				break;

			default:
				//--- commands
				COMMAND_EXIT = new Command("Exit", Command.EXIT, 1);
				COMMAND_STOP = new Command("Stop", Command.STOP, 1);
				COMMAND_EDIT = new Command("Edit", Command.ITEM, 1);
				COMMAND_LOG = new Command("Log", Command.ITEM, 1);
				COMMAND_HELP = new Command("Help", Command.HELP, 1);
				COMMAND_SEARCH = new Command("Search", Command.OK, 1);
				COMMAND_SAVE = new Command("Save", Command.OK, 1);
				
				break;
		}

		//--- init display
		myDisplay = Display.getDisplay(this);

		//--- main form
		//--- create forms
		myFormMain = new Form("iDate");
		myLog = new StringItem("", "");
		myStatus = new StringItem("", "");
		//--- items
		myFormMain.append(myStatus);
		myFormMain.append(myLog);

		//--- logo
		try {
			final Image aImage = Image.createImage("/images/logo-icon-24x24.png");
			myFormMain.append(aImage);
		} catch(final IOException e) {
			//--- does not matter if the logo image is loaded or not
		}

		//--- title
		myFormMain.append("Dating via Bluetooth");
		//--- set current screen
		myDisplay.setCurrent(myFormMain);

		myDevices = new Vector();
		mySRAs = new Hashtable();

		//--- settings screen
		//--- settings
		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingSex = new ChoiceGroup("Mijn geslacht", ChoiceGroup.POPUP, SEXES, null);
				break;

			default:
				mySettingSex = new ChoiceGroup("My sex", ChoiceGroup.POPUP, SEXES, null);
				break;
		}

		mySettingSex.setSelectedIndex(1, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetSex = new ChoiceGroup("Doel geslacht", ChoiceGroup.MULTIPLE, SEXES, null);
				break;

			default:
				mySettingTargetSex = new ChoiceGroup("Target sex", ChoiceGroup.MULTIPLE, SEXES, null);
				break;
		}

		mySettingTargetSex.setSelectedIndex(0, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingAge = new ChoiceGroup("Mijn leeftijd", ChoiceGroup.POPUP, AGES, null);
				break;

			default:
				mySettingAge = new ChoiceGroup("My age", ChoiceGroup.POPUP, AGES, null);
				break;
		}

		mySettingAge.setSelectedIndex(2, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetAgeMin = new ChoiceGroup("Doel min. leeftijd", ChoiceGroup.POPUP, AGES, null);
				break;

			default:
				mySettingTargetAgeMin = new ChoiceGroup("Target min. age", ChoiceGroup.POPUP, AGES, null);
				break;
		}

		mySettingTargetAgeMin.setSelectedIndex(2, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetAgeMax = new ChoiceGroup("Doel max. leeftijd", ChoiceGroup.POPUP, AGES, null);
				break;

			default:
				mySettingTargetAgeMax = new ChoiceGroup("Target max. age", ChoiceGroup.POPUP, AGES, null);
				break;
		}

		mySettingTargetAgeMax.setSelectedIndex(3, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingHeight = new ChoiceGroup("Mijn lengte", ChoiceGroup.POPUP, HEIGHTS, null);
				break;

			default:
				mySettingHeight = new ChoiceGroup("My length", ChoiceGroup.POPUP, HEIGHTS, null);
				break;
		}

		mySettingHeight.setSelectedIndex(2, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetHeightMin = new ChoiceGroup("Doel min. lengte", ChoiceGroup.POPUP, HEIGHTS, null);
				break;

			default:
				mySettingTargetHeightMin = new ChoiceGroup("Target min. length", ChoiceGroup.POPUP, HEIGHTS, null);
				break;
		}

		mySettingTargetHeightMin.setSelectedIndex(3, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetHeightMax = new ChoiceGroup("Doel max. lengte", ChoiceGroup.POPUP, HEIGHTS, null);
				break;

			default:
				mySettingTargetHeightMax = new ChoiceGroup("Target max. length", ChoiceGroup.POPUP, HEIGHTS, null);
				break;
		}

		mySettingTargetHeightMax.setSelectedIndex(4, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingChildren = new ChoiceGroup("Ik heb kinderen", ChoiceGroup.EXCLUSIVE, NOYES, null);
				break;

			default:
				mySettingChildren = new ChoiceGroup("I have children", ChoiceGroup.EXCLUSIVE, NOYES, null);
				break;
		}

		mySettingChildren.setSelectedIndex(0, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetChildren = new ChoiceGroup("Doel heeft kinderen", ChoiceGroup.EXCLUSIVE, NOYESNA, null);
				break;

			default:
				mySettingTargetChildren = new ChoiceGroup("Target has children", ChoiceGroup.EXCLUSIVE, NOYESNA, null);
				break;
		}

		mySettingTargetChildren.setSelectedIndex(0, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingRelation = new ChoiceGroup("Ik heb relatie", ChoiceGroup.EXCLUSIVE, NOYES, null);
				break;

			default:
				mySettingRelation = new ChoiceGroup("I have relation", ChoiceGroup.EXCLUSIVE, NOYES, null);
				break;
		}

		mySettingRelation.setSelectedIndex(0, true);

		switch(Locale.getLocale()) {
			case Locale.NL:
				mySettingTargetRelation = new ChoiceGroup("Doel heeft relatie", ChoiceGroup.EXCLUSIVE, NOYESNA, null);
				break;

			default:
				mySettingTargetRelation = new ChoiceGroup("Target has relaton", ChoiceGroup.EXCLUSIVE, NOYESNA, null);
				break;
		}

		mySettingTargetRelation.setSelectedIndex(0, true);

		//--- vector
		myDates = new Vector();

		//--- settings form
		switch(Locale.getLocale()) {
			case Locale.NL:
				myFormSettings = new Form("iDate Instellingen");
				myFormSettings.append(new StringItem("Mijn profiel", ""));
				break;

			default:
				myFormSettings = new Form("iDate Settings");
				myFormSettings.append(new StringItem("My profile", ""));
				break;
		}

		myFormSettings.append(mySettingSex);
		myFormSettings.append(mySettingAge);
		myFormSettings.append(mySettingHeight);
		myFormSettings.append(mySettingChildren);
		myFormSettings.append(mySettingRelation);

		switch(Locale.getLocale()) {
			case Locale.NL:
				myFormSettings.append(new StringItem("Zoekprofiel", ""));
				break;

			default:
				myFormSettings.append(new StringItem("Search profile", ""));
				break;
		}

		myFormSettings.append(mySettingTargetSex);
		myFormSettings.append(mySettingTargetAgeMin);
		myFormSettings.append(mySettingTargetAgeMax);
		myFormSettings.append(mySettingTargetHeightMin);
		myFormSettings.append(mySettingTargetHeightMax);
		myFormSettings.append(mySettingTargetChildren);
		myFormSettings.append(mySettingTargetRelation);

		//--- commands
		myFormSettings.addCommand(COMMAND_SAVE);

		//--- set listener for settings form
		myFormSettings.setCommandListener( this );

		//--- load settings if possible, otherwise display the settings screen
		if(loadSettings()) {
			//--- start server
			myServer = new Server(this);
		} else {
			//--- display settings screen
			myDisplay.setCurrent(myFormSettings);
		}

		//--- main output menu items
		myFormMain.addCommand(COMMAND_EXIT);
		myFormMain.addCommand(COMMAND_EDIT);
		myFormMain.addCommand(COMMAND_HELP);
		myFormMain.addCommand(COMMAND_LOG);
		myFormMain.addCommand(COMMAND_SEARCH);

		//--- set main output form
		myFormMain.setCommandListener(this);
	}

	/**
	 * 
	 * Respond to commands, including exit
	 * On the exit command, notify that the MIDlet has been destroyed.
	 *
	 * @param theCommand A Command object identifying the command.  
     * @param s The Displayable on which this event has occurred.
	 */
	public void commandAction(final Command theCommand, final Displayable s) {
		if(theCommand == COMMAND_EXIT) {
			//--- release resources and close gracefully
			notifyDestroyed();
		} else if(theCommand == COMMAND_HELP) {
			//--- help screen
			Alert aAlert = null;

			switch(Locale.getLocale()) {
				case Locale.NL:
					aAlert = new Alert("Help", "iDate zoekt via Bluetooth of er mogelijke leuke dates in je buurt zijn.\n\nJe komt te weten wie er in de buurt iDate heeft en of deze mensen een mogelijke leuke date zijn als voor beide het profiel van de een voldoet aan het zoekprofiel van de ander.\n\nDeze software, genaamd iDate, is auteursrechtelijk beschermd met LGPL-2.1.\n\nGeen organisatie noch individuele personen kunnen op welke wijze dan ook verantwoordelijk worden gesteld door schade die direct of indirect door iDate is veroorzaakt.\n\nVersie 0.9", null, AlertType.INFO);
					break;

				default:
					aAlert = new Alert("Help", "iDate searches via Bluetooth if there are potentially nice dates in your vicinity.\n\nYou will find out who in your vicinity has iDate enabled and whether these people could be a nice date if for each the profile matches the search profile of the other.\n\nThis software, referred to as iDate, is protected by copyright under LGPL-2.1.\n\nNo organisation nor individual persons can be held responsible in any way for direct or indirect caused damage by iDate.\n\nVersion 0.9", null, AlertType.INFO);
					break;
			}

			aAlert.setTimeout(Alert.FOREVER);
							
			//--- show alert
			myDisplay.setCurrent(aAlert);
		} else if(theCommand == COMMAND_LOG) {
			LOG_SETTINGS = !LOG_SETTINGS;
			LOG_CLIENT = !LOG_CLIENT;
			LOG_SERVER = !LOG_SERVER;

			//--- clean up old RMS
			RecordStore aRecordStore;

			try {
				aRecordStore = RecordStore.openRecordStore("iDate", true);

				final RecordEnumeration aRE = aRecordStore.enumerateRecords(null, null, false);

				while( aRE.hasNextElement()) {
					aRecordStore.deleteRecord(aRE.nextRecordId());
				}

				aRecordStore.closeRecordStore();

				if(LOG_SETTINGS) {
					log("rS cleaned");
				}
			} catch(final RecordStoreException rse) {
				if(LOG_SETTINGS) {
					log("cleaning RS failed: " + rse);
				}
			}
		} else if(theCommand == COMMAND_SEARCH) {
			myFormMain.removeCommand(COMMAND_EXIT);
			myFormMain.removeCommand(COMMAND_EDIT);
			myFormMain.removeCommand(COMMAND_HELP);
			myFormMain.removeCommand(COMMAND_LOG);
			myFormMain.removeCommand(COMMAND_SEARCH);

			//--- search client is running
			myClientOnline = true;

			myDevices.removeAllElements();
			mySRAs.clear();

			try {
				if(!myDiscoveryAgent.startInquiry(DiscoveryAgent.GIAC, this)) {
					//--- inquiry failed
					System.err.println("Can't start inquiry now");

					//--- search client not running
					myClientOnline = false;

					myFormMain.addCommand(COMMAND_EXIT);
					myFormMain.addCommand(COMMAND_EDIT);
					myFormMain.addCommand(COMMAND_HELP);
					myFormMain.addCommand(COMMAND_LOG);
					myFormMain.addCommand(COMMAND_SEARCH);
					
					return;
				}
			} catch(final BluetoothStateException e) {
				System.err.println("Can't start inquiry now: " + e);

				//--- search client not running
				myClientOnline = false;

				myFormMain.addCommand(COMMAND_EXIT);
				myFormMain.addCommand(COMMAND_EDIT);
				myFormMain.addCommand(COMMAND_HELP);
				myFormMain.addCommand(COMMAND_LOG);
				myFormMain.addCommand(COMMAND_SEARCH);
				
				return;
			}

			//--- add stop command
			myFormMain.addCommand(COMMAND_STOP);
			updateMainTitle();
		} else if(theCommand == COMMAND_STOP) {
			myFormMain.removeCommand(COMMAND_STOP);

			//--- search client not running
			myDiscoveryAgent.cancelInquiry(this);
			myClientOnline = false;
			updateMainTitle();

			myFormMain.addCommand(COMMAND_EXIT);
			myFormMain.addCommand(COMMAND_EDIT);
			myFormMain.addCommand(COMMAND_HELP);
			myFormMain.addCommand(COMMAND_LOG);
			myFormMain.addCommand(COMMAND_SEARCH);
		} else if(theCommand == COMMAND_EDIT) {
			//--- destroy the server
			if(myServer != null) {
				myServer.destroy();
			}
			
			myDisplay.setCurrent(myFormSettings);
		} else if( theCommand == COMMAND_SAVE ) {
			//--- check input
			if(convertMultipleChoiceGroupToInt(mySettingTargetSex) == 0) {
				Alert aAlert = null;

				switch(Locale.getLocale()) {
					case Locale.NL:
						aAlert = new Alert("Fout", "Selecteer tenminste \u00e9\u00e9n doelgroep geslacht.", null, AlertType.ERROR);
						break;

					default:
						aAlert = new Alert("Error", "Select at leat one target group sex.", null, AlertType.ERROR);
						break;
				}

				aAlert.setTimeout(Alert.FOREVER);
								
				//--- show alert
				myDisplay.setCurrent(aAlert);
			} else if(mySettingTargetAgeMax.getSelectedIndex() < mySettingTargetAgeMin.getSelectedIndex()) {
				Alert aAlert = null;

				switch(Locale.getLocale()) {
					case Locale.NL:
						aAlert = new Alert("Fout", "Selecteer doelgroep max. leeftijd die niet kleiner is dan doelgroep min. leeftijd.", null, AlertType.ERROR);
						break;

					default:
						aAlert = new Alert("Error", "Select a target group max. age which is not smaller than target group min. age.", null, AlertType.ERROR);
						break;
				}

				aAlert.setTimeout(Alert.FOREVER);
				//--- show alert
				myDisplay.setCurrent(aAlert);
			} else if(mySettingTargetHeightMax.getSelectedIndex() < mySettingTargetHeightMin.getSelectedIndex()) {
				Alert aAlert = null;

				switch(Locale.getLocale()) {
					case Locale.NL:
						aAlert = new Alert("Fout", "Selecteer doelgroep max. hoogte die niet kleiner is dan doelgroep min. hoogte.", null, AlertType.ERROR);
						break;

					default:
						aAlert = new Alert("Error", "Select target group max. height which is not smaller than targe group min. height.", null, AlertType.ERROR);
						break;
				}

				aAlert.setTimeout(Alert.FOREVER);
								
				//--- show alert
				myDisplay.setCurrent(aAlert);
			} else {
				saveSettings();

				//--- load main form
				myDisplay.setCurrent(myFormMain);
				
				//--- start server if needed
				if(myServer == null || myServer.accepterThread == null || myServer.processor == null) {
					myServer = new Server(this);
				}
			}
		}
	}

	/**
	 * 
	 * Update main title depending on state.
	 */
	synchronized protected void updateMainTitle() {
		final StringBuffer aSB = new StringBuffer("iDate [");

		if(myServerOnline) {
			aSB.append("O][");
		} else {
			aSB.append(" ][");
		}

		if(myClientOnline) {
			aSB.append("Z]");
		} else {
			aSB.append(" ]");
		}

		//--- update title
		myFormMain.setTitle(aSB.toString());
	}

	/**
	 * 
	 * Perform start to the application.
	 */
	public void startApp() {
		//--- nothing to do yet
	}

	/**
	 * 
	 * Pause the application.
	 */
	public void pauseApp() {
		//--- nothing to do
	}

	/**
	 * 
	 * Called when the MIDlet is destroyed; stops the server.
	 *
	 * @param unconditional If true when this method is called, 
	 * the MIDlet must cleanup and release all resources.  
	 * If false the MIDlet may throw
	 * MIDletStateChangeException to indicate it does not want to be destroyed at this time.
	 */
	public void destroyApp(final boolean unconditional) {
		if(myServer != null) {
			myServer.destroy();
		}
	}

	/**
	 * 
	 * Load settings from RMS.
	 *
	 * @return true if settings available and loaded, otherwise false.
	 */
	private boolean loadSettings() {
		if(LOG_SETTINGS && LOG_DETAILS) {
			log("Application.loadSettings:entering");
		}

		//--- open RS
		RecordStore aRecordStore = null;

		try {
			aRecordStore = RecordStore.openRecordStore("iDate", false);
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.loadSettings:opening RS failed: " + e);
			}

			return false;
		}

		//--- load settings
		boolean aLoaded = false;

		try {
			final RecordEnumeration aRE = aRecordStore.enumerateRecords(null, null, false);

			while( aRE.hasNextElement()) {
				aLoaded = true;
				final ByteArrayInputStream aBAIS = new ByteArrayInputStream(aRE.nextRecord());
				final DataInputStream aInputStream = new DataInputStream(aBAIS);
				final int aKey = aInputStream.readInt();
				final int aValue = aInputStream.readInt();

				if(LOG_SETTINGS) {
					log("Application.loadSettings:loaded: key=" + aKey +
																	" value=" + aValue);
				}

				switch(aKey) {
					case KEY_VERSION:
						break;

					case KEY_SEX:
						mySettingSex.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_SEX:
						setMultipleChoiceGroupForInt(mySettingTargetSex, aValue);
						break;

					case KEY_AGE:
						mySettingAge.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_AGE_MIN:
						mySettingTargetAgeMin.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_AGE_MAX:
						mySettingTargetAgeMax.setSelectedIndex(aValue, true);
						break;

					case KEY_HEIGHT:
						mySettingHeight.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_HEIGHT_MIN:
						mySettingTargetHeightMin.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_HEIGHT_MAX:
						mySettingTargetHeightMax.setSelectedIndex(aValue, true);
						break;

					case KEY_CHILDREN:
						mySettingChildren.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_CHILDREN:
						mySettingTargetChildren.setSelectedIndex(aValue, true);
						break;

					case KEY_RELATION:
						mySettingRelation.setSelectedIndex(aValue, true);
						break;

					case KEY_TARGET_RELATION:
						mySettingTargetRelation.setSelectedIndex(aValue, true);
						break;

					default:
						if(LOG_SETTINGS) {
							log("Application.loadSettings:unknown key=" + aKey +
																			" value=" + aValue);
						}

						break;
				}
			}
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.loadSettings:loading failed: " + e);
			}

			aLoaded = false;
		}

		//--- close RMS
		try {
			aRecordStore.closeRecordStore();
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.loadSettings:closing RS failed: " + e);
			}

			return false;
		}

		if(LOG_SETTINGS && LOG_DETAILS) {
			log("Application.loadSettings:exiting");
		}

		return aLoaded;
    }

	/**
	 * 
	 * Save all settings to RMS.
	 */
	private void saveSettings() {
		if(LOG_SETTINGS && LOG_DETAILS) {
			log("Application.saveSettings:entering");
		}

		//--- open RMS
		RecordStore aRecordStore = null;

		try {
			aRecordStore = RecordStore.openRecordStore("iDate", true);
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.saveSettings:opening RS failed: " + e);
			}
		}

		//--- delete old settings
		try {
			final RecordEnumeration aRE = aRecordStore.enumerateRecords(null, null, false);

			while( aRE.hasNextElement()) {
				aRecordStore.deleteRecord(aRE.nextRecordId());
			}
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.saveSettings:cleaning RS failed: " + e);
			}
		}

		//--- save settings
		saveSetting(aRecordStore, KEY_VERSION, VERSION);
		saveSetting(aRecordStore, KEY_SEX, mySettingSex.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_SEX, convertMultipleChoiceGroupToInt(mySettingTargetSex));
		saveSetting(aRecordStore, KEY_AGE, mySettingAge.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_AGE_MIN, mySettingTargetAgeMin.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_AGE_MAX, mySettingTargetAgeMax.getSelectedIndex());
		saveSetting(aRecordStore, KEY_HEIGHT, mySettingHeight.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_HEIGHT_MIN, mySettingTargetHeightMin.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_HEIGHT_MAX, mySettingTargetHeightMax.getSelectedIndex());
		saveSetting(aRecordStore, KEY_CHILDREN, mySettingChildren.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_CHILDREN, mySettingTargetChildren.getSelectedIndex());
		saveSetting(aRecordStore, KEY_RELATION, mySettingRelation.getSelectedIndex());
		saveSetting(aRecordStore, KEY_TARGET_RELATION, mySettingTargetRelation.getSelectedIndex());

		//--- close RMS
		try {
			aRecordStore.closeRecordStore();
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.saveSettings:closing RS failed: " + e);
			}
		}

		if(LOG_SETTINGS && LOG_DETAILS) {
			log("Application.saveSettings:exiting");
		}
	}

	/**
	 * 
	 * Save one setting.
	 * 
	 * @param theRecordStore The RecordStore.
	 * @param theKey The key.
	 * @param theValue The value.
	 */
	private void saveSetting(final RecordStore theRecordStore, final int theKey, final int theValue) {
		if( LOG_SETTINGS && LOG_DETAILS ) {
			log("Application.saveSetting:entering");
		}

		//--- generate data
		final ByteArrayOutputStream aBAOS = new ByteArrayOutputStream();
		final DataOutputStream aOutputStream = new DataOutputStream(aBAOS);

		try {
			aOutputStream.writeInt(theKey);
			aOutputStream.writeInt(theValue);

			if(LOG_SETTINGS) {
				log("Application.saveSetting:writing output stream: key=" + theKey +
										" value=" + theValue);
			}
		} catch(final IOException ioe) {
			if(LOG_SETTINGS) {
				log("Application.saveSetting:writing output stream failed: " + ioe);
			}
		}

		final byte[] aBytes = aBAOS.toByteArray();

		//--- save data
		try {
			theRecordStore.addRecord(aBytes, 0, aBytes.length);
		} catch(final Exception e) {
			if(LOG_SETTINGS) {
				log("Application.saveSetting:adding record failed: " + e);
			}
		}

		if(LOG_SETTINGS && LOG_DETAILS) {
			log("Application.saveSetting:exiting");
		}
	}

	/**
	 * 
	 * Convert MultipleChoiceGroup to Int.
	 * 
	 * @param theCG Choice group to convert.
	 * @return The int representing the choice group.
	 */
	private int convertMultipleChoiceGroupToInt(final ChoiceGroup theCG) {
		int aInt = 0;

		for(int i = 0; i < theCG.size(); i++) {
			if(theCG.isSelected(i)) {
				//--- use i as power for 2, which gives powers of 2: 1, 2, 4 ,8, ....
				int aTemp = 1;

				for(int j = 1; j <=i; j++) {
					aTemp *= 2;
				}

				aInt += aTemp;
			}
		}

		return aInt;
	}

	/**
	 * 
	 * Set MultipleChoiceGroup for a given Int which represents the bit array
	 * for the selections.
	 * 
	 * @param theCG The ChoiceGroup.
	 * @param theInt The int for which to set the ChoiceGroup.
	 */
	private void setMultipleChoiceGroupForInt(final ChoiceGroup theCG,
											  final int theInt) {
		for(int i = 0; i < theCG.size(); i++) {
			//--- use i as power for 2, which gives powers of 2: 1, 2, 4 ,8, ....
			int aTemp = 1;

			for(int j = 1; j <=i; j++) {
				aTemp *= 2;
			}

			//--- if even than unselected else selected
			if((theInt % (aTemp * 2)) / aTemp == 0) {
				theCG.setSelectedIndex(i, false);
			} else {
				theCG.setSelectedIndex(i, true);
			}
		}
	}

	/**
	 * 
	 * Convert an integer to a String.
	 * 
	 * @param theInt An int.
	 * @return A String with leading zero.
	 */
	private String convertIntToString(final int theInt) {
		//--- add leading 0 if needed
		if(theInt < 10) {
			return "0" + theInt;
		} else {
			return "" + theInt;
		}
	}

	/**
	 * 
	 * Exchanges profiles with the server of the service record.
	 * 
	 * @param theSR ServiceRecord.
	 * @param theProfileAddressName Profile information to exchange.
	 * @return The profile information from the server or null.
	 */
	private String requestProfile(final ServiceRecord theSR,
								  final String theProfileAddressName) {
		//--- open connection to server
		StreamConnection conn = null;
		String url = null;

		try {
			url = theSR.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);

			conn = (StreamConnection)Connector.open(url);
		} catch(final IOException e) {
			//--- cannot connect
			System.err.println("Note: can't connect to: " + url);
			return null;
		}

		//--- send profile information to server
		try {
			//--- write length followed by profile information
			final OutputStream out = conn.openOutputStream();
			
			final byte[] aProfileBytes = theProfileAddressName.getBytes();
			out.write(aProfileBytes.length);
			out.write(aProfileBytes);
			out.flush();
			out.close();
		} catch(final IOException e) {
			System.err.println("Can't write to server for: " + url);

			try {
				conn.close();
			} catch(final IOException ioe) {
				//--- nothing to do
			}

			return null;
		}

		//--- receive profile information from server and close connection
		byte[] aBytes = null;

		try {
			final InputStream in = conn.openInputStream();

			//--- read length
			int length = in.read() << 8;

			length |= in.read();

			//--- check if a length was read
			if(length <= 0) {
				throw(new IOException("Can't read a length"));
			}

			//--- create buffer
			aBytes = new byte[length];

			//--- read profile data
			int n;

			for(length = 0; length != aBytes.length; length += n ) {
				n = in.read(aBytes, length, aBytes.length - length);

				if(n == -1) {
					throw(new IOException("Can't read a image data"));
				}
			}

			//--- close input stream
			in.close();
		} catch(final IOException e) {
			System.err.println("Can't read from server for: " + url);
			return null;
		} finally {
			try {
				conn.close();
			} catch(final IOException e) {
				//--- nothing to do
			}
		}

		return new String(aBytes);
	}

	/**
	 * 
	 * See if profile of record matches the profile of the person.
	 * 
	 * @param theProfile Profile to match.
	 * @return true if profile matches, otherwise false.
	 */
	protected boolean isMatch(final String theProfile) {
		//--- no profile received
		if(theProfile == null) {
			return false;
		}

		//--- profile consists of 13 fields of 2 digits each
		if(theProfile.length() < 26) {
			return false;
		}

		for(int i = 0; i < 26; i++) {
			if(!Character.isDigit(theProfile.charAt(i))) {
				return false;
			}
		}

		//--- check version
		final int aVersion = Integer.parseInt(theProfile.substring(0, 2));

		if(aVersion != VERSION) {
			return false;
		}

		//--- check sex
		final int aSex = Integer.parseInt(theProfile.substring(2, 4));

		boolean aTemp = false;

		for(int i = 0; i < mySettingTargetSex.size(); i++) {
			if(mySettingTargetSex.isSelected(i) && aSex == i) {
				aTemp = true;
			}
		}

		if(!aTemp) {
			return false;
		}

		//--- check target sex
		final int aTargetSex = Integer.parseInt(theProfile.substring(4, 6));

		final ChoiceGroup aCG = new ChoiceGroup("", ChoiceGroup.MULTIPLE, SEXES, null);

		setMultipleChoiceGroupForInt(aCG, aTargetSex);
		
		aTemp = false;

		for(int i = 0; i < mySettingTargetSex.size(); i++) {
			if(aCG.isSelected(i) && mySettingSex.getSelectedIndex() == i) {
				aTemp = true;
			}
		}

		if(!aTemp) {
			return false;
		}
		
		//--- check age
		final int aAge = Integer.parseInt(theProfile.substring(6, 8));

		if(aAge < mySettingTargetAgeMin.getSelectedIndex() || aAge > mySettingTargetAgeMax.getSelectedIndex()) {
			return false;
		}

		final int aTargetAgeMin = Integer.parseInt(theProfile.substring(8, 10));
		final int aTargetAgeMax = Integer.parseInt(theProfile.substring(10, 12));

		if(mySettingAge.getSelectedIndex() < aTargetAgeMin || mySettingAge.getSelectedIndex() > aTargetAgeMax) {
			return false;
		}

		//--- check height
		final int aHeight = Integer.parseInt(theProfile.substring(12, 14));

		if(aHeight < mySettingTargetHeightMin.getSelectedIndex() || aHeight > mySettingTargetHeightMax.getSelectedIndex()) {
			return false;
		}

		final int aTargetHeightMin = Integer.parseInt(theProfile.substring(14, 16));
		final int aTargetHeightMax = Integer.parseInt(theProfile.substring(16, 18));

		if(mySettingHeight.getSelectedIndex() < aTargetHeightMin || mySettingHeight.getSelectedIndex() > aTargetHeightMax) {
			return false;
		}

		//--- check children
		final int aChildren = Integer.parseInt(theProfile.substring(18, 20));

		if(mySettingTargetChildren.getSelectedIndex() != 2 && aChildren != mySettingTargetChildren.getSelectedIndex()) {
			return false;
		}

		final int aTargetChildren = Integer.parseInt(theProfile.substring(20, 22));

		if(aTargetChildren != 2 && aTargetChildren != mySettingChildren.getSelectedIndex()) {
			return false;
		}

		//--- check relation
		final int aRelation = Integer.parseInt(theProfile.substring(22, 24));

		if(mySettingTargetRelation.getSelectedIndex() != 2 && aRelation != mySettingTargetRelation.getSelectedIndex()) {
			return false;
		}

		final int aTargetRelation = Integer.parseInt(theProfile.substring(24, 26));

		if(aTargetRelation != 2 && aTargetRelation != mySettingRelation.getSelectedIndex()) {
			return false;
		}

		return true;
	}

	/**
	 * 
	 * Get own profile with name and bluetooth address.
	 * 
	 * @return Profile extended with name and bluetooth address.
	 */
	private String getProfileAddressName() {
		//--- get bluetooth address
		String aAddress = "";
		
		try {
			aAddress = LocalDevice.getLocalDevice().getBluetoothAddress();
		} catch(final BluetoothStateException e) {
			//--- keep empty address
		}

		//--- get bluetooth friendly name
		String aName = "";
		
		try {
			aName = LocalDevice.getLocalDevice().getFriendlyName();
		} catch(final BluetoothStateException e) {
			//--- keep empty name
		}

		if(aName == null) {
			aName = "";
		}

		return getProfile() + aAddress + aName;
	}

	/**
	 * 
	 * Generate profile from settings.
	 * 
	 * @return String representing the profile.
	 */
	protected String getProfile() {
		final StringBuffer aSB = new StringBuffer();

		aSB.append(convertIntToString(VERSION));
		aSB.append(convertIntToString(mySettingSex.getSelectedIndex()));
		aSB.append(convertIntToString(convertMultipleChoiceGroupToInt(mySettingTargetSex)));
		aSB.append(convertIntToString(mySettingAge.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetAgeMin.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetAgeMax.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingHeight.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetHeightMin.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetHeightMax.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingChildren.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetChildren.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingRelation.getSelectedIndex()));
		aSB.append(convertIntToString(mySettingTargetRelation.getSelectedIndex()));

		return aSB.toString();
	}

	/**
	 * 
	 * Update log
	 * 
	 * @param theText Text for logging.
	 */
	synchronized protected void log(final String theText) {
		if(theText == null) {
			myLog.setText("");
		} else {
			myLog.setText(theText + "\n" + myLog.getText());
		}
	}

	/**
	 * 
	 * Updates the status window.
	 * 
	 * @param theID BluetoothAddress of peer.
	 * @param theName FriendlyName of peer (null if unknown).
	 * @param theStatus Status message of peer.
	 */
	synchronized protected void updateDates(final String theID, final String theName, final String theStatus) {
		String aString = null;
		boolean aRemoved = false;

		//--- find entry
		for(int i = 0; i < myDates.size(); i++) {
			aString = (String)myDates.elementAt(i);

			if(aString.startsWith(theID)) {
				//--- remove entry
				myDates.removeElementAt(i);
				
				aString = aString.substring(12, aString.indexOf('\n'));
				aRemoved = true;
				
				break;
			}
		}

		//--- enter new entry
		if(theName == null || "".equals(theName)) {
			if(aRemoved && !"".equals(aString)) {
				myDates.insertElementAt(theID + aString + "\n  " + theStatus, 0);
			} else {
				myDates.insertElementAt(theID + "\n  " + theStatus, 0);
			}
		} else {
			myDates.insertElementAt(theID + " " + theName + "\n  " + theStatus, 0);
		}

		//--- update log
		final Enumeration aEnum = myDates.elements();
		final StringBuffer aSB = new StringBuffer();

		while(aEnum.hasMoreElements()) {
			aSB.append(((String)aEnum.nextElement()).substring(3) + "\n");
		}

		myStatus.setText(aSB.toString());
	}

	/**
	 * 
	 * Complete initialization of server.
	 * 
	 * @param theOnline True is server is online, otherwise false.
	 */
	protected void completeServerInitialization(final boolean theOnline) {
		myServerOnline = theOnline;
		updateMainTitle();
	}
}
