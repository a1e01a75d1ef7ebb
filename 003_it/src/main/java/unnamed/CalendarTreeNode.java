package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class CalendarTreeNode extends ToolTreeNode {

    /**
     * Loaded once per class; if the resource is missing, the scaling below fails and the class
     * cannot be initialised.
     */
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_Calendar");
    /**
     * The small icon is the big one scaled to 16x16 pixels.
     */
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));

    /**
     * costruttore di default
     */
    public CalendarTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo
     */
    public CalendarTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public CalendarTreeNode(Object userObject, boolean allowsChildren) {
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
        // The user object must be a String, or this cast throws.
        return (String)getUserObject();
    }
    
}
