package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class LoginStatusTreeNode extends ToolTreeNode {
    
    /**
     * Loaded once for the class from the resources of the tool set in toolID.
     */
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_LOGIN_STATUS");
    /**
     * The 16x16 tree icon is derived from the big icon, so a missing resource fails class
     * initialisation.
     */
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
    
    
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
        // Label is the user object, which must be a String.
        return (String)getUserObject();
    }
    
    /**
     * costruttore di default
     */    
    public LoginStatusTreeNode() {
        super();   
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo     *
     */
    public LoginStatusTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo     *
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public LoginStatusTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

}
