/*
 * Tree node whose big icon is the "gif_COMPANIES" resource and whose small icon is a 16x16
 * smooth-scaled copy of it, both built once per class. Its display text is its user object cast to
 * String, and the constructors only pass through to IconTreeNode.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class CompaniesNode2 extends IconTreeNode {
    
    private static ImageIcon bigIcon = (ImageIcon)ResourceLoader.getProperty(toolID, "gif_COMPANIES");
    /**
     * Declared after bigIcon because static fields initialize in textual order and this line reads
     * it.
     */
    private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    
    public CompaniesNode2() {
        super();
    }
    
    public CompaniesNode2(Object userObject) {
        super(userObject);
    }
    
    public CompaniesNode2(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }
    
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
	public String getText(){
		return (String)getUserObject();
	}
 
}
