package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 *  Risponde alla selezione di elimina portafoglio, recuperando la conferma. Se si abbandona, la finestra viene ritornata
 *  visibile, altrimenti il portafoglio viene eliminato.
 */
class PortfolioDeleteConfirmListener implements PropertyChangeListener
{
 final RemovePortfolioListener removeAction;

 PortfolioDeleteConfirmListener(RemovePortfolioListener removeAction)
 {
  this.removeAction=removeAction;
 }
 
 @Override
 public void propertyChange(PropertyChangeEvent pce)
 {
  // The "value" property changes more than once; null and UNINITIALIZED_VALUE mean no answer yet,
  // so only a real choice is handled.
  if(pce.getPropertyName().equals("value")&&pce.getNewValue()!=null&&pce.getNewValue()!=JOptionPane.UNINITIALIZED_VALUE)
  {
   Integer i=(Integer)pce.getNewValue();
   // Option 0 is the first button, Yes; any other answer only restores the owner window.
   if(i.intValue()==0)
   {
    //L'utente ha cliccato su Si
      //Seleziono la riga
      int row=removeAction.panel.table.getSelectedRow();
      //Recupero la chiave della riga
      String key=(String)removeAction.panel.tableModel.getRowKey(row);
      //Elimino il portafoglio
    removeAction.panel.owner.getTool().removePortfolio(removeAction.panel.memberCode,key);
   }
   else
   {
    //dopo il dialog la finestra deve tornare ad essere attiva e sul top
    removeAction.panel.owner.setEnabled(true);
    // The owner is re-enabled and raised only on refusal; on Yes the remove call takes over.
    removeAction.panel.owner.toFront();
   }
  }
 }
}
