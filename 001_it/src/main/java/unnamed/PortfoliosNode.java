/*
 * Tree node using the "gif_PORTFOLIOS" resource image as its big icon and a 16x16 smooth-scaled
 * copy as its small icon, both built once per class.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class PortfoliosNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_PORTFOLIOS");
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    
    public PortfoliosNode() {
        super();
    }
    
    public PortfoliosNode(Object userObject) {
        super(userObject);
    }
    
    public PortfoliosNode(Object userObject, boolean allowsChildren) {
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
	public String getText(){
		// The display text is the user object, which must be a String or the cast throws.
		return (String)getUserObject();
	}
}
