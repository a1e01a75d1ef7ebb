/*
 * Builds a Swing form for an options calculation and relays its inputs to an
 * OptionsCalculatorHost. The inputs are two dates, interest, volatility, three prices, a day-count
 * choice, a binomial time division and an editable date/amount table. calculate() reads the fields
 * and turns the percentages into fractions. It folds the date/amount rows into one date-ordered
 * string and passes everything as text to the host's requestCalculation. The host reports back
 * through setStatus, which writes the status bar, and updateResults, which writes cells of a
 * results table. That table has rows Price to Rho and columns grouped under Call and Put.
 * Listeners registered through the tracked helpers leave bindings in a shared list that dispose()
 * runs once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.AddRemoveCellEditor;
import unnamed.CellChangeListener;
import unnamed.NumericSpinner;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;

/**
 * Registers itself as editor listener on the date/amount table, but its three callbacks do
 * nothing; that table's contents are read only when calculate() builds its string.
 */
public class OptionsCalculatorPanel extends JPanel implements CellChangeListener {

  /**
   * Receives calculation requests. It is set in the constructor and nulled by dispose(), so
   * calculate() must not run after dispose.
   */
  private OptionsCalculatorHost listener;

  /**
   * Holds the objects returned by ListenerBinding.bind. dispose() runs each one as a Runnable and
   * then sets the list to null, so no tracked listener may be added after dispose.
   */
  private List disposables = new ArrayList();

  private NumericSpinner btVolatility;
  private TPFormattedTextField binTimeDivision;
  private JComboBox dayCounting;
  private TPFormattedTextField interest;
  private TPFormattedTextField marketPrice;
  private  TPFormattedTextField strikePrice;
  private TPFormattedTextField ULValue;
  private TPFormattedTextField volatility;
  private CalendarField businessDate;
  private JButton jButton_Clear;
  private JButton jButton_Calculate;
  private JLabel jLabel_BinTimeDivision;
  private JLabel jLabel_DayCounting;
  private JPanel jPanel1;
  private JPanel jPanel_Buttons;
  private JScrollPane jScrollPane_DateAmount;
  private JScrollPane jScrollPane_Results;
  EditableColumnTable jTable_DateAmount;
  private GTable jTable_Results;
  private JLabel lbBusinessDate;
  private JLabel lbInterest;
  private JLabel lbMarketPrice;
  private JLabel lbStrikeDate;
  private JLabel lbStrikePrice;
  private JLabel lbULValue;
  private JLabel lbVolatility;
  private CalendarField strikeDate;

  private NumericSpinner btInterest;
  private NumericSpinner btMarketPrice;
  private NumericSpinner btULValue;
  private NumericSpinner btstrikePrice;
  private  NumericSpinner btBinTimeDivision;
  private LockableLabel frameStatusBar;

  /**
   * Shared step text for the spinners on the three four-decimal price fields.
   */
  private static String REFERENCE_TP_TEXT = "0.0001";

  /**
   * Stores the host before initComponents so that every component, and the listeners built with
   * this panel, exist once construction returns.
   */
  public OptionsCalculatorPanel(OptionsCalculatorHost listener) {
    super();
    this.listener = listener;
    initComponents();
  }

