/*
 * Renders the tree column of a tree table for a user information tree, setting each node's text
 * and a 16x16 icon chosen by node depth. The root uses the markets root icon, depth 1 the market
 * icon and depth 2 the user info icon, with no icon below that. loadIcons must be called before
 * painting, because decorateRenderer only reads the icon fields and they are null until then.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class InfoUserTreeTreeTableCellRenderer extends DefaultTreeTreeTableCellRenderer {

  private ImageIcon rootIcon;
  private ImageIcon marketIcon;
  private ImageIcon infoIcon;

  public InfoUserTreeTreeTableCellRenderer(TreeModel model) {
    super(model);
  }

  @Override
  protected void decorateRenderer(DefaultTreeCellRenderer rendererComponent,
                                JTable table, it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData
                                nodeData, DefaultMutableTreeNode node,
                                boolean isSelected, boolean hasFocus, int rowNum) {
    // Null row data leaves the current text untouched; the icon is still set by depth.
    if (nodeData != null)
      rendererComponent.setText(nodeData.toString());
    // getLevel is the number of edges from the root, so 0 is the root, 1 a market and 2 an info
    // node; any level of 3 or more clears the icon.
    if (node.getLevel() == 0)
      setRendererIcons(rendererComponent, rootIcon);
    else if (node.getLevel() == 1)
      setRendererIcons(rendererComponent, marketIcon);
    else if (node.getLevel() == 2)
      setRendererIcons(rendererComponent, infoIcon);
    else
      setRendererIcons(rendererComponent, null);
  }

  public void loadIcons(String toolId) {
    loadScaledIcons(toolId);
  }

  private void loadScaledIcons(String toolId) {
    // Each resource icon gets a 16x16 image scaled with SCALE_SMOOTH, so icons of any source size
    // line up in 18-pixel-high rows.
    rootIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKETSROOT");
    Image workImg = rootIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    rootIcon.setImage(workImg);
    marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
    workImg = marketIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    marketIcon.setImage(workImg);
    infoIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_USERINFO");
    workImg = infoIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    infoIcon.setImage(workImg);
  }

  /**
   * Setting every state slot to one icon means expanded, collapsed, leaf and disabled nodes all
   * show it.
   */
  private void setRendererIcons(DefaultTreeCellRenderer renderer, ImageIcon icon) {
    renderer.setIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setClosedIcon(icon);
    renderer.setDisabledIcon(icon);
    renderer.setLeafIcon(icon);
  }

}
