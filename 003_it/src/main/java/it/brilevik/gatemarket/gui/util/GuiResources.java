/*
 * Holds shared colour constants and a few status icons, the icons read through ResourceLoader once
 * when the class is first loaded; code reading them takes the same ImageIcon objects each time.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.ResourceLoader;

public abstract class GuiResources {

	public final static Color lightRed = new Color(255, 192, 192);

	public final static Color mediumRed = new Color(255, 120, 120);

	public final static Color paleYellow = new Color(255, 255, 128);

	public final static Color blue = new Color(10, 10, 255);

	public final static Color brightBlue = new Color(10, 10, 255);

	public final static Color peach = new Color(255, 224, 192);

	public final static Color paleCyan = new Color(200, 255, 255);

	public final static Color lightGray = new Color(200, 200, 200);

	public final static Color lightGreen = new Color(100, 255, 100);

	public final static Color paleGreen = new Color(200, 255, 200);

	public final static Color yellow = new Color(255, 255, 0);

	public final static Color lightYellow = new Color(255, 255, 150);

	public final static Color cyan = new Color(0, 255, 255);

	public final static Color lightAqua = new Color(142, 233, 240);

	public final static Color white = Color.WHITE;

	public final static Color black = Color.BLACK;

	public final static Color coral = new Color(255, 128, 128);

	public final static Color teal = new Color(0, 179, 179);

	public final static Color magenta = new Color(255, 0, 255);
	
	/**
	 * Returns null when building the ImageIcon throws for any reason; a URL that loads no image
	 * still gives an icon object, so callers that draw it should handle both outcomes.
	 */
	public static ImageIcon loadIcon(String path){
		URL url = ResourceLoader.getResource(path);
		ImageIcon icon=null;
		try{
			icon= new ImageIcon(url);
		} catch (Exception e) {
			icon = null;
		}		
		return icon;
	}
	/**
	 * These fields run in textual order after the colours, at class initialisation; a missing file
	 * leaves the field null or an icon without an image rather than failing the class.
	 */
	public static ImageIcon selectionIcon = loadIcon("res/basictradingwindow/selection.gif");
	public static ImageIcon informationIcon=loadIcon("res/information.gif");
	public static ImageIcon errorIcon = loadIcon("res/error.gif");
	public static ImageIcon warningIcon = loadIcon("res/warning.gif");
}
