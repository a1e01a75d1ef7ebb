package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

/**
 * This is a decorated TreeCellRenderer for displaying the tools tree with graphical hints about the differentiation of levels:
 * the root, the tools and the markets each get their own icon.
 * 
 */

public class RootToolsMarketTreeRenderer extends DefaultTreeTableRenderer {
  
  
  private ImageIcon rootIcon = null;
  private ImageIcon toolsIcon = null;
  private ImageIcon marketIcon = null;
  
  
  /**
   * Sole constructor.
   * @param model The model you wish to apply at construction-time 
   */
  public RootToolsMarketTreeRenderer(TreeModel model)
  {
    super(model);

  }
  
  /**
   * Sets the node text and the icon matching the node's level.
   * @param renderer the Component that has been computed
   * @param table the JTable this is associated to
   * @param rowData The underlying TreeRowData node of the Model we are working to represent as given. 
   * @param valueNode The tree node being rendered
   */
  @Override
  protected void decorateRenderer(DefaultTreeCellRenderer renderer,JTable table, TreeRowData rowData, DefaultMutableTreeNode valueNode, boolean isSelected, boolean hasFocus, int row)
  {
    // Without rowData the text set earlier by the renderer stays.
    if(rowData != null)
      renderer.setText(rowData.toString());
    // Level 0 is the root, 1 the tools and 2 the markets; deeper levels get no icon.
    if(valueNode.getLevel() ==0) {
      applyIcon(renderer,rootIcon); 
    }
    else if(valueNode.getLevel() ==1) 
      applyIcon(renderer,toolsIcon);
    else if(valueNode.getLevel() ==2) 
      applyIcon(renderer,marketIcon);
    else
      applyIcon(renderer,null);
  }
  
  /**
   * Must be called before rendering for icons to appear; they are null until then.
   */
  public void setIconSource(String resourceName) {
    loadIcons(resourceName);
    
  }
  /**
   * Each icon is fetched and rescaled in place to 16x16; a missing resource causes a
   * NullPointerException.
   */
  private void loadIcons(String resourceName) {
    rootIcon = (ImageIcon)  ResourceLoader.getProperty(resourceName,"gif_TOOLSROOT"); 
    Image img = rootIcon.getImage();
    Image newimg = img.getScaledInstance(16,16, java.awt.Image.SCALE_SMOOTH);
    rootIcon.setImage(newimg);
    
    toolsIcon= (ImageIcon) ResourceLoader.getProperty(resourceName,"gif_TOOLS"); 
    img = toolsIcon.getImage();
    newimg = img.getScaledInstance(16,16, java.awt.Image.SCALE_SMOOTH);
    toolsIcon.setImage(newimg);
    
    marketIcon = (ImageIcon) ResourceLoader.getProperty(resourceName,"gif_MARKET");
    img = marketIcon.getImage();
    newimg = img.getScaledInstance(16,16,java.awt.Image.SCALE_SMOOTH);
    marketIcon.setImage(newimg);
  }
  /**
   * Setting every icon slot keeps the appearance independent of expansion, leaf or enabled state.
   */
  private void applyIcon(DefaultTreeCellRenderer renderer, ImageIcon icon) {
    renderer.setIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setClosedIcon(icon);
    renderer.setDisabledIcon(icon);
    renderer.setLeafIcon(icon);
  }
  
}
