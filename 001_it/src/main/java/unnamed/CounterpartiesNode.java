package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The desk admin tree's markets management node of the counterparties.
 */
public class CounterpartiesNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(toolID, "gif_COMPANIES");
	private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

	public CounterpartiesNode() {
		super();
	}

	public CounterpartiesNode(Object userObject) {
		super(userObject);
	}

	public CounterpartiesNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return smallIcon;
	}

	@Override
	public ImageIcon getBigIcon() {
		return bigIcon;
	}

	@Override
	public String getText() {
		return (String) getUserObject();
	}
}
