/*
 * On action, reads the selected row's exec id and trade date, shows the history for that pair,
 * then clears the row map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ViewerExportListener
    implements ActionListener {
  final TransactionReportingTool owner;
  ViewerExportListener( final TransactionReportingTool owner){
    this.owner=owner;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    Map rowData = owner.getSelectedRow();
    // Both values are cast to String, so a row holding another type throws here.
    String lbTransactionId = (String)rowData.get(TransactionReportingConfig.fixExecId);
    String tradeDate = (String)rowData.get(TransactionReportingConfig.fixTradeDate);
    owner.showHistory(lbTransactionId,tradeDate);
    // The map is cleared only after showHistory has received the two values read from it.
    TransactionReportingConfig.clearMap(rowData);
  }
}
