package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editors of the profile cells: a cell of check states (CheckableItems) is edited with a list of its
 * items and a blank; the item picked is the one checked, the blank clears them all.
 */
public final class CellEditors {

	private CellEditors() {}

	public static TableCellEditor createEditor() { return new CheckedItemEditor(); }

	/**
	 * An editor of a typed cell: kind 1 a combo box (a DefaultCellEditor) of the type's values, to
	 * which the caller may add its own; any other kind a text field.
	 */
	public static TableCellEditor createEditor( List values, int kind ) {
		if ( kind == 1 ) return new DefaultCellEditor( new JComboBox( values.toArray() ) );
		return new DefaultCellEditor( new JTextField() );
	}

	static final class CheckedItemEditor extends AbstractCellEditor implements TableCellEditor {

		private final JComboBox combo = new JComboBox();
		private CheckableItems items;
		private boolean filling;

		CheckedItemEditor() {
			combo.addActionListener( e -> {
				if ( !filling ) stopCellEditing();
			} );
		}

		@Override
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
			items = (CheckableItems)value;
			filling = true;
			combo.removeAllItems();
			combo.addItem( "" );
			List keys = items.getList();
			for ( Object key : keys ) combo.addItem( key );
			List checked = items.getSelectedObjects();
			combo.setSelectedItem( checked.isEmpty() ? "" : String.valueOf( checked.get( 0 ) ) );
			filling = false;
			return combo;
		}

		@Override
		public Object getCellEditorValue() {
			Object picked = combo.getSelectedItem();
			if ( picked == null || "".equals( picked ) ) {
				for ( Object key : items.getList() ) items.setChecked( (String)key, false );
			} else {
				items.setChecked( (String)picked, true );
			}
			return items;
		}

	}

}
