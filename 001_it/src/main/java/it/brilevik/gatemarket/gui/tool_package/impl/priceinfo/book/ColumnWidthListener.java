/*
 * Copies the current width of every column into the frame's mapOfWidths whenever column margins
 * change; all other column-model events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.ui.table.GTableColumnModel;

class ColumnWidthListener implements TableColumnModelListener {

	public ColumnWidthListener(final BookViewerToolFrame frame, final String key) {
		this.frame = frame;
		this.key = key;
	}
	
	@Override
	public void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		 // Locking on this instance only serializes concurrent margin events on the same listener.
		 synchronized (this) {
			
			final GTableColumnModel source = (GTableColumnModel) e.getSource();
			
			for (int i = 0; i < source.getColumnCount(); i++) {
			  final TableColumn column = source.getColumn (i);
			  final String identifier = (String) column.getIdentifier();
			  // The map key is this listener's prefix followed by the column identifier, so
			  // several tables can share one map; for example, prefix "A" and column "Price" give
			  // "APrice".
			  final String key = this.key + identifier;
			  final Integer width = (Integer) this.frame.mapOfWidths.get (key);
			  // Writes only when no width is stored yet or the stored width differs.
			  if ((width == null) || (width.intValue() != column.getWidth())) {
				  this.frame.mapOfWidths.put (key, column.getWidth());
			  }
			}
		  }
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}

	private final String key;
	final BookViewerToolFrame frame;
}
