/*
 * Tree node for the tools branch. Its big icon is loaded once per class from the resources of the
 * tool whose id is in IconTreeNode.toolID, and a 16 by 16 smooth-scaled copy serves as the small
 * icon.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

/**
 * @class ToolsNode
 */
public class ToolsNode extends IconTreeNode 
{
	/**
	 * Icona del nodo dei Tool
	 */
	private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(IconTreeNode.toolID, "gif_TOOLS");
	
	/**
	 * Built when the class initialises, so IconTreeNode.toolID must be set before ToolsNode is
	 * first used.
	 */
	private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

	
	@Override
	public ImageIcon getSmallIcon() 
	{
		return smallIcon;
	}

	
	@Override
	public ImageIcon getBigIcon() 
	{
		return bigIcon;
	}


	@Override
	public String getText() 
	{
		// The user object must be a String, or the cast fails.
		return (String)this.getUserObject();
	}

	
	public ToolsNode() 
	{
		super();
	}
	
	public ToolsNode(Object userObject) 
	{
		super(userObject);
	}
	
	public ToolsNode(Object userObject, boolean allowsChildren) 
	{
		super(userObject, allowsChildren);
	}
}
