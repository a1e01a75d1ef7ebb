package unnamed;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Questa versione del DefaultMutableTreeNode presenta una association con l' icona
 * @class IconTreeNode
 */
public abstract class IconTreeNode extends DefaultMutableTreeNode 
{
	/**
	 * Must be set before any subclass loads, because subclasses read it in their static icon
	 * initialisers.
	 */
	public static String toolID;
	
	// construttori
	
	public IconTreeNode() 
	{
		super();
	}
	
	
	public IconTreeNode(Object userObject) 
	{
		super(userObject);
	}
	
	
	public IconTreeNode(Object userObject, boolean allowsChildren) 
	{
		super(userObject, allowsChildren);
	}
	
	
	/**
	 * A tree node that also supplies a small icon, a big icon and display text for a renderer.
	 */
	public abstract ImageIcon getSmallIcon();
	
	public abstract ImageIcon getBigIcon();
	
	public abstract String getText();
}
