/*
 * A tree node drawn with the icon stored under gif_FACTORY and labelled with the name of its
 * Member2 user object. Both icons are loaded once for the class; the small one is a 16x16 smoothly
 * scaled copy of the big one.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class FactoryTreeNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(toolID,"gif_FACTORY");

	/**
	 * Must stay declared after bigIcon, because static fields initialize in textual order and
	 * bigIcon would still be null here otherwise.
	 */
	private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

    public ImageIcon getSmallIcon() {
        return smallIcon;
    }

    public ImageIcon getBigIcon() {
        return bigIcon;
    }

    public String getText() {
        // The user object must be a Member2, or the cast throws ClassCastException.
        return ((Member2) getUserObject()).getName();
    }

	public FactoryTreeNode() {
		super();
	}

	public FactoryTreeNode(Object userObject) {
		super(userObject);
	}

	public FactoryTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

}
