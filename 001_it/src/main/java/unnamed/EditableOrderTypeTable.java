/*
 * Editable table whose order type cells offer only the order types available for the row, and
 * which asks an AlgorithmListener whether each cell may be edited. The field index identifies this
 * table to both the listener and UiUtils, so setIndex and the listener setter must run before the
 * table is queried or edited.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool.AlgorithmListener;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * EditableColumnTAble per gli OrderType, setta nelle celle editabili un subset
 * di OrderType
 */
public class EditableOrderTypeTable extends EditableColumnTable {

	int index;

	public EditableOrderTypeTable(TableModel model, ContainerSettings container, TextSettings dispSettings) {
		super(model, container, dispSettings);

	}

	// indice della riga associata
	public void setIndex(int index) {
		this.index = index;
	}

	private AlgorithmListener authorizationServiceTableListener;

	public void setAuthorizationServiceTableListener(AlgorithmListener authorizationServiceTableListener) {
		this.authorizationServiceTableListener = authorizationServiceTableListener;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The listener is dereferenced unconditionally, so it must be set first; its answer is
		// combined with the inherited editability.
		return authorizationServiceTableListener.isFilterCellEditable(index, rowIndex, columnIndex)
				&& super.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	protected RowController3 createDefaultRowController() {

		return new SortedTableView(this, this);
	}

	public TableCellEditor getCellEditor (int row, int column)
	{
		int index=-1;
		
		index=convertColumnIndexToModel(column);
		TableCellEditor tce = super.getCellEditor(row, column);
		
		// -1 is what convertColumnIndexToModel gives for a column outside the view; the plain
		// editor is returned then.
		if( index==-1 )
			return tce;
				
		Object rowKey = getRowController().convertRowViewToRowKey(row);
		
		if( rowKey==null  )
			return tce;
		
		String colName = getColumnController().getColumnInternalName(index);
		
		if( "OrderType".equals(colName)==false )
			return tce;
					
		// The field index, not the local column index above, selects the order type set.
		OrderTypeSet oTypes = UiUtils.getAvailableOrderTypes(this, rowKey,this.index);
		
		// With no order types for the row, null is returned and the cell gets no editor.
		if( oTypes==null || oTypes.isEmpty() )
			return null;
		
		String [] items = (String[])oTypes.toArray( new String[oTypes.size()] );
		
		Object value = getValueAt( row, column );
		if( UiUtils.needsConversion( value ) )
			value=UiUtils.convertValue( value );
		
		UiUtils.setComboItems( tce, items, value  );
		return tce;
	}
	@Override
	public void editingStopped(ChangeEvent e) {
		int selected = getSelectedRow();
		// Both the row and the next column are captured before super clears editingColumn. The
		// modulo wraps the last column to 0: column 3 of 4 gives 0.
		int colindx = (editingColumn + 1) % getColumnCount();
		super.editingStopped(e);

		// Restoring is queued so it runs after the table has finished its own handling of the
		// stopped edit.
		SwingUtilities.invokeLater(new SelectionRestorer(this, selected, colindx));
	}
}
