/*
 * Holds one alert's text fields and turns its numeric-string type code into a label and a 16x16
 * icon. The static block loads the icons once through ResourceLoader, and typeLabel and iconFor
 * are plain lookups on a type code. Nothing here needs an entry instance, so callers can render
 * any type code directly.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.net.URL;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.ResourceLoader;

public class AlertEntry {

	String message;
	String date;
	String detail;
	String type;
	String market;
	String source;

    /**
     * Shared formatters: day/month/four-digit year, and 24-hour time with milliseconds.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
	/**
	 * Set once by the static block and null if loading failed; the three info icons come from one
	 * image path.
	 */
	private static ImageIcon INFO_ICON;
	private static ImageIcon ERROR_ICON;
	private static ImageIcon INFO_ICON_2;
	private static ImageIcon WARNING_ICON;
	private static ImageIcon INFO_ICON_3;

	
	static {
		INFO_ICON = AlertEntry.loadIcon("res/16x16/shadow/information.png");
		ERROR_ICON = AlertEntry.loadIcon("res/16x16/shadow/error.png");
		INFO_ICON_2 = AlertEntry.loadIcon("res/16x16/shadow/information.png");
		WARNING_ICON = AlertEntry.loadIcon("res/16x16/shadow/warning.png");
		INFO_ICON_3 = AlertEntry.loadIcon("res/16x16/shadow/information.png");
	}
	
	/**
	 * The argument order differs from the field order: the second argument is the detail and the
	 * third is the message.
	 */
	public AlertEntry(String dt, String detail, String msg, String type, String originatingMarket, String derivedFrom) {
		this.market = originatingMarket;
		this.date = dt;
		this.message = msg;
		this.detail = detail;
		this.type = type;
		this.source = derivedFrom;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMarket() {
		return market;
	}

	public void setMessage(String n) {message = n;}
	public String getType() { return type; }
	public String getDate() { return date; }
	public String getMessage() { return message; }
	public String getDetail() { return detail; }
	public String toString() {
		return message;
	}
	
	/**
	 * Equality looks only at type, so entries with different messages but the same type code are
	 * equal; the other entry's type must be non-null.
	 */
	public boolean equals(Object obj) {
		if (obj==null) return false;
		if (obj instanceof AlertEntry) 
			return ((AlertEntry) obj).getType().equals(type);		
		return false;
	}

	/**
	 * "1" maps to Error, "3" to Warning, null to the empty string, and every other code, known or
	 * unknown, to Info.
	 */
	public static String typeLabel(String s) {
		if (s==null) return "";
		if (s.equals("0")) return "Info";
		if (s.equals("1")) return "Error";
		if (s.equals("2")) return "Info";
		if (s.equals("3")) return "Warning";
		if (s.equals("4") || s.equals("21")) return "Info";
		return "Info";
	}
	
	/**
	 * Any exception thrown while building the icon yields null instead of propagating.
	 */
	public static ImageIcon loadIcon(String f) {
		URL resUrl = ResourceLoader.getResource(f);
		try {
			return new ImageIcon(resUrl);
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * The type must be non-null. Codes "0", "2", "4" and "21", and any unknown code, get an
	 * information icon; "1" gets the error icon and "3" the warning icon.
	 */
	public static Icon iconFor(String type) {
		if (type.equals("0")) return INFO_ICON;
		if (type.equals("1")) return ERROR_ICON;
		if (type.equals("2")) return INFO_ICON_2;
		if (type.equals("3")) return WARNING_ICON;
		if (type.equals("4")) return INFO_ICON_3;
		if (type.equals("21")) return INFO_ICON_3;
		return INFO_ICON;
	}
	
}
