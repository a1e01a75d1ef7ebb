package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * Componente GUI che permette il monitoraggio dello status dei tool in funzione
 * rispetto ai server esterni di riferimento.
 */
public class ToolbarStatusMenu extends JMenu {

  private static final String MODEL_KEY = "Server";


  protected JScrollPane pane;
  Short globalConnectionStatus = (short) 0;

  /** Tabella dati relativa allo stato di connessione dei servers. */
  private GTable table;

  /** Modello dati relativo al monitoraggio. */
  private KeyedTableModel tabelModel;

  /**
   * Mappa utilzzata per salvare gli eventuali stati della componet ccg-clearing
   * al fine di determinare ma specifica icona da mostrare in caso di stati diversi
   * da ccg-transazionale.
   */
  private Map prevCCGClearing;

  /**
   * Mappa utilzzata per salvare gli eventuali stati della componet ccg-trans
   * al fine di determinare ma specifica icona da mostrare in caso di stati diversi
   * da ccg-clearing.
   */
  private Map prevCCGTrans;

  /**
   * Flag utilizzato per capire se è il primo update al fine di modificare l'enable della componente.
   */
  private boolean firstNotify = true;

  /**
   * Costruttore del component.
   * All'inizializzazione tutte le componenti sono disabilitate.
   */
  public ToolbarStatusMenu() {
    super();

    this.setBorderPainted(false);

    prevCCGClearing = new HashMap(2);
    prevCCGTrans = new HashMap(2);

    initialize();
    setEnabled(false);
  }

  /**
   * Metodo di inizializzazione per la costruzione della componente.
   */
  private void initialize() {
    // Called before the table exists, so the icon shows the initial global status 0.
    update();

    tabelModel = new KeyedTableModel(MODEL_KEY);
    table = new GTable(
        tabelModel,
        new FontAndLocaleProvider(),
        new MessageBundleStrings()
    );
    table.setDefaultCellRenderer(new StatusCellRenderer(this));
    table.setColorProperty(
        "Table.BackgroundOdd",
        GuiConstants.TABLE_BACKGROUND_COLOR
    );
    table.setColorProperty(
        "Table.BackgroundEven",
        GuiConstants.ALTERNATE_ROW_COLOR
    );
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setSortOnClickEnabled(false);
    table.setEnabledHeaderPopupMenu(false);
    table.setRowHeight(28);

    tabelModel.addColumn(MODEL_KEY);

    ColumnInfo columnInfo = new ColumnInfo();
    columnInfo.setKey(MODEL_KEY);
    columnInfo.setEntry(MODEL_KEY);
    columnInfo.setId(1);
    columnInfo.setWidth(-1);

    table.addColumn(columnInfo);
    // The key column is hidden; rows are still looked up by account through it.
    table.show(MODEL_KEY, false);

    pane = new StatusScrollPane(this, table);

    this.setBorderPainted(false);
    this.setRolloverEnabled(true);
  }


