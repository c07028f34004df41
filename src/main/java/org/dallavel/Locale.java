/*
 * Keeps one language choice for the whole application as an int code. getLocale detects it from
 * the microedition.locale property on first use if none was chosen, matching on the two-letter
 * prefix and falling back to EN.
 */
package org.dallavel;

public class Locale {
	static public final int EN=1001;
	static public final int NL=1002;
	static public final int DE=1003;
	static public final int FR=1004;

	/**
	 * Zero means no locale chosen yet, which makes getLocale run detection.
	 */
	private static int myLocale=0;
	/**
	 * Selects the preferred locale of this application
	 * by checking the microedition.locale property.
	 */
	public static void setLocale() {
		setLocale(System.getProperty("microedition.locale"));
	}
	/**
	 * Selects a preferred locale of this application
	 * or defaults to English locale when none available.
	 * 
	 * @param theLocale Locale in format "xx-XX"
	 */
	public static void setLocale(String theLocale) {
		// Prefix match, so "nl-NL" gives NL and "es-ES" falls through to EN.
		if(theLocale == null || theLocale.startsWith("en")) myLocale=EN;
		else if(theLocale.startsWith("nl")) myLocale=NL;
		else if(theLocale.startsWith("de")) myLocale=DE;
		else if(theLocale.startsWith("fr")) myLocale=FR;
		else myLocale=EN; 	// default to english
	}
	/**
	 * Selects a specific locale.
	 * @param theLocale Locale must be in {DE, EN, NL, FR}
	 */
	public static void setLocale(int theLocale) {
		// The value is stored unchecked; storing 0 makes the next getLocale detect again.
		myLocale=theLocale; 
	}
	/**
	 * @return The selected locale, EN, NL, DE or FR
	 */
	static public int getLocale() {
		if(myLocale==0) setLocale();
		return myLocale;
	}
}
