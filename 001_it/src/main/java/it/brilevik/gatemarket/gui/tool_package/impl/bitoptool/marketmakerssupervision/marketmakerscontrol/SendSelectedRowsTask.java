/*
 * Sends the selected control-table rows as requests, grouped by broker and market group. The _C
 * and _P columns of each row are read separately. Each side adds its instrument to the group for
 * its broker, and the row key to the matching row list. Then, for each group with instruments, the
 * rows are marked sent and one request per instrument id string goes out through the panel's
 * listener. Runs as a Runnable and ends by setting the owner window's wait state, on the normal
 * path and on exceptions.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Window;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import unnamed.Constants;

class SendSelectedRowsTask implements Runnable {
    final String sessionId;
    final Window ownerWindow;
    final MarketMakersControlPanel panel;

    SendSelectedRowsTask(final MarketMakersControlPanel panel, final String sessionId, final Window window)
    {
        this.panel = panel;
        this.sessionId = sessionId;
        ownerWindow = window;
    }

    @Override
    public void run()
    {
        try {
            // Selected indices are view positions; the row controller turns each one into the row
            // key the model uses.
            int[] selectedRows = panel.table.getSelectedRows();
            RowController3 rc3 = panel.table.getRowController();
            KeyedTableModel ktm = (KeyedTableModel)panel.table.getModel();
            // brokerMap maps broker id to a map from market group to InstrumentList. mktGroupMap
            // maps "broker.group" to the RowKeyList of rows in that group.
            Map brokerMap = new HashMap();
            Map mktGroupMap = new HashMap();
            int i = 0;
            while (i < selectedRows.length) {
                MarketMakerRow g2 = (MarketMakerRow)rc3.convertRowViewToRowKey(selectedRows[i]);
                // First pass for the row's _C side: its broker and its Series_C instrument.
                String brokerId = (String)ktm.getValueAt(g2, BitopToolConstants.BROKER_ID + "_C");
                if (brokerId != null) {
                    // The broker entry is created even if no instrument or group follows, which
                    // leaves an empty inner map that the send loop skips.
                    Map mktmap = (Map)brokerMap.get(brokerId);
                    if (mktmap == null) {
                        mktmap = new HashMap();
                        brokerMap.put(brokerId, mktmap);
                    }
                    Instrument _instrument = (Instrument)ktm.getValueAt(g2, "Series_C");
                    if (_instrument != null) {
                        String mktGroup = _instrument.getProperty("InstrumentGroup");
                        // A missing or empty InstrumentGroup drops this side of the row from every
                        // group.
                        if ((mktGroup != null) && (mktGroup.length() > 0)) {
                            // For broker "B1" and group "G" the key is "B1.G", the same string the
                            // '.' and "." forms below build.
                            String key = brokerId + '.' + mktGroup;
                            List rowKeyList = (List)mktGroupMap.get(key);
                            if (rowKeyList == null) {
                            	rowKeyList = new RowKeyList(panel);
                                mktGroupMap.put(key, rowKeyList);
                            }
                            // The contains checks keep each row key and instrument once per group,
                            // even when both sides fall into the same group.
                            if (!rowKeyList.contains(g2))
                                rowKeyList.add(g2);
                            List mmicl = (List)mktmap.get(mktGroup);
                            if (mmicl == null) {
                                mmicl = new InstrumentList(panel);
                                mktmap.put(mktGroup, mmicl);
                            }
                            if (!mmicl.contains(_instrument))
                                mmicl.add(_instrument);
                        }
                    }
                }
                
                // Same steps for the row's _P side, using Series_P.
                brokerId = (String)ktm.getValueAt(g2, BitopToolConstants.BROKER_ID + "_P");
                if (brokerId != null) {
                    Map mktmap = (Map)brokerMap.get(brokerId);
                    if (mktmap == null) {
                        mktmap = new HashMap();
                        brokerMap.put(brokerId, mktmap);
                    }
                    Instrument _instrument = (Instrument)ktm.getValueAt(g2, "Series_P");
                    if (_instrument != null) {
                        String mktGroup = _instrument.getProperty("InstrumentGroup");
                        if ((mktGroup != null) && (mktGroup.length() > 0)) {
                            String key = brokerId + "." + mktGroup;
                            List rowKeyList = (List)mktGroupMap.get(key);
                            if (rowKeyList == null) {
                            	rowKeyList = new RowKeyList(panel);
                                mktGroupMap.put(key, rowKeyList);
                            }
                            if (!rowKeyList.contains(g2))
                                rowKeyList.add(g2);
                            List mmicl = (List)mktmap.get(mktGroup);
                            if (mmicl == null) {
                                mmicl = new InstrumentList(panel);
                                mktmap.put(mktGroup, mmicl);
                            }
                            if (!mmicl.contains(_instrument))
                                mmicl.add(_instrument);
                        }
                    }
                }
                i++;
            }

            for (Iterator i_iter = brokerMap.entrySet().iterator(); i_iter.hasNext();) {
                Map.Entry i_me = (Map.Entry)i_iter.next();
                String brokerId = (String)i_me.getKey();
                for (Iterator j_iter = ((Map)i_me.getValue()).entrySet().iterator(); j_iter.hasNext();) {
                    Map.Entry j_me = (Map.Entry)j_iter.next();
                    String mktId = (String)j_me.getKey();
                    List mmicl = (List)j_me.getValue();
                    // Only groups holding at least one instrument produce requests.
                    if (!mmicl.isEmpty()) {
                        List rowKeyList = (List)mktGroupMap.get(brokerId + '.' + mktId);
                        if (rowKeyList != null) {
                            // All rows of the group are marked sent before any of its requests
                            // goes out.
                            panel.markRowsSent(rowKeyList);
                        }
                        // One request is built for each id string that the InstrumentList returns.
                        for (Iterator k_iter = ((InstrumentList)mmicl).getInstrumentIds().iterator(); k_iter.hasNext();) {
                            String instrumentId = (String)k_iter.next();
                            StringBuilder sb = new StringBuilder();
                            // The message holds session id, broker id, market group, instrument id
                            // string and count, each as key and value followed by a field
                            // separator.
                            sb.append(BitopToolConstants.SESSION_ID)
                            .append(Constants.KEY_VALUE_SEPARATOR).append(sessionId)
                            .append(Constants.FIELD_SEPARATOR);
                            sb.append(BitopToolConstants.BROKER_ID)
                            .append(Constants.KEY_VALUE_SEPARATOR).append(brokerId)
                            .append(Constants.FIELD_SEPARATOR);
                            sb.append(BitopToolConstants.MARKET_GROUP)
                            .append(Constants.KEY_VALUE_SEPARATOR).append(mktId)
                            .append(Constants.FIELD_SEPARATOR);
                            sb.append(BitopToolConstants.INSTRUMENTS)
                            .append(Constants.KEY_VALUE_SEPARATOR).append(instrumentId)
                            .append(Constants.FIELD_SEPARATOR);
                            sb.append(BitopToolConstants.INSTRUMENT_COUNT)
                            .append(Constants.KEY_VALUE_SEPARATOR).append(instrumentId.length()/4)
                            .append(Constants.FIELD_SEPARATOR);
                            // Every request of the group uses the Market property of the group's
                            // first instrument as its unit.
                            String unit = ((Instrument) mmicl.get(0)).getProperty("Market");
                            panel.listener.sendRequest(null, sb.toString(),  unit, rowKeyList);
                        }
                    }
                }
            }

            // The owner window must be a JFrame for this cast; the catch block makes the same call
            // after printing the exception.
            ToolFrame.setWaitState((JFrame) ownerWindow, true);
        } 
        catch (Exception exception)
        {
        	exception.printStackTrace();
            ToolFrame.setWaitState((JFrame) ownerWindow, true);
        }
    }
}
