package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

    /**
     * TickerKeyedModel represents a <code>TableModel</code> which handle
     * a set of <code>RowFilter</code>. The filter is used by the model
     * to decide if a row could be inserted in the table or not.
     */
    class TickerKeyedModel extends KeyedTableModel {
        private List         appliedFilters = new ArrayList();
        private Map          requests;
        private GTable table;
        /**
         * <code>requests</code> is a <code>Map</code> keyed by row key;
         * its entries are removed together with the corresponding rows.
         */
        public TickerKeyedModel(TickerToolFrame toolFrame, Map requests) {
            // Rows are keyed by the "RowKey" column.
            super("RowKey");
            this.toolFrame = toolFrame;
            this.requests  = requests;
        }
     
        final TickerToolFrame toolFrame;
     
        /**
         * Configure the table this model is related to.
         */
        public void setTable(GTable table) {
            this.table = table;
        }
     
        /**
         * Try to insert a row into the table.
         */
        public synchronized Object insertFilteredRow(Object key, Map row)
        throws TableException {
            // A row rejected by the filters is not inserted and the method returns null, so
            // callers must allow for a null result.
            if (isAccepted(key, row)) {
                return addRow(row);
            }
            return null;
        }
     
        /**
         * Insert a row into the table, removing the first row when the
         * row count exceeds the configured limit (-1 means no limit).
         */
        @Override
        public synchronized Object addRow(Map row)
        throws TableException {
            Object result = super.insertRow(row);
            
            // When pendingCount is not -1, the table keeps at most that many rows. Each insert
            // that exceeds the limit drops row 0, so with a limit of 3 a fourth insert evicts the
            // first row. Only one row is removed per insert.
            if ((getRowCount() > InfoUtilities.pendingCount && InfoUtilities.pendingCount != -1)) {
                Object key = getRowKey(0);
                removeRow(key);
                // The request state for an evicted row is dropped together with the row, so the
                // map does not keep entries for keys that are no longer shown.
                requests.remove(key);
            }
            
            return result;
        }
        /**
         * Replace the applied filters and remove the rows they reject.
         */
        public synchronized void applyFilters(TableFilter[] filters) {
            // The new filters replace the old ones rather than adding to them. A null array leaves
            // no filters, and then every row is accepted.
            appliedFilters.clear();
     
            if (filters != null) {
                for (int i = 0, n = filters.length; i < n; i++) {
                    appliedFilters.add(filters[i]);
                }
            }
     
     
            // remove the rows rejected by the new filters.
            List keysToRemove = new ArrayList();
     
            for (int i = 0, n = getRowCount(); i < n; i++) {
                Object rowKey = getRowKey(i);
                Map row = getRowData(rowKey);
                
                if (!isAccepted(rowKey, row)) {
                    keysToRemove.add(rowKey);
                }
            }
     
            for (Iterator i = keysToRemove.iterator(); i.hasNext();) {
                // Unlike eviction in insertRow, rows removed by a filter keep their entries in
                // requests.
                removeRow(i.next());
            }
        }
     
        protected boolean acceptedByFilters(Map row, Object rowKey) {
            boolean result = true;
     
            // Filters are applied in order, and the loop stops at the first filter that rejects
            // the row. Every filter receives the table set with setTable, which is null until that
            // method is called.
            for (int i = 0; result && (i < appliedFilters.size()); i++) {
                TableFilter filter = (TableFilter) appliedFilters.get(i);
                result = filter.accept(row, rowKey, table);
            }
     
            return result;
        }
     
        protected boolean isAccepted(Object key, Map row) {
            if (appliedFilters.size() == 0) {
                return true;
            } else {
                return acceptedByFilters(row, key);
            }
        }
    }
