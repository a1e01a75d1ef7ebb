/*
 * Tree node whose big icon is the "gif_CONNECTION_MONITORING" resource image and whose small icon
 * is a 16x16 smooth-scaled copy, both built once per class. The constructors just pass through to
 * IconTreeNode.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class ConnectionMonitoringNode extends IconTreeNode {
	private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_CONNECTION_MONITORING");
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    public ConnectionMonitoringNode() {
        super();
    }
    public ConnectionMonitoringNode(Object userObject) {
        super(userObject);
    }
    public ConnectionMonitoringNode(Object userObject, boolean allowsChildren) {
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
        // The user object must be a String, or this cast throws ClassCastException.
        return (String)getUserObject();
    }

}
