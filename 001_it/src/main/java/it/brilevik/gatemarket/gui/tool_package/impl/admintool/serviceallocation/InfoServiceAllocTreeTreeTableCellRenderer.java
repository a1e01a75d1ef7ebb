/*
 * Tree-column renderer that ServiceAllocPanel installs for its tree table: each row shows its
 * TreeRowData text and a 16x16 icon chosen by node depth. Each of the root, server, service and
 * market levels that the panel builds gets its own picture. ServiceAllocPanel calls loadIcons
 * right after fetching this renderer from the table, because the icon fields stay null until then.
 * Its rules are the same as in DialogServiceAllocTreeTreeTableCellRenderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class InfoServiceAllocTreeTreeTableCellRenderer extends DefaultTreeTreeTableCellRenderer
{
	/**
	 * Null until loadIcons runs; applyIcon with null leaves a row with no picture, which is also
	 * what nodes deeper than level 3 get.
	 */
	private ImageIcon rootIcon = null;
    private ImageIcon serverIcon = null;
    private ImageIcon serviceIcon = null;
    private ImageIcon marketIcon = null;
    
    
    public InfoServiceAllocTreeTreeTableCellRenderer(TreeModel treeModel)
    {
        super(treeModel);
    }

    
    @Override
    protected void decorateRenderer(DefaultTreeCellRenderer treeCellRenderer, JTable table, TreeRowData value, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row)
    {
        if (value != null)
            treeCellRenderer.setText(value.toString());

        // Levels follow the tree ServiceAllocPanel builds: 0 is the root, 1 a server node, 2 a
        // service node under it and 3 a market node under that.
        if (node.getLevel() == 0)
            applyIcon(treeCellRenderer, rootIcon);
        else if (node.getLevel() == 1)
            applyIcon(treeCellRenderer, serverIcon);
        else if (node.getLevel() == 2)
            applyIcon(treeCellRenderer, serviceIcon);
        else if (node.getLevel() == 3)
            applyIcon(treeCellRenderer, marketIcon);
        else 
            applyIcon(treeCellRenderer, null);
            
    }
    
    
    public void loadIcons(String toolId)
    {
        loadIconImages(toolId);
    }

    private void loadIconImages(String toolId)
    {
    	rootIcon   = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_SERVICEALLOC");
    	
    	Image rootImage = rootIcon.getImage();
        // Scales to 16x16 with smooth filtering and stores the result back in the loaded
        // ImageIcon, so every row later drawn with it uses the resized image.
        Image emptyIcn = rootImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
        rootIcon.setImage(emptyIcn);
        
    	
    	serverIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_SERVER");
    	
    	Image serverImage = serverIcon.getImage();
        Image dirIcn = serverImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
        serverIcon.setImage(dirIcn);
        
    	serviceIcon  = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_SERVICE");
    	
    	Image serviceImage = serviceIcon.getImage();
        Image serIcn = serviceImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
        serviceIcon.setImage(serIcn);
        
    	marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
    	
    	Image marketImage = marketIcon.getImage();
        Image mktIcn = marketImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
        marketIcon.setImage(mktIcn);
    }
    
    
    /**
     * Uses the same icon for the plain, open, closed, disabled and leaf states, so a node's
     * picture does not change when it expands or becomes a leaf.
     */
    private void applyIcon(DefaultTreeCellRenderer treeCellRenderer, ImageIcon icon)
    {
        treeCellRenderer.setIcon(icon);
        treeCellRenderer.setOpenIcon(icon);
        treeCellRenderer.setClosedIcon(icon);
        treeCellRenderer.setDisabledIcon(icon);
        treeCellRenderer.setLeafIcon(icon);
    }

}
