/*
 * Tree node for the "gif_MKT_CONNS" image: the loaded image is the big icon and a 16x16
 * smooth-scaled copy is the small one, built once per class. Its text is its String user object.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class MarketConnectionsNode extends IconTreeNode {

	private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_MKT_CONNS");
    /**
     * Depends on bigIcon already being set, which textual field order guarantees.
     */
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    public MarketConnectionsNode() {
        super();
    }
    public MarketConnectionsNode(Object userObject) {
        super(userObject);
    }
    public MarketConnectionsNode(Object userObject, boolean allowsChildren) {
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
        return (String)getUserObject();
    }

}
