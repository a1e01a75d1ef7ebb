/*
 * A tree node drawn with the icon stored under gif_SYS_INFO and a 16x16 smoothly scaled copy, both
 * loaded once for the class. It is labelled by the id of its ServiceAllocData user object.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class ServiceAllocNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(toolID,"gif_SYS_INFO");

	/**
	 * Must stay declared after bigIcon, because static fields initialize in textual order.
	 */
	private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

    public ImageIcon getSmallIcon() {
        return smallIcon;
    }

    public ImageIcon getBigIcon() {
        return bigIcon;
    }

    public String getText() {
        // The user object must be a ServiceAllocData, or the cast fails.
        return ((ServiceAllocData) getUserObject()).getId();
    }

	public ServiceAllocNode() {
		super();
	}

	public ServiceAllocNode(Object userObject) {
		super(userObject);
	}

	public ServiceAllocNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

}
