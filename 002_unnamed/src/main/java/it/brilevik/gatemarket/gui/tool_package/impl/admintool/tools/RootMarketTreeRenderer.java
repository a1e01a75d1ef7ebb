package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

/**
 * Tree-table renderer that shows a root icon on the root node and a market icon on
 * second-level nodes, with the administration tool's selection colours.
 *
 */

public class RootMarketTreeRenderer extends DefaultTreeTableRenderer {
  
  
  private ImageIcon rootIcon = null;
  private ImageIcon marketIcon = null;
  
  /**
   * Sole constructor.
   * @param model The model you wish to apply at construction-time 
   */
  public RootMarketTreeRenderer(TreeModel model)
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
  protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData rowData, DefaultMutableTreeNode valueNode, boolean isSelected, boolean hasFocus, int row)
  {
    
    // A null rowData leaves whatever text the renderer already had.
    if(rowData != null)
      renderer.setText(rowData.toString());
    // Icons stay null until setIconSource has been called, so nodes render without icons before
    // that.
    if(valueNode.getLevel() ==0) {
      applyIcon(renderer,rootIcon); 
    }
    else if(valueNode.getLevel() ==2)
      applyIcon(renderer,marketIcon); 
    else
      applyIcon(renderer,null);
    
  }
  
  /**
   * Calculates the background colour to use for painting the specified cell.
   * 
   * @param realTable the JTable this is associated to
   * @param rowData The underlying TreeRowData node of the Model we are working to represent as given. 
   * @param valueNode The tree node being rendered
   * @param isSelected true if the cell is selected; false otherwise. 
   * @param hasFocus true if the cell has the focus; false otherwise 
   * @param row row index of the cell to paint 
   * @return The cell's background colour.
   */
  @Override
  protected Color backgroundColorFor(JTable realTable, TreeRowData rowData, DefaultMutableTreeNode valueNode, boolean isSelected, boolean hasFocus, int row)
  {
    // Focus, row and data do not affect the colour; only selection does.
    Color color = null;
    if (isSelected) 
    {
      color = AdminToolConstants.SELECTION_BACKGROUND;
    } 
    else 
    {
      color = AdminToolConstants.background;
    }
    
    return color;
  }
  
  /**
   * Calculates the foreground colour to use for painting the specified cell.
   * 
   * @param realTable the JTable this is associated to
   * @param rowData The underlying TreeRowData node of the Model we are working to represent as given. 
   * @param valueNode The tree node being rendered
   * @param isSelected true if the cell is selected; false otherwise 
   * @param hasFocus true if the cell has the focus; false otherwise 
   * @param row row index of the cell to paint 
   * @return The cell's foreground colour.
   */
  @Override
  public Color foregroundColorFor(JTable realTable, TreeRowData rowData, DefaultMutableTreeNode valueNode, boolean isSelected, boolean hasFocus, int row)
  {
    // Selection alone picks the colour, mirroring backgroundColorFor.
    Color color = null;
    if (isSelected) 
    {
      color = AdminToolConstants.SELECTION_FOREGROUND;
    } 
    else 
    {
      color = AdminToolConstants.foreground;
    }
    return color;
  }
  
  public void setIconSource(String resourceName) {
    loadIcons(resourceName);
    
  }
  /**
   * Both icons are rescaled to 16x16 in place; a missing property makes the cast yield null and
   * getImage throw.
   */
  private void loadIcons(String resourceName) {
    rootIcon = (ImageIcon)  ResourceLoader.getProperty(resourceName,"gif_TOOLSROOT");
    Image img = rootIcon.getImage();
    // SCALE_SMOOTH favours quality over speed; scaling happens once here, not on each paint.
    Image newimg = img.getScaledInstance(16,16, java.awt.Image.SCALE_SMOOTH);
    rootIcon.setImage(newimg);
    
    marketIcon = (ImageIcon) ResourceLoader.getProperty(resourceName,"gif_MARKET");
    img = marketIcon.getImage();
    newimg = img.getScaledInstance(16,16,java.awt.Image.SCALE_SMOOTH);
    marketIcon.setImage(newimg);
  }
  /**
   * All icon slots are set so open, closed, leaf and disabled nodes look the same at a given
   * level; passing null removes every icon.
   */
  private void applyIcon(DefaultTreeCellRenderer renderer, ImageIcon icon) {
    renderer.setIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setClosedIcon(icon);
    renderer.setDisabledIcon(icon);
    renderer.setLeafIcon(icon);
  }
}