  private void initComponents() {
    jPanel1 = new JPanel();
    jLabel_BinTimeDivision = new JLabel();
    lbMarketPrice = new JLabel();

    // The percentage fields allow two fraction digits. calculate() divides their parsed text by
    // 100, so an entry of 5 is sent as 0.05.
    volatility = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
    volatility.setMaximumFractionDigits(2);
    btVolatility = new NumericSpinner(volatility,"0.01","0.01",1,1,new Dimension(17,10));
    lbVolatility = new JLabel();
    interest = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
    interest.setMaximumFractionDigits(2);

    btInterest = new NumericSpinner(interest,"0.01","0.01",1,1,new Dimension(17,10));
    // The three price fields use a different registry type from the percentage fields and keep
    // four fraction digits, matching the REFERENCE_TP_TEXT step.
    marketPrice = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
    marketPrice.setMaximumFractionDigits(4);
     btMarketPrice = new NumericSpinner(marketPrice,REFERENCE_TP_TEXT,REFERENCE_TP_TEXT,1,1,new Dimension(17,10));
    lbULValue = new JLabel();
    ULValue = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
    ULValue.setMaximumFractionDigits(4);
     btULValue = new NumericSpinner(ULValue, REFERENCE_TP_TEXT, REFERENCE_TP_TEXT, 1, 1, new Dimension(17, 10));

    lbStrikePrice = new JLabel();
    strikePrice = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
    strikePrice.setMaximumFractionDigits(4);
     btstrikePrice = new NumericSpinner(strikePrice, REFERENCE_TP_TEXT, REFERENCE_TP_TEXT, 1, 1, new Dimension(17, 10));

    lbInterest = new JLabel();
    lbStrikeDate = new JLabel();
    // The two date pickers are subclasses built with this panel and styled alike. Their getText()
    // is what calculate() sends as the business and strike dates.
    strikeDate = new FirstCalendarDisplay(this,10);

    strikeDate.setPreferredSize(new Dimension(20, 19));
    // The same yyyy/MM/dd pattern is used for both pickers and for the table's date editor, so all
    // dates reach the host in one format.
    DatePattern datePattern1 = new DatePattern("yyyy/MM/dd");
    strikeDate.setDatePattern(datePattern1);
    CalendarStyle calendarStyle1 = new CalendarStyle();
    calendarStyle1.displayMode = 2;
    calendarStyle1.weekStyle = 4;
    calendarStyle1.monthSelectionStyle = 2;
    calendarStyle1.hasShadow = true;
    calendarStyle1.highlightColor = UIManager.getColor("Red");
    calendarStyle1.selectionColor = UIManager.getColor("Green");

    strikeDate.setDisplayOptions(true, true);
    strikeDate.setStyle(calendarStyle1);
    // Not editable as text, so a date is entered only through the calendar popup.
    strikeDate.setEditable(false);

    businessDate = new SecondCalendarDisplay(this,10);
    DatePattern datePattern2 = new DatePattern("yyyy/MM/dd");
    businessDate.setDatePattern(datePattern2);
    businessDate.setPreferredSize(new Dimension(20, 19));
    CalendarStyle calendarStyle2 = new CalendarStyle();
    calendarStyle2.displayMode = 2;
    calendarStyle2.weekStyle = 4;
    calendarStyle2.monthSelectionStyle = 2;
    calendarStyle2.hasShadow = true;
    calendarStyle2.highlightColor = UIManager.getColor("Red");
    calendarStyle2.selectionColor = UIManager.getColor("Green");
    businessDate.setDisplayOptions(true, true);
    businessDate.setStyle(calendarStyle2);
    businessDate.setEditable(false);

    lbBusinessDate = new JLabel();
    dayCounting = new JComboBox();
    jLabel_DayCounting = new JLabel();
    binTimeDivision = new TPFormattedTextField(10, (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
    // Zero fraction digits, so the binomial time division is entered as a whole number.
    binTimeDivision.setMaximumFractionDigits(0);
    btBinTimeDivision =  new NumericSpinner(binTimeDivision, "1", "0", 1, 1, new Dimension(17, 10));

    jScrollPane_DateAmount = new JScrollPane();

    // The date/amount table is keyed by OptionsCalculatorConstants.ROW_KEY. resetForm and
    // buildDateAmountString reach rows through that key via the row controller rather than by view
    // index alone.
    jTable_DateAmount = (EditableColumnTable) TableFactory.createTable(
        KeyedTableModel.class,
        DateAmountTable.class,
        createDateAmountModel(),
        OptionsCalculatorConstants.ROW_KEY,
        false,
        null,
        null,
        false);
    jTable_DateAmount.setSortOnClickEnabled(false);
    jTable_DateAmount.setEnabledHeaderPopupMenu(false);
    // Sends this table's editor events to the empty CellChangeListener methods below.
    jTable_DateAmount.addEditorListener(this);

    jScrollPane_Results = new JScrollPane();
    TableDescriptor resultsModel = createResultsModel();
    // The results table is keyed by its "Val" column. Each row's label ("Price", "Delta" and so
    // on) is therefore also its row key, which clearResultsTable and updateResults pass to
    // overwrite and update.
    jTable_Results = TableFactory.createTable(KeyedTableModel.class, GTable.class, resultsModel,"Val",false, null,null,false);

    //adapt header renderer: group columns 1-3 under "Call" and 4-6 under "Put"
    GroupableTableHeader gtm;
    int c;
    TableColumnModel cm = jTable_Results.getColumnModel();
    gtm = new GroupableTableHeader(cm);
    // The group indices depend on the column order in createResultsModel: index 0 is the label
    // column, 1 to 3 are the three call models, and 4 to 6 are the three put models.
    ColumnGroup g_call = new ColumnGroup(jTable_Results.getColumnModel() , "Call");
    g_call.add(cm.getColumn(1));
    g_call.add(cm.getColumn(2));
    g_call.add(cm.getColumn(3));
    ColumnGroup g_put = new ColumnGroup(jTable_Results.getColumnModel(), "Put");
    g_put.add(cm.getColumn(4));
    g_put.add(cm.getColumn(5));
    g_put.add(cm.getColumn(6));

    gtm.addColumnGroup(g_call);
    gtm.addColumnGroup(g_put);

    // Every column, including the ungrouped label column, gets the groupable header's renderer so
    // the two header rows draw in one style.
    for (c = 0; c < cm.getColumnCount(); c++) {
      TableColumn cc = cm.getColumn(c);
      cc.setHeaderRenderer(gtm.getDefaultRenderer());
    }
    // The grouped header replaces the table's own header only after the groups are registered.
    jTable_Results.setTableHeader(gtm);
    //-------------------------------------------------------------------------------

    jTable_Results.setSortOnClickEnabled(false);
    jTable_Results.setEnabledHeaderPopupMenu(false);


    // Adds the seven result rows once, each holding only its label. A TableException here is only
    // printed, and later overwrite or update calls on a missing label would then also fail.
    try {
      Map valueMap1 = new HashMap();
      valueMap1.put("Val", "Price");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap1);


      Map valueMap2 = new HashMap();
      valueMap2.put("Val", "Impl Vol");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap2);

      Map valueMap3 = new HashMap();
      valueMap3.put("Val", "Delta");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap3);

      Map valueMap4 = new HashMap();
      valueMap4.put("Val", "Gamma");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap4);

