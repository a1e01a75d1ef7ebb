/*
 * Builds the column tree of the table option dialog on the left side and passes loading, reading
 * and teardown on to its FormatterTreeModel. The model and a PrincipalKey, set as the tree's
 * selection listener, are both built on this panel. Fields actNode and actPanel name the node and
 * settings panel being edited, and applyActivePanel acts only when both are set. Column settings
 * leave through getColumnSettings, which first folds pending edits of the active panel into the
 * model. Settings panels sit in a map keyed by Integer, and their sizes widen this panel's
 * preferred size.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.DecimalFormatPanel;
import unnamed.FormatSettingsPanel;
import unnamed.TextSettings;

public class OptionTreePanel extends JPanel {

  private static final Font FORMATTER_LIST_BOX_FONT = new Font("Comic", Font.ITALIC, 8);

  private static final String NUMBER_FORMATTER_TEXT = "Num";
  private static final Color NUMBER_FORMATTER_TEXT_COLOR = Color.BLACK;
  private static final Color NUMBER_FORMATTER_COLOR = Color.GREEN;

  protected JTree columns;
  FormatterTreeModel treeModel;

  /**
   * Settings panels keyed by Integer; the constructor registers one DecimalFormatPanel under key
   * 1, and getPreferredSize measures every entry.
   */
  protected Map panels;

  protected FormatSettingsPanel actPanel;
  protected DefaultMutableTreeNode actNode;

  protected ContainerSettings containerSettings;
  protected TextSettings textSettings;

  public OptionTreePanel(ContainerSettings config, TextSettings textSettings) {
    super();
    this.textSettings = textSettings;

    containerSettings = config;
    panels = new HashMap();
    actPanel = null;

    treeModel = new FormatterTreeModel(this);
    columns = new JTree(treeModel);
    columns.setEditable(false);
    // With the root hidden, its children show as top-level entries, each with a handle to expand
    // it.
    columns.setRootVisible(false);
    columns.setShowsRootHandles(true);
    // The cast holds while the tree keeps the default renderer JTree installs; clearing the three
    // icons leaves rows of plain text.
    DefaultTreeCellRenderer renderer =
        (DefaultTreeCellRenderer) columns.getCellRenderer();
    renderer.setLeafIcon(null);
    renderer.setClosedIcon(null);
    renderer.setOpenIcon(null);
    // Expands the root so its children are visible even though the root itself is not drawn.
    columns.expandPath(new TreePath(treeModel.getRoot()));
    columns.setFont(config.getFont());
    columns.addTreeSelectionListener(new PrincipalKey(this));
    JScrollPane columnsPane = new JScrollPane(columns);
    // BorderLayout gives the WEST component its preferred width, so pinning every size keeps the
    // tree column 180 pixels wide.
    final Dimension treeDim = new Dimension(180, 300);
    columnsPane.setSize(treeDim);
    columnsPane.setMaximumSize(treeDim);
    columnsPane.setPreferredSize(treeDim);
    columnsPane.setMinimumSize(treeDim);
    columns.setOpaque(true);

    panels.put(
        new Integer(1),
        new DecimalFormatPanel(config, textSettings));

    setLayout(new BorderLayout());
    add(columnsPane, BorderLayout.WEST);
  }

  /**
   * Pushes edits from the active settings panel into the model for actNode, then resets the panel;
   * it returns early unless node, panel and model are all set, and an exception from any step is
   * caught and dropped, so the caller carries on.
   */
  final void applyActivePanel() {

    try {
      if (actNode == null || actPanel == null || treeModel == null) {
        return;
      }
      // Only a modified panel updates the model, while reset runs in both cases.
      if (actPanel.isModified()) {
        treeModel.updateFormatters(actNode);
      }
      actPanel.reset();
    } catch (Exception e) {
    }
  }

  public void setColumns(List columns) {
    treeModel.setFormatters(columns);
  }

  /**
   * The model is cleared before load, so state from an earlier load is dropped first.
   */
  public void load(
      List columns,
      List visibleColumns,
      List columnOrders,
      Map formats) {
    treeModel.clear();
    treeModel.load(columns, visibleColumns, columnOrders, formats);
  }

  /**
   * Applies the active panel before reading, so modified settings there are part of the returned
   * list.
   */
  public List getColumnSettings() {
    applyActivePanel();
    return treeModel.getFormatters();
  }

  /**
   * After this the map is empty, so getPreferredSize falls back to the default size; setColumns
   * and load still reach the cleared model.
   */
  public void destroy() {
    columns = null;
    treeModel.clear();
    panels.clear();
    actPanel = null;
    actNode = null;
  }

  /**
   * Width is this panel's own preferred width plus the widest settings panel; height is the
   * tallest settings panel alone. Example: own 180 x 300 with panels 240 x 200 and 300 x 260 gives
   * 480 x 260.
   */
  @Override
  public Dimension getPreferredSize() {

    Dimension comDim = super.getPreferredSize();
    if (panels == null || panels.isEmpty()) {
      return comDim;
    }

    int width = comDim.width;
    int height = comDim.height;
    Collection childs = panels.values();
    int maxWidth = 0;
    int maxHeight = 0;
    FormatSettingsPanel child;
    for (Iterator i = childs.iterator(); i.hasNext();) {
      child = (FormatSettingsPanel) i.next();
      comDim = child.getPreferredSize();
      maxWidth = Math.max(comDim.width, maxWidth);
      maxHeight = Math.max(comDim.height, maxHeight);
    }
    return new Dimension(width + maxWidth, maxHeight);
  }

}
