/*
 * Copies table cells and pastes them back. createTransferable turns the selected block into a grid
 * of strings plus tab-and-newline text, wrapped in an ObjectTransferable. importData writes such a
 * grid into the table from the selected cell onward.
 */
package unnamed;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler {
	protected Transferable createTransferable(final JComponent c) {
		if (c instanceof JTable) {
			final JTable table = (JTable) c;
			if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) return null;
			int[] cols;
			int[] rows;
			// When rows cannot be selected, every row is taken, and columns are handled the same
			// way below. A row-only selection therefore copies whole rows.
			if (!table.getRowSelectionAllowed()) {
				final int rowCount = table.getRowCount();
				rows = new int[rowCount];
				for (int counter = 0; counter < rowCount; counter++)
					rows[counter] = counter;
			}
			else
				rows = table.getSelectedRows();
			if (!table.getColumnSelectionAllowed()) {
				final int colCount = table.getColumnCount();
				cols = new int[colCount];
				for (int counter = 0; counter < colCount; counter++)
					cols[counter] = counter;
			}
			else
				cols = table.getSelectedColumns();
			if (rows == null || cols == null || rows.length == 0 || cols.length == 0) return null;
			final Object[][] data = new Object[rows.length][cols.length];
			StringBuffer plainBuf = new StringBuffer();

			// Example: rows {0,1} and columns {0,1} holding a, b, c and d give the grid
			// [[a,b],[c,d]] and the text "a\tb\nc\td". Null cells become empty strings.
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < cols.length; j++) {
					final Object ob = table.getValueAt(rows[i], cols[j]);
					final String val = ((ob == null) ? "" : ob.toString());
					// local transfer
					data[i][j] = val;
					plainBuf = plainBuf.append(val);
					if (j < cols.length - 1) plainBuf.append("\t");
				}
				if (i < rows.length - 1) plainBuf.append("\n");
			}

			// The text becomes the string flavor, so plain-text targets get the tab-separated form
			// while the grid travels as the object.
			return new ObjectTransferable(new LabeledObject(data, plainBuf.toString()));

		}
		else
			return null;

	}

	public boolean importData(final JComponent c, final Transferable t) {
		if (c instanceof JTable) {
			final JTable table = (JTable) c;
			final int index = table.getSelectedRow();
			final int col = table.getSelectedColumn();
			if (index < 0 || col < 0)
				return false;
			try {
				// The remoteFlavor of ObjectOnlyTransferable and of ObjectTransferable are both
				// built from BaseObject.class, so DataFlavor.equals accepts either. The cast
				// expects a LabeledObject whose obj is an Object[][].
				final Object[][] data = (Object[][]) ((LabeledObject) t.getTransferData(ObjectOnlyTransferable.remoteFlavor)).obj;
				// Pasting stops at the last row and column: a 3x3 grid pasted at the
				// second-to-last row writes two rows. The width is taken from the grid's first
				// row.
				for (int i = 0; i < data.length && index + i < table.getRowCount(); i++) {
					for (int j = 0; j < data[0].length && col + j < table.getColumnCount(); j++)
						table.setValueAt(data[i][j], index + i, col + j);

				}

			}
			catch (final UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			}
			catch (final IOException e) {
				e.printStackTrace();
				return false;
			}
			// Reports success for any table once the transfer data has been read.
			return true;
		}
		else
			return false;
	}

	public int getSourceActions(final JComponent c) {
		// Offers only COPY, so a drag never removes the source cells.
		return COPY;
	}

}
