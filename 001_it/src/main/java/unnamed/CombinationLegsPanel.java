/*
 * Swing panel for building a combination of up to four instrument legs. The user picks a market,
 * an instrument and a ratio, then adds the leg as a buy or sell row in a table that shows bid and
 * ask columns. Rows live in QuoteTableModel, and leg additions, removals and changes are forwarded
 * to the PanelController. Market-data callbacks and refresh requests are handed to
 * GuiConstants.runOnEdt as runnables that update legs and repaint the table. Instruments dropped
 * from another component are added as buy legs, and selected legs can be dragged out with
 * tab-separated text. close tears down the subscriber, editors, model, flexco field and held sort
 * name and sets table to null, so the panel cannot be used after it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.CellEditorFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.awt.datatransfer.ClipboardTransferable;

/**
 * The panel is its own market-data listener, drag-and-drop handler, instrument-selector listener
 * and table-selection listener, so the helper objects built in initComponents are all given this
 * instance.
 */
public class CombinationLegsPanel extends JPanel implements MarketDataListener, DragDropHandler, ItemSelectionListener2, ListSelectionListener {
    /**
     * Holds the leg rows; addLeg, removeSelectedLegs, getLegs, the selection handler and the drag
     * handlers all read or change legs through it.
     */
    QuoteTableModel dataModel;
    private JButton btBuy;
    private JButton btSell;
    private InstrumentSelectorPanel2 cmbLeg;
    private JScrollPane jScrollPane1;
    private JTable table;
    private TransparentLabel lbLeg;
    private TransparentLabel lbRatio;
    private JSpinner spRatio;
    /**
     * Market chosen in the combo; setMarket stores it and reloadInstruments builds the instrument
     * filter from it.
     */
    Market market;
    private Window parentWindow;
    /**
     * Built lazily by getDictionarySettings and reset to null by each reload, so it is rebuilt for
     * the new market.
     */
    private ToolDescriptor dictionarySettings;
    private MatchingComboBox markets;
    private JLabel lbMarket;
    TPFormattedTextField pay;
    TPFormattedTextField cash;
    private PanelController panelController;
    /**
     * Best-price subscription request created in the constructor; updateSubscription and close
     * load or save leg properties through it, and close sets it to null.
     */
    private PropertyStore subscriber;
    private int toolID;
    private TickerTransferHandler transferHandler;
    private DefaultTableCellRenderer defaultTableCellRenderer;
    /**
     * One type definition per table column, in COLUMN_* order; initComponents takes the formatters
     * for the ratio editor and the side editor from entries 2 and 3.
     */
    static TypeDefinition[] types = {TypeRegistry.getInstance().getType(1, 2),
    TypeRegistry.getInstance().getType(1),
    TypeRegistry.getInstance().getType(2, 20), // Ratio
    TypeRegistry.getInstance().getType(1, 2), // Side
    TypeRegistry.getInstance().getType(2, 20),
    TypeRegistry.getInstance().getType(2, 25),
    TypeRegistry.getInstance().getType(2, 25),
    TypeRegistry.getInstance().getType(2, 20),
    };
    /**
     * Parallel to types, with eight entries each: the value class of each column and whether it is
     * editable; only the delete, ratio and side columns are marked editable.
     */
    static Class[] classes = {String.class, String.class, Integer.class, String.class, String.class, String.class, String.class, String.class};
    static boolean[] canEdit = {true, false, true, true, false, false, false, false};
    /**
     * Column indices matching the order of the arrays above and the column widths set in
     * initComponents.
     */
    public static final int COLUMN_DELETE = 0;
    public static final int COLUMN_ID = 1;
    public static final int COLUMN_RATIO = 2;
    public static final int COLUMN_BS = 3;
    public static final int COLUMN_BID_SIZE = 4;
    public static final int COLUMN_BID_PRICE = 5;
    public static final int COLUMN_ASK_PRICE = 6;
    public static final int COLUMN_ASK_SIZE = 7;
    static Comparator visibileComparator = new ClwCodeComparator();
    private FlexcoField createdFlexco;
    /**
     * Registry sort name for the current instrument list; it is held until the next reload
     * replaces it or close releases it.
     */
    protected String sortName;

