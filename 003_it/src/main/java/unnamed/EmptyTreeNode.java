package unnamed;

import javax.swing.ImageIcon;

/**
 * Placeholder node without icons; renderers must accept null from both icon methods.
 */
public class EmptyTreeNode extends ToolTreeNode {
    
    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }
    
    @Override
    public ImageIcon getBigIcon() {
        return null;
    }
    
    @Override
    public String getText() {
        // Label is the user object, which must be a String.
        return (String)getUserObject();
        
    }    
        
    /**
     * costruttore di default
     */
    public EmptyTreeNode() {
        super();
    }

    /**
     * costruttore che specifica solo la userObject
     * @param userObject oggetto personalizzato di questo nodo     *
     */
    public EmptyTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * costruttore che specifica allows children
     * @param userObject oggetto personalizzato di questo nodo     *
     * @param allowsChildren indica se questo nodo puo' avere figli
     */
    public EmptyTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
    
}