      Map valueMap5 = new HashMap();
      valueMap5.put("Val", "Vega");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap5);

      Map valueMap6 = new HashMap();
      valueMap6.put("Val", "Theta");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap6);

      Map valueMap7 = new HashMap();
      valueMap7.put("Val", "Rho");
      ((KeyedTableModel) jTable_Results.getModel()).addRow(valueMap7);
    }
    catch (TableException ee) {
      ee.printStackTrace();
    }


    // Sizes the label column to its contents.
    jTable_Results.packColumn(0);

    jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
    jButton_Clear = new JButton();
    jButton_Calculate = new JButton();

    // Both buttons get their listener through addActionListenerTracked, so dispose() can run the
    // matching bindings.
    PrimaryActionListener calculateActionListener = new PrimaryActionListener(this);
    addActionListenerTracked(jButton_Calculate, calculateActionListener);
    SecondaryActionListener clearActionListener = new SecondaryActionListener(this);
    addActionListenerTracked(jButton_Clear, clearActionListener);

    jPanel1.setLayout(new GridBagLayout());

    jLabel_BinTimeDivision.setText("Bin. Time Division:");

    lbMarketPrice.setText("Market Price:");

    lbVolatility.setText("Volatility (%):");

    lbULValue.setText("UL Value:");

    lbStrikePrice.setText("Strike Price:");

    lbBusinessDate.setText("Business Date:");

    // The selected string is turned into a code by OptionsCalculatorConstants.toDayCountCode in
    // calculate(). resetForm selects the first entry.
    dayCounting.setModel(new DefaultComboBoxModel(new String[]{
         OptionsCalculatorConstants.DAY_COUNT_ACT_365, OptionsCalculatorConstants.DAY_COUNT_E30_360
    }));

    jLabel_DayCounting.setText("Day Counting:");

    jScrollPane_DateAmount.setPreferredSize(new java.awt.Dimension(100, 100));
    jScrollPane_DateAmount.setViewportView(jTable_DateAmount);
    jTable_DateAmount.setSurrendersFocusOnKeystroke(true);
    jTable_DateAmount.setCellSelectionEnabled(true);
    // Must run before resetForm at the end of initComponents, because resetForm reads the key of
    // view row 0, which this call creates.
    initDateAmountTable();


    Dimension d = new Dimension(405,150);
    jScrollPane_Results.setPreferredSize(d);
    jScrollPane_Results.setViewportView(jTable_Results);

    jButton_Clear.setText("Clear");
    jButton_Calculate.setText("Calculate");

    jPanel_Buttons.add(jButton_Clear);
    jPanel_Buttons.add(jButton_Calculate);

    Insets in = new Insets(0,0,0,10);

    Insets innn = new Insets(0,0,2,0);
    // In addGridBagComponent the argument named row becomes gridx and col becomes gridy. Here the
    // label goes to column 0, row 0, and its field goes to column 1 of the same row.
    addGridBagComponent(jPanel1, lbBusinessDate,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,innn,0,0 );
    addGridBagComponent(jPanel1,businessDate,1,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,innn,0,0);
    lbStrikeDate.setText("Strike Date:");
    addGridBagComponent(jPanel1, lbStrikeDate,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,innn,0,0 );
    addGridBagComponent(jPanel1,strikeDate,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,innn,0,0);

    Insets inn = innn;
    lbInterest.setText("Interest (%):");
    addGridBagComponent(jPanel1, lbInterest,0,2,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0 );
    JPanel panInterest = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

    panInterest.add(interest);
    panInterest.add(btInterest);
    addGridBagComponent(jPanel1,panInterest,1,2,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0);

    addGridBagComponent(jPanel1, lbVolatility,0,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0 );
    JPanel panVolatility = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    panVolatility.add(volatility);
    panVolatility.add(btVolatility);


    addGridBagComponent(jPanel1,panVolatility,1,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0);

    addGridBagComponent(jPanel1, lbMarketPrice,0,4,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0 );
    JPanel panMarketPrice = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    panMarketPrice.add(marketPrice);
    panMarketPrice.add(btMarketPrice);
    addGridBagComponent(jPanel1, panMarketPrice, 1, 4, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, inn, 0, 0);


    addGridBagComponent(jPanel1, lbULValue,0,5,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0 );
    JPanel panULValue = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    panULValue.add(ULValue);
    panULValue.add(btULValue);
    addGridBagComponent(jPanel1,panULValue,1,5,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0);

    addGridBagComponent(jPanel1, lbStrikePrice,0,6,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0 );
    JPanel panStrikePrice = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    panStrikePrice.add(strikePrice);
    panStrikePrice.add(btstrikePrice);
    addGridBagComponent(jPanel1,panStrikePrice,1,6,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1,inn,0,0);

    Insets jScrollPane_DateAmountI = new Insets(0,5,5,0);
    // The date/amount pane occupies columns 2 and 3 and rows 0 to 4, filling both ways; the
    // day-count and bin-division rows sit directly below it in rows 5 and 6.
    addGridBagComponent(jPanel1, jScrollPane_DateAmount, 2, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 2, 5,jScrollPane_DateAmountI, 0, 0);

    Insets jLabel_DayCountingI = new Insets(0,5,5,0);
    addGridBagComponent(jPanel1, jLabel_DayCounting,2, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, jLabel_DayCountingI, 0, 0);
    addGridBagComponent(jPanel1, dayCounting,3, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, inn, 0, 0);
    Insets jLabel_BinTimeDivisionI = new Insets(0,5,0,0);
    addGridBagComponent(jPanel1, jLabel_BinTimeDivision,2, 6, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, jLabel_BinTimeDivisionI, 0, 0);
    JPanel btBinTimeDivisionPan = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    btBinTimeDivisionPan.add(binTimeDivision);
    btBinTimeDivisionPan.add(btBinTimeDivision);
    Insets btBinTimeDivisionPanI = new Insets(0,0,0,0);
    addGridBagComponent(jPanel1, btBinTimeDivisionPan,3, 6, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, btBinTimeDivisionPanI, 0, 0);

    Insets jScrollPane_ResultsI = new Insets(0,5,0,0);
    // The results pane sits alone in column 4, spanning ten grid rows from row 0.
    addGridBagComponent(jPanel1, jScrollPane_Results,4, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 10, jScrollPane_ResultsI, 0, 0);
    Insets jPanel_ButtonsI = new Insets(5,0,0,0);
    // Buttons go at column 3 and the status bar at column 0, spanning three columns, both in row
    // 8, below the seven input rows.
    addGridBagComponent(jPanel1, jPanel_Buttons,3, 8, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST, 1, 1, jPanel_ButtonsI, 0, 0);

    frameStatusBar = new LockableLabel();
    Insets frameStatusBarI = new Insets(5,0,0,0);
    addGridBagComponent(jPanel1, frameStatusBar,0, 8, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST, 3, 1, frameStatusBarI, 0, 0);

    // Runs last, after both tables have their rows, so the form starts in the same state the Clear
    // path produces.
    resetForm();

    this.add(jPanel1);
  }

  /**
   * Empties the results and every input, selects the first day-count option and trims the
   * date/amount table back to its first row. That row is kept because the action, date and amount
   * editors were installed on its key.
   */
  final void resetForm() {

    clearResultsTable();
    businessDate.setDate(null);
    strikeDate.setDate(null);

    interest.setText("");
    volatility.setText("");
    marketPrice.setText("");
    ULValue.setText("");
    strikePrice.setText("");
    dayCounting.setSelectedIndex(0);
    binTimeDivision.setText("");

    //reset table & model
    int numRows = jTable_DateAmount.getRowCount();
    // With one row or none there is nothing to remove; otherwise rows from view index 1 onward are
    // removed.
    if (numRows > 1)
      ( (KeyedTableModel) ( jTable_DateAmount.getModel())).removeRow(1, numRows - 1);

    // Assumes view row 0 exists; initDateAmountTable guarantees it before the first call.
    Object rowKey = jTable_DateAmount.getRowController().
        convertRowViewToRowKey(0);
    // The replacement map carries only the row key, so no Date or Amount value is supplied for the
    // surviving row.
    HashMap valueMap = new HashMap();
    valueMap.put(OptionsCalculatorConstants.ROW_KEY, rowKey);
    try {
      ( (KeyedTableModel) ( jTable_DateAmount.getModel())).overwrite(rowKey,
          valueMap);
    }
    catch (TableException ee) {
      ee.printStackTrace();
    }

  }

  /**
   * Adds the table's first row and binds its editors to that row's key: add/remove controls in the
   * action column, a calendar editor for Date and a formatted numeric editor for Amount.
   */
  final void initDateAmountTable() {

    // A private calendar field used only as the Date cell editor, styled like the two top date
    // pickers.
    CalendarField cp = new CalendarField(10);
    DatePattern datePattern = new DatePattern("yyyy/MM/dd");
cp.setDatePattern(datePattern);
    cp.setPreferredSize(new Dimension(20,19));

    CalendarStyle calendarStyle1 = new CalendarStyle();
    calendarStyle1.displayMode = 2;
    calendarStyle1.weekStyle = 4;
    calendarStyle1.monthSelectionStyle = 2;
    calendarStyle1.hasShadow = true;
    calendarStyle1.highlightColor = UIManager.getColor("Red");
    calendarStyle1.selectionColor = UIManager.getColor("Green");

    cp.setDisplayOptions(true, true);
    cp.setStyle(calendarStyle1);
    cp.setEditable(false);

// One AddRemoveCellEditor serves as both renderer and editor of the action column. Its clicks go
// to a DateAmountTableListener built with this panel.
AddRemoveCellEditor cl = new AddRemoveCellEditor();
cl.setListener(new DateAmountTableListener(this));
try {
  HashMap valueMap = new HashMap();
  // The row starts empty; its returned key is what the editor bindings below attach to.
  Object vObjectKey = ((KeyedTableModel) jTable_DateAmount.getModel()).addRow(valueMap);
  jTable_DateAmount.setCellRenderer(vObjectKey, OptionsCalculatorConstants.ACTION_COLUMN,
                                    cl);
  jTable_DateAmount.setColumnEditor(vObjectKey, OptionsCalculatorConstants.ACTION_COLUMN,
          true, cl);
  jTable_DateAmount.setColumnEditor(vObjectKey, "Date", true, new DateCellEditor(cp));
  jTable_DateAmount.setColumnEditor(vObjectKey, "Amount", true,
                          new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));

} catch (TableException e) {
  e.printStackTrace();
}

  }


  /**
   * Clears old results and shows a black status message before sending the request, so values from
   * a previous run never sit beside the new request.
   */
  final void calculate() {

    clearResultsTable();

    String mess = "Calculate request..";
    frameStatusBar.setTextStyle(mess, Color.BLACK,
                              frameStatusBar.getFont().deriveFont(Font.PLAIN));
    frameStatusBar.setToolTipText(mess);

    // percentages are sent as fractions; -Double.MAX_VALUE marks an unparsable value
    double interest_double = -Double.MAX_VALUE;
    String interest_text = interest.getText();
    // Example: text "5" parses to 5.0 and becomes 0.05, sent as "0.05". Empty or non-numeric text
    // throws NumberFormatException, leaves the sentinel, and is sent as "".
    try {interest_double = Double.parseDouble(interest_text) /100;} catch (NumberFormatException ex ) { ;};
    double vol_double = -Double.MAX_VALUE;
    String vol_text = volatility.getText();
    try {vol_double = Double.parseDouble(vol_text) /100;} catch (NumberFormatException ex ) { ;};

    // Dates and prices go as the fields' raw text, without parsing. Only the two percentages are
    // converted, and the date/amount rows are flattened by buildDateAmountString.
    listener.requestCalculation(
             businessDate.getText(),
             strikeDate.getText(),
             interest_double==-Double.MAX_VALUE ? "" : String.valueOf(interest_double),
             vol_double==-Double.MAX_VALUE ? "" : String.valueOf(vol_double),
             marketPrice.getText(),
             ULValue.getText(),
             strikePrice.getText(),
             OptionsCalculatorConstants.toDayCountCode( (String) dayCounting.getSelectedItem()),
             binTimeDivision.getText(),
             buildDateAmountString());
  }


  /**
   * Overwrites each of the seven result rows with a map holding only its label. This drops any
   * model values written by updateResults while keeping the row and its label; the rows must
   * already exist.
   */
  private void clearResultsTable() {
    try {
      Map valueMap1 = new HashMap();
      valueMap1.put("Val", "Price");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Price", valueMap1);
      Map valueMap2 = new HashMap();
      valueMap2.put("Val", "Impl Vol");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Impl Vol", valueMap2);
      Map valueMap3 = new HashMap();
      valueMap3.put("Val", "Delta");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Delta", valueMap3);
      Map valueMap4 = new HashMap();
      valueMap4.put("Val", "Gamma");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Gamma", valueMap4);
      Map valueMap5 = new HashMap();
      valueMap5.put("Val", "Vega");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Vega", valueMap5);
      Map valueMap6 = new HashMap();
      valueMap6.put("Val", "Theta");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Theta", valueMap6);
      Map valueMap7 = new HashMap();
      valueMap7.put("Val", "Rho");
      ( (KeyedTableModel) ( jTable_Results.getModel())).overwrite("Rho", valueMap7);
    }
    catch (TableException ee) {
      ee.printStackTrace();
    }
  }

  /**
   * Builds the date/amount string from the rows of jTable_DateAmount that have both
   * a date and an amount, ordered by date.
   * @return String
   */
  private String buildDateAmountString() {

   StringBuilder sb = new StringBuilder();

   int rowCount = jTable_DateAmount.getRowCount();
   RowController3 rowController = jTable_DateAmount.getRowController();
   KeyedTableModel model = (KeyedTableModel) jTable_DateAmount.getModel();
   // sorted by date
   TreeMap map = new TreeMap();
   for (int rowNum = 0; rowNum < rowCount; rowNum++) {
     // A row is skipped when its Date or its Amount is null or empty, so half-filled rows are not
     // sent.
     String str = (String) model.getValueAt(rowController.convertRowViewToRowKey(rowNum), "Date");
     if (str == null || str.length() == 0) {
       continue;
     }
     String str1 = (String) model.getValueAt(rowController.convertRowViewToRowKey(rowNum), "Amount");
     if (str1 == null || str1.length() == 0) {
       continue;
     }
     // Amounts for a repeated date are kept in row order within that date's list.
     List amounts = (List) map.get(str);
     if (amounts == null) {
       amounts = new ArrayList();
       map.put(str, amounts);
     }
     amounts.add(str1);
   }

   Set ttset = map.entrySet();
   java.util.Iterator i = ttset.iterator();
   // Example: rows (d2, 10), (d1, 5), (d2, 7) with d1 before d2 give d1 SEP 5 ENTRY d2 SEP 10
   // ENTRY d2 SEP 7 ENTRY, where SEP and ENTRY are the two Constants separators. Every entry, the
   // last included, ends with the entry separator, and a table with no complete rows yields "".
   while (i.hasNext()) {
     Map.Entry me = (Map.Entry) i.next();
     for (Iterator a = ((List) me.getValue()).iterator(); a.hasNext(); ) {
   sb
       .append( (String) me.getKey())
       .append(Constants.KEY_VALUE_SEPARATOR)
       .append( (String) a.next())
       .append(Constants.ENTRY_SEPARATOR);
     }
   }

    return sb.toString();
  }

  /**
   * Adds a component with zero weights in both directions, so extra space in the panel is not
   * handed to any cell; sizes come from preferred sizes, insets and padding.
   */
  private static void addGridBagComponent(JPanel containerPanel,
                                    JComponent component,
                                    int row, int col, int fill, int anchor,
                                    int width, int height, Insets insets,
                                    int padx, int pady) {
    containerPanel.add(component,
        new GridBagConstraints(row, col, width, height,
                               0.0, 0.0,
                               anchor, fill,
                               insets,
                               padx, pady));
  }

  /**
   * Removes all children, drops the host and runs each tracked binding once. Because disposables
   * is then null, a second call skips the loop.
   */
  public void dispose() {
    this.removeAll();
    this.listener = null;
    if (disposables != null) {
      for (Iterator iterator = disposables.iterator(); iterator.hasNext(); ) {
        Runnable runnable = (Runnable) iterator.next();
        runnable.run();
      }
      disposables.clear();
      disposables = null;
    }
  }

  /**
   * Same pattern as addActionListenerTracked, for item listeners on any ItemSelectable.
   */
  private void addItemListenerTracked(ItemSelectable sel,ItemListener listener)
  {
    sel.addItemListener(listener);
    disposables.add(it.brilevik.gatemarket.util.ListenerBinding.bind(sel, listener));
  }

  /**
   * Adds the listener and records the binding returned by ListenerBinding.bind, which dispose()
   * later runs as a Runnable.
   */
  private void addActionListenerTracked(AbstractButton button,
                                        ActionListener listener)
  {
    button.addActionListener(listener);
    disposables.add(it.brilevik.gatemarket.util.ListenerBinding.bind(button, listener));
  }

  /**
   * Same pattern, for focus listeners on any JComponent.
   */
  private void addFocusListenerTracked(JComponent component,
                                       FocusListener listener)
  {
    component.addFocusListener(listener);
    disposables.add(it.brilevik.gatemarket.util.ListenerBinding.bind(component, listener));
  }

  /**
   * An accepted request shows the fixed text "Request accepted" in plain black and ignores the
   * status argument. A refusal shows the given status in bold red. The tooltip repeats whichever
   * text is shown.
   */
  public void setStatus(boolean accepted, String status) {
    if (accepted) {
      String status2 = "Request accepted";
      frameStatusBar.setTextStyle(status2, Color.BLACK,
                              frameStatusBar.getFont().deriveFont(Font.PLAIN));
      frameStatusBar.setToolTipText(status2);
    }
    else {
      frameStatusBar.setTextStyle(status, Color.RED,
                                         frameStatusBar.getFont().deriveFont(Font.BOLD));
      frameStatusBar.setToolTipText(status);
    }
  }

  /**
   * Describes the results table's seven columns: the "Val" label column and six model columns.
   * Their order, Val followed by TRUE_1, TRUE_2, TRUE_4, FALSE_1, FALSE_2 and FALSE_4, fixes the
   * column indices the Call and Put header groups use.
   */
  private TableDescriptor createResultsModel() {

    TableDescriptor modelToLoad = new TableDescriptor();

    // The label column key "Val" is also the row key given to TableFactory.createTable for this
    // table.
    ServiceTool.createColumn(modelToLoad, "Val", "",
                                       1,
                                       -1
                                       );

    ColumnInfo column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.TRUE_1,
                                       OptionsCalculatorConstants.MODEL_BS,
                                       2,
                                       -1
                                       );
    // Each of the six model columns gets the same width of 58.
    int columnWidth = 58;
    column.setWidth(columnWidth);

    column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.TRUE_2,
                                       OptionsCalculatorConstants.MODEL_B76,
                                       2,
                                       -1
                                       );
    column.setWidth(columnWidth);

    column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.TRUE_4,
                                       OptionsCalculatorConstants.MODEL_BIN,
                                       2,
                                       -1
                                       );
    column.setWidth(columnWidth);

    column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.FALSE_1,
                                       OptionsCalculatorConstants.MODEL_BS,
                                       2,
                                       -1
                                       );
    column.setWidth(columnWidth);

    column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.FALSE_2,
                                       OptionsCalculatorConstants.MODEL_B76,
                                       2,
                                       -1
                                       );
    column.setWidth(columnWidth);

    column = ServiceTool.createColumn(modelToLoad, OptionsCalculatorConstants.FALSE_4,
                                       OptionsCalculatorConstants.MODEL_BIN,
                                       2,
                                       -1
                                       );
    column.setWidth(columnWidth);

    modelToLoad.setContainerSettings(new test.FontAndLocaleProvider());
    modelToLoad.setTextSettings(new test.MessageBundleStrings());

    // The results table uses ValueColumnRenderer, while the date/amount table below uses
    // BaseCellRenderer2.
    modelToLoad.setCellRenderer(new ValueColumnRenderer());

    // Both tables receive the same odd/even and selection colours from GuiConstants.
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_BACKGROUND);
    modelToLoad.setColors(m);

    return modelToLoad;
  }

  /**
   * Describes the input table's three columns: the action column with no header text, Date and
   * Amount. Date and Amount are the column keys that initDateAmountTable and buildDateAmountString
   * use.
   */
  private TableDescriptor createDateAmountModel() {

    TableDescriptor model = new TableDescriptor();

    ColumnInfo column = ServiceTool.createColumn(model,
        OptionsCalculatorConstants.ACTION_COLUMN, "",
        1,
        -1);
    column.setWidth(50);

    column = ServiceTool.createColumn(model,
        "Date", "Date",
        6,
        -1);
    column.setWidth(80);

    column = ServiceTool.createColumn(model,
        "Amount", "Amount",
        2,
        -1);
    column.setWidth(80);

    model.setContainerSettings(new test.FontAndLocaleProvider());
    model.setTextSettings(new test.MessageBundleStrings());

    model.setCellRenderer(new BaseCellRenderer2());

    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_BACKGROUND);
    model.setColors(m);

    return model;
  }

  /**
   * Empty: the date/amount cells are read only when calculate() calls buildDateAmountString.
   */
  @Override
  public void onCellChange(EditableColumnTable source, ChangeEvent event, int rowViewIndex,
                         int columnViewIndex) {
  }

  @Override
  public void onCellEvent(EditableColumnTable source, EventObject event, int rowViewIndex,
                        int columnViewIndex) {
  }

  @Override
  public void onCellIndexChange(EditableColumnTable source, int newRowViewIndex,
                              int newColumnViewIndex) {
  }


