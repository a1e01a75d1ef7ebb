/*
 * A tree node drawn with the icon stored under gif_COMPANIES and a 16x16 smoothly scaled copy of
 * it, both loaded once for the class. It is labelled by its String user object.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class MarketMngNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(toolID,"gif_COMPANIES");

	/**
	 * Must stay declared after bigIcon, since static fields initialize in textual order.
	 */
	private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

    public ImageIcon getSmallIcon() {
        return smallIcon;
    }

    public ImageIcon getBigIcon() {
        return bigIcon;
    }

    public String getText() {
		// The user object must be a String; anything else throws ClassCastException.
		return (String) getUserObject();
    }

	public MarketMngNode() {
		super();
	}

	public MarketMngNode(Object userObject) {
		super(userObject);
	}

	public MarketMngNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

}
