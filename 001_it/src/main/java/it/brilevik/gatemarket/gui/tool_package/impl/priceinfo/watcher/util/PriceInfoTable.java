/*
 * Extends a configurable table for the price watcher. Selection is reported only while a flag set
 * through SelectionSupport is on, and tooltips and column visibility are shared with an optional
 * ToolTipProvider. One configured column can switch between two renderers, and setColumnRenderers
 * must run before setBsbActive because the latter uses the stored column and renderers. Clicks and
 * sorts are republished as property changes. Model updates repaint only the rows or cells they
 * touch, and destroy detaches every property, mouse, motion and wheel listener after the
 * superclass cleanup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.ToolTipProvider;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import unnamed.ConfigurableTable;
import unnamed.TextSettings;

public class PriceInfoTable extends ConfigurableTable implements SelectionSupport, MouseListener
{
    private ToolTipProvider tablePropertyListener;
    private String column;
    private CellRenderer renderer;
    private CellRenderer alternative;
    private boolean bsbActive;
    private boolean selectionOn;
    
    public PriceInfoTable(TableModel model, ContainerSettings cs, TextSettings tsettings)
    {
        super(model, cs, tsettings);
        
    }

    /**
     * Supplies a RowController2 in place of the superclass default.
     */
    public RowController3 createDefaultRowController()
    {
        return new RowController2(this);
    }
    
    /**
     * Only the "Legs" column is reformatted through GuiConstants.formatLegs; null values and every
     * other column pass through unchanged.
     */
    public Object getVisibleValue(Object rowKey, String columnName)
    {
        Object value = super.getVisibleValue(rowKey, columnName);
        if (columnName.equals("Legs") && value != null)
        {
            value = GuiConstants.formatLegs(value);
        }
        return value;
    }

    /**
     * These three selection queries return false while selectionOn is off, so no selection is
     * painted even if the selection model still holds rows or columns.
     */
    public boolean isRowSelected(int row)
    {
        return isSelectionOn() && super.isRowSelected(row);
    }
    
    public boolean isColumnSelected(int column)
    {
        return isSelectionOn() && super.isColumnSelected(column);
    }
    
    public boolean isCellSelected(int row, int column)
    {
        return isSelectionOn() && super.isCellSelected(row, column);
    }

    public void setTransferHandler(TransferHandler handler)
    {
        super.setTransferHandler(handler);
        // bind the copy and paste actions to Ctrl+C and Ctrl+V
        ActionMap map = getActionMap();
        // Each action is stored under its own NAME value, the same key the input map below points
        // at, so the keystrokes resolve to these actions.
        map.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
        map.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());
        
        InputMap imap = getInputMap();
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), TransferHandler.getPasteAction().getValue(Action.NAME));
    }

    public void mouseClicked(MouseEvent e)
    {
        // The click event is the new value; since the old value is null, the change is always
        // delivered to property listeners.
        firePropertyChange("mouseclicked", null, e);
    }

    public void mouseEntered(MouseEvent e)
    {
        
    }

    public void mouseExited(MouseEvent e)
    {
        
    }

    public void mousePressed(MouseEvent e)
    {
        
    }

    public void mouseReleased(MouseEvent e)
    {
        
    }

    public void setTablePropertyListener(ToolTipProvider listener)
    {
        tablePropertyListener = listener;
    }
    
    /**
     * After the superclass shows or hides the column, the provider is told the new state; with no
     * provider this step is skipped.
     */
    public void show(String columnName, boolean visible)
    {
        super.show(columnName, visible);
        if (tablePropertyListener != null)
        {
            tablePropertyListener.updateState(columnName, visible);
        }
    };
    
    public String getToolTipText(MouseEvent event)
    {
        // With no provider set, null is returned and no tooltip appears.
        return tablePropertyListener != null ? tablePropertyListener.getToolTipText(event) : null;
    }
    
    public void repaintCellValue(Object rowId, String propert)
    {
        super.repaintCell(rowId, propert);
    }
    
    /**
     * Only stores the column and both renderers; nothing is installed until setBsbActive is
     * called.
     */
    public void setColumnRenderers(String column, CellRenderer toolRenderer, CellRenderer genericRenderer)
    {
        this.column = column;
        this.renderer = toolRenderer;
        this.alternative = genericRenderer;
        
        
    }
    
    /**
     * true installs the tool renderer and makes the table editable; false installs the generic
     * renderer and makes it non-editable.
     */
    public void setBsbActive(boolean activate)
    {
        this.bsbActive = activate;
        if (bsbActive) 
        {
            setColumnCellRenderer(column, renderer);
        }
        else
        {
            setColumnCellRenderer(column, alternative);
        }
        setEditable(bsbActive);
    }

    public void setSelectionVisible(boolean aFlag)
    {
        selectionOn = aFlag;
        // Repainting makes the highlight appear or vanish at once, since the selection queries
        // read this flag.
        repaint();
    }
    
    public boolean isSelectionOn()
    {
        return selectionOn;
    }

    public void rowSorted(String key)
    {
        // The thread is checked once, so the "_sort_" events (false to true before the sort, true
        // to false after) are either both fired or both skipped; a sort off the event dispatch
        // thread notifies nobody.
        boolean ok = SwingUtilities.isEventDispatchThread();
        if (ok)
            firePropertyChange("_sort_", false, true);
        super.rowSorted(key);
        if (ok)
            firePropertyChange("_sort_", true, false);
    }
    
    public void destroy()
    {
        super.destroy();
        
        // Each get...Listeners call returns an array, so removing listeners while looping over it
        // does not disturb the loop.
        PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
        for (PropertyChangeListener l : propertyChangeListeners)
        {
            removePropertyChangeListener(l);
        }
        
        MouseListener[] mousel = getMouseListeners();
        for (MouseListener ml : mousel) 
        {
            removeMouseListener(ml);
        }
        
        MouseMotionListener[] motion = getMouseMotionListeners();
        for (MouseMotionListener mml : motion)
        {
            removeMouseMotionListener(mml);
        }
        
        MouseWheelListener[] wheelListeners = getMouseWheelListeners();
        for (MouseWheelListener mwl : wheelListeners)
        {
            removeMouseWheelListener(mwl);
        }
    }
    
    // repaints only the region touched by an update event
    protected void superTableChanged(TableModelEvent e) 
    {
        // A null event or first row -1 (TableModelEvent.HEADER_ROW, a structure change) gets the
        // superclass's full handling.
        if (e == null || e.getFirstRow() == -1) {
            super.superTableChanged(e);
            return;
        }

        // Inserts and deletes shift the rows below them, so they also go to the superclass instead
        // of a partial repaint.
        if (e.getType() == TableModelEvent.INSERT) {
            super.superTableChanged(e);
            return;
        }

        if (e.getType() == TableModelEvent.DELETE) {
            super.superTableChanged(e);
            return;
        }

        // Only UPDATE events reach this point.
        int modelColumn = e.getColumn();
        int start = e.getFirstRow();
        int end = e.getLastRow();

        Rectangle dirtyRegion;
        // A whole-row update starts at the top of the first row and spans the full column width;
        // e.g. start 3 with row height 16 gives y 48, and the height is set below.
        if (modelColumn == TableModelEvent.ALL_COLUMNS) {
            // 1 or more rows changed
            dirtyRegion = new Rectangle(0, start * getRowHeight(),
                                        getColumnModel().getTotalColumnWidth(), 0);
        }
        else {
            // A cell or column of cells has changed.
            // The event column is in model coordinates, so convert it to the view.
            int column = convertColumnIndexToView(modelColumn);
            // Bounds of the first changed cell without spacing; its height is replaced below to
            // cover every changed row.
            dirtyRegion = getCellRect(start, column, false);
        }

        // Now adjust the height of the dirty region according to the value of "end".
        // Integer.MAX_VALUE is checked separately as it would overflow.
        if (end != Integer.MAX_VALUE) {
            // Heights are summed row by row so rows of differing height are covered, and the loop
            // stops at getRowCount() if end runs past the last row; e.g. rows 2 to 4 of height 16
            // give 48.
            dirtyRegion.height = 0;
            int rowCount = getRowCount();
            for( int i = start; i <= end && i < rowCount; i++ ){
                dirtyRegion.height += getRowHeight(i);
            }
            repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
        }
        // Otherwise repaint the whole table.
        else {
            repaint();
        }
    }
}
