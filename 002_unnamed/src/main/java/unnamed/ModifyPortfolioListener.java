package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Azione di modifica portafoglio
 */
class ModifyPortfolioListener implements ActionListener
{
 /**
  * The listener reads the panel's table, model and owner at click time.
  */
 final PortfolioPanel panel;
 
 ModifyPortfolioListener(PortfolioPanel panel)
  {
   this.panel=panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent ae)
  {
   //Seleziono la riga
   int row=panel.table.getSelectedRow();
   //Recupero la chiave della riga
   String key=(String)panel.tableModel.getRowKey(row);
   //Recupero i valori per ciascuna colonna
   String description=(String)panel.tableModel.getValueAt(key,"1");
   // The Folio is rebuilt from the row key as id and column "1" as description.
   Folio folio=new Folio(key, description);
   //Chiamo il dialog che recupera le informazioni per la modifica del portafoglio
   panel.owner.showModifyFolioDialog(panel.memberCode,folio);
  }
 }
