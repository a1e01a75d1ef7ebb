/*
 * Builds an exercise request from the panel's fields and submits it through the owner's
 * ExerciseRequestTool context. In select mode the ISIN comes from the series editor, and in edit
 * mode it comes from the free-text field. Each mode has its own out-of-the-money check, and either
 * check can ask the user to confirm before going on. A NumberFormatException from the quantity,
 * the ITMA value or InTheMoneyAmount ends in an invalid-quantity error dialog, and nothing is
 * submitted.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.util.Market;
import unnamed.ResourceBundleRegistry;

class SubmitActionListener implements ActionListener {
    final ExerciseRequestPanel panel;
    SubmitActionListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}
    public void actionPerformed(ActionEvent evt) {
        try {
            String isin;
            // In select mode the ISIN comes from the series editor and its ITMA value from
            // isinItmaMap; a missing map entry skips the OTM check.
            if (panel.isIsinSelectMode())
            {
                isin= (String)panel.seriesEditor.getItem();
                String itmaValue=(String)panel.isinItmaMap.get(isin);
                // The select-mode check warns at zero or below, e.g. "0" or "-1.5"; the edit-mode
                // check further down warns only below zero.
                if(itmaValue!=null && Float.valueOf(itmaValue)<=0)
                {
                    // With a null options array the dialog shows the standard Yes and No buttons.
                    // No, or closing the dialog, cancels the submission.
                    int result = JOptionPane.showOptionDialog(panel.owner,
                            ResourceBundleRegistry.getString(panel.owner.getContext().getToolUnit().getToolId(), "OPTION_OTM"),
                                      "OTM Alert",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null,null,null);
                    if(result==JOptionPane.NO_OPTION||result==JOptionPane.CLOSED_OPTION)
                        return;
                }

            }
            else
                isin= panel.isinEditModeTxtField.getText();

            // Empty or non-numeric text, e.g. "12a", throws here and reaches the catch below.
            Long   quantity     = new Long(panel.qtyTextField.getText());
            String accountType  = panel.getAccountType();
            String infoText     = panel.infoTextField.getText();
            String exerciseType;
            // Exercise by exception maps to type "2"; every other selected item, early exercise
            // included, maps to "1".
            if(panel.exTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.owner.getContext().getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM")))
                exerciseType="2";
            else
                exerciseType="1";
            String subAccountNumber=(String)panel.subAccountComboBox.getSelectedItem();
            String marketId=((Market)panel.marketIdComboBox.getSelectedItem()).getId();
            String abiCode = (String)panel.abiCodeComboBox.getSelectedItem();
            // if warning OTM:
            if(!panel.isIsinSelectMode())
            {
                String row=     marketId+"\\"+
                                accountType+"\\"+
                                abiCode+"\\"+
                                isin+"\\"+
                                subAccountNumber+"\\";
                // The row comes from the SubscribePositions component's table model; when no row
                // exists, the check is skipped and submission goes on.
                Map position= DataComponentFactory.getComponentByClassName("SubscribePositions").getTableModel().getRow(row);
                if(position!=null)
                    if(Float.valueOf((String)position.get("InTheMoneyAmount"))<0)
                    {
                        int result = JOptionPane.showOptionDialog(panel.owner,
                                ResourceBundleRegistry.getString(panel.owner.getContext().getToolUnit().getToolId(), "OPTION_OTM"),
                                          "OTM Alert",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,null,null);
                        if(result==JOptionPane.NO_OPTION||result==JOptionPane.CLOSED_OPTION)
                            return;
                    }
            }
          ((ExerciseRequestTool)  (panel.owner.getContext())).submitExerciseRequest(isin, quantity,accountType,infoText,exerciseType,subAccountNumber,marketId,   abiCode);
        } catch (NumberFormatException ex) {
            // These messages use panel.toolId, while the OTM prompt reads the tool id from the
            // owner's context.
            JOptionPane.showMessageDialog(panel.owner,ResourceBundleRegistry.getString(panel.toolId,"INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(panel.toolId,"ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
