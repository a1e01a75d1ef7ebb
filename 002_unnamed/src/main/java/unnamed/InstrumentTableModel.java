/*
 * Table model for the chosen instruments: it keeps its own list of Instrument rows instead of
 * DefaultTableModel's data and shows each row's market and description in two read-only columns.
 * The panel adds rows through addRowIfAbsent, which skips nulls and duplicates, and removes them
 * by index; both fire the matching row event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class InstrumentTableModel extends DefaultTableModel {
		private List rows;
		private TextSettings textSettings;
		final InstrumentSelectionPanel owner;
		
		public InstrumentTableModel(InstrumentSelectionPanel instrumentSelectionPanel, TextSettings textSettings) {
			super();
			this.owner = instrumentSelectionPanel;
			this.textSettings = textSettings;
			rows = new ArrayList();
		}

		/**
		 * This method overrides
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return 2;
		}

		/**
		 * This method overrides
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		/**
		 * This method overrides
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int index) {
			if (index == 0) 
				return textSettings.getMarketColumn();

			return textSettings.getDescription();
		}

		/**
		 * This method overrides
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			// rows is still null while the superclass constructor runs
			if (rows == null)
				return 0;
			else
				return rows.size();
		}

		/**
		 * This method overrides
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// A null entry shows as blank text in both columns.
			Instrument inst = (Instrument) rows.get(rowIndex);
			if (inst == null)
				return "";

			if (columnIndex == 0) {
				return inst.getProperty("Market");
			} else {
				return inst.getProperty("Description");
			}
		}

		/**
		 * Clears the list, then refills it with the non-null instruments in the given order.
		 */
		public void replaceRows(List instruments) {
			rows.clear();
			
			Iterator iterator = instruments.iterator();
			while (iterator.hasNext()) {
				Instrument inst = (Instrument) iterator.next();
				if (inst == null)
					continue;
				
				rows.add(inst);
			}
		}

		public List getRows() {
			return rows;
		}

		/**
		 * Duplicates are found with the list's contains, so by Instrument equality; the new row's
		 * index is the count before adding, e.g. with 3 rows the event covers row 3.
		 */
		public void addRowIfAbsent (Object neo) {
			if (neo == null)
				return;

			int row = getRowCount ();

			if (rows.contains (neo))
				return;

			rows.add ((Instrument) neo);
			fireTableRowsInserted (row, row);
		}

		@Override
		public void removeRow(int index) {
			rows.remove (index);
			fireTableRowsDeleted (index, index);
		}
	}
