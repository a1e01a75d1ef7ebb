/*
 * Value holder for one market maker message (time string, text and type code), plus static helpers
 * that map a code to a display label and a 16x16 icon. Codes other than the three constants fall
 * back to the info label and icon, and the icons are loaded once when the class is initialised.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.net.URL;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.ResourceLoader;

public class MarketMakerMessage { 

	String text;
	String time;
	String type;            
	
    /**
     * Formats times down to milliseconds, for example 14:03:07.250.
     */
    public static SimpleDateFormat TIME_FORMAT =  new SimpleDateFormat("HH:mm:ss.SSS");
	// Types of message
	public static final String INFO = "1";
	public static final String WARNING = "2";
	public static final String ERROR = "3";
	
	private static ImageIcon ICON_INFO = loadIcon("res/16x16/shadow/information.png");
	private static ImageIcon ICON_ERROR = loadIcon("res/16x16/shadow/error.png");
	private static ImageIcon ICON_WARNING = loadIcon("res/16x16/shadow/warning.png");
	
	public MarketMakerMessage(String _time, String _text, String _type) {
		this.text = _text;
		this.time = _time;
		this.type = _type;
	}   
	
	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}
	
	public String getText() {
		return text;
	}
	
	public String getTime() {
		return time;
	}
	
	public String toString() {
		return text;
	}

	/**
	 * Equality rests on the time string alone, so two messages with the same time but different
	 * text compare equal; hashCode follows the same field.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        
        MarketMakerMessage other = (MarketMakerMessage) obj;
        return time.equals(other.time);
	}
	
	 public int hashCode() {
	        return time.hashCode();
	 }

	 public static String typeLabel(String _type) {
		 if(_type.equals(INFO))
			 return "Info";
		 else if(_type.equals(ERROR))
			 return "Error";
		 else if(_type.equals(WARNING))
			 return "Warning";
		 else
			 return "Info";
	 }

	 public static ImageIcon loadIcon(String path) {
		 URL imageURL = ResourceLoader.getResource(path);
		 ImageIcon icon;
		 try {
			 icon = new ImageIcon(imageURL);
			 return icon;
		 }
		 catch(Exception _e) {
			 // Any failure while building the icon gives null, which iconFor may later hand to a
			 // renderer.
			 return null;
		 }
		 
	 }
   
	 public static Icon iconFor(String type) {
		 if(type.equals(INFO))
			 return ICON_INFO;
		 else if(type.equals(ERROR))
			 return ICON_ERROR;
		 else if(type.equals(WARNING))
			 return ICON_WARNING;
		 return ICON_INFO;
	 }
	
}
