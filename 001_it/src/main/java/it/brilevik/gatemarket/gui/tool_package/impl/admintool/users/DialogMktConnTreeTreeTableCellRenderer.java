/*
 * Renders the tree column of a tree table for a market connection tree, showing each node's text
 * and picking a 16x16 icon by node depth. Depth 0 gets the root icon, depth 1 the market icon,
 * depth 2 the connection icon, and anything deeper gets no icon. The three icons are fields filled
 * by loadIcons, so it must run before rows are painted; until then the fields are null and rows
 * show no icon.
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

public class DialogMktConnTreeTreeTableCellRenderer
    extends DefaultTreeTreeTableCellRenderer {

  private ImageIcon rootIcon;
  private ImageIcon marketIcon;
  private ImageIcon connIcon;

  public DialogMktConnTreeTreeTableCellRenderer(TreeModel model) {
    super(model);
  }

  @Override
  protected void decorateRenderer(DefaultTreeCellRenderer rendererComponent,
                                JTable table, it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData
                                nodeData, DefaultMutableTreeNode node,
                                boolean isSelected, boolean hasFocus, int rowNum) {
    // With null row data the text is left as the renderer already had it, and only the icon is
    // changed.
    if (nodeData != null)
      rendererComponent.setText(nodeData.toString());
    // Depth counts edges from the root, so with the root visible, 0 is the root row, 1 its direct
    // children and 2 their children.
    if (node.getLevel() == 0)
      setRendererIcons(rendererComponent, rootIcon);
    else if (node.getLevel() == 1)
      setRendererIcons(rendererComponent, marketIcon);
    else if (node.getLevel() == 2)
      setRendererIcons(rendererComponent, connIcon);
    else
      setRendererIcons(rendererComponent, null);
  }

  public void loadIcons(String toolId) {
    loadScaledIcons(toolId);
  }

  private void loadScaledIcons(String toolId) {
    // Each icon is fetched by resource key and its image replaced by a 16x16 smooth-scaled copy,
    // so rows show the same size icon whatever the source image size.
    rootIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKETSROOT");
    Image workImg = rootIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    rootIcon.setImage(workImg);
    marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
    workImg = marketIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    marketIcon.setImage(workImg);
    connIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MKT_CONNS");
    workImg = connIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    connIcon.setImage(workImg);
  }

  /**
   * All five icon slots get the same icon, so the node looks the same whether it is open, closed,
   * a leaf or disabled; a null icon clears them all.
   */
  private void setRendererIcons(DefaultTreeCellRenderer renderer, ImageIcon icon) {
    renderer.setIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setClosedIcon(icon);
    renderer.setDisabledIcon(icon);
    renderer.setLeafIcon(icon);
  }

}
