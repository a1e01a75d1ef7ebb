/*
 * Opens the modify dialog for the rows selected in the owner panel's table. Selected view rows are
 * mapped to model rows, and each row's fields are copied into a parameter map with fixed position
 * values. The dialog itself is built from the last selected row only and stored in the owner's
 * field; the tool frame is disabled before the dialog is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class ModifyMenuListener2 implements ActionListener{
  
  final SubAccountPanel3 owner;
  
  ModifyMenuListener2(SubAccountPanel3 subAccountPanel) {
    owner = subAccountPanel;
  }
  
  
  @Override
  public void actionPerformed(ActionEvent e) {
    KeyedTableModel model;
    
    int[] clickedRowsArr = owner.myGTable.getSelectedRows();
    List indexList = new ArrayList();
    for (int i=0; i<clickedRowsArr.length; i++) {
      // View indices differ from model indices when the table is sorted, so each one is converted
      // through the row controller before lookup.
      indexList.add(i,Integer.valueOf(owner.myGTable.getRowController().toModelRow(clickedRowsArr[i])));
      owner.myGTable.addRowSelectionInterval(clickedRowsArr[i],clickedRowsArr[i]);
    }
    List rowMapList;
    Map rowMap;
    Map subAccuntParamRow;
    model = owner.myGTable.getModel();
    rowMapList = new ArrayList();
    rowMap = new HashMap();
    for(int i = 0;i<clickedRowsArr.length;i++) {
      rowMap = model.getRow(owner.myGTable.getRowController().toModelRow(clickedRowsArr[i]));
      subAccuntParamRow = new HashMap();
      
      // aggiungere i vari campi della Map
      
      subAccuntParamRow.put("MarketId",rowMap.get("MarketId"));
      subAccuntParamRow.put("AbiCode",rowMap.get("AbiCode"));
      subAccuntParamRow.put("AccountType",rowMap.get("AccountType"));
      subAccuntParamRow.put("SubAccount",rowMap.get("SubAccount"));
      // These two entries are fixed strings, not read from the row.
      subAccuntParamRow.put("PositionType","0");
      subAccuntParamRow.put("GrossPositionRectification","1");
      subAccuntParamRow.put("PutCall",rowMap.get("PutCall"));
      
      subAccuntParamRow.put("PutCall",rowMap.get("PutCall"));
      rowMapList.add(subAccuntParamRow);
    }//chiusura il cilco for per ogni riga selezionata
    
      
    // rowMap here is the last selected row; with no selection it is still the empty map created
    // above, so every value below is null.
    String marketId= (String)rowMap.get("MarketId");
    String accountDescription = (String)rowMap.get("AccountType");
    // As written, subAccount reads AbiCode and subAccountDescription reads SubAccount.
    String subAccount = (String)rowMap.get("AbiCode");
    String subAccountDescription = (String)rowMap.get("SubAccount");
    String activationDate = (String)rowMap.get("ActivationDate");
             String disablingDate = (String)rowMap.get("DisablingDate");
    String nettingPosizioniFlag = (String) rowMap.get("NettingPosizioniFlag");
    String marginazioneNettaFlag= (String) rowMap.get("MarginazioneNettaFlag");
    owner.modifySubAccParamDialog = new SubAccountDialog2(marketId, accountDescription,subAccount, subAccountDescription, nettingPosizioniFlag,marginazioneNettaFlag,activationDate, disablingDate, 
        owner.getToolFrame().getFrame(),
        ResourceBundleRegistry.getString(owner.getToolId(),"MODIFY_DIALOG_TITLE"),true,owner.getToolFrame().getContext());
    owner.getToolFrame().setEnabled(false);
    owner.modifySubAccParamDialog.setLocationRelativeTo(owner.getToolFrame().getFrame());
    owner.modifySubAccParamDialog.setVisible(true);
  }
}
