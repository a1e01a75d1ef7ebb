/*
 * Editor for the tree column of an AdminTreeTable that never lets the table enter edit mode; it
 * turns each mouse event on the table into a check-box toggle and a click on the embedded tree
 * instead. The table calls isCellEditable with the event, which flips a CheckableElement on a
 * single click and then re-sends the event to the owner's tree with coordinates shifted into the
 * tree's own space.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.BaseCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TreeTableCellEditor extends BaseCellEditor implements TableCellEditor {

    final AdminTreeTable owner;

    public TreeTableCellEditor(AdminTreeTable o) {
        owner = o;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        return owner.tree;
    }

    @Override
    public boolean isCellEditable(EventObject e) {

        if (e instanceof MouseEvent) {

            // Scans from the last column down, acts only on the first one whose class is
            // TreeNodeColumn, then breaks.
            for (int w = owner.getColumnCount() - 1; w >= 0; w--) {
                if (owner.getColumnClass(w) == TreeNodeColumn.class) {

                    MouseEvent me = (MouseEvent) e;

                    // get the coordinates of the mouse click
                    int x = me.getX();
                    int y = me.getY();

                    if (me.getClickCount() == 1) {

                        //get number of row
                        int row = owner.tree.getRowForLocation(x, y);

                        //NOW CHANGE SELECTION OF CELL IF IT IS CHECK BOX CELL RENDERER
                        Object val = owner.tree.getTreeTable().getValueAt(row, w);
                        if (val instanceof CheckableElement) {
                            CheckableElement ce = (CheckableElement) val;
                            if (ce != null) {
                                ce.setSelectedAndPropagate(!ce.isSelected());
                                owner.validate();
                                owner.repaint();
                            }
                        }
                    }


                    // The x coordinate is made relative to the tree column's left edge: with the
                    // column starting at x=120, a click at x=150 reaches the tree as x=30.
                    MouseEvent mm = new MouseEvent(owner.tree,
                            me.getID(),
                            me.getWhen(),
                            me.getModifiers(),
                            me.getX() - owner.getCellRect(0, w, true).x,
                            me.getY(),
                            me.getClickCount(),
                            me.isPopupTrigger());
                    owner.tree.dispatchEvent(mm);

                    break;
                }
            }
        }
        // Always false, so the table keeps showing its renderer and the forwarded event does the
        // work.
        return false;
    }



}
