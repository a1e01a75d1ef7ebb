/*
 * Submits edited limit values. For each instrument in the panel's instrumentsChanged map, it
 * builds one tag/value message from the session id, the market code, the symbol and the current
 * model value of each changed column, then publishes it through the panel's listener. Each changed
 * cell is painted green, and a change to a percent column or to the combined tag also paints the
 * matching limit column. A per-instrument map of the submitted columns goes into submitOnGoing
 * before sending and is removed again if building or publishing fails. prepareHighlight runs
 * before the changed entries are read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Constants;
import unnamed.SecurityMarketLookup;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

class HighlightChangedTask implements Runnable {
    
    final SubmitRunnable holder;
    
    HighlightChangedTask(SubmitRunnable holder) {
        super();
        this.holder = holder;
    }
    
    @Override
    public void run() {
        try {
            holder.panel.prepareHighlight();
            Set s = holder.panel.instrumentsChanged.entrySet();
            KeyedTableModel ktm = (KeyedTableModel) holder.panel.table.getModel();
            String price = holder.panel.getUpperPercentColumn();
            String volume = holder.panel.getLowerPercentColumn();
            String priceRow = holder.panel.getUpperLimitColumn();
            String volumeRow = holder.panel.getLowerLimitColumn();
            String u = String.valueOf(BitopToolConstants.COMBINED_LIMIT_TAG);
            for (Iterator iter = s.iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                Instrument rk = (Instrument) entry.getKey();
                try {
                Map map = new HashMap();
                // The map is registered before the message is built, so the entry already exists
                // when publish is called; the column loop below fills it in.
                holder.panel.submitOnGoing.put(rk, map);
                // tag/value message with the changed columns of this instrument
                StringBuilder msg = new StringBuilder();
                // Each field is written as tag, KEY_VALUE_SEPARATOR, value, FIELD_SEPARATOR; the
                // first three fields carry the session id, the market code looked up from the
                // instrument's Market property, and its Symbol.
                msg.append(10413).append(Constants.KEY_VALUE_SEPARATOR).append(holder.panel.listener.getSessionId()).append(Constants.FIELD_SEPARATOR);
                msg.append(9947).append(Constants.KEY_VALUE_SEPARATOR).append(SecurityMarketLookup.getMarketCode(rk.getProperty("Market"))).append(Constants.FIELD_SEPARATOR);
        		msg.append(BitopToolConstants.SYMBOL_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(rk.getProperty("Symbol")).append(Constants.FIELD_SEPARATOR);
                List changedCols = (List) entry.getValue();
                for (Iterator iter2 = changedCols.iterator(); iter2.hasNext();) {
                    String colId = (String) iter2.next();
                    // Each submitted column is recorded as TRUE in this instrument's submitOnGoing
                    // map.
                    map.put(colId, Boolean.TRUE);
                    Object value = ktm.getValueAt(rk, colId);
                    try {
                        // Numbers are formatted with NUMBER_FORMAT before they are sent; if
                        // formatting fails, the error is logged and the raw value is sent instead.
                        if (value instanceof Number) {
                            value = BitopToolConstants.NUMBER_FORMAT.format(value);
                        }
                    } catch (Exception ex) { ex.printStackTrace(); }
                    // Any other value, null included, is appended as an Object, so a null value
                    // goes out as the text "null".
                    msg.append(colId).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);
                    // Painting follows the same pairing as the clearing: an upper percent change
                    // also paints the upper limit column, and the combined tag paints both limit
                    // columns.
                    holder.panel.table.setBackground(rk, colId, Color.GREEN);
                    if (colId.equals(price)) {
                        holder.panel.table.setBackground(rk, priceRow, Color.GREEN);
                    } else if (colId.equals(volume)) {
                        holder.panel.table.setBackground(rk, volumeRow, Color.GREEN);
                    } else if (colId.equals(u)) {
                        holder.panel.table.setBackground(rk, priceRow, Color.GREEN);
                        holder.panel.table.setBackground(rk, volumeRow, Color.GREEN);
                    }
                }
                holder.panel.listener.publish(null, rk, msg.toString());
                } catch (Exception ex) {
                    // A failure for one instrument drops its submitOnGoing entry and the loop
                    // moves on; cells already painted green stay green.
                    holder.panel.submitOnGoing.remove(rk);
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Failures outside the per-instrument loop, such as in prepareHighlight, are caught
            // here so that no Exception escapes the task.
            ex.printStackTrace();
        }
    }
}