    /**
     * Stores the controller and tool id and creates the best-price request for this panel and user
     * before any component exists.
     */
    public CombinationLegsPanel(PanelController panelController, int toolID) {
        this.panelController = panelController;
        this.toolID = toolID;
        this.subscriber = SubscriptionRequests.createBestPriceRequest("subscriberMarketBestPrice", panelController.getConnection(), panelController.getPanelId(),
                panelController.getUser());
        initComponents();
    }

    /**
     * Builds the market and leg selectors, the ratio spinner, the leg table with its editors and
     * renderers, the buy and sell buttons, and the pay, cash and flexco fields.
     */
    private void initComponents() {
        lbMarket = new TransparentLabel("Market");
        lbLeg = new TransparentLabel("Leg");
        markets = new MatchingComboBox();
        cmbLeg = new InstrumentSelectorPanel2(this);
        // Only markets that GuiConstants reports as enabled are offered.
        List allMarkets = ToolInstance.service.getMarkets(50);
        List enabledMarkets = new ArrayList();
        for (Market market : (List<Market>) allMarkets) {
            if (GuiConstants.isMarketEnabled(market.marketName))
                enabledMarkets.add(market);
        }
        markets.setRenderer(new ComboItemRenderer2(this));
        // With no enabled market the leg selector is disabled and the market combo hidden; with
        // one it is preselected but hidden because there is nothing to choose; with two or more it
        // stays visible.
        if (enabledMarkets.isEmpty()) {
            cmbLeg.setEnabled(false);
            lbMarket.setVisible(false);
            markets.setVisible(false);
        } else {
            Market[] marketArray = (Market[]) enabledMarkets.toArray(new it.brilevik.gatemarket.util.Market[enabledMarkets.size()]);
            this.markets.setModel(new DefaultComboBoxModel<it.brilevik.gatemarket.util.Market>(marketArray));
            this.markets.setSelectedItem(enabledMarkets.get(0));
            if (enabledMarkets.size() == 1) {
                lbMarket.setVisible(false);
                markets.setVisible(false);
            }
        }
        // The combo takes width only when it is shown. The column widths sum to
        // 17+70+20+25+40+45+45+40 = 302, and the leg field gets what remains after the combo, the
        // dictionary button and 2 pixels; for example, with one market and a 20-pixel button the
        // leg field is 302-0-20-2 = 280 wide.
        final int marketsWidth = enabledMarkets.size() > 1 ? markets.getPreferredSize().width : 0;
        final int fieldHeight = 21;
        markets.setPreferredSize(new Dimension(marketsWidth, fieldHeight));
        int deleteWidth = 17;
        int ratioWidth = 20;
        final int idWidth = 70;
        int bsWidth = 25;
        int bidSizeWidth = 40;
        int bidPriceWidth = 45;
        int askPriceWidth = 45;
        int askSizeWidth = 40;
        int totalWidth = deleteWidth + idWidth + ratioWidth + bsWidth + bidSizeWidth + bidPriceWidth + askPriceWidth + askSizeWidth;
        int legFieldWidth = totalWidth - marketsWidth - cmbLeg.btDictionary.getPreferredSize().width - 2;
        cmbLeg.setInstrumentPreferredSize(new Dimension(legFieldWidth, fieldHeight));
        cmbLeg.setButtonPreferredSize(new Dimension(0, 0));
        // Spinner starts at 1 with a minimum of 1 and step 1, so addLeg always reads a positive
        // Integer ratio.
        SpinnerNumberModel ratioModel = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
        spRatio = new JSpinner(ratioModel);
        lbRatio = new TransparentLabel("Ratio (R)");
        btBuy = new JButton();
        btSell = new JButton();
        jScrollPane1 = new JScrollPane();
        table = new JTable();
        spRatio.setPreferredSize(new Dimension(40, fieldHeight));
        setLayout(new BorderLayout());
        JPanel legsPanel = new JPanel();
        legsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        JPanel marketPanel = new JPanel();
        marketPanel.setLayout(new GridBagLayout());
        // The market label and combo are added only when visible, that is, only when two or more
        // markets are enabled.
        if (markets.isVisible()) {
            GridBagConstraints marketLabelConstraints = new java.awt.GridBagConstraints();
            marketLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
            marketPanel.add(this.lbMarket, marketLabelConstraints);
            GridBagConstraints marketFieldConstraints = new java.awt.GridBagConstraints();
            marketFieldConstraints.gridy = 1;
            marketPanel.add(markets, marketFieldConstraints);
            legsPanel.add(marketPanel);
        }
        JPanel legPanel = new JPanel();
        legPanel.setLayout(new GridBagLayout());
        GridBagConstraints legLabelConstraints = new java.awt.GridBagConstraints();
        legLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
        legPanel.add(this.lbLeg, legLabelConstraints);
        GridBagConstraints legFieldConstraints = new java.awt.GridBagConstraints();
        legFieldConstraints.gridy = 1;
        legPanel.add(cmbLeg, legFieldConstraints);
        legsPanel.add(legPanel);
        JPanel ratioPanel = new JPanel();
        ratioPanel.setLayout(new GridBagLayout());
        GridBagConstraints ratioLabelConstraints = new java.awt.GridBagConstraints();
        ratioLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ratioPanel.add(this.lbRatio, ratioLabelConstraints);
        GridBagConstraints ratioFieldConstraints = new java.awt.GridBagConstraints();
        ratioFieldConstraints.gridy = 1;
        ratioPanel.add(spRatio, ratioFieldConstraints);
        legsPanel.add(ratioPanel);
        btBuy.setText("Buy Leg");
        btBuy.addActionListener(new BuyActionListener(this));
        btSell.setText("Sell Leg");
        btSell.addActionListener(new SellActionListener(this));
        add(legsPanel, BorderLayout.NORTH);
        // The scroll pane is as wide as the sum of the column widths, so all eight columns fit at
        // their preferred sizes.
        jScrollPane1.setPreferredSize(new Dimension(totalWidth, 60));
        dataModel = new QuoteTableModel(this);
        table.setModel(dataModel);
        table.getTableHeader().setReorderingAllowed(false);
        // The handler wraps this panel, so canImport, importData and createTransferable below
        // decide what can be dropped and dragged.
        transferHandler = new TickerTransferHandler(this);
        table.setDragEnabled(true);
        table.setTransferHandler(transferHandler);
        jScrollPane1.setViewportView(table);
        table.setFillsViewportHeight(true); 
        defaultTableCellRenderer = new LegCellRenderer(this);
        // A single renderer instance serves all eight columns, since every column's class is
        // String or Integer.
        table.setDefaultRenderer(String.class, defaultTableCellRenderer);
        table.setDefaultRenderer(Integer.class, defaultTableCellRenderer);
        TableColumnModel columnModel = table.getColumnModel();
        // Column 0 shows a delete icon; its editor reports each commit to a listener bound to this
        // panel.
        TableColumn deleteColumn = columnModel.getColumn(0);
        deleteColumn.setPreferredWidth(deleteWidth);
        DeleteIconRenderer deleteRenderer = new DeleteIconRenderer(null);
        deleteRenderer.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_DELETE_16X16")); //$NON-NLS-1$
        deleteColumn.setCellRenderer(deleteRenderer);
        DeleteCellEditor deleteEditor = new DeleteCellEditor(deleteRenderer);
        deleteEditor.addCellEditorListener(new CellEditCommitListener(this));
        deleteColumn.setCellEditor(deleteEditor);
        columnModel.getColumn(1).setPreferredWidth(idWidth);
        TableColumnModel columnModel1 = table.getColumnModel();
        TableColumn ratioColumn = columnModel1.getColumn(2);
        ratioColumn.setPreferredWidth(ratioWidth);
        ratioColumn.setCellEditor(CellEditorFactory.createEditor(types[2].getFormatter(), null, 0));
        TableColumn sideColumn = columnModel1.getColumn(3);
        sideColumn.setPreferredWidth(bsWidth);
        // The side editor is cast to a DefaultCellEditor whose component is a JComboBox; the casts
        // fail if the factory returns anything else, and the combo is filled with only BUY and
        // SELL.
        DefaultCellEditor sideEditor = (DefaultCellEditor) CellEditorFactory.createEditor(types[3].getFormatter(), null, 1);
        JComboBox sideCombo = (JComboBox) sideEditor.getComponent();
        sideCombo.addItem(OrderSide.BUY);
        sideCombo.addItem(OrderSide.SELL);
        sideColumn.setCellEditor(sideEditor);
        sideCombo.setRenderer(new OrderSideComboRenderer(this));
        columnModel1.getColumn(4).setPreferredWidth(bidSizeWidth);
        columnModel1.getColumn(5).setPreferredWidth(bidPriceWidth);
        columnModel1.getColumn(6).setPreferredWidth(askPriceWidth);
        columnModel1.getColumn(7).setPreferredWidth(askSizeWidth);
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(jScrollPane1, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buyConstraints = new java.awt.GridBagConstraints();
        buyConstraints.anchor = java.awt.GridBagConstraints.WEST;
        buttonPanel.add(btBuy, buyConstraints);
        GridBagConstraints sellConstraints = new java.awt.GridBagConstraints();
        sellConstraints.anchor = java.awt.GridBagConstraints.WEST;
        sellConstraints.gridy = 1;
        buttonPanel.add(btSell, sellConstraints);
        JPanel eastPanel = new JPanel(new BorderLayout());
        eastPanel.add(buttonPanel, BorderLayout.CENTER);
        tablePanel.add(eastPanel, BorderLayout.EAST); 
        RefreshActionListener2 refreshAction = new RefreshActionListener2(this);
        // Pressing the cancel key while the table has focus triggers a refresh.
        table.registerKeyboardAction(refreshAction, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_CANCEL, 0, false), JComponent.WHEN_FOCUSED);
        add(tablePanel, BorderLayout.CENTER); 
        markets.addItemListener(new SelectedItemListener(this));
        // The first market was selected before the item listener was attached, so it must be
        // applied explicitly here. This must run after the table model exists, because
        // reloadInstruments clears the table.
        if (!enabledMarkets.isEmpty()) {
            setMarket((Market) enabledMarkets.get(0));
        }
        
        JPanel fieldsPanel=new JPanel(new BorderLayout(2,0));
        
        // Pay is display-only: it is disabled and not editable, uses black disabled text so the
        // value stays legible, and allows negative values.
        NumberFormatter2 payFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter();
        pay = new TPFormattedTextField(6, payFormatter);
        pay.setFont(pay.getFont().deriveFont(Font.BOLD));
        pay.setDisabledTextColor(Color.BLACK);
        pay.setBackground(GuiConstants.PAY_BACKGROUND);
        pay.setEnabled(false);
        pay.setEditable(false);
        pay.setNegativeValue(true);
        pay.setEditable(false);
        JPanel payPanel=new JPanel(new GridLayout(2,1));
        JLabel llPay=new JLabel("Pay");
        llPay.setHorizontalAlignment( SwingConstants.CENTER);
        payPanel.add(llPay);
        payPanel.add(pay);
        fieldsPanel.add(payPanel, BorderLayout.WEST);
        
        // Cash is set up like pay but without allowing negative values.
        NumberFormatter2 cashFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter();
        cash = new TPFormattedTextField(6, cashFormatter);
        cash.setFont(pay.getFont().deriveFont(Font.BOLD));
        cash.setDisabledTextColor(Color.BLACK);
        cash.setBackground(GuiConstants.CASH_BACKGROUND);
        cash.setEnabled(false);
        cash.setEditable(false);
        JPanel cashPanel=new JPanel(new GridLayout(2,1));
        JLabel llCash=new JLabel("Cash");
        llCash.setHorizontalAlignment( SwingConstants.CENTER);
        cashPanel.add(llCash);
        cashPanel.add(cash);
        fieldsPanel.add(cashPanel,BorderLayout.EAST);
        
        // The selection listener is attached once the table is built; valueChanged mirrors the
        // selected row into the selectors.
        table.getSelectionModel().addListSelectionListener(this);
        
        JPanel flexcoPanel=new JPanel(new GridLayout(2,1));       
        JLabel llFlexco=new JLabel("Flexco");
        llFlexco.setHorizontalAlignment( SwingConstants.CENTER);
        flexcoPanel.add(llFlexco);
        // The flexco field is 14 columns wide and receives its label; showFlexcoInstrument fills
        // it later.
        createdFlexco = new FlexcoField(14, null, llFlexco);
          flexcoPanel.add(createdFlexco);
        fieldsPanel.add(flexcoPanel,BorderLayout.CENTER);
        
        add(fieldsPanel,BorderLayout.SOUTH);
    }

