/*
 * Ends a refresh cycle on the limits panel by clearing the panel's refreshPane. When the flag is
 * 0, it also removes the highlighting from each changed cell of every pending instrument and
 * pushes that instrument's buffered data into the table model. Percent columns share their
 * highlight with the matching limit column, so clearing one clears both. Whatever the flag, the
 * pending data map is emptied and set to null at the end, so the panel needs a new map before the
 * next refresh.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ClearHighlightTask implements Runnable {
    
    final Integer refreshFlag;
    final RefreshPaneListener holder;
    
    ClearHighlightTask(RefreshPaneListener holder, Integer refreshFlag) {
        super();
        this.holder = holder;
        this.refreshFlag = refreshFlag;
    }
    
    @Override
    public void run() {
        holder.panel.refreshPane = null;
        // Any nonzero flag skips the highlight clearing and the model update, and the buffered
        // data is then simply discarded below.
        if (refreshFlag.intValue() == 0) {
            String price = holder.panel.getUpperPercentColumn();
            String volume = holder.panel.getLowerPercentColumn();
            String priceRow = holder.panel.getUpperLimitColumn();
            String volumeRow = holder.panel.getLowerLimitColumn();
            String u = String.valueOf(BitopToolConstants.COMBINED_LIMIT_TAG);
            for (Iterator iter = holder.panel.dataToRefresh.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                try {
                    Instrument rk = (Instrument) entry.getKey();
                    Map data = (Map) entry.getValue();
                    // Because the entry is removed from instrumentsChanged, each instrument's
                    // changed-column list is cleared at most once; an instrument with no list only
                    // gets its data applied to the model.
                    List w = (List) holder.panel.instrumentsChanged.remove(rk);
                    if (w != null) {
                        for (Iterator iter2 = w.iterator(); iter2.hasNext();) {
                            String colId = (String) iter2.next();
                            holder.panel.table.setFont(rk, colId, null);
                            holder.panel.table.setBackground(rk, colId, null);
                            // For example, clearing the upper percent column also clears that
                            // row's upper limit column, and the combined tag clears both limit
                            // columns.
                            if (colId.equals(price)) {
                                holder.panel.table.setFont(rk, priceRow, null);
                                holder.panel.table.setBackground(rk, priceRow, null);
                            } else if (colId.equals(volume)) {
                                holder.panel.table.setFont(rk, volumeRow, null);
                                holder.panel.table.setBackground(rk, volumeRow, null);
                            } else if (colId.equals(u)) {
                                holder.panel.table.setFont(rk, priceRow, null);
                                holder.panel.table.setBackground(rk, priceRow, null);
                                holder.panel.table.setFont(rk, volumeRow, null);
                                holder.panel.table.setBackground(rk, volumeRow, null);
                            }
                        }
                        // The emptied list is discarded after its cells are reset, since its map
                        // entry was already removed above.
                        w.clear();
                        w = null;
                    }
                    ((KeyedTableModel) holder.panel.table.getModel()).update(rk, data);
                } catch (TableException tx) {
                    // A TableException for one instrument is logged, and the loop goes on with the
                    // next instrument.
                    tx.printStackTrace();
                }
            }
        }
        // This runs for every flag value, and the loop above also reads dataToRefresh, so the map
        // must not be null when the task starts.
        holder.panel.dataToRefresh.clear();
        holder.panel.dataToRefresh = null;
    }
}