  /**
   * Meotodo utilizzato per l'update della tabella dello stato corrente assunto da un determinato tool
   * rispetto al tipo di connessione.
   *
   * @param account nome del tool server di cui si sta aggiornando lo stato
   * @param groupCode codice del tipo di status che si sta aggiornando
   * @param status stato aggiornato
   */
  public void updateStatus(String account, String groupCode, short status) {
    // The first notification enables the menu and adds the scroll pane once; before it the menu
    // stays disabled and empty.
    if( firstNotify ) {
      firstNotify =false;
      setEnabled(true);
      add(pane);
    }
    try {
      // Raw clearing and transactional states are kept per account before normalization, so
      // resolveStatus can compare them afterwards.
      if("2100".equals(groupCode))
        prevCCGClearing.put(account,status);
      else if("2300".equals(groupCode))
        prevCCGTrans.put(account,status);

      groupCode = ToolbarStatusCodes.normalizeGroupCode(groupCode);
      String groupCodeTag = ToolbarStatusCodes.getGroupName(groupCode);


      // aggiunge la colonna del gruppo se non ancora presente
      if( !table.getColumnController().existColumn(groupCode) ) {
        tabelModel.addColumn(groupCode);
      ColumnInfo columnInfo = new ColumnInfo();
      columnInfo.setKey(groupCode);
      columnInfo.setEntry(groupCodeTag);
      table.addColumn(columnInfo);
      table.show(groupCode, true);
      }

      // Must run after the two maps are updated, otherwise the comparison would use the state from
      // the previous notification.
      status = resolveStatus(status,account,groupCode);

      int rowIdx = tabelModel.getRowByKey(account);
      Map rowData = new HashMap();
      rowData.put(MODEL_KEY,account);
      rowData.put(groupCode,status);
      // The account is the row key: a new account adds a row, a known one only updates the cells
      // it carries.
      if(rowIdx == -1)
        tabelModel.addRow(rowData);
      else
        tabelModel.update(account,rowData);

      // codice x aggiornare la status_bar
      final int rowCount = tabelModel.getRowCount();
      RowController3 rd = table.getRowController();
      List columns = table.getColumnController().getColumns();
      int okStatus = 0;
      int warningStatus = 0;
      int totalStatus = 0;
      int undefinedStatus = 0;

      // Only Short cells are counted, so the account key column and empty cells do not affect the
      // totals.
      for(int i=0; i<rowCount;i++)  {
        Object row = rd.convertRowViewToRowKey(i);
        for(Iterator iterator = columns.iterator(); iterator.hasNext();) {
          String column = (String) iterator.next();
          Object cellVal = tabelModel.getValueAt(row,column);
          if( cellVal instanceof Short ) {
            short st = ((Short)cellVal).shortValue();
            if ( st == 0 )
              undefinedStatus++;
            else if ( st == 1 )
              okStatus++;
            else if ( st == 2 )
              warningStatus++;

            totalStatus++;
          }
        }
      }

      // Warning is checked first, so with no Short cells at all (all totals 0) the global status
      // becomes 2. A mix such as one ok and one warning gives 3.
      if( warningStatus == totalStatus)
        globalConnectionStatus = (short) 2;
      else if( undefinedStatus == totalStatus )
        globalConnectionStatus = (short) 0;
      else if( okStatus == totalStatus )
        globalConnectionStatus = (short) 1;
      else
        globalConnectionStatus = (short) 3;


      // Refreshes the menu icon and tooltip from the aggregate just computed.
      update();
      table.packAllColumns();

    } catch (TableException te) {
      // Table errors are only printed, so the global status may stay at its previous value.
      te.printStackTrace();
    }
  }

  /**
   * Risolve lo stato della cella restituendo uno stato di allerta se gli stati di
   * clearing e transazionale sono diversi.
   *
   * @param status stato aggiornato
   * @param account nome del tool server di cui si sta aggiornando lo stato
   * @param groupCode codice del tipo di status che si sta aggiornando
   * @return lo status aggiornato
   */

  private short resolveStatus( short status,String account, String groupCode) {
    // Applies only to the combined group code; other groups keep the incoming status.
    if( "2100.2300".equals(groupCode) ) {
      Short prevClearing = ((Short)prevCCGClearing.get(account));
      Short prevTrans = ((Short)prevCCGTrans.get(account));
      // The Shorts are compared with != by reference, not by value; when both states are present
      // and judged different, the cell shows 3.
      if( prevClearing != null && prevTrans != null && prevClearing != prevTrans)
        return 3;
      else
        return status;
    }
    else
      return status;
  }

  /**
   * Aggiorno l'icona in funzione dello stato relativo a tutto il
   * complesso.
   */
  private void update() {
    setIcon(ToolbarStatusCodes.getIcon(globalConnectionStatus.shortValue()));
    setToolTipText(ToolbarStatusCodes.getLabel(globalConnectionStatus));
  }


  /**
   * Distruggo tutte le componenti.
   */
  public void destroy() {
    // Null checks make a second call harmless; updateStatus after destroy is not guarded.
    if(tabelModel!=null) {
      tabelModel.removeInternalStruct();
      tabelModel=null;
    }
    if(table!=null) {
      table.destroy();
      table=null;
    }
  }
}
