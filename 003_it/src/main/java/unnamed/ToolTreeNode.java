package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base node of the admin tool tree: each node supplies its own icons and label, and may build a
 * detail panel.
 */
public abstract class ToolTreeNode extends DefaultMutableTreeNode {
    
    /**
     * Shared by every subclass when loading icons; it must be set before any subclass is first
     * loaded, since their static icons read it then.
     */
    public static String toolID;

    public abstract ImageIcon getSmallIcon();
    public abstract ImageIcon getBigIcon();    
    public abstract String getText();
    
    /**
     * Returns null by default, meaning the node has no detail panel.
     */
    public JPanel createPanel(AdminToolFrame parentFrame) {
        return null;
    }

    /**
     * costruttore di default
     */
    public ToolTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo
     */
    public ToolTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public ToolTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

}
