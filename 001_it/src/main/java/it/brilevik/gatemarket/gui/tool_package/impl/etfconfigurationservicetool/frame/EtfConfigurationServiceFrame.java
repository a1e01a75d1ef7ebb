package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.EtfConfigurationServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo.DeferredComboBox;
import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo.RunnableScheduler;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.CurrencyItem;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import unnamed.CommonData;
import unnamed.Constants;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.LimitedTextArea;
import unnamed.ListRenderers;
import unnamed.LoginPanel;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.trsp.TrspEvent;

public class EtfConfigurationServiceFrame extends OptionListenerToolFrame implements RunnableScheduler, ActionListener,
        ItemListener, ListSelectionListener, TableModelListener, ToolApiCallBackListener {
    private static final String ETF_CONF_SERVICE = "etfConfService";

    private static final Insets LEFT_INSETS = new Insets(1, 10, 5, 1);
    private static final Insets RIGHT_INSETS = new Insets(1, 1, 5, 10);
    private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(95, 20);

    private ComponentContext listener;
    private int toolFunctionalityLevel;

    private static final String KEY_NAME = "InstrumentID";

    GTable table;
    Action actionRefreshStatus;
    private TitledBorder titledBorder;

    Action actionApply;
    Action actionCancel;

    Action actionAdd;
    private Action actionRemove;
    private Action actionUp;
    private Action actionDown;
    Action actionRefresh;
    Instrument selectedInstr;
    private JLabel description;
    private JLabel exchange;
    private JLabel currency;
    private JLabel lotSize;
    private JLabel lblReuters;
    private JLabel lblISIN;
    private JLabel lblSymbol;

    JComboBox cmbAllowPricing;

    private static final Color BACK_COLOR = UIManager.getColor("TextField.background");
    private static final Color FORE_COLOR = UIManager.getColor("TextField.foreground");
    private static final Font LBL_FONT = UIManager.getFont("TextField.font").deriveFont(Font.BOLD);

    private static final String REFRESH = "refresh";
    private static final String REFRESH_STATUS = "refreshStatus";
    private static final String APPLY = "apply";
    private static final String CANCEL = "cancel";
    private static final String ADD = "add";
    private static final String REMOVE = "remove";
    private static final String MOVE_UP = "up";
    private static final String MOVE_DOWN = "down";

    private InstrumentSelectorPanel2 addInstrumentSelector;
    private Set set;
    private Set portfolioIdSet;
    JComboBox cmbPortfolio;
    Map mapBoxElements;
    private ToolApiDataComponent sender;
    private JList tickList;
    private DateFormat dateFormatIn;
    private JTextArea comments;
    private LabelStatus statusDescriptor;
    ParsedTextField fldDivisor;
    Properties currentConfigurationValue;
    private List currentCompositionDescriptor;
    private static final String UNITS_IN_BASKET = "UnitsInBasket";
    private static final String INSTR = "instr";

    private static final double ZERO_VALUE = Math.pow(10, -6);

    private CurrencyItem[] avaialablePortfolio;

    private static final String ETFRISK_MANAGER_HEDGER = "ETFRiskManagerHedger";

    private Portfolio dummyPortfolio;

    MessageDialog dialog;
    boolean updateOnGoing = false;
    Runnable updateRunnable = null;

    static {
        IdRegistry.register(ETF_CONF_SERVICE, 10);
    }

    static final NumberFormatter2 NUMBER_OUT_FORMATTER =
        (NumberFormatter2) TypeRegistry.getInstance().getType(2, 6).getFormatter();

    private PendingCall comboPopupContainer;

    public EtfConfigurationServiceFrame() {
        setResizable(false);
    }

    public void setListener(ComponentContext abstractSetupPanel) {
        this.listener = abstractSetupPanel;
        sender = new ToolApiDataComponent(this, listener, this);
        listener.addComponent(sender);

        toolIdentifier.setProperty("DTCMP", sender.getDataComponentID());
    }

    public void initialize(TableDescriptor tableDescriptor, int toolFunctionalityLevel) {
        this.toolFunctionalityLevel = toolFunctionalityLevel;
        dummyPortfolio = new Portfolio(String.valueOf(0),
                                       ToolInstance.getI18NString(getToolIdentifier(), "NO_PORTFOLIO"), "");
        set = new TreeSet(new PortfolioNameComparator(this));
        portfolioIdSet = new HashSet();
        currentCompositionDescriptor = new ArrayList();

        dateFormatIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

        setSaveToolFrame(false);
        initActions();
        table = createTable(tableDescriptor);
        addInstrumentSelector =
            new DialogInstrumentSelector(new DictionaryToolSettings(this, getToolIdentifier(), EtfConfigurationServiceTool.TOOL_ID));
        createStatusBar();

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(0, 0));

        contentPane.add(buildContentPanel(), BorderLayout.CENTER);
        addWindowListener(new CancelOnCloseListener(this));

    }

    @Override
    public void callDispose(WindowEvent e) {
        new JButton(actionCancel).doClick();
    }

    protected void setWaitStatus(boolean setWait, String status) {
        setStatusBarText(status == null ? "" : status);
        setWaitState(setWait);
    }

    @Override
    public void schedule(Runnable runnable) {
        setWaitStatus(true, null);
        CurrencyItem current = (CurrencyItem) cmbPortfolio.getSelectedItem();
        comboPopupContainer = new PendingCall(current, runnable);
        requestPortfolios(false);
    }

    private void requestPortfolios(boolean closeLater) {
        setWaitStatus(false, null);
        set.clear();
        portfolioIdSet.clear();
        ToolIdentifier identifier = getToolIdentifier().copy();

        identifier.setProperty("Continue", String.valueOf(closeLater));
        boolean supervisor =
            toolFunctionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER || toolFunctionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL;
        StringBuilder sb = new StringBuilder();
        sb.
                append("UserName").append(Constants.KEY_VALUE_SEPARATOR).append(supervisor ? "*" :
                                                                               toolFrameListener.getUserName()).
            append(Constants.FIELD_SEPARATOR);

        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_DATA"));
        String[] data = new String[] { "Inquire.System.UserPortfolio", sb.toString() };
        InquireMessage infoRow = new InquireMessage(identifier, data, false);
        listener.send(sender, infoRow);
    }

    private void initActions() {
        ImageIcon icon =
            Constants.scaleIcon((ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(),
                                                                         "gif_ETF_REFRESH_STATUS"),
                                20, 20);
        actionRefreshStatus =
                new ListenerAction("",
                                   icon,
                                   REFRESH_STATUS,
                                   ToolInstance.getI18NString(getToolIdentifier(), "ETF_REFRESH_STATUS"), this);

        ImageIcon icon1 =
            Constants.scaleIcon((ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(),
                                                                         "gif_ETF_REFRESH"), 20,
                                20);
        actionRefresh =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "REFRESH"),
                                   icon1,
                                   REFRESH, ToolInstance.getI18NString(getToolIdentifier(), "REFRESH"), this);

        actionApply =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "APPLY"), null,
                                   APPLY,
                                   ToolInstance.getI18NString(getToolIdentifier(), "APPLY"), this);

        actionCancel =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "CANCEL"), null,
                                   CANCEL,
                                   ToolInstance.getI18NString(getToolIdentifier(), "CANCEL"), this);

        actionAdd =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "ADD"), null,
                                   ADD,
                                   ToolInstance.getI18NString(getToolIdentifier(), "ADD"), this);

        actionRemove =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE"), null,
                                   REMOVE,
                                   ToolInstance.getI18NString(getToolIdentifier(), "REMOVE"), this);

        actionUp =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "UP"), null,
                                   MOVE_UP,
                                   ToolInstance.getI18NString(getToolIdentifier(), "UP"), this);

        actionDown =
                new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "DOWN"), null,
                                   MOVE_DOWN,
                                   ToolInstance.getI18NString(getToolIdentifier(), "DOWN"), this);

        actionAdd.setEnabled(false);
        actionApply.setEnabled(false);
        actionRemove.setEnabled(false);
        actionUp.setEnabled(false);
        actionDown.setEnabled(false);
        actionRefreshStatus.setEnabled(false);
        actionRefresh.setEnabled(false);
    }

    private JPanel buildContentPanel() {
        JPanel contentPane = new JPanel(new BorderLayout(0, 0));
        JPanel centralPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel2 = new JPanel(new GridBagLayout());

        JPanel topPanel = new JPanel(new BorderLayout());

        List tools = service.getMarkets(toolFrameListener.getToolID());

        @SuppressWarnings("unchecked")
        List<Instrument> instrumentList =
            InstrumentRegistry.distinct(InstrumentRegistry.filter(service.getInstruments(service.mergeMarketInfos(tools)),
                                                                  new EtfInstrumentFilter(this)));

        InstrumentSelectorPanel2 iSelector =
                new EtfInstrumentSelector(this,
                                     new InstrumentToolSettings(this, getToolIdentifier(), EtfConfigurationServiceTool.TOOL_ID),
                                     instrumentList);
        iSelector.setButtonPreferredSize(new Dimension(FIELD_PREFERRED_SIZE.height, FIELD_PREFERRED_SIZE.height));

        iSelector.getSelectorField().setPreferredSize(new Dimension(2 * FIELD_PREFERRED_SIZE.width,
                                                                      FIELD_PREFERRED_SIZE.height));

        JLabel statusPricingLabel = new JLabel();
        statusDescriptor = new LabelStatus(statusPricingLabel);
        statusPricingLabel.setOpaque(true);
        statusPricingLabel.setVerticalAlignment(SwingConstants.CENTER);
        statusPricingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusPricingLabel.
            setText(ToolInstance.getI18NString(getToolIdentifier(), "ST_INACTIVE"));
        statusPricingLabel.setPreferredSize(new Dimension(2 * FIELD_PREFERRED_SIZE.width, FIELD_PREFERRED_SIZE.height));
        statusPricingLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        JButton statusPricingRefreshButton = new JButton(actionRefreshStatus);
        statusPricingRefreshButton.setPreferredSize(new Dimension(FIELD_PREFERRED_SIZE.height,
                                                                  FIELD_PREFERRED_SIZE.height));

        topPanel.add(iSelector, BorderLayout.WEST);
        JPanel topPanel2 = new JPanel(new ColumnLayout(2));
        topPanel.add(topPanel2, BorderLayout.EAST);
        topPanel2.add(statusPricingLabel);
        topPanel2.add(statusPricingRefreshButton);

        JPanel instrumentPanel = buildInstrumentDetailsPanel();
        addToGrid(panel2, instrumentPanel, 2, 0, 1, 2, GridBagConstraints.BOTH, GridBagConstraints.CENTER, null);
        JPanel portfolioPanel = buildPortfolioPanel();
        addToGrid(panel2, portfolioPanel, 0, 2, 3, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, null);
        centralPanel.add(panel2);

        contentPane.add(topPanel, BorderLayout.NORTH);
        contentPane.add(centralPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton applyButton = new JButton(actionApply);
        applyButton.setPreferredSize(new Dimension(70, 24));
        buttonPanel.add(applyButton);
        JButton closeButton = new JButton(actionCancel);
        closeButton.setPreferredSize(new Dimension(70, 24));
        buttonPanel.add(closeButton);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        cmbAllowPricing.setEnabled(false);
        comments.setEnabled(false);
        cmbPortfolio.setEnabled(false);

        return contentPane;

    }

    private JPanel buildPortfolioPanel() {
        JPanel portfolioPanel = new JPanel(new BorderLayout(0, 0));
        JPanel portfolioPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblPortfolio = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "PORTFOLIO"));

        cmbPortfolio = new DeferredComboBox(this);
        cmbPortfolio.addItemListener(this);
        cmbPortfolio.setRenderer(ListRenderers.getDefault());
        Dimension d = new Dimension();
        d.setSize(1.5 * FIELD_PREFERRED_SIZE.getWidth(), FIELD_PREFERRED_SIZE.getHeight());
        cmbPortfolio.setPreferredSize(d);
        portfolioPanel2.add(lblPortfolio);
        portfolioPanel2.add(cmbPortfolio);
        portfolioPanel.add(portfolioPanel2, BorderLayout.NORTH);

        JPanel compositionPane = buildCompositionPanel();
        portfolioPanel.add(compositionPane, BorderLayout.CENTER);

        JPanel panel2 = new JPanel(new BorderLayout());
        portfolioPanel.add(panel2, BorderLayout.SOUTH);

        JLabel lblComment = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "COMMENTS"));
        lblComment.setVerticalAlignment(SwingConstants.TOP);

        comments = new LimitedTextArea(2000);
        JScrollPane scComment = new JScrollPane(comments);

        scComment.setPreferredSize(new Dimension(4 * FIELD_PREFERRED_SIZE.width,
                                                 4 * FIELD_PREFERRED_SIZE.height));
        JPanel commentsPanel2 = new JPanel(new ColumnLayout(2));
        commentsPanel2.add(lblComment);
        commentsPanel2.add(scComment);
        panel2.add(commentsPanel2, BorderLayout.EAST);

        JPanel allowPricingPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel lblAllowPricing = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "ALLOW_PRICING"));
        CurrencyItem[] allowPricingItemArray =
            new CurrencyItem[] { new CurrencyItem(Boolean.TRUE,
                                                  ToolInstance.getI18NString(getToolIdentifier(), "YES")),
                                 new CurrencyItem(Boolean.FALSE,
                                                  ToolInstance.getI18NString(getToolIdentifier(), "NO")) };
        mapBoxElements = new HashMap();
        mapBoxElements.put(Boolean.TRUE, allowPricingItemArray[0]);
        mapBoxElements.put(Boolean.FALSE, allowPricingItemArray[1]);
        cmbAllowPricing = new JComboBox(allowPricingItemArray);
        cmbAllowPricing.setSelectedItem(mapBoxElements.get(Boolean.FALSE));
        allowPricingPanel.add(lblAllowPricing);
        allowPricingPanel.add(cmbAllowPricing);

        panel2.add(allowPricingPanel, BorderLayout.WEST);

        titledBorder =
                new RepaintingTitledBorder(this, null, "Version ", TitledBorder.LEADING, TitledBorder.TOP, null,
                                        UIManager.getColor("Blue"));

        portfolioPanel.setBorder(titledBorder);
        return portfolioPanel;

    }

    private JPanel buildAlternateIdsPanel() {
        JPanel idps = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        JPanel panel = new JPanel(new GridBagLayout());

        JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "REUTERS"));
        lblReuters = new JLabel();
        lblReuters.setPreferredSize(FIELD_PREFERRED_SIZE);
        styleLabel(lblReuters);

        addToGrid(panel, label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, LEFT_INSETS);
        addToGrid(panel, lblReuters, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        JLabel label2 = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "ISIN"));

        lblISIN = new JLabel();
        lblISIN.setPreferredSize(FIELD_PREFERRED_SIZE);
        styleLabel(lblISIN);

        addToGrid(panel, label2, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, LEFT_INSETS);
        addToGrid(panel, lblISIN, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        JLabel label3 = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "SYMBOL"));
        lblSymbol = new JLabel();
        lblSymbol.setPreferredSize(FIELD_PREFERRED_SIZE);
        styleLabel(lblSymbol);

        addToGrid(panel, label3, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, LEFT_INSETS);
        addToGrid(panel, lblSymbol, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        idps.add(panel);
        idps.setBorder(BorderFactory.createTitledBorder(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                   "ALERNATE_IDS")));

        return idps;
    }

    private JPanel buildInstrumentDetailsPanel() {
        JPanel instrPanel = new JPanel(new BorderLayout());
        JPanel pnlDetails = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        JPanel topPanel = new JPanel(new GridBagLayout());
        description = new JLabel("");

        description.setPreferredSize(FIELD_PREFERRED_SIZE);
        styleLabel(description);

        addToGrid(topPanel, description, 0, 0, 4, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST,
                  new Insets(8, 10, 5, 10));

        JLabel lblExchange = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "EXCHANGE"));
        exchange = new JLabel();
        styleLabel(exchange);

        exchange.setPreferredSize(FIELD_PREFERRED_SIZE);
        addToGrid(topPanel, lblExchange, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, LEFT_INSETS);
        addToGrid(topPanel, exchange, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        JLabel lblCurrency = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "CURRENCY"));
        currency = new JLabel();
        styleLabel(currency);
        currency.setPreferredSize(FIELD_PREFERRED_SIZE);
        addToGrid(topPanel, lblCurrency, 2, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, LEFT_INSETS);
        addToGrid(topPanel, currency, 3, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        JLabel lblLotSize = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "LOT_SIZE"));
        lotSize = new JLabel();
        styleLabel(lotSize);
        lotSize.setPreferredSize(FIELD_PREFERRED_SIZE);
        lotSize.setHorizontalAlignment(SwingConstants.RIGHT);

        addToGrid(topPanel, lblLotSize, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, LEFT_INSETS);
        addToGrid(topPanel, lotSize, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, RIGHT_INSETS);

        JPanel tickSizePanel = buildTickSizePanel();
        addToGrid(topPanel, tickSizePanel, 4, 0, 2, 4, GridBagConstraints.BOTH, GridBagConstraints.CENTER, null);

        JPanel alternateIdPanel = buildAlternateIdsPanel();
        addToGrid(topPanel, alternateIdPanel, 6, 0, 2, 4, GridBagConstraints.BOTH, GridBagConstraints.CENTER, null);

        pnlDetails.add(topPanel);

        instrPanel.add(pnlDetails, BorderLayout.CENTER);

        instrPanel.setBorder(BorderFactory.createTitledBorder(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                         "INSTR_DETAILS")));
        return instrPanel;
    }

    private void styleLabel(JLabel label) {
        label.setOpaque(true);
        label.setBackground(BACK_COLOR);
        label.setForeground(FORE_COLOR);
        label.setBorder(BorderFactory.createEtchedBorder());
        label.setFont(LBL_FONT);

    }

    private JPanel buildTickSizePanel() {
        JPanel tickSizePanel2 = new JPanel(new BorderLayout(0, 0));
        this.tickList = new NoSelectionList(this);
        this.tickList.setCellRenderer(ListRenderers.getDefault());
        JScrollPane scTicks = new JScrollPane(tickList);
        tickSizePanel2.add(scTicks, BorderLayout.CENTER);
        scTicks.setBorder(BorderFactory.createTitledBorder(null,
                                                           ToolInstance.getI18NString(getToolIdentifier(),
                                                                                      "TICK_SIZE")));
        tickSizePanel2.setPreferredSize(new Dimension(2 * FIELD_PREFERRED_SIZE.width, FIELD_PREFERRED_SIZE.height));
        return tickSizePanel2;

    }

    private JPanel buildCommentsPanel() {
        JPanel cmtPanel = new JPanel(new BorderLayout());
        JPanel cmtPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel commentsPanel3 = new JPanel(new GridBagLayout());
        JLabel lblComment = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "COMMENTS"));
        comments = new LimitedTextArea(2000);

        JScrollPane scComment = new JScrollPane(comments);
        scComment.setPreferredSize(new Dimension(3 * FIELD_PREFERRED_SIZE.width,
                                                 3 * FIELD_PREFERRED_SIZE.height));
        addToGrid(commentsPanel3, lblComment, 0, 0, 1, 2, GridBagConstraints.NONE, GridBagConstraints.EAST,
                  LEFT_INSETS);
        addToGrid(commentsPanel3, scComment, 1, 0, 3, 1, GridBagConstraints.BOTH, GridBagConstraints.EAST,
                  RIGHT_INSETS);
        addToGrid(commentsPanel3,
                  new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "ALLOW_PRICING")), 0, 2, 1, 1,
                  GridBagConstraints.NONE, GridBagConstraints.EAST, LEFT_INSETS);
        cmtPanel2.add(commentsPanel3);

        cmtPanel.add(cmtPanel2, BorderLayout.CENTER);

        comments.setEnabled(false);
        return cmtPanel;
    }

    private JPanel buildCompositionPanel() {
        JPanel compositionPane = new JPanel(new BorderLayout(5, 5));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(50, 150));
        compositionPane.add(scrollPane, BorderLayout.CENTER);

        JPanel panel3 = new JPanel(new BorderLayout(0, 0));
        compositionPane.add(panel3, BorderLayout.SOUTH);
        JLabel lblDivisor = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "DIVISOR"));
        fldDivisor = new ParsedTextField(NUMBER_OUT_FORMATTER);
        fldDivisor.setHorizontalAlignment(SwingConstants.RIGHT);
        Dimension d = new Dimension();
        d.setSize(1.2 * FIELD_PREFERRED_SIZE.getWidth(), FIELD_PREFERRED_SIZE.getHeight());
        fldDivisor.setPreferredSize(d);
        fldDivisor.setEnabled(false);
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        flowPanel.add(lblDivisor);
        flowPanel.add(fldDivisor);
        panel3.add(flowPanel, BorderLayout.CENTER);

        JPanel btnPane = new JPanel();
        btnPane.setLayout(new GridLayout(4, 1, 5, 5));
        btnPane.add(new JButton(actionAdd));
        btnPane.add(new JButton(actionRemove));
        btnPane.add(new JButton(actionUp));
        btnPane.add(new JButton(actionDown));

        compositionPane.add(btnPane, BorderLayout.EAST);
        compositionPane.
            setBorder(BorderFactory.createTitledBorder(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                  "COMPOSITION")));
        return compositionPane;
    }

    private static void addToGrid(JComponent panel, Component c, int x, int y, int width, int height, int fill,
                                  int anchor, Insets insets) {
        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.gridx = x;
        gridBag.gridy = y;
        gridBag.gridwidth = width;
        gridBag.gridheight = height;
        gridBag.fill = fill;
        if (insets != null) {
            gridBag.insets = insets;
        }
        gridBag.anchor = anchor;
        panel.add(c, gridBag);
    }

    protected GTable createTable(TableDescriptor tableDescriptor) {
        EditableColumnTable table =
                (EditableColumnTable) TableFactory.createTable(EditableColumnTable.class, tableDescriptor,
                                                               new KeyedTableModel(KEY_NAME), true, null, null, true);

        ((KeyedTableModel) table.getModel()).addColumn(KEY_NAME);
        ((KeyedTableModel) table.getModel()).addColumn(INSTR);
        table.setSortOnClickEnabled(false);
        configureTable(table);
        return table;
    }

    private void configureTable(EditableColumnTable table) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.setEditable(!EtfConfigurationServiceTool.READ_ONLY);
        table.setColumnEditor(null, UNITS_IN_BASKET, !EtfConfigurationServiceTool.READ_ONLY,
                              FormattedCellEditor.getInstance(NUMBER_OUT_FORMATTER));
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.getModel().addTableModelListener(this);

        table.setColumnCellRenderer(UNITS_IN_BASKET, NumberCellRenderer.getInstance());

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (action.equals(ADD)) {
            addInstrument();
        } else if (action.equals(REMOVE)) {
            removeInstruments();
        } else if (action.equals(MOVE_UP)) {
            moveSelection(true);
        } else if (action.equals(MOVE_DOWN)) {
            moveSelection(false);
        } else if (action.equals(APPLY)) {
            if (!EtfConfigurationServiceTool.READ_ONLY) {
                submitChanges();
            }
        } else if (action.equals(REFRESH_STATUS)) {
            refreshStatus();
        } else if (action.equals(CANCEL)) {
            cancelChanges();
        } else if (action.equals(REFRESH)) {
            refreshInstrument();
        }
    }

    private void submitChanges() {
        setWaitStatus(false, null);
        if (this.hasChanges()) {
            MessageDialog dialog =
                getMessagePane(this, false, getTitle(),
                               ToolInstance.getI18NString(getToolIdentifier(),
                                                          "SUBMIT_CHANGES"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            dialog.setVisible(true);
            dialog.getOptionPane().addPropertyChangeListener(new SimpleOptionListener(this));
        } else {
            applyChanges(false);
        }
    }

    private void cancelChanges() {
        setWaitStatus(false, null);
        if (this.hasChanges()) {
            MessageDialog dialog =
                getMessagePane(this,
                               false,
                               getTitle(),
                               ToolInstance.getI18NString(getToolIdentifier(),
                                                          "SUBMIT_CHANGES_BEFORE_CLOSE"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
            dialog.setVisible(true);
            dialog.getOptionPane().addPropertyChangeListener(new OptionPaneListener(this));
        } else {
            closeWindow();
        }
    }

    final void closeWindow() {
        this.addInstrumentSelector.setVisible(false);
        actionCancel.setEnabled(false);

        super.callDispose(new WindowEvent(this, 0));
        this.listener.removeComponent(sender);
    }

    final void applyChanges(boolean confirm) {
        if (validateInput()) {
            setStatusInactive();
            requestPricingStatusReset(true, confirm);

        } else {
            setWaitStatus(true, null);
        }

    }

    private void saveAfterCheck(boolean confirm) {
        if (!isPricingAllowed())
        {
            storeWithWarning("", "", confirm, false);
        } else {

            requestAuthorization(confirm);
        }

    }

    private boolean isPortfolioChanged(CurrencyItem portfolioDescriptor) {
        return cmbPortfolio.isEnabled() &&
               !isValueEqual(((Portfolio) portfolioDescriptor.getValue()).id, currentConfigurationValue,
                             "PortfolioID");
    }

    private boolean isPricingChanged() {
        return cmbAllowPricing.isEnabled() &&
               !getPropertyValue(currentConfigurationValue, "Status").equals("2") == isPricingAllowed();
    }

    final void requestAuthorization(boolean confirm) {

        SetStateRunnable task = new SetStateRunnable(this, confirm);

        LoginPanel loginPane =
            new LoginPanel(this.getToolIdentifier(),
                           ToolInstance.getI18NString(getToolIdentifier(), "AUTHORIZATION"));

        MessageDialog dialog =
            getMessagePane(this, false, getTitle(), "", JOptionPane.PLAIN_MESSAGE,
                           JOptionPane.OK_CANCEL_OPTION);
        dialog.getOptionPane().setMessage(loginPane);
        dialog.pack();
        dialog.setVisible(true);

        dialog.getOptionPane().addPropertyChangeListener(new ApprovalListener(this, loginPane, task, confirm));

    }

    private void resetView() {
        if (dialog != null) {

            dialog.dispose();
            dialog.setVisible(false);
        }
        KeyedTableModel model = ((KeyedTableModel) table.getModel());
        if (model.getRowCount() > 0) {
            model.removeRow(0, model.getRowCount() - 1);
        }
        currentCompositionDescriptor.clear();

        actionApply.setEnabled(false);

        actionAdd.setEnabled(false);

        actionRefreshStatus.setEnabled(false);

        actionRefresh.setEnabled(false);

        cmbPortfolio.setEnabled(false);
        cmbAllowPricing.setEnabled(false);
        comments.setEnabled(false);

        cmbPortfolio.setSelectedItem(null);
        comments.setText("");
        cmbAllowPricing.setSelectedItem(mapBoxElements.get(Boolean.FALSE));
        description.setText("");
        exchange.setText("");
        lblReuters.setText("");
        lblISIN.setText("");
        lblSymbol.setText("");
        currency.setText("");
        lotSize.setText("");
        fldDivisor.setText(String.valueOf(0.0));
        tickList.setModel(CommonData.EMPTY_MODEL);
        setStatusInactive();

    }

    private void setStatusInactive() {
        statusDescriptor.getLabel().
            setText(ToolInstance.getI18NString(getToolIdentifier(), "ST_INACTIVE"));
        statusDescriptor.getLabel().setBackground(UIManager.getColor("Label.background"));
        statusDescriptor.setStatus(0);

    }

    private boolean validateInput() {
        if (cmbPortfolio.getSelectedItem() == null) {
            String sField = ToolInstance.getI18NString(getToolIdentifier(), "PORTFOLIO");
            String sError =
                ToolInstance.getI18NString(getToolIdentifier(), "MANDATORY ITEM",
                                           new String[] { sField });

            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), sError,
                        JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
        if (isPricingAllowed() && table.getRowCount() == 0) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        ToolInstance.getI18NString(getToolIdentifier(), "COMPOSITION_EMPTY"),
                        JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
        Runnable task = null;
        task = emptySharesCheck();
        if (task != null) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        ToolInstance.getI18NString(getToolIdentifier(), "SHARES_IN_ETF_EMPTY"),
                        JOptionPane.ERROR_MESSAGE, task);
            return false;
        }
        task = zeroSharesCheck();
        if (task != null) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        ToolInstance.getI18NString(getToolIdentifier(), "SHARES_IN_ETF_ZERO"),
                        JOptionPane.ERROR_MESSAGE, task);
            return false;
        }

        task = currencyCheck();
        if (task != null) {
            String sError =
                ToolInstance.getI18NString(getToolIdentifier(), "PORTFOLIO_CURRENCY",
                                           new String[] { ((Portfolio) ((CurrencyItem) cmbPortfolio.getSelectedItem()).getValue()).name });
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), sError,
                        JOptionPane.ERROR_MESSAGE, task);
            return false;
        }
        task = isPricingAllowed() ? divisorCheck() : null;
        if (task != null) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        ToolInstance.getI18NString(getToolIdentifier(), "DIVISOR_ILLEGAL_VALUE"),
                        JOptionPane.ERROR_MESSAGE, task);
            return false;
        }
        task = pricingPortfolioCheck();

        if (task != null) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        ToolInstance.getI18NString(getToolIdentifier(), "ALLOW_PRICING_PORTFOLIO"),
                        JOptionPane.ERROR_MESSAGE, task);

            return false;
        }
        return true;
    }

    private Runnable pricingPortfolioCheck() {
        Runnable task = null;
        CurrencyItem portfolioDescriptor = (CurrencyItem) cmbPortfolio.getSelectedItem();
        boolean error = portfolioDescriptor != null &&
                        portfolioDescriptor.getValue() == dummyPortfolio &&
                        isPricingAllowed();
        if (error) {
            task = new ReloadTask(this);
        }
        return task;
    }

    private boolean isPricingAllowed() {
        return ((Boolean) ((CurrencyItem) cmbAllowPricing.getSelectedItem()).getValue()).booleanValue();
    }

    private Runnable currencyCheck() {
        Runnable task = null;

        String portfolioCurrency = ((Portfolio) ((CurrencyItem) cmbPortfolio.getSelectedItem()).getValue()).currency;

        boolean error =
            portfolioCurrency != null && portfolioCurrency.length() > 0 &&
            !portfolioCurrency.equals(this.currency.getText());
        if (error) {
            task = new ShowPortfolioPopupTask(this);
        }

        return task;
    }

    private Runnable divisorCheck() {
        Runnable task = null;
        double divisor = asNumber(fldDivisor.getValue()).doubleValue();
        boolean error = divisor <= ZERO_VALUE;
        if (error) {
            task = new FocusDivisorTask(this);
        }
        return task;
    }

    private Runnable zeroSharesCheck() {
        Object currentRowKey = null;
        boolean valueGreaterThanZero = true;
        int row = 0;
        while (valueGreaterThanZero && row < table.getRowCount()) {
            currentRowKey = table.getRowController().convertRowViewToRowKey(row);
            Number unitsInBasket = asNumber(((KeyedTableModel) table.getModel()).getValueAt(currentRowKey,
                                                                                            UNITS_IN_BASKET));
            valueGreaterThanZero &= unitsInBasket.doubleValue() > ZERO_VALUE;
            row++;
        }
        Runnable task = null;
        if (!valueGreaterThanZero && currentRowKey != null) {
            task = new EditUnitsInBasketTask(this, currentRowKey);
        }
        return task;
    }

    private Runnable emptySharesCheck() {
        Object currentRowKey = null;
        boolean valueEmpty = true;
        int row = 0;
        while (valueEmpty && row < table.getRowCount()) {
            currentRowKey = table.getRowController().convertRowViewToRowKey(row);
            valueEmpty &=
                    ((KeyedTableModel) table.getModel()).getValueAt(currentRowKey, UNITS_IN_BASKET) != null;
            row++;
        }
        Runnable task = null;
        if (!valueEmpty && currentRowKey != null) {
            task = new EditUnitsInBasketTaskCopy(this, currentRowKey);
        }
        return task;
    }

    // Compares the edited portfolio, comment, pricing flag, composition and divisor with the loaded configuration.
    private boolean hasChanges() {
        if (EtfConfigurationServiceTool.READ_ONLY) {
            return false;
        }

        if (selectedInstr == null) {
            return false;
        }

        boolean changed = false;

        CurrencyItem portfolioDescriptor = (CurrencyItem) cmbPortfolio.getSelectedItem();

        changed =
                changed ||
                (isPortfolioChanged(portfolioDescriptor) ||
                 !isValueEqual(comments.getText(), currentConfigurationValue, "Comment") &&
                 comments.isEnabled() || isPricingChanged());
        changed |= table.getRowCount() != currentCompositionDescriptor.size();
        for (int row = 0; row < table.getRowCount() && !changed; row++) {
            Object currentRowKey = table.getRowController().convertRowViewToRowKey(row);
            Instrument instrument =
                (Instrument) ((KeyedTableModel) table.getModel()).getValueAt(currentRowKey, INSTR);

            Number numberInBasket =
                asNumber(((KeyedTableModel) table.getModel()).
                    getValueAt(currentRowKey, UNITS_IN_BASKET));
            if (instrument != null) {
                InstrumentNumber compositionEntry =
                    (InstrumentNumber) currentCompositionDescriptor.get(row);
                changed |=
                        !compositionEntry.instr.equals(instrument) ||
                        !compositionEntry.value.equals(numberInBasket);

            }
        }
        Object divisor = fldDivisor.getValue();

        changed |=
                changed || (fldDivisor.isEnabled() &&
                            !(String.valueOf(divisor != null ?
                                             NUMBER_OUT_FORMATTER.inputLocaleParser.format(divisor) :
                                             String.valueOf(0.0)).equals(getPropertyValue(currentConfigurationValue,
                                                                                          "Divisor"))));
        return changed;
    }

    private static boolean isValueEqual(Object currentValue, Properties configuration, String key) {
        return currentValue != null &&
               (String.valueOf(currentValue)).equals(getPropertyValue(configuration, key));
    }

    void storeWithWarning(String usr, String pwd, boolean confirm, boolean udpAnyway) {

        Runnable task = new DeferredUpdateTask(this, usr, pwd, confirm, udpAnyway);

        if (statusDescriptor.getStatus() != 0) {
            showMessage(ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                        ToolInstance.getI18NString(getToolIdentifier(), "NEED_RESTART_PRICING"),
                        JOptionPane.INFORMATION_MESSAGE, task);
        } else {
            task.run();
        }
    }

    final void sendStoreRequest(String usr, String pwd, boolean confirm, boolean udpAnyway) {

        StringBuilder sb = new StringBuilder();

        sb.
                append("RequestedMember").append(Constants.KEY_VALUE_SEPARATOR).append(toolFrameListener.
                                                                                       getMemberName()).append(Constants.FIELD_SEPARATOR);
        sb.
                append(KEY_NAME).append(Constants.KEY_VALUE_SEPARATOR).append(selectedInstr.getProperty(KEY_NAME)).append(Constants.FIELD_SEPARATOR);
        sb.
                append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(selectedInstr.getProperty("Market")).append(Constants.FIELD_SEPARATOR);

        sb.
                append("PortfolioID").append(Constants.KEY_VALUE_SEPARATOR).append(((Portfolio) ((CurrencyItem) cmbPortfolio.getSelectedItem()).getValue()).id).append(Constants.FIELD_SEPARATOR);
        fldDivisor.getViewingText();
        Object divisor = fldDivisor.getValue();
        if (divisor != null) {
            sb.
                    append("DivisorS").append(Constants.KEY_VALUE_SEPARATOR).append(NUMBER_OUT_FORMATTER.inputLocaleParser.format(divisor)).append(Constants.FIELD_SEPARATOR);
        } else {
            sb.
                    append("DivisorS").append(Constants.KEY_VALUE_SEPARATOR).append(String.valueOf(0.0)).append(Constants.FIELD_SEPARATOR);
        }

        sb.
                append("Status").append(Constants.KEY_VALUE_SEPARATOR).append((isPricingAllowed() ? "2" :
                                                                               "1")).append(Constants.FIELD_SEPARATOR);
        sb.
                append("InstrList").append(Constants.KEY_VALUE_SEPARATOR).append(buildInstrumentList()).append(Constants.FIELD_SEPARATOR);

        sb.
                append("Comment").append(Constants.KEY_VALUE_SEPARATOR).append(comments.getText()).append(Constants.FIELD_SEPARATOR);
        sb.
                append("UserName").append(Constants.KEY_VALUE_SEPARATOR).append(toolFrameListener.getUserName()).
                append(Constants.FIELD_SEPARATOR);
        sb.
                append("ApprUserName").append(Constants.KEY_VALUE_SEPARATOR).append(usr).append(Constants.FIELD_SEPARATOR);
        sb.
                append("ApprPwd").append(Constants.KEY_VALUE_SEPARATOR).append(pwd).append(Constants.FIELD_SEPARATOR);
        sb.
                append("CurVersion").append(Constants.KEY_VALUE_SEPARATOR).append(getPropertyValue(currentConfigurationValue,
                                                                                                   "VersionNumber")).
            append(Constants.FIELD_SEPARATOR);

        sb.
                append("UdpAnyway").append(Constants.KEY_VALUE_SEPARATOR).
            append(udpAnyway ? "1" : "0").
            append(Constants.FIELD_SEPARATOR);

        String[] data = new String[] { "Submit.CS.StoreETFConfiguration", sb.toString() };
        ToolIdentifier identifier = getToolIdentifier().copy();

        identifier.setProperty("OBJ_ID", String.valueOf(IdRegistry.allocate(ETF_CONF_SERVICE)));
        identifier.setProperty("usr", usr);
        identifier.setProperty("pwd", pwd);
        identifier.setProperty("close", String.valueOf(confirm));

        SubmitMessage infoRow = new SubmitMessage(identifier, data);
        infoRow.setDelivery(new Delivery("10", null, null));

        listener.send(sender, infoRow);

    }

    private static String convert(String s) {
        Pattern p =
            Pattern.compile(String.valueOf(NUMBER_OUT_FORMATTER.getGroupingSeparator()),
                            Pattern.LITERAL);
        String tmp = p.matcher(s).replaceAll("");

        Pattern p2 =
            Pattern.compile(String.valueOf(NUMBER_OUT_FORMATTER.getDecimalSeparator()),
                            Pattern.LITERAL);
        return p2.matcher(tmp).replaceAll(".");

    }

    private static Number asNumber(Object o) {
        return (Number) o;
    }

    private String buildInstrumentList() {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            Object currentRowKey = table.getRowController().convertRowViewToRowKey(row);
            Number unitsInBasket =
                asNumber(((KeyedTableModel) table.getModel()).getValueAt(currentRowKey, UNITS_IN_BASKET));

            Instrument instrument =
                (Instrument) ((KeyedTableModel) table.getModel()).getValueAt(currentRowKey, INSTR);

            sb.append(instrument.getProperty(KEY_NAME));
            sb.append('\u0019');
            sb.append(instrument.getProperty("Market"));
            sb.append('\u0019');
            sb.append(NUMBER_OUT_FORMATTER.inputLocaleParser.format(unitsInBasket));
            sb.append('\u001b');

        }
        return sb.toString();
    }

    private void refreshInstrument() {
        if (selectedInstr == null) {
            return;
        }
        setWaitStatus(false, null);
        if (hasChanges()) {
            MessageDialog dialog =
                getMessagePane(this, false, getTitle(),
                               ToolInstance.getI18NString(getToolIdentifier(),
                                                          "CHANGES_WILL_LOST"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            dialog.setVisible(true);
            dialog.getOptionPane().addPropertyChangeListener(new ConfirmSelectionListener(this));
        } else {
            loadInstrument(selectedInstr);

        }
    }

    final void loadInstrument(Instrument instrument) {
        resetView();

        description.setText(instrument.getProperty("Description"));
        lblReuters.setText(instrument.getProperty("RICReuters"));
        lblISIN.setText(instrument.getProperty("ISIN"));
        lblSymbol.setText(instrument.getProperty("Symbol"));
        currency.setText(instrument.getProperty("Currency"));

        exchange.setText(instrument.getProperty("Market"));
        lotSize.setText(instrument.getProperty("MinimumOrderLot"));

        int ticks = 1;
        try {
            ticks = Integer.parseInt(instrument.getProperty("NoTicks"));
        } catch (NumberFormatException e) {
        }
        CurrencyItem[] tickSizeList = new CurrencyItem[ticks];
        for (int k = 1; k <= ticks; k++) {
            String tickSize = instrument.getProperty("Tick#" + k);
            String tickSizeFrom = instrument.getProperty("LPB#" + k);
            String tickSizeTo = null;
            if (k < ticks) {
                tickSizeTo = instrument.getProperty("LPB#" + (k + 1));
            }

            String sField = null;
            if (k < ticks) {
                sField = ToolInstance.getI18NString(getToolIdentifier(),
                        "PRICE_IN",
                        new String[] {
                            tickSizeFrom,
                            tickSizeTo
                        });
            } else {
                sField =
                    ToolInstance.getI18NString(getToolIdentifier(),
                                               "PRICE_GREATER", new String[] { tickSizeFrom });
            }

            tickSizeList[k - 1] =
                    new CurrencyItem(
                                     new DisplayItem(NUMBER_OUT_FORMATTER.format(Double.valueOf(tickSize))),
                                     sField);

        }
        this.tickList.setModel(new ArrayListModel(this, tickSizeList));
        requestPortfolios(true);
    }

    private void refreshStatus() {
        if (selectedInstr != null) {
            setWaitStatus(false, null);
            setStatusInactive();
            requestPricingStatusReset(false, false);
        }
    }

    private boolean requestPricingStatusReset(boolean apply, boolean close) {
        StringBuilder sb = new StringBuilder();
        sb.
                append("Member").append(Constants.KEY_VALUE_SEPARATOR).append(getToolFrameListener().getMemberName()).append(Constants.FIELD_SEPARATOR);
        sb.
                append("StgyUserName").append(Constants.KEY_VALUE_SEPARATOR).append('*').append(Constants.FIELD_SEPARATOR);
        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_ETF_STATUS_PRICING"));

        String[] data = new String[] { "Inquire.CS.UserStgyInsts", sb.toString() };
        ToolIdentifier identifier = getToolIdentifier().copy();

        identifier.setProperty("close", String.valueOf(close));
        identifier.setProperty("apply", String.valueOf(apply));

        InquireMessage infoRow = new InquireMessage(identifier, data, false);
        listener.send(sender, infoRow);

        return true;

    }

    private boolean sendQuoteStatusInquiry(Instrument instrument, ToolIdentifier identifier) {
        StringBuilder sb = new StringBuilder();
        sb.
                append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("Market")).append(Constants.FIELD_SEPARATOR);
        sb.
                append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("InstrumentID")).append(Constants.FIELD_SEPARATOR);
        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_ETF_STATUS_QUOTING"));

        String[] data = new String[] { "Inquire.QTS.InstrQuotStarted", sb.toString() };
        InquireMessage infoRow =
            new InquireMessage(getToolIdentifier().copy(),
                             data, false);
        listener.send(sender, infoRow);
        return true;

    }

    private void addInstrument() {
        this.addInstrumentSelector.showDictionary();

    }

    private void removeInstruments() {
        int[] selectedRows = table.getSelectedRows();
        Object[] rowsKeys = new Object[selectedRows.length];

        int k = 0;
        for (int row : selectedRows) {
            Object rowKey = table.getRowController().convertRowViewToRowKey(row);
            rowsKeys[k++] = rowKey;

        }
        for (Object rowsKey : rowsKeys) {
            ((KeyedTableModel) table.getModel()).removeRow(rowsKey);
        }

    }

    // Moves the selected block one row up or down and reselects it at its new position.
    private void moveSelection(boolean up) {
        int[] selectedRows = table.getSelectedRows();
        Object[] rowsKeys = new Object[selectedRows.length];
        int k = 0;
        for (int row : selectedRows) {
            Object rowKey = table.getRowController().convertRowViewToRowKey(row);
            rowsKeys[k++] = rowKey;
        }
        int firstSelectedRow = selectedRows[up ? 0 : selectedRows.length - 1];
        int goalRow = firstSelectedRow + (up ? -1 : 1);
        int targetRow = selectedRows[up ? selectedRows.length - 1 : 0];
        if (goalRow >= 0 && goalRow < table.getRowController().getRowCount()) {
            table.clearSelection();
            table.getRowController().move(goalRow, targetRow);
            int minIndex = Integer.MAX_VALUE;
            int maxIndex = 0;
            boolean updated = false;
            for (Object rowKey : rowsKeys) {
                int index = table.getRowController().convertRowKeyToRowView(rowKey);
                if (index < minIndex) {
                    minIndex = index;
                }
                if (index > maxIndex) {
                    maxIndex = index;
                }

                updated = true;
            }

            if (updated) {
                table.getSelectionModel().setSelectionInterval(minIndex, maxIndex);
            }
        }
    }

    @Override
    public void fatalErrorAndClose(String arg0) {

    }

    @Override
    public void onInquireData(InquireMessageData inquireDataMessage) {
        String className = inquireDataMessage.getClassName();
        if (className.equals("Notify.System.UserPortfolio")) {
            handlePortfolioNotify(inquireDataMessage);
        } else if (className.equals("Notify.CS.BookConfiguration")) {
            handleBookConfigurationNotify(inquireDataMessage);
        } else if (className.equals("Notify.CS.ETFConfiguration")) {
            handleConfigurationNotify(inquireDataMessage);
        } else if (className.equals("Notify.CS.ETFComposition")) {
            handleCompositionNotify(inquireDataMessage);
        } else if (className.equals("Notify.CS.UserStgyInsts")) {
            handleStatusNotify(inquireDataMessage);
        } else if (className.equals("Notify.QTS.InstrQuotStarted")) {
            handleQuoteNotify(inquireDataMessage);
        }
    }

    private void handleCompositionNotify(InquireMessageData inquireDataMessage) {
        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult() || noData;
        String body = inquireDataMessage.getData();
        Properties p = new Properties();
        if (body != null) {
            if (body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);
            }
        }
        if (ok) {

            String idInstr = getPropertyValue(p, "InstrumentID");
            String marketName = getPropertyValue(p, "MarketName");

            String valueUnitInBasket = getPropertyValue(p, "UnitsInBasket");
            Number unitsInBasket = null;
            try {
                unitsInBasket = NUMBER_OUT_FORMATTER.inputLocaleParser.parse(valueUnitInBasket);
            } catch (ParseException e) {
            }

            Instrument instrument = InstrumentRegistry.getInstrument(marketName, idInstr);

            if (instrument != null) {
                currentCompositionDescriptor.add(new InstrumentNumber(instrument, unitsInBasket));
                addCompositionRow(instrument, unitsInBasket);

            }
        }
        if (ok && inquireDataMessage.isLastOne()) {
            refreshPricing(selectedInstr);

        }
        if (!ok) {
            Runnable taskOnClose = new RefreshDoneTask(this);
            String fld = ToolInstance.getI18NString(getToolIdentifier(), "ETF_COMPOSITION");
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING")
                        : ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        noData ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA", new String[] { fld }) :
                                 inquireDataMessage.getSpecification(), noData ? JOptionPane.WARNING_MESSAGE :
                                                                    JOptionPane.ERROR_MESSAGE, taskOnClose);

        }

    }

    private void handleConfigurationNotify(InquireMessageData inquireDataMessage) {
        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult() || noData;
        String body = inquireDataMessage.getData();
        Properties p = new Properties();
        if (body != null) {
            if (body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);
            }
        }

        currentConfigurationValue = new Properties();
        if (ok) {

            currentConfigurationValue.putAll(p);
            String portfolioId = getPropertyValue(currentConfigurationValue, "PortfolioID");
            ComboBoxModel model = cmbPortfolio.getModel();
            boolean found = portfolioId == null || portfolioId.length() == 0;
            for (int row = 0; !found && row < model.getSize(); row++) {
                CurrencyItem portfolioDescriptor = (CurrencyItem) model.getElementAt(row);
                found = ((Portfolio) portfolioDescriptor.getValue()).id.equals(portfolioId);
                if (found) {
                    cmbPortfolio.setSelectedItem(portfolioDescriptor);
                }
            }
            // Set when the configured portfolio exists but is not offered for the instrument's currency.
            boolean reinitialized = false;
            if (!found) {
                int row = 0;
                reinitialized = portfolioId == null || portfolioId.length() == 0;
                while (!reinitialized && row < avaialablePortfolio.length) {
                    reinitialized = (((Portfolio) avaialablePortfolio[row].getValue()).id).equals(portfolioId);
                    row++;
                }
            }
            String sField = "";
            String versionNumber = getPropertyValue(p, "VersionNumber");
            try {
                Date date = dateFormatIn.parse(getPropertyValue(p, "UpdTimestamp"));
                sField =
                        ToolInstance.getI18NString(getToolIdentifier(), "VERSION",
                                                   new String[] {
                                                                versionNumber, CommonData.dateFormat.format(date)
                                                            });
            } catch (ParseException e) {
            }
            titledBorder.setTitle(sField);

            Runnable run = new ReapplySelectionTask(this);

            if (!found && reinitialized) {
                showMessage(ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                            ToolInstance.getI18NString(getToolIdentifier(), "ETF_CURRENCY_WARNING"),
                            JOptionPane.WARNING_MESSAGE, run);
                return;
            } else if (!found) {
                showMessage(ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                            ToolInstance.getI18NString(getToolIdentifier(), "ETF_CONFIGURATION_WARNING"),
                            JOptionPane.WARNING_MESSAGE, run);
                return;
            }

            comments.setText(getPropertyValue(p, "Comment"));
            boolean pricingAllowed =
                getPropertyValue(currentConfigurationValue, "Status").equals("2");
            cmbAllowPricing.setSelectedItem(mapBoxElements.get(pricingAllowed));
            String valueDivisor = getPropertyValue(p, "Divisor");
            if (!(valueDivisor != null && valueDivisor.length() > 0)) {
                fldDivisor.setValue(0.0);
            } else {
                Number divisor = null;
                try {
                    divisor = NUMBER_OUT_FORMATTER.inputLocaleParser.parse(valueDivisor);
                } catch (ParseException e) {
                }
                fldDivisor.setValue(divisor != null ? divisor : Double.valueOf(0.0));
            }

            cmbPortfolio.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
            comments.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
            cmbAllowPricing.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);

            if (inquireDataMessage.isLastOne()) {
                requestComposition(selectedInstr, versionNumber);
            }

        }
        if (!ok) {
            Runnable taskOnClose = new RefreshCompleteTask(this);
            String fld = ToolInstance.getI18NString(getToolIdentifier(), "ETF_CONFIGURATION");
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") :
                        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        noData ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA",
                                                            new String[] { fld }) : inquireDataMessage.
                            getSpecification(), noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
                        taskOnClose);

        }

    }

    final void endUpdate() {
        updateOnGoing = false;
        if (updateRunnable != null) {
            EventQueue.invokeLater(updateRunnable);
            updateRunnable = null;
        }
    }

    private void handleBookConfigurationNotify(InquireMessageData inquireDataMessage) {

        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult();
        String body = inquireDataMessage.getData();
        Properties p = new Properties();
        if (body != null) {
            if (body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);
            }
        }
        if (ok) {
            String portfolioId = p.getProperty("PortfolioID");
            portfolioIdSet.remove(portfolioId);
            String portfolioName = p.getProperty("PortfolioName");
            String currency = p.getProperty("Currency");
            Portfolio currentPortfolio = new Portfolio(portfolioId, portfolioName, currency);

            set.add(currentPortfolio);
        }
        // All requested portfolios have answered: fill the combo with those matching the instrument currency.
        if (portfolioIdSet.isEmpty() && inquireDataMessage.isLastOne() && ok) {

            avaialablePortfolio = new CurrencyItem[set.size()];
            int k = 0;
            for (Iterator it = set.iterator(); it.hasNext();) {
                Portfolio p2 = (Portfolio) it.next();
                avaialablePortfolio[k++] = new CurrencyItem(p2, p2.currency);
            }
            String selectdInstCurrency = selectedInstr.getProperty("Currency");

            List list = new ArrayList();
            list.add(new CurrencyItem(dummyPortfolio, dummyPortfolio.currency));
            for (CurrencyItem element: avaialablePortfolio) {
                String currency = ((Portfolio) element.getValue()).currency;
                if (currency != null && currency.equals(selectdInstCurrency)) {
                    list.add(element);
                }
            }
            CurrencyItem[] availablePortfolio2 = (CurrencyItem[]) list.toArray(new CurrencyItem[0]);

            cmbPortfolio.setModel(new DefaultComboBoxModel(availablePortfolio2));
            boolean closeLater =
                Boolean.parseBoolean(inquireDataMessage.getUnit().getProperty("Continue"));
            if (closeLater) {
                requestConfiguration(selectedInstr);
            } else {
                if (comboPopupContainer != null) {
                    CurrencyItem portfolioDescriptor = comboPopupContainer.target;
                    ComboBoxModel model = cmbPortfolio.getModel();
                    String portfolioId = ((Portfolio) portfolioDescriptor.getValue()).id;
                    boolean found = portfolioId == null || portfolioId.length() == 0;
                    for (int row = 0; row < model.getSize() && !found; row++) {
                        CurrencyItem portfolioDescriptor2 = (CurrencyItem) model.getElementAt(row);
                        found = ((Portfolio) portfolioDescriptor2.getValue()).id.equals(portfolioId);
                        if (found) {
                            cmbPortfolio.setSelectedItem(portfolioDescriptor2);
                        }
                    }
                    comboPopupContainer.callback.run();
                    comboPopupContainer = null;
                }
                setWaitStatus(true, null);
            }
        }
        if (!ok) {
            Runnable taskOnClose = new EnableRefreshTask(this);
            String message;
            if (noData) {

                message =
                        ToolInstance.getI18NString(getToolIdentifier(), "QUERY_NO_DATA");
            } else {
                message = inquireDataMessage.getSpecification();
            }
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") :
                        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        message, noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
                        taskOnClose);

        }
    }


    private void handlePortfolioNotify(InquireMessageData inquireDataMessage) {
        String body = inquireDataMessage.getData();
        Properties p = new Properties();
        if (body != null) {
            if (body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);
            }
        }
        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult();
        if (ok) {

            String portfolioId = p.getProperty("PortfolioID");
            portfolioIdSet.add(portfolioId);

            // Once every portfolio id is known, ask the book configuration of each one.
            if (inquireDataMessage.isLastOne()) {
                for (Iterator it = new HashSet(portfolioIdSet).iterator(); it.hasNext();) {
                    String id = (String) it.next();

                    ToolIdentifier identifier =
                        inquireDataMessage.getUnit().copy();
                    StringBuilder sb = new StringBuilder();

                    sb.
                            append("PortfolioId").append(Constants.KEY_VALUE_SEPARATOR).append(id).
                        append(Constants.FIELD_SEPARATOR);
                    sb.
                            append("IsLast").append(Constants.KEY_VALUE_SEPARATOR).append('1').
                        append(Constants.FIELD_SEPARATOR);
                    sb.
                            append("Version").append(Constants.KEY_VALUE_SEPARATOR).append('*').append(Constants.FIELD_SEPARATOR);

                    identifier.setProperty("PortfolioId", id);

                    String[] data = new String[] { "Inquire.CS.BookConfiguration", sb.toString() };
                    InquireMessage infoRow = new InquireMessage(identifier, data, false);
                    listener.send(sender, infoRow);
                }
            }

        }
        if (!ok) {
            Runnable taskOnClose = new RedrawTask(this);
            String message;
            if (noData) {

                message =
                        ToolInstance.getI18NString(getToolIdentifier(), "QUERY_NO_DATA");
            } else {
                message = inquireDataMessage.getSpecification();
            }
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") :
                        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        message, noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
                        taskOnClose);

        }
    }

    private void handleStatusNotify(InquireMessageData inquireDataMessage) {
        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult();
        if (ok) {

            String body = inquireDataMessage.getData();
            Properties p = new Properties();
            if (body != null && body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);
            }

            String className = getPropertyValue(p, "StgyName");
            String params =
                getPropertyValue(p, "Params");
            if (params != null && params.length() > 0) {
                Properties params2 =
                    PropertyParser.parse(params, '\u0004', '\u0005');
                List list = splitKeys(getPropertyValue(params2, "ETF"));
                if (list != null) {
                    Instrument instrument =
                        InstrumentRegistry.getInstrument((String) list.get(0), (String) list.get(1));
                    if (instrument != null && instrument.equals(selectedInstr)) {
                        String state = getPropertyValue(p, "State");

                        if (isPricingState(state, className)) {
                            statusDescriptor.getLabel().setText(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                          "ST_PRICING"));
                            statusDescriptor.getLabel().setBackground(EtfConfigurationServiceTool.PRICING_COLOR);
                            statusDescriptor.setStatus(1);
                        } else if (isHedgingState(state, className)) {
                            statusDescriptor.getLabel().setText(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                          "ST_HEDGING"));
                            statusDescriptor.getLabel().setBackground(EtfConfigurationServiceTool.HEDGING_COLOR);
                            statusDescriptor.setStatus(3);

                        }
                    }
                }
            }
        }
        ToolIdentifier identifier = inquireDataMessage.getUnit();
        if (inquireDataMessage.isLastOne() && ok) {
            queryQuoteStatus(selectedInstr, identifier);

        }

        if (!ok) {
            Runnable taskOnClose = new ApplySelectionTask(this, identifier);
            String fld = ToolInstance.getI18NString(getToolIdentifier(), "ETF_STATUS_PRICING");
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") :
                        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        noData ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA",
                                                            new String[] { fld }) : inquireDataMessage.
                            getSpecification(), noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
                        taskOnClose);

        }

    }

    private void handleQuoteNotify(InquireMessageData inquireDataMessage) {
        boolean noData = inquireDataMessage.getChain() == 2L;
        boolean ok = inquireDataMessage.isResult();
        if (ok) {
            String body = inquireDataMessage.getData();
            Properties p = new Properties();
            if (body != null && body.length() > 0) {
                p = PropertyParser.parse(body, Constants.FIELD_SEPARATOR);

                String quoting = p.getProperty("InstrQuotStarted");
                if (isYes(quoting)) {
                    statusDescriptor.getLabel().setText(ToolInstance.getI18NString(getToolIdentifier(),
                                                                                  "ST_QUOTING"));
                    statusDescriptor.getLabel().setBackground(EtfConfigurationServiceTool.QUOTING_COLOR);
                    statusDescriptor.setStatus(2);
                }
            }
            if (inquireDataMessage.isLastOne() && ok) {
                actionApply.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);

                actionRefreshStatus.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);

                actionRefresh.setEnabled(true);

                actionAdd.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);

                if (statusDescriptor.getStatus() == 0) {
                    cmbPortfolio.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);
                    cmbAllowPricing.setEnabled(!EtfConfigurationServiceTool.READ_ONLY);

                }
            }

        }
        if (!ok) {
            Runnable taskOnClose = new ApplyReadOnlyStateTask(this);
            String fld = ToolInstance.getI18NString(getToolIdentifier(), "ETF_STATUS_QUOTING");
            showMessage(noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") :
                        ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                        noData ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA",
                                                            new String[] { fld }) : inquireDataMessage.
                            getSpecification(), noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
                        taskOnClose);

            return;
        }
        ToolIdentifier identifier = inquireDataMessage.getUnit();
        boolean udpPricing = Boolean.parseBoolean(identifier.getProperty("apply"));


        // While the ETF is active, portfolio and pricing flag cannot be changed.
        if (udpPricing && statusDescriptor.getStatus() != 0) {
            CurrencyItem portfolioDescriptor = (CurrencyItem) cmbPortfolio.getSelectedItem();

            boolean portfolioChanged =
                isPortfolioChanged(portfolioDescriptor);
            boolean pricingChanged =
                isPricingChanged();

            if (portfolioChanged || pricingChanged) {
                Runnable task = new SelectPortfolioTask(this);
                showMessage(ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                            ToolInstance.getI18NString(getToolIdentifier(), "CHANGES_NOT_ALLOWED"),
                            JOptionPane.ERROR_MESSAGE, task);
            } else {
                boolean confirm =
                    Boolean.parseBoolean(identifier.getProperty("close"));
                saveAfterCheck(confirm);
            }

        } else if (udpPricing) {
            boolean confirm = Boolean.parseBoolean(identifier.getProperty("close"));
            saveAfterCheck(confirm);
        } else {

            setWaitStatus(true, null);
            endUpdate();
        }
    }

    private void refreshPricing(Instrument selectedInstr) {
        requestPricingStatusReset(false, false);
    }

    void queryQuoteStatus(Instrument instrument, ToolIdentifier identifier) {
        StringBuilder sb = new StringBuilder();
        sb.
                append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("Market")).
            append(Constants.FIELD_SEPARATOR);
        sb.
                append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("InstrumentID")).
            append(Constants.FIELD_SEPARATOR);
        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_ETF_STATUS_QUOTING"));

        String[] data = new String[] { "Inquire.QTS.InstrQuotStarted", sb.toString() };
        InquireMessage infoRow =
            new InquireMessage(identifier.copy(), data, false);
        listener.send(sender, infoRow);

    }

    // Strips the enclosing brackets, splits on commas and strips the quotes of each element.
    private static List splitKeys(String tmp) {
        List result = null;
        if (tmp != null && tmp.length() > 0) {

            List p2 =
                PropertyParser.split(tmp.substring(1, tmp.length() - 1), ',');
            result = new ArrayList();
            for (int k1 = 0; k1 < p2.size(); k1++) {
                String element = (String) p2.get(k1);
                result.add(element.substring(1, element.length() - 1));
            }
        }
        return result;
    }

    private static boolean isPricingState(String state, String className) {
        return (state != null && (state.equals("2") || state.equals("3") || state.equals("4")) &&
                !className.equals(ETFRISK_MANAGER_HEDGER));
    }

    private static boolean isHedgingState(String state, String className) {
        return (state != null && (state.equals("2") || state.equals("3") || state.equals("4")) &&
                className.equals(ETFRISK_MANAGER_HEDGER));
    }

    private static boolean isYes(String quoting) {
        return (quoting != null && quoting.equalsIgnoreCase("Y"));
    }

    void showMessage(String title, String message, int messageType, Runnable taskOnClose) {
        dialog =
                getMessagePane(this, false, title, message, messageType,
                               JOptionPane.DEFAULT_OPTION);

        dialog.getOptionPane().addPropertyChangeListener(new DialogResultListener(this, taskOnClose,
                                                                                  title, message,
                                                                                  messageType));

        dialog.setVisible(true);
        setStatusBarText("");


    }

    @Override
    public void onInquireNotify(InquireMessageNotify inquireMessage) {
        boolean ok = inquireMessage.isResult();
        if (!ok) {
            MessageDialog dialog =
                ToolFrame.getMessagePane(this, false,
                                         ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                                         inquireMessage.getSpecification(),
                                         JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            dialog.getOptionPane().addPropertyChangeListener(new RefreshOnValueListener(this));
            dialog.setVisible(true);
            setStatusBarText("");

        }

    }

    @Override
    public void onLoginNotify(LoginNotify arg0) {

    }

    @Override
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify arg0) {

    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify submitMessage) {

        ToolIdentifier identifier = submitMessage.getUnit();
        String usr = identifier.getProperty("usr");
        String password = identifier.getProperty("pwd");
        boolean confirm = Boolean.parseBoolean(identifier.getProperty("close"));

        boolean ok;
        int number = -1;
        try {
            number = Integer.parseInt(identifier.getProperty("OBJ_ID"));
        } catch (NumberFormatException e) {
        }
        if (number != -1) {
            IdRegistry.release(ETF_CONF_SERVICE, number);
        }

        if (submitMessage.getClassName().equals("Submit.CS.StoreETFConfiguration")) {
            ok = submitMessage.isResult();

            if (ok) {

                if (!confirm) {

                    loadInstrument(selectedInstr);
                } else {
                    closeWindow();

                }

            } else {
                String message = submitMessage.getSpecification();

                // A message carrying the prefix separator is a warning that allows a forced reload.
                int errorStart = message.indexOf(Constants.ERROR_PREFIX_SEPARATOR);
                boolean errore = (errorStart == -1);
                String warningText = errore ? message : message.substring(errorStart + 1);

                MessageDialog dialog2;
                if (errore) {

                    dialog2 =
                        ToolFrame.getMessagePane(this, false,
                                                 ToolInstance.getI18NString(identifier, "ERROR"),
                                                 warningText,
                                                 JOptionPane.ERROR_MESSAGE,
                                                 JOptionPane.DEFAULT_OPTION);
                    dialog2.getOptionPane().addPropertyChangeListener(new ErrorDismissListener(this));

                } else {
                    dialog2 =
                        ToolFrame.getMessagePane(this, false,
                                                 ToolInstance.getI18NString(identifier, "WARNING"),
                                                 ToolInstance.getI18NString(identifier, "FORCE_RELOAD",
                                                                            new String[] {
                                                            warningText
                                                        }),
                                                 JOptionPane.WARNING_MESSAGE, JOptionPane.OK_OPTION);

                    dialog2.getOptionPane().addPropertyChangeListener(new ConfirmListener(this));

                }

                dialog2.setVisible(true);

            }

        }


    }

    @Override
    public void onSubscribeData(SubscribeMessageData pricingMessage) {
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify theo) {

    }

    @Override
    public void onSubscribeStatus(SubscribeMessageStatus pricingStateMessage) {
    }

    @Override
    public void onTrspEvent(TrspEvent t) {

    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData sectorialMessage) {

    }

    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify eventInstanceState) {

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!SwingUtilities.isEventDispatchThread()) {
            return;
        }

        int[] selectedRows = table.getSelectedRows();
        boolean disabled = selectedRows.length == 0;
        actionRemove.setEnabled(!disabled && !EtfConfigurationServiceTool.READ_ONLY);
        actionUp.setEnabled(!disabled && selectedRows[0] != 0 && !EtfConfigurationServiceTool.READ_ONLY);
        actionDown.
            setEnabled(!disabled && selectedRows[selectedRows.length - 1] != table.getRowCount() - 1 &&
                       !EtfConfigurationServiceTool.READ_ONLY);

    }

    /**
     * Brings the composition buttons and the divisor field in line with the table, once its rows
     * or selection have changed off the event thread (valueChanged ignores those events).
     */
    final void updateControls() {
        valueChanged(null);
        tableChanged(new TableModelEvent(table.getModel()));
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        fldDivisor.
            setEnabled(((TableModel) e.getSource()).getRowCount() > 0 && !EtfConfigurationServiceTool.READ_ONLY);

    }

    private static String getPropertyValue(Properties configuration, String key) {
        if (configuration == null) {
            return "";
        }
        String value = configuration.getProperty(key);
        return value != null ? value.trim() : "";
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED) {

            Portfolio portfolio = (Portfolio) ((CurrencyItem) cmbPortfolio.getSelectedItem()).getValue();
            if (portfolio == dummyPortfolio) {
                return;
            }

            String portfolioCurrency = portfolio.currency;

            boolean sameCurrency =
                portfolioCurrency != null && portfolioCurrency.length() > 0 &&
                portfolioCurrency.equals(this.currency.getText());

            if (!sameCurrency) {
                String portfolioName = portfolio.name;

                String sField =
                    ToolInstance.getI18NString(getToolIdentifier(),
                            "PORTFOLIO_CURRENCY",
                            new String[] {
                                portfolioName
                            });
                showMessage(ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                            sField, JOptionPane.WARNING_MESSAGE, null);
            }
        }

    }

    private void requestConfiguration(Instrument instrument) {
        String body = buildInquiryBody(instrument, null);

        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_ETF_CONFIGURATION"));
        String[] data = new String[] { "Inquire.CS.ETFConfiguration", body };
        InquireMessage infoRow =
            new InquireMessage(getToolIdentifier().copy(),
                             data, false);
        listener.send(sender, infoRow);

    }

    private void requestComposition(Instrument instrument, String version) {
        String body = buildInquiryBody(instrument, version);
        setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_ETF_COMPOSITION"));
        String[] data = new String[] { "Inquire.CS.ETFComposition", body };
        InquireMessage infoRow =
            new InquireMessage(getToolIdentifier().copy(),
                             data, false);
        listener.send(sender, infoRow);

    }


    // Without a version the latest one is requested.
    private String buildInquiryBody(Instrument instrument, String version) {
        StringBuilder sb = new StringBuilder();
        sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("Market")).
            append(Constants.FIELD_SEPARATOR);
        sb.
                append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("InstrumentID")).
            append(Constants.FIELD_SEPARATOR);
        sb.
                append("IsLast").append(Constants.KEY_VALUE_SEPARATOR).append((version == null ? "1" :
                                                                               "0")).
            append(Constants.FIELD_SEPARATOR);
        sb.
                append("Version").append(Constants.KEY_VALUE_SEPARATOR).append((version == null ? "*" : version)).
            append(Constants.FIELD_SEPARATOR);

        return sb.toString();

    }

    final void addCompositionRow(Instrument instrument, Number units) {

        KeyedTableModel model = ((KeyedTableModel) table.getModel());
        Map row = new HashMap();

        String tableKey = instrument.getProperty(KEY_NAME);

        row.put(KEY_NAME, tableKey);
        row.put("Symbol", instrument.getProperty("Symbol"));
        row.put("Market", instrument.getProperty("Market"));

        row.put("Description", instrument.getProperty("Description"));
        if (units != null) {
            row.put(UNITS_IN_BASKET, units);
        }
        row.put(INSTR, instrument);
        try {
            if (model.getRowByKey(tableKey) == -1) {
                model.addRow(row);
            } else {
                model.update(tableKey, row);
            }


        } catch (TableException e) {
        }

    }

}
