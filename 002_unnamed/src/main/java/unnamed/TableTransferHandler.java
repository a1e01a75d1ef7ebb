/*
 * Copies a JTable selection out as an ObjectTransferable of a TableSelection holding a string grid
 * plus tab-separated text, and pastes such a grid back starting at the selected cell. Only COPY is
 * offered as a source action.
 */
package unnamed;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler {

	/**
	 * Restituisce un oggetto di tipo ObjectTransferable contenente i dati
	 * selezionati della tabella
	 */
	protected Transferable createTransferable(JComponent source) {
		if (!(source instanceof JTable)) {
			return null;
		}

		int[] rows;
		int[] cols;
		JTable table = (JTable) source;

		// With neither row nor column selection allowed there is nothing to copy; when only one of
		// them is disabled, every row or every column is taken on that side.
		if ((!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()))
			return null;

		// Definisce l'oggetto dataset
		if (!table.getRowSelectionAllowed()) {
			int rowCount = table.getRowCount();

			rows = new int[rowCount];
			for (int counter = 0; counter < rowCount; counter++) {
				rows[counter] = counter;
			}
		} else {
			rows = table.getSelectedRows();
		}

		if (!table.getColumnSelectionAllowed()) {
			int colCount = table.getColumnCount();

			cols = new int[colCount];
			for (int counter = 0; counter < colCount; counter++) {
				cols[counter] = counter;
			}
		} else {
			cols = table.getSelectedColumns();
		}

		// An empty selection returns null, so no transfer starts.
		if (rows == null || cols == null || rows.length == 0 || cols.length == 0)
			return null;

		// Mette tutte le righe e colonne selezionate dentro l'oggetto dataset
		Object[][] dataset = new Object[rows.length][cols.length];
		StringBuffer plainBuf = new StringBuffer();

		// Null cells become empty strings; a 2×2 grid a, b / c, d gives a, tab, b, newline, c,
		// tab, d, with no trailing newline.
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols.length; j++) {
				Object obj = table.getValueAt(rows[i], cols[j]);
				String val = ((obj == null) ? "" : obj.toString());

				dataset[i][j] = val;
				plainBuf.append(val);
				if (j < cols.length - 1)
					plainBuf.append("\t");
			}

			if (i < rows.length - 1)
				plainBuf.append("\n");
		}

		// Ritorna l'oggetto di tipo ObjectTransferable contenente l'oggetto di tipo TableSelection
		return (new ObjectTransferable( new TableSelection(dataset, plainBuf.toString())));
	}

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * Importa i dati nella tabella.
	 */
	public boolean importData(JComponent comp, Transferable t) {
		if (comp instanceof JTable) {
			JTable table = (JTable) comp;
			// The paste is anchored at the first selected row and column and needs a selection to
			// exist.
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();
			if (row < 0 || col < 0)
				return false;

			try {
				// This flavor equals ObjectTransferable's remote flavor, so it reads the data that
				// createTransferable produced.
				TableSelection pl = (TableSelection) t.getTransferData(PayloadTransferable.remoteFlavor);
				Object[][] d = (Object[][]) pl.data;

				// Cells beyond the table are dropped: three rows pasted at row 8 of a 10-row table
				// fill rows 8 and 9 only.
				for (int i = 0; i < d.length && row + i < table.getRowCount(); i++)
					for (int j = 0; j < d[0].length && col + j < table.getColumnCount(); j++)
						table.setValueAt(d[i][j], row + i, col + j);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Returns true for any table once the data has been read.
			return true;
		}
		return false;
	}

}
