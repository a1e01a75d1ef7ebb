/*
 * Shows one editable row, keyed by rowkey, in a table whose columns come from the cached
 * SIMULATOR_TB_ID layout, with Apply and Cancel buttons below it. Callers push row data through
 * updateRow, which colours cells by their content and inserts or updates the row. Registered
 * CustomerCallback listeners get onCustomerSelected with the row from notifyApply, or onCancelled
 * from notifyCancel, and the list is then emptied. Any cell change forwards the current Qty text
 * to them through onError. close releases the table, model and buttons, so nothing else should be
 * called after it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class GInfoPanel extends JPanel implements CellChangeListener {
	EditableColumnTable gInfoTable;

	private KeyedTableModel gInfoModel;
	
	private static final String COLUMN_KEY_TABLE = "KEY"; // $NON-NLS-0$
 
	/**
	 * The only row key used; updateRow writes it into "KEY", so every addRow or update targets the
	 * same single row.
	 */
	String rowkey = "ROW_KEY";
	
	/**
	 * Holds CustomerCallback instances; notifyApply and notifyCancel empty it, so each
	 * registration serves one outcome.
	 */
	private List actionListeners = new ArrayList();

	public ActionListener applyActionlistener;
	public ActionListener cancelActionListener;
	public JButton apply;
	public JButton cancel;

	public FocusStopCellEditor tableCellEditor;

	public TPFormattedTextField tableCellEditorComponent;

	public JScrollPane sp;

	/**
	 * Constructs a new instance
	 */
	public GInfoPanel() {
		super();
		setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));

		// The table is added before the buttons, so in the vertical BoxLayout it sits above them.
		buildTable();

		createButtons();
	}

	private void createButtons() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		 
		apply = new JButton("Apply"); 
		applyActionlistener = new ApplyActionListener(this);  
		apply.addActionListener(applyActionlistener);

		cancel = new JButton("Cancel"); 
		cancelActionListener = new InfoCancelActionListener(this);  
		cancel.addActionListener(cancelActionListener);
		
		panel.add(apply);
		panel.add(cancel);
		
		this.add(panel);
	}

	final void notifyCancel() {
		Iterator actionListenerIterator = actionListeners.iterator();
		CustomerCallback e = null;
		while (actionListenerIterator.hasNext()) {
			e = (CustomerCallback) actionListenerIterator.next();
			e.onCancelled();
		}
		actionListeners.clear();
	}

	final void notifyApply() {
		Iterator actionListenerIterator = actionListeners.iterator();
		CustomerCallback e = null;
		while (actionListenerIterator.hasNext()) {
			e = (CustomerCallback) actionListenerIterator.next();
			// Each listener receives the same row, read from the model by rowkey at the time of
			// notification.
			e.onCustomerSelected(gInfoModel.getRow(rowkey));
		}
		actionListeners.clear();
	}

	/**
	 * Builds the table
	 */
	private void buildTable() {
		List columns = null;
		try {
			// Throws unless TableLayoutCache already holds a non-empty column list for
			// SIMULATOR_TB_ID, so the layout must have arrived through requestTableLayout and
			// onInquireData before this panel is built.
			columns = TableLayoutCache.getCachedColumns(TableLayoutCache.SIMULATOR_TB_ID);
		} catch (DescriptorException e) {
			e.printStackTrace();
			throw new IllegalStateException("Column layout lookup failed", e);
		}
		
		TableDescriptor td = TableFactory.createDescriptor(columns);
		
		gInfoTable = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, 
															EditableColumnTable.class, 
															td, 
															COLUMN_KEY_TABLE, 
															false, 
															null, 
															null, 
															false); 
		
		gInfoTable.setCellSelectionEnabled(true);
		
		tableCellEditorComponent = 
			new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter()); //$NON-NLS-1$
		tableCellEditor = new FocusStopCellEditor(this, tableCellEditorComponent);
		// Only the Qty column of the key row gets the formatted numeric editor.
		gInfoTable.setColumnEditor(rowkey, "Qty", true, tableCellEditor);
		
		gInfoTable.addEditorListener(this);
		
		
		gInfoModel = (KeyedTableModel)gInfoTable.getModel();
		// The key column is added to the model so the "KEY" entry put by updateRow has a column to
		// land in.
		gInfoModel.addColumn(COLUMN_KEY_TABLE);
		
		gInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		gInfoTable.setEnabledHeaderPopupMenu(false);
		
		gInfoTable.setSortOnClickEnabled(false);

		sp = new GInfoScrollPane(this,gInfoTable);
		
		this.gInfoTable.getColumnModel().getColumnCount();
		add (sp);
	}

	public void updateRow(Map m) {
		// Precondition: m must hold an Integer under "BookLevel", or unboxing fails; it is removed
		// so it is not stored as a cell.
		int bookLevel = ((Integer)m.remove("BookLevel")).intValue();
		
		 m.put("KEY", rowkey);
		
		String tmpQty = (String) m.get("Qty");
		String tmpExeSize= (String) m.get("ExeSize");
		
		double dQty = 0;
		double dExe = 0;
		
		// Default colours. For example, bookLevel 5, Qty "100" and ExeSize "40" give 100 > 40, so
		// orange and cyan; bookLevel 4 keeps yellow and green; a non-numeric Qty or ExeSize turns
		// both red.
		Color cQty = Color.YELLOW;
		Color cExe = Color.GREEN;
		
		try {
		if(tmpQty!=null)
			dQty = Double.parseDouble(tmpQty);
		if(tmpExeSize!=null)
			dExe = Double.parseDouble(tmpExeSize);
	
		if(bookLevel>=5) {
			if(dQty>dExe){
				cQty = Color.ORANGE;
				cExe = Color.CYAN;
			}
		}
		}
		catch(NumberFormatException e) {
			cQty = Color.RED;
			cExe = Color.RED;
		}
		
		// The Qty cell's own colour depends only on presence: yellow when missing or empty,
		// otherwise white; cQty is not used here.
		if(tmpQty==null || (tmpQty!=null && tmpQty.length()==0))
			gInfoTable.setForeground(rowkey, "Qty", Color.YELLOW);
		else
			gInfoTable.setForeground(rowkey, "Qty", Color.WHITE);
		
		String tmpAP = (String) m.get("AveragePrice");
		// A missing, empty or NA value marks the cell red; otherwise AveragePrice, NumTrades and
		// PrcLim take cQty, while ExeSize takes cExe.
		if(tmpAP==null || (tmpAP!=null && tmpAP.length()==0) || (tmpAP!=null && tmpAP.equals(FieldValues.NA)))
			gInfoTable.setForeground(rowkey, "AveragePrice", Color.RED);
		else
			gInfoTable.setForeground(rowkey, "AveragePrice", cQty);
		
		if(tmpExeSize==null || (tmpExeSize!=null && tmpExeSize.length()==0)|| (tmpExeSize!=null && tmpExeSize.equals(FieldValues.NA)))
			gInfoTable.setForeground(rowkey, "ExeSize", Color.RED);
		else
			gInfoTable.setForeground(rowkey, "ExeSize", cExe);
		
		String tmpTrades = (String) m.get("NumTrades");
		if(tmpTrades==null || (tmpTrades!=null && tmpTrades.length()==0)|| (tmpTrades!=null && tmpTrades.equals(FieldValues.NA)))
			gInfoTable.setForeground(rowkey, "NumTrades", Color.RED);
		else
			gInfoTable.setForeground(rowkey, "NumTrades", cQty);
		
		String tmpPrice = (String) m.get("PrcLim");
		if(tmpPrice==null || (tmpPrice!=null &&tmpPrice.length()==0)|| (tmpPrice!=null && tmpPrice.equals(FieldValues.NA)))
			gInfoTable.setForeground(rowkey, "PrcLim", Color.RED);
		else
			gInfoTable.setForeground(rowkey, "PrcLim", cQty);
		
		
			// Insertion is tried first; if addRow throws TableException the same data is applied
			// as an update of rowkey, and a second failure is only printed.
			try {
				gInfoModel.addRow(m);
			} catch (TableException e) {
				try {
					gInfoModel.update(rowkey,m);
				} catch (TableException e1) {
					e1.printStackTrace();
				}
			}
		
		// The caller's map is emptied after use, so its contents must not be relied on once this
		// returns.
		m.clear();
		
	}

	public void addListener(CustomerCallback newListener) {
		// avoid duplicates
		if(actionListeners.contains(newListener)){
            return;
        }

		actionListeners.add(newListener);
	}

	public void removeListener(CustomerCallback oldListener) {
		actionListeners.remove(oldListener);
	}

	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
		
	}

	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {
		
		// Every edit commit reports the model's current Qty text to all listeners, without
		// emptying the list.
		notifyQtyChanged(this.getQty());
		
	}

	@Override
	public void onCellIndexChange(EditableColumnTable table, int row, int column) {
		
	}
	
	private void notifyQtyChanged(String newQty) {
		Iterator it = actionListeners.iterator();
		CustomerCallback callback = null;
		while(it.hasNext()) {
			callback = (CustomerCallback)it.next();
			callback.onError(newQty);
		}
		
	}
	
	public String getQty() {
		return (String)gInfoModel.getValueAt(rowkey, "Qty");
	}
	
	public void close() {
		if (apply != null) {
			apply.removeActionListener(applyActionlistener);
			applyActionlistener = null;
			apply = null;
		}

		if (cancel != null) {
			cancel.removeActionListener(cancelActionListener);
			cancelActionListener = null;
			cancel = null;
		}
		
		if(gInfoModel != null) {
			gInfoModel.removeInternalStruct();
			gInfoModel = null;
		}
		
		if(gInfoTable != null) {
			// The editor is detached from Qty before the table is destroyed, and the scroll pane
			// drops its view before its reference is cleared.
			gInfoTable.setColumnEditor(rowkey, "Qty", false, tableCellEditor);
			
			remove(sp);

			sp.setViewportView(null);
			sp= null;
		
			gInfoTable.destroy();
			gInfoTable = null;
		}
		
		tableCellEditor = null;
		tableCellEditorComponent = null;
		actionListeners.clear();
		actionListeners = null;
		
		removeAll();
	}
}
