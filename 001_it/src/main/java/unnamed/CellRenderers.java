package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderers of the profile cells: a cell of check states (CheckableItems) shows its checked items.
 */
public final class CellRenderers {

	private CellRenderers() {}

	public static CellRenderer createRenderer() { return new CheckedItemsRenderer(); }

	/** A table's plain cell renderer (the position tree's other cells). */
	public static CellRenderer getDefaultRenderer() { return new BaseCellRenderer(); }

	/** The checked items of the value, comma separated; other values as their text. */
	static String checkedText( Object value ) {
		if ( !(value instanceof CheckableItems) ) return value == null ? "" : value.toString();
		StringBuilder b = new StringBuilder();
		for ( Iterator it = ((CheckableItems)value).getSelectedObjects().iterator(); it.hasNext(); ) {
			b.append( it.next() );
			if ( it.hasNext() ) b.append( ", " );
		}
		return b.toString();
	}

	static final class CheckedItemsRenderer extends DefaultTableCellRenderer implements CellRenderer {

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
			return super.getTableCellRendererComponent( table, checkedText( value ), isSelected, hasFocus, row, column );
		}

		@Override
		public Object getVisibleValue( Object value, int rowModelIndex, int columnViewIndex, Object rowKey, String columnKey, GTable table ) {
			return checkedText( value );
		}

	}

}
