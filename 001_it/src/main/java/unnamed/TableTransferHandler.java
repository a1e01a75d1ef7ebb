/*
 * Moves table cells to and from a transfer, for copy and drag. createTransferable builds a grid of
 * cell strings plus tab- and newline-separated text, wrapped in a MarketDataBundle inside
 * DataFlavors2. importData reads the grid back through PRIMARY_CELLS_FLAVOR and writes it from the
 * selected cell onward, clipped at the table's edges. Only COPY is offered as a source action.
 */
package unnamed;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler {

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JTable) {

			JTable jt = (JTable) c;
			// With neither row nor column selection allowed there is no selection to copy, so no
			// transfer is made.
			if (!jt.getRowSelectionAllowed() && !jt.getColumnSelectionAllowed()) {
				return null;
			}

			int[] rows = null;
			// When rows cannot be selected, every row is taken, so selecting a column copies it
			// whole.
			if (!jt.getRowSelectionAllowed()) {
				int size = jt.getRowCount();
				rows = new int[size];
				for (int i = 0; i < size; i++) {
					rows[i] = i;
				}
			} else {
				rows = jt.getSelectedRows();
			}

			int[] cols = null;
			if (!jt.getColumnSelectionAllowed()) {
				int size = jt.getColumnCount();
				cols = new int[size];
				for (int i = 0; i < size; i++) {
					cols[i] = i;
				}
			} else {
				cols = jt.getSelectedColumns();
			}

			// For example, rows allowed but none selected gives an empty array and no transfer.
			if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
				return null;
			}

			Object[][] result = new Object[rows.length][cols.length];

			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < cols.length; j++) {
					Object value = jt.getValueAt(rows[i], cols[j]);
					// Null cells become "" in both the grid and the text, so a paste writes empty
					// strings and never null.
					String finalValue = value == null ? "" : value.toString();
					result[i][j] = finalValue;
					buffer = buffer.append(finalValue);
					if (j < cols.length - 1) {
						buffer.append('\t');
					}
				}
				// No trailing tab or newline is added: a 2×2 selection holding a, b, c, d gives
				// "a\tb\nc\td".
				if (i < rows.length - 1) {
					buffer.append('\n');
				}
			}

			MarketDataBundle tableData = new MarketDataBundle(result, buffer.toString());
			return new DataFlavors2(tableData);

		}
		return null;
	}

	@Override
	public boolean importData(JComponent c, Transferable t) {
		if (c instanceof JTable) {

			JTable jt = (JTable) c;
			int startRow = jt.getSelectedRow();
			int startCol = jt.getSelectedColumn();
			// The paste needs an anchor: the first selected row and column; without a selection
			// nothing is written.
			if (startRow < 0 || startCol < 0) {
				return false;
			}
			try {
				MarketDataBundle cd = (MarketDataBundle) t.getTransferData(DataFlavors2.PRIMARY_CELLS_FLAVOR);
				Object[][] values = (Object[][])cd.obj;
				for (int i = 0; i < values.length && startRow + i < jt.getRowCount(); i++) {
					// Row width is taken from values[0], as the copied grid is rectangular. An
					// empty grid skips the loop before that element is read. A 3-row grid pasted
					// at row 8 of a 10-row table writes rows 8 and 9 only.
					for (int j = 0; j < values[0].length && startCol + j < jt.getColumnCount(); j++) {
						jt.setValueAt(values[i][j], startRow + i, startCol + j);
					}
				}
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Returns true only when the transfer data could be read.
			return true;
		}
		return false;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

}
