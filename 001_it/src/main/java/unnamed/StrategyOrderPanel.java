/*
 * Swing panel for building a multi-leg strategy order. The top row holds market, strategy and
 * underlying combos, the centre a table with one row per strategy leg, and the bottom pay and cash
 * fields, a flexco field and the Order/Cross radio pair. A selection change cascades downward:
 * market reloads the strategies, strategy reloads the underlyings and rebuilds the legs, and
 * underlying rebuilds the legs and stamps itself on every row. Price data comes through the
 * PropertyStore subscriber and the listener callbacks, which queue tasks on the event thread.
 * close() releases everything, after which table and panelController are null, so no other method
 * may run.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.Font;
import java.text.Format;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own item listener for the three combos and both radio buttons, and itemStateChanged
 * tells the sources apart by identity.
 */
public class StrategyOrderPanel extends JPanel
  implements MarketDataListener, ItemListener 
{
  /**
   * Display-only outputs: both are disabled and non-editable in buildBottomPanel, so only code
   * ever sets their values.
   */
  TPFormattedTextField pay, cash;
  /**
   * Lazily filled by getParentWindow and kept once found.
   */
  private Window parentWindow;

  private PanelController panelController;

  /**
   * Created once in the constructor and set to null in close, which first saves properties for
   * every leg through it.
   */
  private PropertyStore subscriber;

  /**
   * markets is hidden when the catalog has zero or one market, but onMarketChanged and
   * onStrategyChanged still read its selection.
   */
  AutoCompleteComboBox markets, strategies; 
  private AutoCompleteComboBox underlyings;
  
  private JLabel lbMarket, lbStrategy, lbUnderlying;
  private JPanel pnMarket, pnStgy, pnUnderlying;
  private JScrollPane scrollTable;

  JTable table;
  private DefaultTableCellRenderer defaultTableCellRenderer;
  private FlexcoField createdFlexco;
  
  private int toolID;
  
  protected JRadioButton typeOrder, typeCross;
  
  /**
   * Column indices into the parallel arrays below, which all hold ten entries in this order; for
   * example COLUMN_RATIO = 5 picks Integer.class, editable, width 30 and header "Ratio".
   */
  public static final int COLUMN_UNDERLYING = 0;
  public static final int COLUMN_CATEGORY = 1;
  public static final int COLUMN_EXPIRE_DATE = 2;
  public static final int COLUMN_STRIKE = 3;
  public static final int COLUMN_SIDE = 4;
  public static final int COLUMN_RATIO = 5;
  public static final int COLUMN_BID_SIZE = 6;
  public static final int COLUMN_BID_PRICE = 7;
  public static final int COLUMN_ASK_PRICE = 8;
  public static final int COLUMN_ASK_SIZE = 9;
  /**
   * Per-column value types; within this class only types[COLUMN_RATIO] is read, for the formatter
   * of the ratio cell editor.
   */
  static TypeDefinition types[]={
    TypeRegistry.getInstance().getType(1),
    TypeRegistry.getInstance().getType(1),
    TypeRegistry.getInstance().getType(1),
    TypeRegistry.getInstance().getType(2, 19),
    TypeRegistry.getInstance().getType(1),
    TypeRegistry.getInstance().getType(2),
    TypeRegistry.getInstance().getType(2, 20),
    TypeRegistry.getInstance().getType(2, 19),
    TypeRegistry.getInstance().getType(2, 19),
    TypeRegistry.getInstance().getType(2, 20),
  };
  static Class classes[]=new Class[]{
    String.class, String.class, String.class, Double.class, String.class, Integer.class,
    String.class, String.class, String.class, String.class
  };
  /**
   * The last four columns (bid/ask sizes and prices) are read-only, so buildTablePanel installs no
   * editor on them.
   */
  static boolean canEdit[]={
    true, true, true, true, true, true, false, false, false, false
  };
  static int columnsWidths[]={
    80, 60, 60, 40, 30, 30, 45, 45, 45, 45
  };    
  static String columns[]={
    "Underlying", "Category", "ExpDate", "Strike", "Side", "Ratio", "BSz", "Bid", "Ask", "ASz"
  };

  /**
   * panelController must be non-null, since its connection, panel id and user are read to build
   * the subscriber before any component exists.
   */
  public StrategyOrderPanel(PanelController panelController, int toolID) {
    super();
    this.panelController = panelController;
    this.toolID = toolID;
    subscriber = SubscriptionRequests.createBestPriceRequest("subscriberMarketBestPrice", panelController.getConnection(), panelController.getPanelId(), panelController.getUser());
    initComponents();
  }

  /**
   * The widgets and the table must exist before onMarketChanged fills them, and the listeners are
   * added only afterwards, so this first fill runs once by direct call rather than through item
   * events.
   */
  private void initComponents() {
    setLayout(new BorderLayout());
    
    buildTopPanel();
    
    buildBottomPanel();
    
    buildTablePanel();
    
    onMarketChanged();

    markets.addItemListener(this);
    strategies.addItemListener(this);
    underlyings.addItemListener(this);
  }
  
  /**
   * Pay sits WEST, cash EAST, the flexco field CENTER and the Order/Cross buttons SOUTH, all
   * inside one panel at the bottom of this panel.
   */
  private void buildBottomPanel() {
    JPanel payCashCrossPan=new JPanel(new BorderLayout(2,0));

    NumberFormatter2 format=(NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter();

    pay=new TPFormattedTextField(6, format);
    pay.setFont(pay.getFont().deriveFont(Font.BOLD));
    pay.setDisabledTextColor(Color.BLACK);
    pay.setBackground(GuiConstants.PAY_BACKGROUND);
    pay.setEnabled(false);
    pay.setEditable(false);
    pay.setNegativeValue(true);
    pay.setEditable(false);
    
    JPanel pan1=new JPanel(new GridLayout(2,1));
    JLabel lab=new JLabel("Pay");
    lab.setHorizontalAlignment(SwingConstants.CENTER);
    pan1.add(lab);
    pan1.add(pay);
    payCashCrossPan.add(pan1,BorderLayout.WEST);

    format=(NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter();
    cash=new TPFormattedTextField(6, format);
    // The font is taken from pay, so both fields show the same bold face.
    cash.setFont(pay.getFont().deriveFont(Font.BOLD));
    cash.setDisabledTextColor(Color.BLACK);
    cash.setBackground(GuiConstants.CASH_BACKGROUND);
    cash.setEnabled(false);
    cash.setEditable(false);
  
    pan1=new JPanel(new GridLayout(2,1));
    lab=new JLabel("Cash");
    lab.setHorizontalAlignment(SwingConstants.CENTER);
    pan1.add(lab);
    pan1.add(cash);
    payCashCrossPan.add(pan1,BorderLayout.EAST);

    pan1=new JPanel(new GridLayout(2,1));
    lab=new JLabel("Flexco");
    lab.setHorizontalAlignment(SwingConstants.CENTER);
    pan1.add(lab);
    // The field receives its label and is later filled through setFlexcoItem.
    createdFlexco=new FlexcoField(14, null, lab);
    pan1.add(createdFlexco);
    payCashCrossPan.add(pan1, BorderLayout.CENTER);
    
    pan1=new JPanel();
    typeOrder=new JRadioButton("Order", true);
    pan1.add(typeOrder);
    typeCross=new JRadioButton("Cross/Committed");
    pan1.add(typeCross);
    // The group keeps the two buttons exclusive; each switch fires DESELECTED on one and SELECTED
    // on the other, and only the SELECTED event triggers a setOrderType call.
    ButtonGroup group=new ButtonGroup();
    group.add(typeOrder);
    group.add(typeCross);

    typeOrder.addItemListener(this);
    typeCross.addItemListener(this);
    
    payCashCrossPan.add(pan1,BorderLayout.SOUTH);
    
    add(payCashCrossPan,BorderLayout.SOUTH);
  }
  
  private void buildTopPanel() {
    JPanel topPan=new JPanel();
    pnMarket=new JPanel();
    topPan.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
    pnMarket.setLayout(new GridBagLayout());

    lbMarket=new TransparentLabel("Market");
    markets=new AutoCompleteComboBox();
    markets.setEditable(false);
    markets.setRenderer(new MarketComboRenderer(this));
    
    GridBagConstraints gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=1;
    pnMarket.add(markets, gridBagConstraints);
    
    gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=0;
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    pnMarket.add(lbMarket, gridBagConstraints);

    // This local array hides the markets field, so the combo is reached as this.markets below.
    Market markets[]=Catalog.getMarkets();
    // With no markets the combo stays hidden with an empty model; with exactly one it is selected
    // and hidden because there is nothing to choose; with two or more it shows and starts on the
    // first.
    if(markets.length==0) {
      lbMarket.setVisible(false);
      this.markets.setVisible(false);
    } else {
      this.markets.setModel(new DefaultComboBoxModel(markets));
      this.markets.setSelectedItem(markets[0]);
      if(markets.length==1) {
        lbMarket.setVisible(false);
        this.markets.setVisible(false);
      }
    }

    // pnMarket goes into the top row only when the combo is visible.
    if(this.markets.isVisible())
      topPan.add(pnMarket);

    // Sizing from a prototype and then pinning the preferred size keeps the width fixed whatever
    // items are loaded later.
    this.markets.setPrototypeDisplayValue(Catalog.marketPrototype);
    this.markets.setPreferredSize(this.markets.getPreferredSize());
    
    pnStgy=new JPanel();
    pnStgy.setLayout(new GridBagLayout());
    
    lbStrategy=new JLabel("Strategy");
    strategies=new AutoCompleteComboBox();
    strategies.setPrototypeDisplayValue(Catalog.strategyPrototype);
    // The preferred size is measured while non-editable, widened by WIDTH_DELTA (5 px) and pinned,
    // then the combo becomes editable with list filtering for typed text.
    strategies.setEditable(false);

    Dimension d=strategies.getPreferredSize();
    int WIDTH_DELTA=5;
    strategies.setPreferredSize(new Dimension(d.width+WIDTH_DELTA,d.height));
    
    strategies.setEditable(true);
    ((ComboBoxMatcher)strategies.getAutoCompletion().getMatcher()).setFilterEnabled(true);

    gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=0;
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    pnStgy.add(lbStrategy, gridBagConstraints);

    gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=1;
    pnStgy.add(strategies, gridBagConstraints);

    topPan.add(pnStgy);
    
    pnUnderlying=new JPanel();
    underlyings=new AutoCompleteComboBox();
    underlyings.setEditable(false);
    underlyings.setPrototypeDisplayValue(Catalog.underlyingPrototype);

    // Same sizing as strategies: measured non-editable, widened by 5 px and pinned before editing
    // with filtering is turned on.
    d=underlyings.getPreferredSize();
    underlyings.setPreferredSize(new Dimension(d.width+WIDTH_DELTA,d.height));
    
    underlyings.setEditable(true);
    ((ComboBoxMatcher)underlyings.getAutoCompletion().getMatcher()).setFilterEnabled(true);
    
    lbUnderlying=new JLabel("Underlying");

    pnUnderlying.setLayout(new GridBagLayout());
    gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=1;
    pnUnderlying.add(underlyings, gridBagConstraints);

    gridBagConstraints=new GridBagConstraints();
    gridBagConstraints.anchor=GridBagConstraints.WEST;
    pnUnderlying.add(lbUnderlying, gridBagConstraints);
    
    topPan.add(pnUnderlying);
    
    add(topPan, BorderLayout.NORTH);
  }
  
  private void buildTablePanel() {
    scrollTable=new JScrollPane();
    // One renderer serves the String, Integer and Double classes used by the column classes array.
    table=new StrategyParameterTable(this);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.getTableHeader().setReorderingAllowed(false);

    defaultTableCellRenderer=new ValueCellRenderer(this);
    table.setDefaultRenderer(String.class, defaultTableCellRenderer);
    table.setDefaultRenderer(Integer.class, defaultTableCellRenderer);
    table.setDefaultRenderer(Double.class, defaultTableCellRenderer);

    // The column model comes from LegTableModel, so the loop below needs it to expose at least
    // columns.length columns.
    table.setModel(new LegTableModel(this));

    scrollTable.setViewportView(table);

    TableColumnModel tcm=table.getColumnModel();
    Format fr=types[COLUMN_RATIO].getFormatter();
    DefaultCellEditor comboType=(DefaultCellEditor)CellEditorFactory.createComboEditor();
    ((JComboBox)comboType.getComponent()).setRenderer(new TypeComboRenderer(this));
    DefaultCellEditor comboSide=(DefaultCellEditor)CellEditorFactory.createComboEditor();
    ((JComboBox)comboSide.getComponent()).setRenderer(new SideComboRenderer(this));
    // Parallel to columns: combo editors for underlying, category, expiry, strike and side, a
    // centred formatted editor using the ratio type's formatter, and null for the four market-data
    // columns.
    DefaultCellEditor editors[]=new DefaultCellEditor[] {
      (DefaultCellEditor)CellEditorFactory.createComboEditor(),
      comboType,
      (DefaultCellEditor)CellEditorFactory.createComboEditor(),
      (DefaultCellEditor)CellEditorFactory.createComboEditor(),
      comboSide,
      (DefaultCellEditor)CellEditorFactory.createFormattedEditor(fr, JTextField.CENTER),
      null,
      null,
      null,
      null
    };

    for(int i=0; i<columns.length; i++) {
      TableColumn tc=tcm.getColumn(i);
      tc.setPreferredWidth(columnsWidths[i]);
      TableCellEditor editor=editors[i];
      // An editor is installed only when the column is editable and has one, so the columns keep
      // the table's default editing otherwise.
      if(canEdit[i] && editor!=null)
        tc.setCellEditor(editor);
    }

    // Preferred height is 65 px; the width barely matters since BorderLayout.CENTER stretches the
    // pane across the panel.
    scrollTable.setPreferredSize(new Dimension(10,65));
    add(scrollTable,BorderLayout.CENTER);
  }

  /**
   * On subscribe the stored properties are loaded and pushed through onUpdate, which queues them
   * for the event thread; on unsubscribe they are saved. Either way a pay/cash recalculation is
   * queued.
   */
  final void updateSubscription(String market, String side, String instrument, boolean subscribed) {
    if(subscribed)
      onUpdate(market, instrument, true, "", subscriber.loadProperties(market, null, instrument, this));
    else
      subscriber.saveProperties(market, null, instrument, this);

    refreshLater();
  }

  /**
   * Broker messages are ignored by this panel.
   */
  public void brokerMessage(BrokerMessage msg) {
  }

  /**
   * Forwards to panelController; after close() that field is null, so this must not be called
   * then.
   */
  final synchronized void fireLegUpdated(OrderSide leg, int rowIndex) {
    panelController.changeLeg(leg, rowIndex);
  }

  private synchronized void fireLegEdited(OrderSide leg, int columnIndex) {
    panelController.changeLeg(leg, columnIndex);
  }

  /**
   * close() casts each element of this list to OrderSide when saving properties.
   */
  public List getLegs() {
    return ((LegTableModel)table.getModel()).getRows();
  }

  /**
   * Walks up the parent chain to the first Window. The result is cached only when one is found, so
   * a call made before the panel is shown returns null and the lookup is retried next time.
   */
  public Window getParentWindow() {
    if(parentWindow==null) {
      Container c=getParent();
      while(!(c instanceof Window) && c!=null) 
        c=c.getParent();
      if(c!=null && c instanceof Window)
        parentWindow=(Window)c;
    }
    return parentWindow;
  }
  
  public void close() {
    panelController=null;
    // Properties for each current leg are saved before the subscriber is dropped.
    if(subscriber!=null) {
      List legs=getLegs();
      for(int i=0; i<legs.size(); i++) {
        OrderSide leg=(OrderSide)legs.get(i);
        subscriber.saveProperties(leg.getMarket()
            , null
            , leg.getId(), this);
      }
      subscriber=null;
    }
    if(table!=null) {
      TableColumnModel tcm=table.getColumnModel();
      if(tcm!=null) {
        for(int i=0; i<tcm.getColumnCount(); i++) {
          TableColumn tc=tcm.getColumn(i);
          TableCellEditor editor=tc.getCellEditor();
          // Editors of type SwingValueCellEditor are destroyed, and every column's editor
          // reference is cleared.
          if(editor!=null && editor instanceof SwingValueCellEditor)
            ((SwingValueCellEditor)editor).destroy();
          tc.setCellEditor(null);
        }
      }
      LegTableModel oldModel=(LegTableModel)table.getModel();
      if(oldModel!=null)
        oldModel.destroy();
      table.setTransferHandler(null);
      table.setDefaultRenderer(String.class, null);
      table.setDefaultRenderer(Integer.class, null);
      table=null;
    }
    defaultTableCellRenderer=null;
    if(createdFlexco!=null) {
      createdFlexco.destroy();
      createdFlexco=null;
    }
    // Each listener is removed before removeAllItems, so clearing a combo cannot start the
    // selection cascade against the table that was just nulled.
    if(markets!=null) {
      markets.removeItemListener(this);
      markets.removeAllItems();
      markets=null;
    }
    if(strategies!=null) {
      strategies.removeItemListener(this);
      strategies.removeAllItems();
      strategies=null;
    }
    if(underlyings!=null) {
      underlyings.removeItemListener(this);
      underlyings.removeAllItems();
      underlyings=null;
    }
  }

  @Override
  public void onNotify(String market, String instrument, boolean unsubscriseDone, String receivingAddress) {
    // A ClearLegPropertiesTask is queued on the event thread only when unsubscriseDone is false;
    // otherwise the notice is ignored.
    if(!unsubscriseDone) {
      GuiConstants.runOnEdt(new ClearLegPropertiesTask(this, instrument));
    }
  }

  @Override
  public void onUpdate(String market, String instrument, boolean subscriptionDone, String receivingAddress,
      Properties props) {
    // Property updates may arrive off the event thread, so they are handed to GuiConstants.runOnEdt before
    // touching the table.
    GuiConstants.runOnEdt(new ApplyLegPropertiesTask(this, instrument, props));
  }

  /**
   * The leg takes the properties, a pay/cash recalculation is queued, and the table is redrawn at
   * once through fireTableDataChanged.
   */
  void applyProperties(OrderSide leg, Properties props) {
    leg.applyProperties(props);
    refreshLater();
    refreshTable();
  }

  void refreshTable() {
    LegTableModel atm=(LegTableModel)table.getModel();
    atm.fireTableDataChanged();
  }
  
  /**
   * Queues a CashPayUpdater on the event thread through GuiConstants.runOnEdt.
   */
  private void refreshLater() {
    GuiConstants.runOnEdt(new CashPayUpdater(this));
  }

  public void setFlexcoItem(Instrument item) {
    createdFlexco.setInstrument(item);
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    Object comp=event.getSource();
    // Only SELECTED events act; the DESELECTED events fired by combos and by the radio pair during
    // a switch are ignored.
    boolean selected=event.getStateChange()==ItemEvent.SELECTED;

    if(comp==markets && selected)
      onMarketChanged();
    else
    if(comp==strategies && selected)
      onStrategyChanged();
    else
    if(comp==underlyings && selected)
      onUnderlyingChanged();
    else
    if(comp==typeOrder && selected)
      setOrderMode();
    else
    if(comp==typeCross && selected)
      setCrossMode();
  }

  /**
   * Cross mode passes 1 to setOrderType and order mode passes 0.
   */
  private void setCrossMode() {
    panelController.setOrderType(1);
  }

  private void setOrderMode() {
    panelController.setOrderType(0);
  }

  private void onUnderlyingChanged() {
    // Rebuilding must come first because it clears every row; stamping the underlying before it
    // would be lost.
    rebuildLegs();
    applyUnderlyingToRows();
  }

  private void applyUnderlyingToRows() {
    String underlying=(String)underlyings.getSelectedItem();
    int rows=table.getRowCount();
    LegTableModel legTableModel=(LegTableModel)table.getModel();
    for(int i=0; i<rows; i++) {
      legTableModel.setValueAt(underlying, i, COLUMN_UNDERLYING);
    }
  }

  private void onMarketChanged() {
    Market market=(Market)markets.getSelectedItem();
    DefaultComboBoxModel comboBoxModel=new DefaultComboBoxModel(Catalog.getStrategiesFor(market));
    // After the new strategy list is installed, onStrategyChanged is called directly so
    // underlyings and legs follow the new market.
    setComboModel(strategies, comboBoxModel);
    onStrategyChanged();
  }

  void setComboModel(JComboBox combo, DefaultComboBoxModel comboBoxModel) {
    combo.setModel(comboBoxModel);
  }

  private void onStrategyChanged() {
    Strategy strategy=(Strategy)strategies.getSelectedItem();
    // The selected strategy must be non-null here, since isOrderAllowed is called on it directly.
    boolean allowOrder=strategy.isOrderAllowed();

    Market market=(Market)markets.getSelectedItem();
    String underlyingSymbols[]=Catalog.getUnderlyingsFor(market, strategy);
    setComboModel(underlyings, new DefaultComboBoxModel(underlyingSymbols));

    onUnderlyingChanged();

    // A strategy without orders disables Order and selects Cross, which fires SELECTED on
    // typeCross and so calls setOrderType(1). Allowing orders again only re-enables the button and
    // leaves Cross selected.
    if(!allowOrder) {
      typeOrder.setEnabled(false);
      typeCross.setSelected(true);
    } else {
      typeOrder.setEnabled(true);
    }
  }

  private void rebuildLegs() {
    LegTableModel model=(LegTableModel)table.getModel();
    // All rows are cleared, then one ComboLeg is added per strategy leg with its position as
    // index; a three-leg strategy gives rows 0, 1 and 2.
    model.removeAll();

    Strategy strategy=(Strategy)strategies.getSelectedItem();
    StrategyLeg legs[]=strategy.getLegs();
    for(int i=0; i<legs.length; i++) {
      ComboLeg comboLeg=new ComboLeg(this, legs[i], i);
      model.add(comboLeg);
    }
  }
  
  public void updateRow(OrderSide leg, int rowIndex) {
    LegTableModel legTableModel=(LegTableModel)table.getModel();
    legTableModel.updateLeg(leg, rowIndex);
  }
  
  /**
   * Scans every row except the edited one, skipping rows whose leg is null. On the first equal leg
   * it clears the edited cell to null, queues a LegsDifferentWarning and returns true. For
   * example, editing row 1 to match row 0 sets cell (1, columnIndex) to null and returns true;
   * with no match it returns false and leaves the cell unchanged.
   */
  final boolean rejectDuplicate(int invertedRowIndex, int columnIndex, OrderSide leg) {
    // se il valore settato duplica già gambe esistenti abort
    List rows=((LegTableModel)table.getModel()).rows;
    for(int i=0; i<rows.size(); i++) {
      if(i!=invertedRowIndex) {
        ComboLeg cl=(ComboLeg)rows.get(i);
        OrderSide l=cl.getLeg();
        if(l!=null && l.equals(leg)) {
          ((LegTableModel)table.getModel()).setValueAt(null, invertedRowIndex, columnIndex);
          SwingUtilities.invokeLater(new LegsDifferentWarning(this));
          return true;
        }
      }
    }
    return false;
  }
}
