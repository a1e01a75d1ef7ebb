package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  Questo pannello visualizza il ConfigurableTable usato per la visualizzazione dei portafogli 
 */
@SuppressWarnings("all")
public class PortfolioPanel extends JPanel
{
 //Componenti di GUI
 
 /** Riferimento alla finestra in cui si trova questo pannello */
 LeiAdminToolFrame owner;
 /** Riferimento al nome del tool */
 String toolId;
 /** Codice del membro attualmente selezionato */
 String memberCode;
 /** Menu popup della tabella */
 JPopupMenu portfolioPopup;
 /** Opzione del menu popup per la modifica del portafoglio */
 private JMenuItem modifyFolioMenuItem;
 /** Opzione del menu popup per la rimozione del portafoglio */
 private JMenuItem removeFolioMenuItem;
 /** Tabella per la visualizzazione delle informazioni relative al portafoglio */
 GTable table;
 /** Modello utilizzato dalla tabella */
 KeyedTableModel tableModel;
 /** Comparatore per ordinare la tabella */
 private CaseInsensitiveComparator comparator;
 
 
 /**
  * Costruttore.
  */
 public PortfolioPanel(LeiAdminToolFrame owner)
 {
  this.owner=owner;
  // The tool id is read once here and used as the key for every resource string this panel loads.
  toolId=this.owner.getTool().getToolUnit().getToolId();
  //Creo le azioni per il popup che possono essere eseguite sulla riga selezionata
  //Modifica il portafoglio
  modifyFolioMenuItem=new JMenuItem(ResourceBundleRegistry.getString(toolId,"MODIFY_PORTFOLIO_POPUP"));
  // Both popup actions act on the row that is selected when they fire, not on the row under the
  // mouse at that moment.
  modifyFolioMenuItem.addActionListener(new ModifyPortfolioListener(this));
  //elimina il portafoglio
  removeFolioMenuItem=new JMenuItem(ResourceBundleRegistry.getString(toolId,"REMOVE_PORTFOLIO_POPUP"));
  removeFolioMenuItem.addActionListener(new RemovePortfolioListener(this));
  //aggiungo le opzioni al popup menu
  portfolioPopup=new JPopupMenu();
  portfolioPopup.add(modifyFolioMenuItem);
  portfolioPopup.add(removeFolioMenuItem);
  //inizializzo la tabella 
  initTable();
  PortfolioPopupListener bml=new PortfolioPopupListener(this);
  table.addMouseListener(bml);
  //aggiungo la tabella al pannello
  setLayout(new BorderLayout());
  // The scroll pane supplies the header and scroll bars, which horizontal scrolling needs since
  // auto-resize is turned off in initTable.
  add(new JScrollPane(table),BorderLayout.CENTER);
 }
 
 /**
  * Inizializza la tabella per la gestione dei portafogli
  */
 private void initTable()
 {
  // These model keys must match the column keys given to ColumnInfo and the keys used in
  // toRowData.
  List idKeys=new LinkedList();
  idKeys.add("0");
  idKeys.add("1");
  List columns=new LinkedList();
  columns.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId,"PORT_ID_COLUMN_HEADER"),150));
  columns.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId,"PORT_DESCR_COLUMN_HEADER"),150));
  //Inizializzo il modello della tabella specificando il nome della chiave primaria
  tableModel=new KeyedTableModel("0");
  table=new GTable(tableModel,new FontAndLocaleProvider(),new MessageBundleStrings());
  // Sorting on header clicks is disabled even though comparators are set on both columns below.
  table.setSortOnClickEnabled(false);
  //aggiungo le colonne alla tabella e al modello
  tableModel.addColumns(idKeys);
  table.addColumns(columns);
  //Disabilito il ridimensionamento automatico delle colonne
  table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  //Assegno un comparatore alle colonne 0 e 1
  comparator=new CaseInsensitiveComparator();
  // One comparator instance is shared by both text columns.
  table.setSortable("0",comparator);
  table.setSortable("1",comparator);
  //Metto le colonne 0 e 1 visibili
  table.show("0", true);
  table.show("1", true);
 }
 
 /**
  * Imposta il set di folio da visualizzare in tabella 
  * @param id Identificativo del membro
  * @param folios lista di Folio da inserire in tabella
  */
 public void setMembers(String id, List folios)
 {
  // The member code is stored first so that later modify and remove actions refer to this member.
  memberCode=id;
  //Provo a ripulire la tabella prima dell'inserimento
  if(tableModel.getRowCount()>0)
  {
   // This clears every existing row, passing the last index, so one member's portfolios never mix
   // with another's.
   tableModel.removeRow(0,tableModel.getRowCount()-1);
  }
  //Aggiungo i portafogli alla tabella
  for(Iterator iter=folios.iterator();iter.hasNext();)
  {
   try
   {
    // Each element must be a Folio; any other type stops the loop with a ClassCastException, which
    // is not caught here.
    tableModel.addRow(toRowData((Folio)iter.next()));
   }
   catch(TableException e)
   {
    // A row that fails to insert is skipped and the remaining folios are still added.
    e.printStackTrace();
   }
  }
  // Columns are resized after all rows are in, so widths fit the new content.
  table.packAllColumns();
 }
 
 /**
  * Restituisce l'associazione chiave-valore per l'inserimento di un Folio in tabella
  * @param folio Oggetto Folio da aggiungere alla tabella
  * @return mappa con l'associazione per l'inserimento nella tabella
  */
 private Map toRowData(Folio folio)
 {
  // Keys "0" and "1" match the model columns: id, then description.
  Map rowData=new HashMap();
  rowData.put("0",folio.getId());
  rowData.put("1",folio.getDescription());
  return rowData;
 }
}
