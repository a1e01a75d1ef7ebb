/*
 * Paints each cell of the service connection tree-table as a centred, coloured label showing a
 * status name. customizeRow handles every cell: a row whose row data does not report isRoot shows
 * the ServiceMarketEntry stored under the cell's column name, while a row that does report it
 * shows a summary of its children's entries in that column. getBackgroundColor and
 * getForegroundColor return null, and colours are set directly with setBackground instead.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.AbstractLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

public class ServicesMktConnectionTableCellRenderer extends AbstractLabelTreeTableCellRenderer {

        /**
         * Status colours used below: status 1 green, status 5 readyColor, status 2 and 6 red,
         * status 3 yellow, and grayColor for cells with no entry.
         */
        private static final Color warningColor = Color.YELLOW;
        private static final Color activeColor = Color.GREEN;
        private static final Color errorColor = Color.RED;
        private static final Color grayColor = new Color(192, 192, 192);
        private static final Color readyColor = new Color(142, 233, 240);
        
        private static final Color borderColor = new Color(128, 128, 128);
        
        private static final Color selectedWarningColor = new Color(255, 255, 100);
        private static final Color selectedActiveColor = new Color(100, 255, 100);
        private static final Color selectedErrorColor = new Color(255, 100, 100);
        private static final Color selectedReadyColor = new Color(185, 245, 245);
        
        /**
         * The raised bevel goes on group summary cells, and emptyBorder pads two pixels left and
         * right on leaf and blank cells.
         */
        private Border border = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, null, Color.BLACK, borderColor);
        private Border bluBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.WHITE, Color.WHITE, Color.BLUE, Color.BLUE);
        private Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
        
        public ServicesMktConnectionTableCellRenderer() {
        }

        @Override
        protected Color getBackgroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            return null;
        }

        @Override
        protected Color getForegroundColor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
                boolean isSelected, boolean hasFocus, int row, int column) {
            return null;
        }

        @Override
        protected void customizeRow(JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            // The column name is the key under which each row stores that service's entry.
            String columnName = table.getModel().getColumnName(column);
            TreeTable treeTable = (TreeTable) table;
            // Keeps rows at least dividerSize tall; the height is only ever raised here, never
            // lowered.
            if ( treeTable.getRowHeight() < CtrlPanelConstants.dividerSize ) {
                treeTable.setRowHeight(CtrlPanelConstants.dividerSize);
            }

            // A node without row data is drawn as a blank gray cell.
            if (rowData == null) {
                setBackground(grayColor);
                setText(null);
                setBorder(emptyBorder);
                return;
            }

            // For a non-group row, the cell shows that row's own entry, and a service with no
            // entry in this row gives a blank gray cell.
            if (!rowData.isRoot()) {
                
                ServiceMarketEntry statusChanger = (ServiceMarketEntry) rowData.getAttributes().get(columnName);
                
                if (statusChanger == null) {
                    setBackground(grayColor);
                    setText(null);
                    setBorder(emptyBorder);
                    return;
                }
                
                // getDisplayStatus, rather than the stored status, decides the colour and the
                // text.
                byte status = statusChanger.getDisplayStatus();
                paintStatus(status, isSelected, columnName);
                return;
            }
            
            
            // A group row is summarized from its children and then gets the raised border,
            // replacing whatever border was set before.
            paintGroupStatus(node, columnName, table, isSelected, row, column);

            setBorder(border);
        }

        private void applyEmptyBorder(String columnName) {
            setBorder(emptyBorder);
        }

        // Summarizes the children's statuses for this column into one group cell
        private void paintGroupStatus(DefaultMutableTreeNode parentNode, String columnName, JTable table, boolean isSelected, int row, int column) {
            Object statusChanger = null;
            byte status = 1;
            
            // mktCount counts children with no row data or no entry for this column; the other
            // counters count children by display status, and statuses other than 1, 2, 3, 5 and 6
            // are counted nowhere.
            int mktCount = 0;
            int activeCount = 0;
            int disabledCount = 0;
            int unreachableCount = 0;
            int warningCount = 0;
            int readyCount = 0;
            
            int rowCount = parentNode.getChildCount();
            
            // When a selected group row is expanded, the selection is widened to cover its
            // children, in this column.
            if (isSelected && ((TreeTable) table).getTree().isExpanded(row)) {
                table.setRowSelectionInterval(row, row + parentNode.getChildCount());
                table.setColumnSelectionInterval(column, column);
            }

            Enumeration enumeration = parentNode.children();
            while (enumeration.hasMoreElements()) {

                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) enumeration.nextElement();

                TreeRowData rowData = (TreeRowData) childNode.getUserObject();
                if (rowData == null) {
                    mktCount++;
                    continue;
                }

                statusChanger = rowData.get(columnName);
                if (statusChanger == null) {
                    mktCount++;
                    continue;
                }


                status = ((ServiceMarketEntry) statusChanger).getDisplayStatus(); 
                    if (status == 1) {
                            activeCount++;
                    } else if (status == 5) {
                            readyCount++;
                    } else if (status == 2) {
                            disabledCount++;
                    } else if (status == 6) {
                            unreachableCount++;
                    } else if (status == 3) {
                            warningCount++;
                    }
            }

            
            // Blank and ready children are left out, so the remaining children decide the summary.
            // Example: four children, one without an entry, one ready and two active, give 4 - 1 -
            // 1 = 2, which equals activeCount, so the cell reads as active.
            rowCount = rowCount - mktCount - readyCount;
            
            // With nothing left, the cell is gray and blank if every child was blank; otherwise it
            // shows status 5's name on readyColor.
            if (rowCount == 0) {
                Color background = null;
                String text = null;

                if (mktCount == parentNode.getChildCount()) {
                        background = grayColor;
                        text = null;
                } else {
                        background = readyColor;
                        text = ServiceMarketEntry.STATUS_NAMES[5];
                }

                setBackground(background);
                setText(text);
                setHorizontalAlignment(JLabel.CENTER);
                return;
            } else if (activeCount == rowCount) {
                    Color background = activeColor;
                    String text = ServiceMarketEntry.STATUS_NAMES[1];
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            } else if (disabledCount == rowCount) {
                    Color background = errorColor;
                    String text = ServiceMarketEntry.STATUS_NAMES[2];
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            } else if ( unreachableCount == rowCount ) {
                    Color background = errorColor;
                    String text = ServiceMarketEntry.STATUS_NAMES[6];
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            } else if (disabledCount + unreachableCount == rowCount) {
                    Color background = null;
                    String text = null;
                    
                    if (disabledCount == 0) {
                            background = errorColor;
                            text = ServiceMarketEntry.STATUS_NAMES[6];
                    } else {
                            if (unreachableCount == 0) {
                                    background = errorColor;
                                    text = ServiceMarketEntry.STATUS_NAMES[2];
                            } else {
                                    background = errorColor;
                                    text = ServiceMarketEntry.STATUS_NAMES[2];
                            }
                    }
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            } else if (warningCount == rowCount) {
                    Color background = warningColor;
                    String text = ServiceMarketEntry.STATUS_NAMES[3];
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            } else {
                    Color background = warningColor;
                    String text = ServiceMarketEntry.STATUS_NAMES[3];
                    setBackground(background);
                    setText(text);
                    setHorizontalAlignment(JLabel.CENTER);
                    return;
            }
        }

        /**
         * Selected and unselected cells take separate paths; each sets the background for the
         * status, its name, centred text and the empty border.
         */
        private void paintStatus(byte status, boolean isSelected, String columnName) {
            if (isSelected) {
                paintStatusWithBorder(status, columnName);
            } else {
                paintPlainStatus(status);
            }
        }

        private void paintStatusWithBorder(byte status, String columnName) {
            Color background = null;
            String text = null;
            
            // Status 5 is drawn on readyColor, 1 green, 2 and 6 red and 3 yellow; any other status
            // leaves the background null.
            if (status == 5) {
                background = readyColor;
            } else if (status == 1) {
                background = activeColor;
            } else if (status == 2) {
                background = errorColor;
            } else if (status == 3) {
                background = warningColor;
            } else if (status == 6) {
                background = errorColor;
            }

            text = statusText(status);
            setBackground(background);
            setText(text);
            setHorizontalAlignment(JLabel.CENTER);
            applyEmptyBorder(columnName);
        }

        /**
         * The status is used directly as an index into STATUS_NAMES, so it must lie within that
         * array's bounds; a negative or too-large value throws ArrayIndexOutOfBoundsException.
         */
        private String statusText(byte status) {
            return ServiceMarketEntry.STATUS_NAMES[status];
        }

        /**
         * Uses the same colour mapping as paintStatusWithBorder, for unselected leaf cells.
         */
        private void paintPlainStatus(byte status) {
            Color background = null;
            String text = null;
            
            if (status == 5) {
                background = readyColor;
            } else if (status == 1) {
                background = activeColor;
            } else if (status == 2) {
                background = errorColor;
            } else if (status == 3) {
                background = warningColor;
            } else if (status == 6) {
                background = errorColor;
            }

            text = statusText(status);
            setBackground(background);
            setText(text);
            setHorizontalAlignment(JLabel.CENTER);
            setBorder(emptyBorder);
        }
        

}
