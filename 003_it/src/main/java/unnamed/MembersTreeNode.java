/*
 * Tree node for one group member. Its label and icons come from the GroupMember held as user
 * object, so any other user object makes the casts throw. The BW icons are used when the member is
 * not enabled. createPanel shows just that member in a member panel. All icons are loaded once per
 * class using the static toolID, which must be set before this class is first used.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MembersTreeNode extends ToolTreeNode {
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_Members");
    private static ImageIcon smallIcon;

    private static ImageIcon bigIconBW = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_MembersBW");
    private static ImageIcon smallIconBW;

    static {
        smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
        smallIconBW = new ImageIcon(bigIconBW.getImage().getScaledInstance(16,16,Image.SCALE_SMOOTH));
    }

    @Override
    public ImageIcon getSmallIcon() {
        if (((GroupMember)getUserObject()).isEnabled())
            return smallIcon;
        else
            return smallIconBW;
    }

    @Override
    public ImageIcon getBigIcon() {
        if (((GroupMember)getUserObject()).isEnabled())
            return bigIcon;
        else
            return bigIconBW;
    }
    
    @Override
    public String getText() {
        return ((GroupMember)getUserObject()).getName();
        
    }

    
    /**
     * costruttore di default
     */
    public MembersTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo     *
     */
    public MembersTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo     *
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public MembersTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
    
    @Override
    public JPanel createPanel(AdminToolFrame parentFrame) {
        // Each call builds a new panel for the given frame.
        AutoResizeMemberPanel panel = new AutoResizeMemberPanel(parentFrame);
        
        // loadMembers takes a list, so the single member is wrapped in a one-element list.
        List members = new ArrayList();
        members.add((GroupMember)getUserObject());
        
        panel.loadMembers(members);
        
        return panel;
    }
}