/**
 * Writes one result column for each call. Each non-null value updates its row at the column keyed
 * by combineKey(date, strikePrice); a null argument leaves that row's previous value. The gamma
 * argument comes before delta.
 */
public void updateResults(String date,
                            String strikePrice,
                            String price,
                            String gamma,
                            String delta,
                            String theta,
                            String vega,
                            String rho,
                            String implvol
    ) {

    // The combined key must equal one of the column keys set in createResultsModel for the value
    // to land in a column.
    String key = OptionsCalculatorConstants.combineKey(date, strikePrice);

    // "Val" is supplied again in each update map, so the row keeps its label. A failed update is
    // only printed, and the remaining rows are still tried.
    if (price!=null) {
      try {
        Map valueMap1 = new HashMap();
        valueMap1.put("Val", "Price");
        valueMap1.put(key, price);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Price", valueMap1);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (implvol!=null) {
      try {
        Map valueMap = new HashMap();
        valueMap.put("Val", "Impl Vol");
        valueMap.put(key, implvol);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Impl Vol", valueMap);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (delta!=null) {
      try {
        Map valueMap3 = new HashMap();
        valueMap3.put("Val", "Delta");
        valueMap3.put(key, delta);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Delta", valueMap3);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (gamma!=null) {
      try {
        Map valueMap4 = new HashMap();
        valueMap4.put("Val", "Gamma");
        valueMap4.put(key, gamma);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Gamma", valueMap4);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (vega!=null) {
      try {
        Map valueMap5 = new HashMap();
        valueMap5.put("Val", "Vega");
        valueMap5.put(key, vega);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Vega", valueMap5);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (theta!=null) {
      try {
        Map valueMap6 = new HashMap();
        valueMap6.put("Val", "Theta");
        valueMap6.put(key, theta);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Theta", valueMap6);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }

    if (rho!=null) {
      try {
        Map valueMap7 = new HashMap();
        valueMap7.put("Val", "Rho");
        valueMap7.put(key, rho);
        ( (KeyedTableModel) ( jTable_Results.getModel())).update("Rho", valueMap7);
      }
      catch (TableException ee) {
        ee.printStackTrace();
      }
    }
 }

}
