package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Order-book ladder table whose Bid#n and Ask#n columns, n from 1 to 50, are shown or hidden by
 * the number of visible levels.
 */
public class LadderTable extends GTable implements PropertyChangeListener {
    private int levels;

	private static final Comparator COMPARATOR = new PriceLevelComparator();

    public LadderTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
        // Registration is needed for Swing to query getToolTipText for this component at all.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
	 * Returns the PID of the cell under the mouse as tool tip.<p>
	 * Returns <code>null</code> outside the table area or when the cell has no value.
	 */
	public String getToolTipText(MouseEvent event) {
		Point mousePoint = event.getPoint();
		int rowView = rowAtPoint(mousePoint);
		int colView = columnAtPoint(mousePoint);
		// outside table area: ignore
		if (rowView == -1 || colView == -1) {
			return null;
		}
		// Mouse coordinates give view indices, so the row is turned into a model key before the
		// lookup.
		Object rowKey = getRowController().convertRowViewToRowKey(rowView);
		String columnId = getColumnInternalName(colView);
		// The cell value is cast to ExtendedRow, so a cell holding any other type throws
		// ClassCastException here.
		ExtendedRow row = (ExtendedRow)((KeyedTableModel)getModel()).getValueAt(rowKey, columnId);
		String pid;
		if (row != null) {
			pid = (String)row.get("PID");
		} else {
			pid = null;
		}
		return pid;
	}

    /**
     * Levels above 50 show the same columns as 50, and zero or a negative value hides every Bid#
     * and Ask# column.
     */
    public void setLevels(int levels) {
    	for(int i=1; i<=50; i++) {
    		this.show("Bid#"+i, (i<=levels));
    		this.show("Ask#"+i, (i<=levels));
    	}
    	this.levels = levels;

    	// Obtain columnModel from the table.
    	TableColumnModel columnModel = getColumnModel();
    	// columnsList contains all TableColumns of table
    	List columnsList = Collections.list(columnModel.getColumns());
    	// Sorting a copy and then moving each column into place keeps the column model's own order
    	// in step with the comparator.
    	Collections.sort(columnsList, COMPARATOR);

    	// Now move columns to the order they are in columnsList
    	for (int ix=0;ix < columnsList.size();ix++)
    	{
    	    // The index is looked up again on every pass because each earlier move shifts the
    	    // positions of the remaining columns.
    	    columnModel.moveColumn(
    	        columnModel.getColumnIndex(((TableColumn)columnsList.get(ix)).getIdentifier()),ix);
    	    // columnsList is sorted from left to right and
    	    // moveColumn(idxFrom,idxTo) parameters are from left (0) to right (columnCount-1)
    	}
    }

    public int getLevels() {
        return levels;
    }

    public int getRowHeight(int rowNum) {
    	return super.getRowHeight(rowNum);
    }

    public void setRowHeight(final int rowNum, final int height) {
    	int oldRowHeight = getRowHeight(rowNum);
    	if (oldRowHeight != height) {
	        super.setRowHeight(rowNum, height);
	        // The event fires only on a real change and carries old and new heights wrapped with
	        // the row number, so listeners can tell which row changed.
	        firePropertyChange("rowheight", new RowHeightChange(this, rowNum, oldRowHeight), new RowHeightChange(this, rowNum, height));
    	}
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }

    public synchronized void tableChanged(TableModelEvent e) {
    	super.tableChanged(e);
    }

	/**
	 * Returns true as soon as any key of the event maps to a visible row, and false for an empty
	 * key list.
	 */
	private boolean containsAnyRow(GTableModelEvent tme) {
		boolean contains = false;
		List rowKeys = tme.getRowKeys();
		int last = 0;
		int first = Integer.MAX_VALUE;
		RowController3 rowController = getRowController();
		for (int i = 0; i < rowKeys.size() && !contains; i++) {
			contains = (rowController.convertRowKeyToRowView(rowKeys.get(i))!=-1);
		}
		return contains;
	}
    
	/**
	 * <p>
	 * Apply a new value <code>rowHeight</code> for the height of each row.
	 * </p>
	 *
	 * @param rowHeight the row height (in pixel units)
	 * @exception IllegalArgumentException thrown if <code>rowHeight</code> <code>< 1</code>.
	 */
	public void applyRowHeight(int rowHeight) {
		// Zero and negative heights are rejected before the field changes, so a failed call leaves
		// the height untouched.
		if (rowHeight <= 0) {
			throw new IllegalArgumentException("New row height less than 1");
		}
		int old = this.rowHeight;
		this.rowHeight = rowHeight;
		// repaint
		resizeAndRepaint();
	}

	// no format settings are stored for this table
	protected void fillGTableFormatSettings(StringBuffer buffer) {
	}
	
}
