package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Tree node for one user; its user object must be a UserRecord.
 */
public class OneUserTreeNode extends ToolTreeNode {
    
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ONE_USER"); 
    private static ImageIcon bigIconBW = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ONE_USER_BW");
    /**
     * Declared after both big icons, so they are already loaded when scaled; either missing fails
     * class initialisation.
     */
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));    
    private static ImageIcon smallIconBW = new ImageIcon(bigIconBW.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
        
    /**
     * costruttore di default
     */    
    public OneUserTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo     *
     */
    public OneUserTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo     *
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public OneUserTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
        
        
    }
    
    @Override
    public ImageIcon getSmallIcon() {
        // Disabled users get the black-and-white icon, checked on every call.
        if (((UserRecord)getUserObject()).isEnabled())
            return smallIcon;
        else
            return smallIconBW;
    }

    @Override
    public ImageIcon getBigIcon() {
        if (((UserRecord)getUserObject()).isEnabled())
            return bigIcon;
        else
            return bigIconBW;
    }
            
    @Override
    public String getText() {
        // The user id is the label.
        return ((UserRecord)getUserObject()).getId();
    }
    
}
