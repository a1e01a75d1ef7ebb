package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanySupervisionTool;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Frame that queries the orders of one instrument for a typed user code and shows them page by
 * page. Selected orders can be removed: each one opens in the remove single order window, through
 * the query result listener.
 */
public class CompanySupervisionQueryOrdersPerInstrumentToolFrame extends CompanySupervisionTableWithOptionsQuery {

    private static final String TOOL_SETTINGS = "QUERY_ORDERS_PER_INSTRUMENT";
    private JButton buttonSubmit;
    private JButton buttonRemove;
    private JButton buttonRefresh;
    private JMenuItem menuRemove;
    private JMenuItem popupRemove;
    private JTextField textUserCode;
    private QueryResultListener queryResultListener;
    JPopupMenu popup;

    public CompanySupervisionQueryOrdersPerInstrumentToolFrame() {
        setResizable(false);
    }

    public void setQueryResultListener(QueryResultListener queryResultListener) {
        this.queryResultListener = queryResultListener;
    }

    @Override
    public void initTool(int i) {
        setToolID(i);
        initComponents();
    }

    private void initComponents() {
        // Orders are keyed by their market order id, which is also the paging anchor.
        ID_PDN_KEY = "OriginalMktOrdID";
        addWindowListener(new OrdersWindowCloseAdapter(this));

        JMenuBar menuBar = createMenuBar();
        JMenu ordersMenu = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS"));
        menuRemove = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORDERS"));
        menuRemove.addActionListener(new OrdersDeleteActionListener(this));
        ordersMenu.add(menuRemove);
        menuBar.add(ordersMenu);
        setJMenuBar(menuBar);

        JPanel panelBorder = new JPanel(new BorderLayout());
        panelBorder.setBorder(new TitledBorder(ToolInstance.getI18NString(getToolIdentifier(), "QUERY_DETAILS")));
        JPanel panelGBLInput = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 0, 0);
        panelGBLInput.add(createInstrumentSelectorPanel(new Dimension(180, 20)), gbc);

        JPanel panelUserCode = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        USER_CODE = ToolInstance.getI18NString(getToolIdentifier(), "USER_CODE");
        JLabel labelUserCode = new JLabel(USER_CODE);
        labelUserCode.setFont(ft);
        labelUserCode.setPreferredSize(new Dimension(76, 20));
        panelUserCode.add(labelUserCode);
        textUserCode = new JTextField();
        textUserCode.setPreferredSize(new Dimension(120, 20));
        textUserCode.addKeyListener(new OrdersKeyAdapter(this));
        panelUserCode.add(textUserCode);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panelGBLInput.add(panelUserCode, gbc);
        JPanel panelInput = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        panelInput.add(panelGBLInput);
        panelBorder.add(panelInput, BorderLayout.NORTH);

        JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonRemove = createButton("REMOVE_ORDERS", 140);
        buttonRemove.addActionListener(new OrdersDeleteListener(this));
        panelButton.add(buttonRemove);
        buttonRefresh = createButton("REFRESH", 90);
        buttonRefresh.addActionListener(new OrdersRefreshListener(this));
        panelButton.add(buttonRefresh);
        buttonSubmit = createButton("BUTTON_QUERY", 90);
        buttonSubmit.addActionListener(new OrdersPerInstrumentActionListener(this));
        panelButton.add(buttonSubmit);
        panelBorder.add(panelButton, BorderLayout.CENTER);
        getContentPane().add(panelBorder, BorderLayout.NORTH);

        gTable = TableFactory.createTable(CompanySupervisionTool.queryOrdersPerInstrumentTableID, (String) null, true, null, null, true);
        gTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        gTable.getSelectionModel().addListSelectionListener(new SelectionCountListener(this, gTable));
        gTable.addKeyListener(new OrdersDeleteKeyAdapter(this));
        gTable.addMouseListener(new OrdersPerInstrumentPopupListener(this));

        popup = new JPopupMenu();
        popupRemove = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORDERS"));
        popupRemove.addActionListener(new OrdersDeleteActionListener(this));
        popup.add(popupRemove);
        JMenuItem popupRefresh = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REFRESH"));
        popupRefresh.addActionListener(new OrdersRefreshActionListener(this));
        popup.add(popupRefresh);

        LABEL_INSTRUMENT = ToolInstance.getI18NString(getToolIdentifier(), "LABEL_INSTRUMENT");
        applyTableSettings(TOOL_SETTINGS);
        buildResultsPanel();
        updateSelection(0);
        pack();
    }

    private JButton createButton(String key, int width) {
        JButton button = new JButton(ToolInstance.getI18NString(getToolIdentifier(), key));
        button.setFont(ft);
        button.setPreferredSize(new Dimension(width, 24));
        return button;
    }

    final void submitQuery(ActionEvent evt) {
        queryPage(evt, null);
    }

    /** Runs the last query again from its first page. */
    final void refreshOrders() {
        queryPage(null, null);
    }

    /** Asks for confirmation, then removes each selected order (ConfirmOrdersDialogListener). */
    final void deleteSelectedOrders() {
        int[] rows = gTable.getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        Object[] keys = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            keys[i] = gTable.getRowController().convertRowViewToRowKey(rows[i]);
        }
        setReady(false, null);
        MessageDialog confirm = ToolFrame.getMessagePane(this, false,
                ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORDERS"),
                ToolInstance.getI18NString(getToolIdentifier(), "DO_PROCEED"),
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        confirm.setVisible(true);
        confirm.getOptionPane().addPropertyChangeListener(new ConfirmOrdersDialogListener(this, keys));
    }

    /** The order opens in the remove single order window, queried at once. */
    final void deleteOrder(String marketOrderId) {
        if (queryResultListener != null && marketOrderId != null) {
            queryResultListener.onConfirm(true, typedUserCode, selectedInstrument, marketOrderId);
        }
    }

    final void updateSelection(int selected) {
        updateMenuForSelection(selected);
        updateButtonsForSelection(selected);
        updatePopupForSelection(selected);
    }

    final void updateMenuForSelection(int selected) {
        menuRemove.setEnabled(selected > 0);
    }

    final void updateButtonsForSelection(int selected) {
        buttonRemove.setEnabled(selected > 0);
    }

    final void updatePopupForSelection(int selected) {
        popupRemove.setEnabled(selected > 0);
    }

    final void windowClosing(WindowEvent e) {
        companyListener.onWindowClosed(getToolIdentifier().getProperty("WND_ID"));
    }

    @Override
    protected void createTable() {
        SettingsStore.put(TOOL_SETTINGS, gTable.getGTableSettings());
    }

    @Override
    protected void fetchPage(ToolIdentifier unit, String xParams, String xReplyID) {
        companyListener.queryOrders(unit, typedUserCode, instrumentCode, market, xParams, xReplyID == null ? "" : xReplyID);
    }

    @Override
    protected String getUserCodeText() {
        return textUserCode.getText();
    }

    @Override
    public void reload() {
        applyTableSettings(TOOL_SETTINGS);
    }

    @Override
    protected String formatLogMessage(ToolIdentifier unit, boolean result, String data, String spec) {
        StringBuilder sb = new StringBuilder();
        sb.append("QueryOrdersPerInstrument unit <").append(unit);
        sb.append("> result <").append(result);
        sb.append("> data <").append(data);
        sb.append("> spec <").append(spec).append('>');
        return sb.toString();
    }

    @Override
    protected int getPageRowCount(Properties params) {
        try {
            return Integer.parseInt(params.getProperty("NumOrders"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
