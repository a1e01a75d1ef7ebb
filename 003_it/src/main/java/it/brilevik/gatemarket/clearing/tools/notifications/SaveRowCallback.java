/*
 * Runs after the controller has handled one submitted row: it finds that row in the panel's model
 * by HiddenKey and sets both saved and valid to true.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Map;

class SaveRowCallback implements Runnable {
            
            final SaveAllListener parent ;
            final Map rowData;
            
            SaveRowCallback(SaveAllListener listener, Map rowMap) {
                parent = listener;
                rowData = rowMap;
            }

            @Override
            public void run() {
                String rowKey = "";
                try
                {
                    rowKey = (String)rowData.get("HiddenKey");
                    // Each setValueAt raises a model update, so TableChangeListener sees the
                    // change as well.
                    parent.notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(true), rowKey, "saved");
                    parent.notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(true), rowKey, "valid");
                    parent.notifyConfiguratorPanel.saveBtn.setEnabled(false);
                }
                catch(TableException te)
                {
                    System.err.println("SaveNotification Callback::Duplicate key:" + rowKey);
                }
            }
}
