package unnamed;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The {@link TableExporter} exports {@link JTable}, {@link TreeColumnTable}
 * and {@link TreeTable} contents to a {@link String}, one text line per row.
 */
public class TableExporter {
    /**
     * Convert the table to a textual representation.
     *
     * @param table
     *            the table to convert
     * @param allCells
     *            if true, convert the full table, if false, only the
     *            selected cells
     * @param withHeader
     *            indicates whether the table header column names will be printed
     * @param padToWidth
     *            if true, each column is padded according to the width of the
     *            previous column, otherwise a single padding is used
     * @param padding
     *            characters used for padding
     * @param charWidth
     *            divisor applied to the text widths to get the number of paddings
     * @param rowSeparator
     *            this string is used as separator for two rows
     *
     * @return the table as textual representation
     */
    public static String exportTable(JTable table, boolean allCells, boolean withHeader,
            boolean padToWidth, String padding, int charWidth,
            String rowSeparator) {
        // if a configurable table if passed, not null
        GTable configurableTable = null;

        // configurableTable stays null for a plain JTable, and then cell text is exported without
        // TablePrinter formatting.
        if (table instanceof GTable) {
            configurableTable = (GTable) table;
        }
        // With neither row nor column selection allowed, nothing can be selected, so an export
        // limited to the selection has nothing to return.
        if (!table.getRowSelectionAllowed()
                && !table.getColumnSelectionAllowed() && !allCells) {
            return "";
        }
        int rows[] = null;
        int cols[] = null;
        // When row selection is off, every row is taken, so a column-only selection still exports
        // whole columns.
        if (allCells || !table.getRowSelectionAllowed()) {
            rows = new int[table.getRowCount()];
            for (int i = 0; i < rows.length; i++) { rows[i] = i; }
        } else {
            rows = table.getSelectedRows();
        }
        if (allCells || !table.getColumnSelectionAllowed()) {
            cols = new int[table.getColumnCount()];
            for (int i = 0; i < cols.length; i++) { cols[i] = i; }
        } else {
            cols = table.getSelectedColumns();
        }
        // A selection can be empty, and an empty array of rows or columns yields the empty string
        // before any rows are built.
        if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
            return "";
        }
        TextColumn csvRows[] = null;
        Object row[] = null;
        // The header takes two leading lines: line 0 holds the column names and line 1 stays an
        // empty TextColumn, which prints as an empty line.
        int h = withHeader ? 2 : 0;
        csvRows = new TextColumn[rows.length + h];
        int maxCharInCols = 0;
        int lastMaxCharInCols = 0;
        TableColumnModel columnModel = table.getColumnModel();
        // The output is built column by column: each pass appends one cell to every row line, so
        // all lines are created when c is 0.
        for (int c = 0; c < cols.length; c++) {
            maxCharInCols = 0;
            // set columnnames as first column
            if (withHeader) {
                // The header value is cast to String, so a non-String header value raises
                // ClassCastException. Line breaks become spaces so that a name stays on one line.
                String name = ((String) columnModel.getColumn(cols[c]).getHeaderValue()).replaceAll("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
                if (c == 0) {
                    csvRows[0] = new TextColumn();
                    csvRows[1] = new TextColumn();
                } else {
                    if (padToWidth) {
                        // lastMaxCharInCols is the previous column's width in padding units. The
                        // width of the cell last appended, divided by charWidth, is subtracted, so
                        // padding fills the gap to the column start. For example, with a previous
                        // maximum of 9 characters and charWidth 2, lastMaxCharInCols is 9/2+1 = 5;
                        // a 4-character cell gives 5 - 4/2 = 3 paddings. A negative diff appends
                        // nothing.
                        int diff = lastMaxCharInCols - (csvRows[0].getWidth() / charWidth);

                        for (int i = 0; i < diff; i++) { csvRows[0].append(padding); }
                    } else {
                        csvRows[0].append(padding);
                    }
                }
                // appendWithWidth overwrites the width with this cell's length, so the next
                // column's padding depends only on the last cell appended.
                csvRows[0].appendWithWidth(name, name.length());
                maxCharInCols = name.length();
            }
            for (int i = 0; i < rows.length; i++) {
                int r = rows[i];
                int cl = cols[c];
                Object value = table.getValueAt(r, cl);
                String text = ""; //$NON-NLS-1$
                // perform necessary data convertion
                if (value == null) {
                    text = ""; //$NON-NLS-1$
                } else if (!(value instanceof String)) {
                    text = value.toString();
                } else {
                    text = value.toString();
                }
                if (configurableTable != null) {
                    // formatCell receives the view row and the view column, together with the raw
                    // value and the provisional text.
                    text = TablePrinter.formatCell(configurableTable, r, cl, value, text);
                }
                if (c == 0) {
                    csvRows[i + h] = new TextColumn();
                } else {
                    if (padToWidth) {
                        int diff = lastMaxCharInCols - (csvRows[i + h].getWidth() / charWidth);

                        for (int p = 0; p < diff; p++) { csvRows[i + h].append(padding); }
                    } else {
                        csvRows[i + h].append(padding);
                    }
                }
                csvRows[i + h].appendWithWidth(text, text.length());
                maxCharInCols = Math.max(maxCharInCols, text.length());
            }
            // The +1 keeps at least one padding between columns, even when the widest cell fills a
            // whole unit. A charWidth of 0 throws ArithmeticException here and at every division
            // by charWidth.
            lastMaxCharInCols = (maxCharInCols / charWidth) + 1;
        }
        StringBuffer csvString = new StringBuffer();
        for (int i = 0; i < csvRows.length; i++) {
            csvString.append(csvRows[i].toString()).append(rowSeparator);
        }
        // This removes the trailing separator.
        csvString.setLength(csvString.length() - rowSeparator.length());
        return csvString.toString();
    }

