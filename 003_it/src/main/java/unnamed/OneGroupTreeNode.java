package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Tree node for a single group; its user object must be a GroupInfo.
 */
public class OneGroupTreeNode extends ToolTreeNode {
    
    /**
     * Loaded once for the class; a missing resource fails initialisation at the scaling below.
     */
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_ONE_GROUP");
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
        // The group id is shown as the label; a non-GroupInfo user object throws
        // ClassCastException.
        return ((GroupInfo)getUserObject()).getId();
    }
    
    
    /**
     * costruttore di default
     */    
    public OneGroupTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo     *
     */
    public OneGroupTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo     *
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public OneGroupTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
    
    @Override
    public JPanel createPanel(AdminToolFrame parentFrame) {
        // Builds a panel showing just this group, using the member code and type stored on it.
        AutoResizeGroupPanel panel = new AutoResizeGroupPanel(parentFrame);
        
        // loadGroups takes a list, so the single group is wrapped in one.
        List gruppi = new ArrayList();
        GroupInfo groupInfo = (GroupInfo)getUserObject();
        String memberID = groupInfo.getMember();
        String memberType = groupInfo.getType();
        gruppi.add(groupInfo);
                
        panel.loadGroups(gruppi, memberID, memberType);
                
        return panel;
    }
}