    /**
     * Adding loads the saved properties for the market and sub-market and feeds them straight into
     * onUpdate, passing subMarket as the code and an empty market; removing saves them instead.
     * Both paths then queue a refresh. The code argument is not read.
     */
    final void updateSubscription(String m, String code, String subMarket, boolean add) {
        if (add) {
            onUpdate(m, subMarket, true, "", subscriber.loadProperties(m, null, subMarket, this)); //$NON-NLS-1$
        } else {
            subscriber.saveProperties(m, null, subMarket, this);
        }
        scheduleRefresh();
    }

    final void setMarket(Market m) {
        market = m;
        reloadInstruments();
    }

    /**
     * Builds a leg from the selected instrument's properties and the spinner ratio, and does
     * nothing when no instrument is selected.
     */
    final void addLeg(String side) {
        Instrument instrument = cmbLeg.getSelectedItem();
        if (instrument == null)
            return;
        int rowCount = dataModel.getRowCount();
        Integer ratio = (Integer) spRatio.getValue();
        OrderSide leg = new OrderSide(instrument.getProperty("InstrumentCode"), instrument.getProperty("Market"), instrument.getProperty("SubMarketEx"),
                ratio, instrument.getProperty("VisibleCode"), instrument.getProperty("InstrumentID"));
        leg.setSide(side);
        // With four rows present, only a leg already in the table may pass, so it can be updated
        // in place. For example, four legs plus a new distinct instrument gives indexOfRow -1, the
        // error dialog is shown and the table is unchanged.
        if (rowCount == 4) {
            if (dataModel.indexOfRow(leg) == -1) {
                JOptionPane.showMessageDialog(this, "Only 4 legs allowed in a combination.", "Flexco", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }
        }
        // A false result from upsertRow is reported as a duplicate leg.
        if (!dataModel.upsertRow(leg)) {
            JOptionPane.showMessageDialog(this, "Combination legs must be different", "Flexco", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    final void removeSelectedLegs() {
        int[] selectedRows = table.getSelectedRows();
        // Rows are removed from the highest index down so earlier indices stay valid. With rows 1
        // and 3 selected, 3 and then 1 are removed; going upward would remove 1 and then the row
        // that shifted into 3.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            dataModel.removeRow(selectedRows[i]);
        }
    }

    public void brokerMessage(BrokerMessage msg) {
    }

    private void reloadInstruments() {
        // The filter keeps instruments whose InstrumentType property equals "1".
        List list = new ArrayList();
        list.add(String.valueOf(1));
        InstrumentFilter2 filter = InstrumentRegistry.createFilter("InstrumentType", list);
        List instruments = new ArrayList();
        // The sort name is held until close, which releases it; a later reload releases the
        // previous one once the new one is obtained.
        String previousSortName = sortName;
        sortName = InstrumentRegistry.getSortName(market, filter);
        if (previousSortName != null) {
            InstrumentRegistry.releaseSortName(previousSortName);
        }
        instruments.addAll(InstrumentRegistry.getInstruments(sortName));        
        // Collections.sort uses the instruments' natural ordering, so they must be Comparable.
        Collections.sort(instruments);
        // The leg selector's selection is cleared before its list is swapped, and the cached
        // dictionary settings are dropped so they are rebuilt for the new market.
        cmbLeg.selectInstrument(null, false);
        cmbLeg.setInstrumentList(instruments);
        cmbLeg.refresh();
        dictionarySettings = null;
        // Any market change or reload removes every leg by selecting all rows and running the
        // backward removal.
        table.selectAll();
        removeSelectedLegs();
    }

    @Override
    public void itemPreselected(Instrument instrument, Map props) {
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        // Built once and then reused until reloadInstruments clears it.
        if (dictionarySettings == null) {
            MarketFirstComparable comparable = new MarketFirstComparable(this);
            KeyComparator keyComparator = null;
            if (comparable != null) {
                keyComparator = new KeyComparator(this, comparable);
            }
            dictionarySettings = new ToolDescriptor(ToolInstance.service, null, toolID, true, null, null, false, true, false, null, keyComparator);
        }
        return dictionarySettings;
    }

    /**
     * These three forward model events to the controller under this panel's lock; panelController
     * is set to null in close.
     */
    synchronized void onRowAdded(OrderSide leg, int ratio) {
        panelController.addLeg(leg, ratio);
    }

    synchronized void onRowRemoved(OrderSide leg, int rowIndex) {
        panelController.removeLeg(leg, rowIndex);
    }

    final synchronized void notifyLegChanged(OrderSide leg, int rowIndex) {
        panelController.changeLeg(leg, rowIndex);
    }

    @Override
    public void itemsCommitted(Instrument[] instruments, Map props) {
    }

    /**
     * close casts the elements of this list to OrderSide.
     */
    public List getLegs() {
        return dataModel.sortedRows();
    }

    /**
     * Walks up the container chain to the first Window and caches it. If no Window is found, null
     * is returned and nothing is cached, so the next call searches again.
     */
    public Window getParentWindow() {
        if (parentWindow == null) {
            for (Container parent = getParent(); ; parent = parent.getParent()) {
                if ((parent instanceof Window) || (parent == null)) {
                    if ((parent != null) && ((parent instanceof Window))) {
                        parentWindow = ((Window) parent);
                    }
                    break;
                }
            }
        }
        return parentWindow;
    }

    public void close() {
        if (transferHandler != null) {
            transferHandler.destroy();
            transferHandler = null;
        }
        panelController = null;
        // Each leg's subscription is saved the same way updateSubscription does on removal, keyed
        // by leg market and id. This runs before the model is destroyed below, so the legs can
        // still be read.
        if (subscriber != null) {
            List<OrderSide> legs = getLegs();
            for (OrderSide leg : legs) {
                subscriber.saveProperties(leg.getMarket(), null, leg.getId(), this);
            }
            subscriber = null;
        }
        if (table != null) {
            TableColumnModel columnModel = table.getColumnModel();
            if (columnModel != null) {
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    TableColumn tableColumn = columnModel.getColumn(i);
                    TableCellEditor cellEditor = tableColumn.getCellEditor();
                    // Editors that are SwingValueCellEditor instances are destroyed, and every
                    // column's editor is unset.
                    if ((cellEditor != null) && ((cellEditor instanceof SwingValueCellEditor))) {
                        ((SwingValueCellEditor) cellEditor).destroy();
                    }
                    tableColumn.setCellEditor(null);
                }
            }
            table.getSelectionModel().removeListSelectionListener(this);
            QuoteTableModel model = (QuoteTableModel) table.getModel();
            if (model != null) {
                model.destroy();
            }
            table.setTransferHandler(null);
            table.setDefaultRenderer(String.class, null);
            table.setDefaultRenderer(Integer.class, null);
            table = null;
        }
        defaultTableCellRenderer = null;
        if (createdFlexco != null) {
            createdFlexco.destroy();
            createdFlexco = null;
        }
        if (sortName != null) {
            InstrumentRegistry.releaseSortName(sortName);
            sortName = null;
        }
    }

    @Override
    public void onNotify(String marketName, String code, boolean status, String message) {
        // Only failed notifications act, queueing an unsubscribe for that code on the event
        // thread; successful ones are ignored.
        if (!status)
            GuiConstants.runOnEdt(new UnsubscribeRunnable(this, code));
    }

    @Override
    public void onUpdate(String marketName, String code, boolean subscribe, String market, Properties properties) {
        // Only the code and properties are passed on; the update is applied on the event thread by
        // DataReceivedRunnable.
        GuiConstants.runOnEdt(new DataReceivedRunnable(this, code, properties));
    }

    /**
     * After the leg takes the new properties, a refresh is queued and the whole table is told its
     * data changed, since the changed row is not tracked.
     */
    void applyLegProperties(OrderSide leg, Properties properties) {
        leg.applyProperties(properties);
        scheduleRefresh();
        fireLegsChanged();
    }

    private void fireLegsChanged() {
        dataModel.fireTableDataChanged();
    }

    final void scheduleRefresh() {
        GuiConstants.runOnEdt(new RefreshRunnable(this));
    }

    /**
     * Does nothing for null or for an instrument whose market is not in the combo, such as a
     * disabled market. The market combo and the leg selector are changed only when they differ
     * from the target, so an unchanged selection fires no listener.
     */
    public void selectInstrument(Instrument instrument, boolean unlock) {
        if (instrument != null) {
            if (markets != null) {
                it.brilevik.gatemarket.util.Market market = instrument.getMarket();
                if (((DefaultComboBoxModel) markets.getModel()).getIndexOf(market) == -1) {
                    return;
                }
                if (!market.equals(markets.getSelectedItem()))
                    markets.setSelectedItem(market);
            }
            if (!instrument.equals(cmbLeg.getSelectedItem())) {
                cmbLeg.selectInstrument(instrument, unlock);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag-selection are skipped; only the final selection is
        // used, and getSelectedRow gives its lowest index.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int row = table.getSelectedRow();
        if (row == -1)
            return;
        OrderSide leg= dataModel.rowAt(row);
        if (leg == null)
            return; 
        // The registry is searched by market, code and sub-market; if nothing is found,
        // selectInstrument ignores the null. The ratio spinner is still set from the row, and
        // focus then returns to the table.
        Instrument instrumentByMktAndCode = InstrumentRegistry.findInstrument(leg.getMarket(), leg.getInstrumentCode(), leg.getSubMarketEx());
        selectInstrument(instrumentByMktAndCode,true);
        spRatio.setValue(leg.getRatio());
        table.requestFocusInWindow();       
    }
    
    public void showFlexcoInstrument(Instrument instrument){
        createdFlexco.setInstrument(instrument);
    }


    @Override
    public boolean canImport(TransferHandler.TransferSupport ts) {
        // A drop is refused when four legs already exist, when it is a clipboard paste, when it
        // uses another flavor, when it carries no instruments, or when it comes from this same
        // component. An IOException also ends in false.
        if (this.dataModel.getRowCount() >= 4)
            return false;
        if ((ts.getTransferable() instanceof ClipboardTransferable)) {
            return false;
        }
        if (!ts.getTransferable().isDataFlavorSupported(InstructionTransferable.dataFlavor)) {
            return false;
        }
        try {
            DndTransferData data = (DndTransferData) ts.getTransferable().getTransferData(InstructionTransferable.dataFlavor);
            List list = (List) data.getObject("Instrs");
            if ((list == null) || (list.isEmpty())) {
                return false;
            }
            return !data.getSourceComponent().equals(ts.getComponent());
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Transferable createTransferable(JComponent c, boolean withinApplication) {
        Transferable tr = null;
        try {
            List list = new ArrayList();
            int[] selected = this.table.getSelectedRows();
            // Selected rows are walked from the last to the first, so the exported list is in
            // reverse row order; legs whose instrument is not found are left out. If none is
            // found, null is returned and nothing is dragged.
            for (int i = selected.length - 1; i >= 0; i--) {
                OrderSide leg = dataModel.rowAt(selected[i]);
                Instrument instrument = InstrumentRegistry.findInstrument(leg.getMarket(), leg.getInstrumentCode(), leg.getSubMarketEx());
                if (instrument != null) {
                    list.add(instrument);
                }
            }

            if ((list != null) && (!list.isEmpty())) {
                Map data = new HashMap();
                data.put("Instrs", list);
                return new InstructionTransferable(data, buildClipboardText().toString(), c);
            }
            return tr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tr;
    }

    @Override
    public void exportDone(JComponent source, Transferable data, int action) {
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport ts) {
        // canImport allows the drop when fewer than four legs exist, but each dropped instrument
        // then goes through addLeg on its own. For example, with three legs and two new
        // instruments dropped, the first is added and the second shows the four-leg error.
        if (!canImport(ts)) {
            return false;
        }
        Transferable tr = ts.getTransferable();
        try {
            DndTransferData data = (DndTransferData) tr.getTransferData(InstructionTransferable.dataFlavor);
            Iterator it;
            String key;
            List list = (List) data.getObject("Instrs");

            // Every field except the instrument list is cleared on both the empty and the
            // non-empty path.
            if ((list == null) || (list.isEmpty())) {
                for (it = data.getObjects().keySet().iterator(); it.hasNext();) {
                    key = (String) it.next();
                    if ("Instrs".equals(key))
                        continue;
                    data.clearField(key);
                }
                return false;
            }
            for (Instrument instrument : (List<Instrument>) list) {
                // Instruments from markets that are not in the combo are skipped; the others are
                // selected and added as buy legs, subject to addLeg's limit and duplicate checks.
                if ((markets != null) && (((DefaultComboBoxModel) markets.getModel()).getIndexOf(instrument.getMarket()) == -1)) {
                    continue;
                }
                selectInstrument(instrument,true);
                addLeg(OrderSide.BUY);
            }
            for (it = data.getObjects().keySet().iterator(); it.hasNext();) {
                key = (String) it.next();
                if ("Instrs".equals(key))
                    continue;
                data.clearField(key);
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // True is returned even when an exception was caught or no leg was added.
        return true;
    }

    /**
     * Builds tab-separated text: a header of all columns, a line of empty
     * tab-separated fields, then one line per selected row with every column.
     */
    public StringBuilder buildClipboardText() {
        StringBuilder sb = new StringBuilder();
        int[] selected = this.table.getSelectedRows();
        int cn = this.table.getColumnCount();
        // A column whose name throws is skipped together with its tab. With eight columns, the
        // header and the empty line each carry seven tabs.
        for (int i = 0; i < cn; i++) {
            try {
                sb.append(this.table.getColumnName(i));
                if (i < cn - 1) {
                    sb.append('\t');
                }
            } catch (Exception localException) {
            }
        }
        sb.append('\n');
        for (int i = 0; i < cn; i++) {
            if (i < cn - 1) {
                sb.append('\t');
            }
        }
        sb.append('\n');
        for (int i = 0; i < selected.length; i++) {
            for (int j = 0; j < this.table.getColumnCount(); j++) {
                // StringBuilder writes a null cell value as the text "null".
                sb.append(this.table.getValueAt(selected[i], j));
                // No tab is written after the last column of a data row.
                if (j < cn - 1) {
                    sb.append('\t');
                }
            }
            sb.append('\n');
        }
        return sb;
    }

}