    /**
     * Convert a {@link TreeColumnTable} to a textual representation.
     *
     * @param table
     *            the table to convert
     * @param allCells
     *            if true, convert the full table, if false, only the
     *            selected cells
     * @param withHeader
     *            indicates whether the table header column names will be printed
     * @param padToWidth
     *            if true, each column is padded according to the width of the
     *            previous column, otherwise a single padding is used
     * @param maxDepth
     *            nested nodes are exported only if this is greater than 1,
     *            and only those whose subtree depth does not exceed it
     * @param padding
     *            characters used for padding
     * @param charWidth
     *            divisor applied to the text widths to get the number of paddings
     * @param rowSeparator
     *            this string is used as separator for two rows
     *
     * @return the table as textual representation
     */
    public static String exportTreeTable(unnamed.TreeTable table, boolean allCells, boolean withHeader,
            boolean padToWidth, int maxDepth, String padding, int charWidth, String rowSeparator) {
        if (!table.getRowSelectionAllowed()
                && !table.getColumnSelectionAllowed() && !allCells) {
            return "";
        }
        int rows[] = null;
        int cols[] = null;
        // Rows are gathered only for the empty check: the export below walks the tree from the
        // root and ignores which rows are selected.
        if (allCells || !table.getRowSelectionAllowed()) {
            rows = new int[table.getRowCount()];
            for (int i = 0; i < rows.length; i++) { rows[i] = i; }
        } else {
            rows = table.getSelectedRows();
        }
        if (allCells || !table.getColumnSelectionAllowed()) {
            cols = new int[table.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                // Columns are converted to model indices because columnController resolves column
                // ids by model index; the selected-columns branch converts them too.
                cols[i] = table.convertColumnIndexToModel(i);
            }
        } else {
            cols = table.getSelectedColumns();
            for (int i = 0; i < cols.length; i++) { cols[i] = table.convertColumnIndexToModel(cols[i]); }
        }
        if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
            return "";
        }
        // Both casts assume the tree model and the table model have these concrete types; any
        // other type throws ClassCastException.
        TreeTableRowModel rowModel = (TreeTableRowModel) table.getTree().getModel();
        TreeTableModel model = (TreeTableModel) table.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) rowModel.getRoot();
        ColumnController columnController = table.getColumnController();
        Object row[] = null;
        // rowContainer fixes the output order of the lines, while nodeToRow finds the line of a
        // node again in later column passes. Every node must therefore be reached in the same
        // order on every pass.
        Vector rowContainer = new Vector();
        Map nodeToRow = new HashMap();
        int maxCharInCols = 0;
        int lastMaxCharInCols = 0;
        TableColumnModel columnModel = table.getColumnModel();
        int childCount = rowModel.getChildCount(root);
        // These two sentinel objects are map keys for the header line and the empty line beneath
        // it; no tree node can equal them.
        Object minusTwoNode = new Object();
        Object minusOneNode = new Object();

        for (int c = 0; c < cols.length; c++) {
            int i = 0;
            maxCharInCols = 0;
            // set columnnames as first column
            if (withHeader) {
                String name = ((String) columnModel.getColumn(table.convertColumnIndexToView(cols[c])).getHeaderValue()).replaceAll("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
                if (c == 0) {
                    TextColumn temp = new TextColumn();
                    nodeToRow.put(minusTwoNode, temp);
                    temp = new TextColumn();
                    nodeToRow.put(minusOneNode, temp);
                    rowContainer.add(nodeToRow.get(minusTwoNode ));
                    rowContainer.add(nodeToRow.get(minusOneNode));
                } else {
                    if (padToWidth) {
                        TextColumn temp = (TextColumn) nodeToRow.get(minusTwoNode);
                        int diff = lastMaxCharInCols - (temp.getWidth() / charWidth);

                        for (i = 0; i < diff; i++) { temp.append(padding); }
                    } else {
                        ((TextColumn) nodeToRow.get(minusTwoNode)).append(padding);
                    }
                }
                ((TextColumn) nodeToRow.get(minusTwoNode)).appendWithWidth(name, name.length());
                maxCharInCols = name.length();
            }
            // Only the root's children are walked; the root itself is never exported.
            for (i = 0; i < childCount; i++) {
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) rowModel.getChild(root, i);
                Object userObject = model.getValueAt(tmpNode.getUserObject(), columnController.getColumnInternalName(cols[c]));
                String text = userObject == null ? "" : userObject.toString();

                // formatCell is passed the child index i and the position c, not table rows, so
                // the row it gets matches a view row only for a fully collapsed, unsorted tree.
                text = TablePrinter.formatCell(table, i, c, userObject, text);
                if (c == 0) {
                    TextColumn temp = new TextColumn();
                    nodeToRow.put(tmpNode, temp);
                    rowContainer.add(temp);
                } else {
                    if (padToWidth) {
                        TextColumn temp = (TextColumn) nodeToRow.get(tmpNode);
                        int diff = lastMaxCharInCols - (temp.getWidth() / charWidth);

                        for (int k = 0; k < diff; k++) { temp.append(padding); }
                    } else {
                        ((TextColumn) nodeToRow.get(tmpNode)).append(padding);
                    }
                }
                ((TextColumn) nodeToRow.get(tmpNode)).appendWithWidth(text, text.length());
                maxCharInCols = Math.max(maxCharInCols, text.length());
                // Descendants are added only when maxDepth is above 1. getDepth is the height of
                // the child's own subtree, so deeply nested branches are cut off from the bottom
                // up.
                if (maxDepth > 1 && tmpNode.getChildCount() != 0) {
                    // The breadth-first enumeration starts with tmpNode itself, which the equals
                    // check below skips.
                    Enumeration e = tmpNode.breadthFirstEnumeration();

                    while (e.hasMoreElements()) {
                        DefaultMutableTreeNode child;

                        child = (DefaultMutableTreeNode) e.nextElement();
                        if (child != null && !child.equals(tmpNode) && (child.getDepth() <= maxDepth)) {
                            userObject = model.getValueAt(child.getUserObject(),  columnController.getColumnInternalName(cols[c]));
                            text = userObject == null ? "" : userObject.toString();

                            // Descendant lines are created in the first column's pass, so a child
                            // filtered out then must be filtered out again later, or nodeToRow.get
                            // returns null.
                            if (c == 0) {
                                TextColumn temp = new TextColumn();
                                nodeToRow.put(child, temp);
                                rowContainer.add(temp);
                            } else {
                                if (padToWidth) {
                                    int diff = lastMaxCharInCols - (((TextColumn) nodeToRow.get(child)).getWidth() / charWidth);

                                    for (int k = 0; k < diff; k++) { ((TextColumn) nodeToRow.get(child)).append(padding); }
                                } else {
                                    ((TextColumn) nodeToRow.get(child)).append(padding);
                                }
                            }
                            // append the string to the column
                            ((TextColumn) nodeToRow.get(child)).appendWithWidth(text, text.length());
                            maxCharInCols = Math.max(maxCharInCols, text.length());
                        }
                    }
                }
            }
            lastMaxCharInCols = (maxCharInCols / charWidth) + 1;
        }
        StringBuffer csvString = new StringBuffer();
        for (int y = 0; y < rowContainer.size(); y++) {
            csvString.append(((TextColumn) rowContainer.get(y)).toString()).append(rowSeparator);
        }
        // This removes the trailing separator. If the root has no children and there is no
        // header, the buffer is empty and setLength throws StringIndexOutOfBoundsException.
        csvString.setLength(csvString.length() - rowSeparator.length());
        rowContainer.clear();
        rowContainer = null;
        nodeToRow.clear();
        nodeToRow = null;
        return csvString.toString();
    }

    /**
     * Convert the {@link TreeTable} to a textual representation.
     *
     * @param treeTable
     *            the tree table to convert
     * @param allCells
     *            if true, convert the full tree table, if false, only the
     *            selected cells
     * @param withHeader
     *            indicates whether the header column names will be printed
     * @param padToWidth
     *            if true, each column is padded according to the width of the
     *            previous column, otherwise a single padding is used
     * @param maxDepth
     *            nested nodes are exported only if this is greater than 1,
     *            and only those whose subtree depth does not exceed it
     * @param padding
     *            characters used for padding
     * @param charWidth
     *            divisor applied to the text widths to get the number of paddings
     * @param rowSeparator
     *            this string is used as separator for two rows
     *
     * @return the table as textual representation
     */
    public static String exportDefaultTreeTable(TreeTable treeTable, boolean allCells, boolean withHeader,
            boolean padToWidth, int maxDepth, String padding, int charWidth, String rowSeparator) {
        if (!treeTable.getRowSelectionAllowed() && !treeTable.getColumnSelectionAllowed() && !allCells) {
            return "";
        }
        int rows[] = null;
        int cols[] = null;
        if (allCells || !treeTable.getRowSelectionAllowed()) {
            rows = new int[treeTable.getRowCount()];
            for (int i = 0; i < rows.length; i++) { rows[i] = i; }
        } else {
            rows = treeTable.getSelectedRows();
        }
        if (allCells || !treeTable.getColumnSelectionAllowed()) {
            cols = new int[treeTable.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                // Model indices are used because model.getValueAt reads columns by model index.
                cols[i] = treeTable.convertColumnIndexToModel(i);
            }
        } else {
            cols = treeTable.getSelectedColumns();
            for (int i = 0; i < cols.length; i++) { cols[i] = treeTable.convertColumnIndexToModel(cols[i]); }
        }
        if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
            return "";
        }
        DefaultTreeTableModel model = (DefaultTreeTableModel) treeTable.getTree().getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        Object row[] = null;
        Vector rowContainer = new Vector();
        Map nodeToRow = new HashMap();
        int i = 0;
        int maxCharInCols = 0;
        int lastMaxCharInCols = 0;
        TableColumnModel columnModel = treeTable.getColumnModel();
        int childCount = model.getChildCount(root);
        Object minusTwoNode = new Object();
        Object minusOneNode = new Object();

        for (int c = 0; c < cols.length; c++) {
            int k = 0;
            maxCharInCols = 0;
            // set columnnames as first column
            if (withHeader) {
                String name = ((String) columnModel.getColumn(treeTable.convertColumnIndexToView(cols[c])).getHeaderValue()).replaceAll("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
                if (c == 0) {
                    TextColumn temp = new TextColumn();
                    nodeToRow.put(minusTwoNode, temp);
                    temp = new TextColumn();
                    nodeToRow.put(minusOneNode, temp);
                    rowContainer.add(nodeToRow.get(minusTwoNode ));
                    rowContainer.add(nodeToRow.get(minusOneNode));
                } else {
                    if (padToWidth) {
                        TextColumn temp = (TextColumn) nodeToRow.get(minusTwoNode);
                        int diff = lastMaxCharInCols - (temp.getWidth() / charWidth);

                        for (k = 0; k < diff; k++) { temp.append(padding); }
                    } else {
                        ((TextColumn) nodeToRow.get(minusTwoNode)).append(padding);
                    }
                }
                ((TextColumn) nodeToRow.get(minusTwoNode)).appendWithWidth(name, name.length());
                maxCharInCols = name.length();
            }
            for (i = 0; i < childCount; i++) {
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) model.getChild(root, i);
                // Values are read directly from the DefaultTreeTableModel by node, so no cell
                // formatting is applied on this path.
                Object userObject = model.getValueAt(tmpNode, cols[c]);
                String text = userObject == null ? "" : userObject.toString();

                if (c == 0) {
                    TextColumn temp = new TextColumn();
                    nodeToRow.put(tmpNode, temp);
                    rowContainer.add(temp);
                } else {
                    if (padToWidth) {
                        TextColumn temp = (TextColumn) nodeToRow.get(tmpNode);
                        int diff = lastMaxCharInCols - (temp.getWidth() / charWidth);

                        for (k = 0; k < diff; k++) { temp.append(padding); }
                    } else {
                        ((TextColumn) nodeToRow.get(tmpNode)).append(padding);
                    }
                }
                ((TextColumn) nodeToRow.get(tmpNode)).appendWithWidth(text, text.length());
                maxCharInCols = Math.max(maxCharInCols, text.length());
                if (maxDepth > 1 && tmpNode.getChildCount() != 0) {
                    Enumeration e = tmpNode.breadthFirstEnumeration();

                    while (e.hasMoreElements()) {
                        DefaultMutableTreeNode child;

                        child = (DefaultMutableTreeNode) e.nextElement();
                        if (child != null && !child.equals(tmpNode) && (child.getDepth() <= maxDepth)) {
                            userObject = model.getValueAt(child, cols[c]);
                            text = userObject == null ? "" : userObject.toString();

                            if (c == 0) {
                                TextColumn temp = new TextColumn();
                                nodeToRow.put(child, temp);
                                rowContainer.add(temp);
                            } else {
                                if (padToWidth) {
                                    int diff = lastMaxCharInCols - (((TextColumn) nodeToRow.get(child)).getWidth() / charWidth);

                                    for (k = 0; k < diff; k++) { ((TextColumn) nodeToRow.get(child)).append(padding); }
                                } else {
                                    ((TextColumn) nodeToRow.get(child)).append(padding);
                                }
                            }
                            // append the string to the column
                            ((TextColumn) nodeToRow.get(child)).appendWithWidth(text, text.length());
                            maxCharInCols = Math.max(maxCharInCols, text.length());
                        }
                    }
                }
            }
            lastMaxCharInCols = (maxCharInCols / charWidth) + 1;
        }
        StringBuffer csvString = new StringBuffer();
        for (i = 0; i < rowContainer.size(); i++) {
            csvString.append(((TextColumn) rowContainer.get(i)).toString()).append(rowSeparator);
        }
        // This removes the trailing separator. An empty tree with no header leaves the buffer
        // empty, and this call then throws.
        csvString.setLength(csvString.length() - rowSeparator.length());
        rowContainer.clear();
        rowContainer = null;
        nodeToRow.clear();
        nodeToRow = null;
        return csvString.toString();
    }
}
