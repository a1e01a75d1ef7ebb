/*
 * Basket table that allows editing only on the side, size and price columns of rows whose order is
 * unsent and editable and whose parent strategy is initialized and Started or Suspended. Edit
 * starts go through a point-cell handler, and two warning columns get tool-tips from the fields
 * renderer. iniEditors and iniPointCellHandler must run before editing, since those fields are
 * used without null checks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

import unnamed.Bindings;
import unnamed.CellEditHandler;
import unnamed.PointCellHandler;
import unnamed.TextSettings;
import unnamed.BasketInstrument;

public class BasketTable extends GTable implements CellEditHandler {

	private BasketFrame basketFrame;
	
	/*
	 * Editors for required fields
	 */
	private Bindings reqEditInterface;
	
	private PointCellHandler pointCellHandler;
	
	public BasketTable(TableModel model, ContainerSettings cTab, TextSettings row) {
		super(model, cTab, row);		
	}
	
	public void iniEditors(Bindings reqEditInterface) {
		this.reqEditInterface = reqEditInterface;		
	}

	public void setBasketFrame(BasketFrame basketFrame) {
		this.basketFrame = basketFrame;		
	}

	/**
	 * Verifica se per un dato evento e' possibile editare la tabella
	 */
	public boolean isCellEditable(int row, int column) {
		// Until a frame with a tool is attached, no cell is editable.
		if (basketFrame == null || basketFrame.tool == null) {
			return false;
		}
		
		/*
		 * Se in modalita' read-only o se il tool e' disabilitato
		 * (il disabled si usa ad esempio quando si inviano ordini)
		 */
		if (!reqEditInterface.isReadWriteMode() || basketFrame.disableOps) {
			return false;
		}
		
		// Only keystrokes are filtered: a key the bindings don't count as an edit key opens no
		// editor, while mouse-driven edits skip this check.
		AWTEvent e = EventQueue.getCurrentEvent();

		if (e instanceof KeyEvent) {
			if ( reqEditInterface != null ) {
				if (!reqEditInterface.isEditEvent((KeyEvent)e)) {
					return false;
				}
			}
		}
		
		int colView = column;
		int rowView = row;

		Object columnIdentifier = null;
		
		// Row data is read by model key, not view index, so sorting the view doesn't change which
		// row is checked.
		Object rowId = getRowController().convertRowViewToRowKey(rowView);
		KeyedTableModel modelWork = (KeyedTableModel) getModel();
		
		Object orderAck = modelWork.getValueAt(rowId, "ORDER_SUBMIT_STATUS");
		modelWork.getValueAt(rowId, "HdgOrderExecutable");
		Boolean TSMetaEditable = (Boolean) modelWork.getValueAt(rowId, "HdgOrderEditable");
		
		
		/*
		 * Lavorato per instrument e non per parent key
		 */
		BasketInstrument instrRef = (BasketInstrument) modelWork.getValueAt(rowId, "INSTRUMENT");

		// Strategy status and initialization come from the instrument's parent row in the tool
		// frame's model.
		BasketInstrument instrRefPar = (BasketInstrument) basketFrame.toolFrame.getModel().getParentKeyObject(instrRef);
		
		Object strategyStatus = basketFrame.toolFrame.getModel().getValueAt(instrRefPar, 
				"ST_");
		
		/*
		 * Per tutti gli altri controlli lavoro sulla strategia
		 */
		String subscrStatus = (String)basketFrame.toolFrame.getModel().getValueAt(instrRefPar, 
				"StgyInitialized");
		
		if (subscrStatus == null || !BooleanFormatter.isValid(subscrStatus) ||
				!("Started".equals(strategyStatus) ||
				"Suspended".equals(strategyStatus)) ) {
			return false;
		}
		
		// A null HdgOrderEditable counts as not editable, as does any submit status other than
		// NOTSENT.
		if (!"NOTSENT".equals(orderAck) ||  TSMetaEditable == null || !TSMetaEditable) {
			return false;			
		}

	    if (colView == -1) {
	    	columnIdentifier = "HdgSize";
	    } else {
	    	// The view column is mapped to its model index so moved columns are still matched by
	    	// model name; -1 falls back to HdgSize.
	    	colView = getColumnModel().getColumn(colView).getModelIndex();
	    	columnIdentifier = colView == -1 ? "HdgSize" : 
	    		((KeyedTableModel)getModel()).getColumnName(colView);
	    }

		boolean enab = columnIdentifier.equals("HdgSide") ||
		columnIdentifier.equals("HdgSize") ||
		columnIdentifier.equals("HdgPrice");
		
		return enab;
	}
	
	public void iniPointCellHandler(PointCellHandler pointCellHandler) {
		this.pointCellHandler = pointCellHandler;
		
	}

	/**
	 * Exposes the inherited edit start, bypassed by the override below, so the point-cell handler
	 * can still reach it.
	 */
	public boolean superEditCellAt(int row, int column, EventObject e)
	{
		return super.editCellAt(row, column, e);
	}		

	public boolean editCellAt(int row, int column, EventObject e) {
		return pointCellHandler.handleEdit(row, column, this, e);
	}
	
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		pointCellHandler.clearPoint();		
	}
	
	/**
	 * Both stop and cancel clear the handler's point after the editor is removed.
	 */
	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
		pointCellHandler.clearPoint();
	}

	/*
	 * Tool-tips
	 */
	public String getToolTipText(MouseEvent e) {
		int rowView = rowAtPoint(e.getPoint());
		int colView = columnAtPoint(e.getPoint());
		
		// Outside any cell an empty string is returned; on cells of other columns null.
		if (rowView == -1 || colView == -1) {
			return "";
		}
		
		String columnIdentifier = (String)getColumnModel().getColumn(colView).getIdentifier();
		
		if ("UnderlyingPriceOverride".equals(columnIdentifier) || 
				"HdgPriceWarning".equals(columnIdentifier)) {
			return BasketFieldsRenderer.getToolTipText(this, rowView, basketFrame);
		}
		
		return null;
	}
	
	
	
}
