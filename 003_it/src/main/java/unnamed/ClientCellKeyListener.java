package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

class ClientCellKeyListener extends KeyAdapter {
	final RectifyClientDialog parent;
	ClientCellKeyListener(RectifyClientDialog parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		// Ctrl+C: copy the single selected client cell
		if (e.isControlDown() && e.getKeyChar() == '\u0003'){
			if (parent.myGTable.getSelectedRowCount() == 1 && parent.myGTable.getSelectedColumnCount() == 1){
				int col = parent.myGTable.getSelectedColumn();
				int row = parent.myGTable.getSelectedRow();
				String fieldName = parent.myGTable.getCellString(1,col);
				if ("ClientCode".equals(fieldName) || "ClientInfo".equals(fieldName)) {
					Object key = parent.myGTable.getRowController().convertRowViewToRowKey(row);
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					StringSelection data = new StringSelection((String)parent.myGTable.getModel().getValueAt(key, fieldName));
					clipboard.setContents(data, data);
				}
			}
		} else 
		// Ctrl+V: paste into every selected cell of a client column
		if (e.isControlDown() && e.getKeyChar() == '\u0016'){
			try {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				String data = (String)clipboard.getData(DataFlavor.stringFlavor);
				if (data == null) return;
				if (parent.myGTable.getSelectedColumnCount() == 1){
					int col = parent.myGTable.getSelectedColumn();
					int[] rows = parent.myGTable.getSelectedRows();
					String fieldName = parent.myGTable.getCellString(1,col);
					if ("ClientCode".equals(fieldName) || "ClientInfo".equals(fieldName)) {
						for (int row : rows){
							Object key = parent.myGTable.getRowController().convertRowViewToRowKey(row);
							parent.myGTable.getModel().setValueAt(data, key, fieldName);
						}
					}
				}
			} catch (UnsupportedFlavorException | IOException | TableException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(e.getComponent(), "Paste could not be completed; some cells may not have been updated.\n" + e1.getMessage(), "Paste", JOptionPane.ERROR_MESSAGE);
			}
		}
		super.keyTyped(e);
	}
}
