/*
 * Panel for uploading control prices from a file, listing them in a keyed table and submitting
 * them. initialize runs buildTable and then buildButtons, which create the table, its listeners,
 * the popup and four buttons whose listeners call back into this panel. Rows enter through
 * updateRow, which paints a row red when its Validity is missing or N. ValidityCountListener keeps
 * nroValid and nroNotValid in step, and updateTitle shows them in the scroll pane border.
 * setRowResult records each submit outcome in the row and the status bar, and clearRows resets
 * both. collectFrameData saves the column layout in chunks, and setFrameData followed by
 * setFrameDataSetting restores it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.InstrumentRegistry;
import unnamed.EventBus;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

public class ControlPricesPanel extends BitopToolPanel {
	 /**
	  * Created in buildTable and set to null by destroy. Most methods need it non-null; only
	  * refreshTable, updateRow and destroy check it.
	  */
	 protected TooltipTable table;
	  /**
	   * Column name of the row key: createTable uses it as the key column and updateRow stores
	   * each key under it.
	   */
	  protected static final String KEY = String.valueOf(BitopToolConstants.KEY_COLUMN);
	  /**
	   * Shared by all panels; it stays null if descriptor creation in the static block throws.
	   */
	  private static TableDescriptor tableSettings;
	  protected JScrollPane scrollPane;
	  protected JButton upload;
	  protected JButton remove;
	  protected JButton clear;
	  protected JButton submit;
	  protected static final String TABLE = "TB";
	  /**
	   * Saved setting chunks gathered by setFrameData; setFrameDataSetting consumes them and
	   * resets the field to null.
	   */
	  protected List tableDataSaved;
	  protected KeyStroke stroke;
	  JPopupMenu ordersPopup;
	  private MarketTables tableMouseListener;
	  private JMenuItem ordersPopup_Book;
	  private HeaderMouseHandler tableKeyListener;
	  /**
	   * Row counts by validity; ValidityCountListener changes them on insert and delete, and
	   * clearRows zeroes them.
	   */
	  int nroNotValid = 0;
	  int nroValid = 0;
	  /**
	   * Submit results counted by setRowResult since the last clearRows.
	   */
	  int transactions = 0;
	  int errorCount = 0;

	  static {
	    try {
	      tableSettings = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.PDCC_CPU_TB_ID));
	    } catch (DescriptorException e) {
	      e.printStackTrace();
	    }
	  }

	  public ControlPricesPanel(BitopToolContext context) {
	    super(context);
	  }

	  @Override
	  protected void clearRows() {
	    transactions = 0;
	    errorCount = 0;
	    ((ToolFrame)SwingUtilities.getWindowAncestor(this)).setStatusBarText(null, null);

	    KeyedTableModel model = (KeyedTableModel)table.getModel();

	    // All rows are removed in one removeRow(0, i - 1) call; for example, 3 rows give
	    // removeRow(0, 2). The guard skips the call on an empty table.
	    int i = model.getRowCount();
	    if (i > 0)
	      model.removeRow(0, i - 1);
	    // The counters are zeroed after the removal, so anything the deletion listener did to them
	    // is overwritten.
	    nroNotValid = 0;
	    nroValid = 0;
	    updateTitle();
	  }

	  @Override
	  protected void destroy() {
	    // Listeners are removed before the table is destroyed and nulled; the null checks make a
	    // second call do nothing.
	    if (table != null) {
	      table.removeKeyListener(tableKeyListener);
	      table.removeMouseListener(tableMouseListener);
	      KeyedTableModel model = (KeyedTableModel)table.getModel();
	      model.removeInternalStruct();
	      table.destroy();
	      table = null;
	    }

	    if (scrollPane != null) {
	      scrollPane.removeAll();
	      scrollPane = null;
	    }
	  }

	  protected void buildTable() {
	    ToolIdentifier bh = listener.getToolUnit();
	    
	    ordersPopup = new JPopupMenu();
	    ordersPopup_Book = new JMenuItem(ActionFactory.translate("PRIV_ORDER_BOOK", bh));
	    registerAction(ordersPopup_Book, new OrderBookListener(this));
	    ordersPopup.add(ordersPopup_Book);
	    
	    // The created table must be a TooltipTable with a KeyedTableModel, because the casts
	    // throughout this class rely on it.
	    table = (TooltipTable)TableFactory.createTable(KeyedTableModel.class, TooltipTable.class, getTableSettings(), KEY, true, null, null, true);

	    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

	    RowCountListener rowCountListener = new RowCountListener(this);
	    // Both model listeners are attached before any rows exist, so the validity counters start
	    // from zero and see every insert.
	    addTableModelListener(table, rowCountListener);
	    ValidityCountListener validityCountListener = new ValidityCountListener(this);
	    addTableModelListener(table, validityCountListener);

	    KeyedTableModel model = (KeyedTableModel)table.getModel();

	    tableMouseListener = new MarketTables(this);
	    table.addMouseListener(tableMouseListener);

	    tableKeyListener = new HeaderMouseHandler(this);
	    table.addKeyListener(tableKeyListener);

	    scrollPane = new JScrollPane();
	    scrollPane.setViewportView(table);

	    // Must come after the scroll pane is created, since updateTitle sets the border on
	    // scrollPane.
	    updateTitle();
	    add(scrollPane, "Center");
	  }

	  protected TableDescriptor getTableSettings()
	  {
	    return tableSettings;
	  }

	  @Override
	  protected void initialize()
	  {
	    buildTable();

	    buildButtons();
	  }

	  protected void buildButtons()
	  {
	    ToolIdentifier bh = listener.getToolUnit();
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	    clear = new JButton(ActionFactory.translate("CLEAR_ALL", bh));
	    ClearListener clearListener = new ClearListener(this);
	    registerAction(clear, clearListener);

	    submit = new JButton(ActionFactory.translate("SUBMIT", bh));
	    SubmitListener submitListener = new SubmitListener(this);
	    registerAction(submit, submitListener);

	    upload = new JButton(ActionFactory.translate("UPLOAD", bh));
	    UploadListener uploadListener = new UploadListener(this);
	    registerAction(upload, uploadListener);
	    
	    remove = new JButton(ActionFactory.translate("REMOVE", bh));
	    BookEntry booklistener = new BookEntry(this);
	    registerAction(remove, booklistener);

	    // The add order fixes the left-to-right order in the right-aligned row: upload, remove,
	    // clear, submit.
	    buttonPanel.add(upload);
	    buttonPanel.add(remove);
	    buttonPanel.add(clear);
	    buttonPanel.add(submit);

	    JPanel southPanel = new JPanel();
	    southPanel.setLayout(new BorderLayout());
	    southPanel.add(buttonPanel, "East");

	    southPanel.add(createStatusComponent(), "West");

	    add(southPanel, "South");
	  }

	  protected void submitPrices() {
	    Window window = SwingUtilities.getWindowAncestor(this);

	    // the window stays disabled until the submit thread has finished
	    window.setEnabled(false);
	    // The task receives the window; nothing in this method re-enables it.
	    BookEntryComparator orderbooksubmitThread = new BookEntryComparator(this, window);
	    ToolInstance.invokeToolDispatcherThread(listener.getToolUnit(), orderbooksubmitThread);
	  }

	  @Override
	  public void refreshTable() {
	    if (table != null)
	      table.repaintTable();
	  }

	  @Override
	  protected void updateRow(Object key, Map map) {
	    if (table == null) {
	      return;
	    }
	    KeyedTableModel synctablemodel = (KeyedTableModel)table.getModel();
	    // Copies the caller's map, so putting KEY into it leaves the caller's map unchanged.
	    Map hashmap = new HashMap(map);
	    int i = synctablemodel.getRowByKey(key);
	    hashmap.put(KEY, key);
	    try {
	      // A result of -1 means the key is new and the row is added. Otherwise the existing row
	      // is updated in place, so a repeated key replaces the earlier values.
	      if (i == -1)
	        synctablemodel.addRow(hashmap);
	      else
	        synctablemodel.update(key, hashmap);
	      Object validity = hashmap.get("Validity");
	      // A missing or N Validity paints the row red; Y, for example, gives null, the default
	      // background. A TableException skips the colouring.
	      boolean invalid = ((validity == null) || (validity.equals("N")));

	      table.setRowBackgroundColor(key, invalid ? Color.RED : null);
	    } catch (TableException e) {
	      e.printStackTrace();
	    }
	  }

	  @Override
	  protected void collectFrameData(List settings, String key, ToolFrame frame)
	  {
	    long l = frame.getToolFrameSerialNumber();

	    // Uses a local list, not the tableDataSaved field. Each settings chunk becomes one record
	    // tagged with the frame key, the serial number, an id of TB plus the index, and the chunk
	    // itself; three chunks give ids TB0, TB1 and TB2.
	    List tableDataSaved = DockingWindowsUtils.splitSettings(table.getGTableSettings());
	    int colslen = tableDataSaved.size();
	    for (int i = 0; i < colslen; i++) {
	      StringBuffer sb = new StringBuffer().append(GuiConstants.NAME_TAG).append(Constants.VALUE_START).append(key).append(Constants.VALUE_END);

	      sb.append(GuiConstants.SERIAL_TAG).append(Constants.VALUE_START).append(l).append(Constants.VALUE_END);

	      sb.append(GuiConstants.ID_TAG).append(Constants.VALUE_START).append("TB").append(i).append(Constants.VALUE_END);

	      sb.append(GuiConstants.DATA_TAG).append(Constants.VALUE_START).append((String)tableDataSaved.get(i)).append(Constants.VALUE_END);

	      settings.add(sb);
	    }
	  }

	  @Override
	  protected void setFrameData(String key, String value) {
	    // Only TB ids are collected, kept in call order for setFrameDataSetting to join.
	    if (key.startsWith("TB")) {
	      if (tableDataSaved == null) {
	        tableDataSaved = new ArrayList();
	      }
	      tableDataSaved.add(value);
	    }
	  }

	  @Override
	  protected void setFrameDataSetting() {
	    if ((tableDataSaved == null) || (tableDataSaved.isEmpty())) {
	      return;
	    }
	    Object settings = DockingWindowsUtils.joinSettings(tableDataSaved);

	    // An empty join keeps the table's current layout. The list is dropped either way, so a
	    // later restore starts empty.
	    if ((settings != null) && (settings.toString().length() != 0)) {
	      table.setGTableSettings(settings.toString());
	    }

	    tableDataSaved.clear();
	    tableDataSaved = null;
	  }

	  public void setRowResult(Instrument instrument, boolean valid, String message) {
	    // Only the result cell is coloured: red on failure, default on success. The message column
	    // gets the message on failure and is cleared on success, and TooltipTable shows it.
	    table.setBackground(instrument, String.valueOf(BitopToolConstants.RESULT_COLUMN), valid ? null : Color.RED);
	    try {
	      ((KeyedTableModel)table.getModel()).setValueAt(valid ? null : message, instrument, BitopToolConstants.MESSAGE_COLUMN);
	    } catch (TableException e) {
	      e.printStackTrace();
	    }

	    transactions += 1;
	    if (!valid) errorCount += 1;
	    // The status text gets the transaction and error counts as arguments. For example, 5
	    // results with 2 failures give 5 and 2 in red, and the text stays red once any failure has
	    // occurred.
	    String[] arrayOfObject = new String[2];
	    arrayOfObject[0] = String.valueOf(transactions);
	    arrayOfObject[1] = String.valueOf(errorCount);
	    ((ToolFrame)SwingUtilities.getWindowAncestor(this)).setStatusBarText(ActionFactory.translate("RESULT", arrayOfObject, listener.getToolUnit()), errorCount > 0 ? Color.RED : null);
	  }

	  protected void updateTitle()
	  {
	    // Needs both table and scrollPane. The total is the table's own row count, while the valid
	    // and not-valid numbers come from the counters.
	    int i = table.getRowCount();
	    String[] arrayOfObject = new String[1];
	    arrayOfObject[0] = String.valueOf(i);
	    String str = ActionFactory.translate("TOTAL_ROWS", arrayOfObject, listener.getToolUnit()) + ", " + ActionFactory.translate("VALID_ROWS", new String[] { String.valueOf(nroValid) }, listener.getToolUnit()) + ", " + ActionFactory.translate("NOT_VALID_ROWS", new String[] { String.valueOf(nroNotValid) }, listener.getToolUnit());

	    // The title uses the UIManager colour named Red when any row is not valid, and the default
	    // colour otherwise.
	    scrollPane.setBorder(new TitledBorder(null, str, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), nroNotValid > 0 ? UIManager.getColor("Red") : null));
	  }

	  final void openOrderBook() {
		  	Instrument instrument	 = null;
			Object extraInfo = null;
			
			// Only the first selected row is used, mapped from view to model index. Nothing is
			// posted when there is no selection, no model row, or a key that is not an Instrument.
			int[] versionOfMessagesInQue = table.getSelectedRows();
			if ((versionOfMessagesInQue == null) || (versionOfMessagesInQue.length == 0))
				return;
			int i = versionOfMessagesInQue[0];
			i = table.getRowController().toModelRow(i);
			if(i == -1) return;
			Object k = ((KeyedTableModel)table.getModel()).getRowKey(i) ;
			if(k == null) return;
			if(!(k instanceof Instrument)) return;
			instrument = (Instrument) k;
			
			if (instrument == null) {
				return;
			}
			
			BrokerMessage bm = new BrokerMessage("BookListener");
			bm.put("InstrumentID", instrument.getProperty("InstrumentID"));
			bm.put("Market", instrument.getProperty("Market"));
			bm.put("EXTRA_INFO", extraInfo);
			
			EventBus.post(bm);
		}
	  final Instrument findInstrument(String name) {
	    Instrument iqi = null;

	    // Markets are tried in the order returned, and the first registry match wins; the result
	    // is null when no market knows the name.
	    for (Market bp : (List<Market>)ToolInstance.service.getMarkets(4150)) {
	      iqi = InstrumentRegistry.getInstrument(bp, name);
	      if (iqi != null) {
	        break;
	      }
	    }
	    return iqi;
	  }
}
