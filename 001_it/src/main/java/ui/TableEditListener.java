/*
 * A TableEditorListener for StringListPanel in which only two callbacks act: newRowValues gives
 * each new row a single null cell, and editingStarted queues a ScrollToBottomTask on the event
 * dispatch thread. The other callbacks do nothing.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class TableEditListener implements TableEditorListener {
		final StringListPanel panel;

		TableEditListener(StringListPanel listedNamesPanel) {
			panel = listedNamesPanel;
		}

		@Override
		public void rowsSelected(int[] clickCount) {
		}

		@Override
		public Object[] newRowValues() {
			// The array's runtime type is String[], so storing a non-String in it would throw
			// ArrayStoreException.
			Object[] newLine = new String[1];
			newLine[0] = null;
			
			return newLine;
		}

		@Override
		public void afterAdd() {
		}

		@Override
		public void rowsMoved() {
		}

		@Override
		public void beforeAdd() {
		}

		@Override
		public void rowEdited(int currentRowID) {
		}

		@Override
		public void rowsRemoved() {
		}

		@Override
		public void rowsDeleted(int[] clickCount, Object[][] deletedValues) {
		}
		
		@Override
		public void editingStarted(TableCellEditor rowID) {
			SwingUtilities.invokeLater(new ScrollToBottomTask(this));
		}
	}
