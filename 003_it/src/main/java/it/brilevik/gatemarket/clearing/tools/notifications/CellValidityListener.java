/*
 * Registered on both the Enable checkbox editor and the shared email-list editor in
 * NotifyConfigPanel.initTable. It resolves the edited view row to its model key and writes the
 * hidden flags there. Each write raises a model update, and TableChangeListener answers it by
 * refreshing the Save button.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import javax.swing.event.ChangeEvent;

/**
 * Recomputes a row's "valid" flag after an edit of its recipients, and clears "saved" after any edit,
 * because any edit makes the row differ from the server; another edit, such as Enable, leaves
 * "valid" as it was, as it adds no recipients.
 */
class CellValidityListener implements javax.swing.event.CellEditorListener {
    
        final NotifyConfigPanel notifyConfiguratorPanel ;
        
        CellValidityListener(NotifyConfigPanel panel)
        {
            notifyConfiguratorPanel = panel ;
        }
        
        @Override
        public void editingStopped(ChangeEvent e)
        {
            // Nothing is written when the table reports no editing row (-1).
            int editingRow = notifyConfiguratorPanel.gTable.getEditingRow();
            if(editingRow != -1)
            {
                // The keyed model is addressed by HiddenKey, not by view index, so the view row is
                // converted first.
                Object rowKey = notifyConfiguratorPanel.gTable.convertRowViewToRowKey(editingRow);
                
                Notification subsName = (Notification)notifyConfiguratorPanel.gTableModel.getValueAt(rowKey, "SubscriptionName");
                // Enable is stored as a Boolean by AddRowListener and markRowSaved.
                boolean isChecked = (boolean)notifyConfiguratorPanel.gTableModel.getValueAt(rowKey, "Enable");

                // Recipients count only when the row is enabled and the edit came from the email
                // editor. A checkbox edit, or an email edit on a disabled row, takes the else
                // branch, which only clears "saved".
                if (isChecked && e.getSource() instanceof EmailCellEditor)
                {
                    String sel = (String)(((EmailCellEditor)e.getSource()).getValue());
                    // A value is empty when it is null, blank after trimming, or exactly ",,,";
                    // for example "  " and ",,," are empty, "a@b" is not.
                    boolean isEmpty = (sel==null || sel.trim().isEmpty() || sel.equals(",,,"));

                    // A STANDARD row has one recipient list, so its validity is just whether the
                    // edited value is non-empty.
                    if (subsName.getType() == SubscriptionType.STANDARD)
                    {
                        try
                        {
                            notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(!isEmpty), rowKey, "valid");
                            notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(false), rowKey, "saved");
                        }
                        catch(TableException te)
                        {
                            System.err.println("UpdaterCellEditorListener::editingStopped -> Error on update row validity for " + rowKey);
                        }
                    }
                    else if (subsName.getType() == SubscriptionType.RISK)
                    {
                        int viewIndex = notifyConfiguratorPanel.gTable.getEditingColumn();
                        
                        // The internal column name tells which of the three limit lists was
                        // edited, so the other two can be checked from the model.
                        String columnName =  notifyConfiguratorPanel.gTable.getColumnInternalName(viewIndex);
                      
                        String limit1Emails = (String)notifyConfiguratorPanel.gTableModel.getValueAt(rowKey, "Limit1ToEmailList");
                        String limit2Emails = (String)notifyConfiguratorPanel.gTableModel.getValueAt(rowKey, "Limit2ToEmailList");
                        String limit3Emails = (String)notifyConfiguratorPanel.gTableModel.getValueAt(rowKey, "Limit3ToEmailList");
                        
                        // A RISK row is valid when any of its three limit lists is non-empty. The
                        // edited column counts by the editor's value and the other two by the
                        // model. Example: Limit2 is edited to empty while Limit3 holds an address,
                        // so the row stays valid. If the column is none of the three, only the
                        // edited value decides.
                        boolean isRowValid = !isEmpty;
                        if("Limit1ToEmailList".equals(columnName))
                            isRowValid |= (limit2Emails != null && !limit2Emails.trim().isEmpty() && !limit2Emails.equals(",,,") ||
                                           limit3Emails != null && !limit3Emails.trim().isEmpty() && !limit3Emails.equals(",,,"));
                        else
                        if("Limit2ToEmailList".equals(columnName))
                            isRowValid |= (limit1Emails != null && !limit1Emails.trim().isEmpty() && !limit1Emails.equals(",,,") ||
                                           limit3Emails != null && !limit3Emails.trim().isEmpty() && !limit3Emails.equals(",,,"));
                        else
                        if("Limit3ToEmailList".equals(columnName))
                            isRowValid |= (limit1Emails != null && !limit1Emails.trim().isEmpty() && !limit1Emails.equals(",,,") ||
                                           limit2Emails != null && !limit2Emails.trim().isEmpty() && !limit2Emails.equals(",,,"));
                        try
                        {
                            notifyConfiguratorPanel.gTableModel.setValueAt(isRowValid, rowKey, "valid");
                            notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(false), rowKey, "saved");
                        }
                        catch(TableException te)
                        {
                            System.err.println("UpdaterCellEditorListener::editingStopped -> Error on update row validity for " + rowKey);
                        }
                    }
                    //tutte le altre da gestire
                }
                else
                    try
                    {
                        // Any other edit, such as toggling Enable, only marks the row as differing
                        // from what was saved.
                        notifyConfiguratorPanel.gTableModel.setValueAt(Boolean.valueOf(false), rowKey, "saved");
                    }
                    catch(TableException te)
                    {
                        System.err.println("UpdaterCellEditorListener::editingStopped -> Error on update row validity for " + rowKey);
                    }
            }
        }
        @Override
        public void editingCanceled(ChangeEvent e)
        {
        }
}
