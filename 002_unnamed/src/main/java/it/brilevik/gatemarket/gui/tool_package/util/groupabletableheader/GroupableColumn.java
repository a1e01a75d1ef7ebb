package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import unnamed.HighlightCellRenderer;

/**
 * Overrides {@link TableColumn} to be used inside a {@link ColumnGroup} hierarchy. The identifier is the column's path: header values
 * concatenated by "." starting from the root of the tree.
 * <p>
 * <p>
 * The identifier is updated whenever the parent group or the header value changes.
 */
public class GroupableColumn extends TableColumn {
  /**
   * Back-link set by the owning group; the cached path depends on it.
   */
  ColumnGroup parent;
  CellPropertyProvider cellPropertiesInterface;
  private Comparator comparator;
  private HighlightCellRenderer headerRenderer = HighlightCellRenderer.getInstance();
  /**
   * Cached dotted path, used as the column identifier and refreshed whenever parent or header
   * value changes.
   */
  private String path;

  public GroupableColumn() {
    // Model index 0, default width 75.
    this(0);
  }

  public GroupableColumn(int modelIndex) {
    this(modelIndex, 75, null, null);
  }

  public GroupableColumn(int modelIndex, int width) {
    this(modelIndex, width, null, null);
  }

  public GroupableColumn(int modelIndex, int width, TableCellRenderer cellRenderer,
      TableCellEditor cellEditor) {
    super(modelIndex, width, cellRenderer, cellEditor);
  }

  public void setCellPropertiesInterface(CellPropertyProvider cellPropertiesInterface) {
    this.cellPropertiesInterface = cellPropertiesInterface;
  }

  /**
   * Gets this container's parent
   * 
   * @return parent ColumnGroup
   */
  public ColumnGroup getParentGroup() {
    return parent;
  }

  public void setParentGroup(ColumnGroup newParent) {
    this.parent = newParent;
    updatePath();
  }

  private void updatePath() {
    path = getPath();
  }

  /**
   * Removes this column from the group
   * 
   * @return this column's parent group
   */
  public ColumnGroup removeFromGroup() {
    if (parent != null) {
      return parent.removeColumn(this);
    }
    return null;
  }

  public String getPath() {
    if (parent == null) {
      // The header value must be non-null, or toString throws.
      return this.getHeaderValue().toString();
    } else {
      return new StringBuffer().append(parent.getPath()).append(".").append(this.getHeaderValue().toString()).toString();
    }
  }

  /**
   * Obtain the top level group this column belongs to
   * 
   * @return name (headerValue) of the latest parent found
   */
  public String getRootName() {
    ColumnGroup root;
    // Throws if the column has no parent group.
    for (root = parent; root.getParent() != null; root = root.getParent())
      ;
    return root.getHeaderValue().toString();
  }

  /**
   * Gets the TreePath for this column as it appears in JTree
   * 
   * @return TreePath
   */
  public TreePath getTreePath() {
    if (parent == null) {
      return new TreePath(getHeaderValue());
    } else {
      return parent.getTreePath().pathByAddingChild(getHeaderValue());
    }
  }

  @Override
  public void setCellRenderer(TableCellRenderer cellRenderer) {
    // Every renderer set this way is wrapped, so the properties provider must be set first to be
    // captured.
    super.setCellRenderer(new PropertyCellRenderer(cellRenderer, cellPropertiesInterface));
  }

  /**
   * Bypasses the wrapping; the int argument is unused.
   */
  public void setCellRenderer2(TableCellRenderer cellRenderer, int r) {
    super.setCellRenderer(cellRenderer);
  }

  @Override
  public javax.swing.table.TableCellRenderer getCellRenderer() {
    javax.swing.table.TableCellRenderer cellRenderer = super.getCellRenderer();
    headerRenderer.setCellRenderer(cellRenderer);
    // Assumes the header value is a HeaderColumn; the one shared highlight renderer is
    // reconfigured on each call.
    headerRenderer.setDefaultForeground(((HeaderColumn) this.headerValue).getForeground());
    return headerRenderer;
  }

  @Override
  public Object getIdentifier() {
    // Identity follows the path, so renaming or regrouping a column changes how the column model
    // finds it.
    return path;
  }

  @Override
  public void setHeaderValue(Object headerValue) {
    super.setHeaderValue(headerValue);
    updatePath();
  }

  public Comparator getComparator() {
    return comparator;
  }

  /**
   * Defines a comparator to be used for this column when sorting a table.
   * 
   * @param comparator
   */
  public void setComparator(Comparator comparator) {
    this.comparator = comparator;
  }

  /**
   * Clears the comparator of this column
   */
  public void clearComparator() {
    comparator = null;
  }
}
