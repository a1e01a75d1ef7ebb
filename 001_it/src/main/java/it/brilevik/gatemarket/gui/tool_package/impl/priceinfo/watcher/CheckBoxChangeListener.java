/*
 * Watches the table model for updates to the column whose internal name is "xxxxx". When the
 * CheckableItems in the updated row report a change, it notifies the watcher, stores a follow-up
 * task for that row and starts a cross-market subscription. The row's editor for that column is
 * disabled while the event is handled, and it is re-enabled only when nothing changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import unnamed.CellEditors;
import unnamed.CheckableItems;
import unnamed.EditableColumnTable;

class CheckBoxChangeListener implements TableModelListener {

		final PriceInfoWatcher watcher;
		final PriceInfoTable columnProvider;
		final SplitTable tableView;
		final SplitTableContainer dataRow;
		
		CheckBoxChangeListener(PriceInfoWatcher w, 
				PriceInfoTable cp,
				SplitTable tv, SplitTableContainer dr) {
			super();
			
			watcher = w;
			columnProvider = cp;
			tableView = tv;
			dataRow = dr;
		}
		
		/**
		 * @see TableModelListener#tableChanged(TableModelEvent)
		 */
		@Override
		public void tableChanged(TableModelEvent tme) {
			// Inserts and deletes are ignored; only UPDATE events can carry a check box edit.
			if (tme.getType() != TableModelEvent.UPDATE) {
				return;
			}
			
			int col = tme.getColumn();
			// -1 is TableModelEvent.ALL_COLUMNS, which means the whole row changed, so no single
			// column can be matched.
			if (col == -1){
				return;
			}
				
			String col_internal_name = columnProvider.getColumnController().getColumnInternalName(col);
			
			if (null == col_internal_name) {
				return;
			}
			if (!col_internal_name.equals("xxxxx")) {
				return;
			}
			
			System.out.println("update first row <"+tme.getFirstRow()+
					"> last row <"+tme.getLastRow()+
					"> column <"+col+
					'>');

			// Only the first row of the event is handled: for an update covering rows 3 to 5, only
			// row 3's key is used.
			Object firstRowKey = 
						((KeyedTableModel)tme.getSource()).getRowKey(
								tme.getFirstRow());
			
			// Rows whose key has no position in the view are skipped before any editor is touched.
			if (tableView.getRowController().convertRowKeyToRowView(firstRowKey) == -1) {
				return;
			}

			((EditableColumnTable)
				tableView.getScrollableTable()).setColumnEditor(
							firstRowKey, 
							"xxxxx", 
							false, 
							CellEditors.createEditor());

			// The cell is read by row key and column name, so the event source must be a
			// KeyedTableModel.
			CheckableItems ci = (CheckableItems)
					((KeyedTableModel)
					tme.getSource()).getValueAt(firstRowKey, 
													"xxxxx");

			if (ci.isChanged()) {
				System.out.println("check box changed");
				watcher.onCheckBoxChanged(firstRowKey, ci);

				List y = (List) watcher.mapOfCrossMarketInfo.get(firstRowKey);

				Runnable runnable;

				// A non-empty cross-market list for the key selects EnableSubscriptionsTask, and a
				// missing or empty list selects RowEditTask.
				if (null != y && !y.isEmpty()) {
					runnable = new EnableSubscriptionsTask(watcher, firstRowKey, dataRow);
				}
				else {
					runnable = new RowEditTask(firstRowKey, dataRow);
				}

				// The task is stored under the row key, replacing any earlier one, before
				// subscribeCrossMarket runs; in this branch the editor stays disabled on return.
				watcher.mapOfRunnableOnNotify.put((String) firstRowKey,
						runnable
				);
				watcher.subscribeCrossMarket((String) firstRowKey, dataRow);

				return;
			}
			else {
				// With no change, the editor that was disabled above is re-enabled.
				System.out.println("non si fa nulla perchè le check box non sono cambiate");
				((EditableColumnTable) tableView.
						getScrollableTable()).setColumnEditor(firstRowKey, "xxxxx", true, 
								CellEditors.createEditor());
			}
		}
	}
