/*
 * Builds and runs a small always-on-top window that sends a request for quote for one instrument.
 * applyInstrument takes the market and minimum lot from the chosen instrument, builds the
 * instrument, size and side-or-trader controls, then preselects the instrument and a saved trader.
 * The selector reports picks through itemPreselected, which stores the item that sendQuote later
 * reads. sendQuote builds a field string, wraps it in a SubmitMessage and passes it to the
 * ToolFrameRequest. While open, the frame stays subscribed to instrument updates so it can reload
 * its list, and callDispose ends that subscription and releases the window.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DataRefreshListener;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.MarketService;
import unnamed.EventBus;
import unnamed.NumericSpinner;
import unnamed.MarketOperatorsComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.ToolDescriptor;
import it.brilevik.trsp.TrspEvent;

public class RequestQuoteToolFrame extends OptionListenerToolFrame implements DataRefreshListener, ItemSelectionListener2 {

    JButton buttonSend;
    private JPanel buttonsPanel;
    private InstrumentSelectorPanel2 cmbInstrument;

    private static final Dimension COMBO_INSTRUMENT_PREFERRED_SIZE = new Dimension(150, 20);
    private static final Dimension LABEL_PREFERRED_SIZE = new Dimension(80, 20);
    private static final Dimension TEXT_FIELD_PREFERRED_SIZE = new Dimension(90, 20);
    private TPFormattedTextField txtSize;
    JButton buttonCancel;

    private JCheckBox chBoxKeepOpen;
    /**
     * Stays null when the trader field replaces the side buttons; sendQuote then sends an empty
     * Side.
     */
    private ButtonGroup buttonGroup;
    /**
     * Set through setToolFrameRequest; sendQuote and callDispose both call it, so it must be set
     * before either runs.
     */
    private ToolFrameRequest toolFrameRequest;

    //market of the instrument being traded in this window
    String market;
    private String subMarket;

    /**
     * Minimum order lot as text, taken from "MinimumOrderLot" or "1" when that property is absent;
     * it is passed to the size spinner.
     */
    private String minOrdLot;
    /**
     * Last pick reported through itemPreselected; sendQuote reads its code and market from it.
     */
    private Instrument selectedItem;
    private MarketService service;
    private ToolDescriptor dictionarySettings;
    private int toolID;
    /**
     * Created only for markets that require a trader ID; otherwise it stays null.
     */
    private MatchingComboBox traderID;
    private TextFieldComboBoxEditor traderIDEditor;
    /**
     * Kept so callDispose can unsubscribe it; null before layout and after dispose.
     */
    private BrokerInstrumentListener instrumentListener;

    public RequestQuoteToolFrame() {
        super();
        this.setAlwaysOnTop(true);
    }

    /**
     * Returns false and builds nothing for a null instrument.
     */
    public boolean applyInstrument(Instrument instr) {
        if (instr == null) {
            return false;
        }

        // Service, market, sub-market and lot must be set before buildLayout, because building the
        // panel already loads the instrument list and uses the market to choose between the trader
        // field and the side buttons.
        this.service = ToolInstance.service;
        this.market = instr.getProperty("Market");
        this.subMarket = instr.getProperty("SubMarketEx");

        minOrdLot = instr.getProperty("MinimumOrderLot");
        if (minOrdLot==null) {
            minOrdLot="1";
        }
        buildLayout();

        // Both calls need controls that buildLayout has just created.
        cmbInstrument.selectInstrument(instr, true);
        selectTraderFromOrder(instr);
        return true;
    }

    /**
     * Sets the trader from the "Trader ID" saved in the instrument's "Buy" data set. Nothing
     * happens when the instrument or data set is missing, when no trader was saved, or when the
     * market has no trader field.
     */
    protected void selectTraderFromOrder(Instrument instr) {
        if (instr==null) {
            return;
        }
        Object trader = null;
        DataSet defaults = DataSet.getDataSet(instr, "Buy");
        if (defaults==null) {
            return;
        }
        Object traderCandidate = defaults.getSavedData().get("Trader ID");
        if(
                traderCandidate != null
                &&
                traderID != null
        ) {
            traderID.setSelectedItem(traderCandidate);
        }
    }

    /**
     * Places the instrument row in the centre and the buttons below, then packs to preferred sizes
     * and locks the window at that size.
     */
    private void buildLayout() {
        setSaveEnabled(false);
        JPanel mainContentPane = (JPanel) this.getContentPane();
        mainContentPane.setLayout(new BorderLayout());
        mainContentPane.add(createInstrumentPanel(), BorderLayout.CENTER);
        mainContentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        // ok, pack the window
        this.pack();
        this.setResizable(false);
    }

    final void closeFrame() {
        callDispose();
    }

    /**
     * After the parent's dispose, removes the instrument listener and clears the field so a
     * repeated call skips the unsubscribe, then releases the window under its "WND_ID" property.
     */
    @Override
    public void callDispose() {
        super.callDispose();
        if (instrumentListener != null) {
            EventBus.unsubscribe("updateInstrument", instrumentListener);
            instrumentListener = null;
        }
        String wndID = getToolIdentifier().getProperty("WND_ID");
        toolFrameRequest.releaseWindow(wndID);
    }

    /**
     * When Keep open is unchecked, the frame is disposed before the request values are read.
     */
    final void sendQuote() {

        if (!chBoxKeepOpen.isSelected()) {
            callDispose();
        }
        // Side is the selected radio's action command: "0" for BID, "1" for ASK, "2" for BOTH,
        // which is the default. With the trader field in place of the radios it is empty.
        String side = (buttonGroup != null) ? buttonGroup.getSelection().getActionCommand() : "";
        String qty = txtSize.getText();
        String instrCode = selectedItem.getProperty("InstrumentCode");
        String partyID = selectedItem.getProperty("Market");
        Object brok = null;
        if (traderID != null) {
            // addTraderField makes the combo editable, so the typed text is taken from the editor
            // rather than from the selected list entry.
            if (traderID.isEditable()) {
                brok = traderIDEditor.getItem();
            } else {
                brok = traderID.getSelectedItem();
            }
        }
        // The OBJ_ID allocated for this tool id is set on a copy of the frame's identifier, so
        // each send allocates its own id.
        final ToolIdentifier rfqToolIdent = getToolIdentifier().copy();
        String id = String.valueOf(IdRegistry.allocate(getToolIdentifier().getToolId()));
        rfqToolIdent.setProperty("OBJ_ID", id);
        StringBuilder msgStrBuilder = new StringBuilder();
        // The body is key=value pairs, each followed by Constants.FIELD_SEPARATOR. The order is
        // InstrumentCode, Size, Side, GKMarket, then TraderID when a trader was read. Example:
        // with BOTH and size 10 it reads InstrumentCode=<code>, Size=10, Side=2,
        // GKMarket=<market>.
        msgStrBuilder.append("InstrumentCode=").append(instrCode).append(Constants.FIELD_SEPARATOR);
        msgStrBuilder.append("Size=").append(qty).append(Constants.FIELD_SEPARATOR);
        msgStrBuilder.append("Side=").append(side).append(Constants.FIELD_SEPARATOR);
        msgStrBuilder.append("GKMarket=").append(partyID).append(Constants.FIELD_SEPARATOR);
        if (brok != null) {
            msgStrBuilder.append("TraderID=").
                         append(brok).
                         append(Constants.FIELD_SEPARATOR);
        }

        SubmitMessage request = new SubmitMessage(
                rfqToolIdent,new  String[]{ "RequestForQuote", msgStrBuilder.toString()});
        // The instrument's market serves both as the GKMarket field and as the delivery target.
        request.setDelivery(new Delivery("230", partyID, null));
        toolFrameRequest.submitQuote(request);
    }

    private JPanel createInstrumentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cmbInstrument = new InstrumentSelectorPanel2(this, false);
        // The selector must exist before this call, because refreshInstruments fills it.
        refreshInstruments();
        cmbInstrument.setInstrumentPreferredSize(COMBO_INSTRUMENT_PREFERRED_SIZE);
        cmbInstrument.addKeyListener(new ComboEnterKeyListener(this));
        panel.add(cmbInstrument);
        // Subscribed here and unsubscribed in callDispose.
        instrumentListener = new BrokerInstrumentListener(this);
        EventBus.subscribe("updateInstrument", instrumentListener);

        JLabel lblSize = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "SIZE"));
        lblSize.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSize.setPreferredSize(LABEL_PREFERRED_SIZE);
        panel.add(lblSize);

        NumberFormatter2 fmt = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
        txtSize = new SizeTextField(this, fmt);
        txtSize.setSizeType(DisplaySettings.useSizeMultiplier);
        txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSize.setPreferredSize(TEXT_FIELD_PREFERRED_SIZE);

        // Releasing Enter in the size field commits, just as Enter does in the instrument combo.
        txtSize.addKeyListener(new EnterKeyReleaseListener(this));
        panel.add(txtSize);
        panel.add(new NumericSpinner(txtSize, minOrdLot, minOrdLot, 1, 0, null));

        // A market shows either a trader ID field or BID/ASK/BOTH buttons, never both. The choice
        // decides whether sendQuote has a side code or a trader to send.
        if (GuiConstants.requiresTraderId(market)) {
            addTraderField(panel);
        } else {
            // add BID/ASK/BOTH radio buttons
            JLabel lblSide = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "SIDE"));
            lblSide.setHorizontalAlignment(SwingConstants.RIGHT);
            lblSide.setPreferredSize(LABEL_PREFERRED_SIZE);
            panel.add(lblSide);

            buttonGroup = new ButtonGroup();
            panel.add(createRadioButton(buttonGroup, "BID", "0"));
            panel.add(createRadioButton(buttonGroup, "ASK", "1"));
            JRadioButton tempButton = createRadioButton(buttonGroup, "BOTH", "2");
            panel.add(tempButton);
            tempButton.setSelected(true);
        }
        return panel;
    }

    /**
     * Fetches the instruments for the frame's market and sub-market, keeps those whose
     * "InstrumentType" is "1", and sets them on the selector. Runs at build time and again from
     * BrokerInstrumentListener.
     */
    final void refreshInstruments() {
        Market mkt = service.getMarketInfo(market, subMarket);
        List filteredInstrumentTypes = new ArrayList();
        String instrumentType=String.valueOf(1);
        filteredInstrumentTypes.add(instrumentType);

        List typeFreeInstruments = InstrumentRegistry.filter(mkt, InstrumentRegistry.createFilter("InstrumentType",
                filteredInstrumentTypes));
        List instruments = InstrumentRegistry.toInstrumentList(typeFreeInstruments);
        cmbInstrument.setInstrumentList(instruments);
    }

    /**
     * The action command holds the side code that sendQuote sends.
     */
    private JRadioButton createRadioButton(ButtonGroup aButtonGroup, String key, String id) {
        JRadioButton radioButton = new JRadioButton(ToolInstance.getI18NString(getToolIdentifier(), key));
        radioButton.setActionCommand(id);
        aButtonGroup.add(radioButton);
        return radioButton;
    }

    /**
     * Three equal cells: the Keep open box on the left, Send and Cancel in the centre, and an
     * empty panel on the right that keeps the buttons centred.
     */
    private JPanel createButtonPanel() {
        buttonsPanel = new JPanel(new GridLayout(1, 3));

        JPanel panH = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panH1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        Border etchedBorder = BorderFactory.createEtchedBorder();
        buttonsPanel.setBorder(etchedBorder);
        // Unchecked by default, so a send closes the window unless the user ticks this box.
        chBoxKeepOpen = new JCheckBox(ToolInstance.getI18NString(getToolIdentifier(), "KEEP_WND_OPEN"), false);
        chBoxKeepOpen.setOpaque(false);

        panH.add(chBoxKeepOpen);
        buttonSend = new JButton(ToolInstance.getI18NString(getToolIdentifier(), "SEND_QUOTE"));
        buttonSend.setFocusable(true);

        ButtonKeyListener buttonKeyListener = new ButtonKeyListener(this);
        buttonSend.addKeyListener(buttonKeyListener);
        buttonSend.addActionListener(new SendButtonListener(this));
        panH1.add(buttonSend);

        buttonCancel = new JButton(ToolInstance.getI18NString(getToolIdentifier(), "CANCEL"));
        panH1.add(buttonCancel);
        buttonCancel.addKeyListener(buttonKeyListener);
        buttonCancel.addActionListener(new CancelButtonListener(this));
        buttonsPanel.add(panH);
        buttonsPanel.add(panH1);
        buttonsPanel.add(new JPanel());
        return buttonsPanel;
    }

    /**
     * Stores the pick for sendQuote and shows its description as the title prefix; a null pick
     * clears the title.
     */
    @Override
    public void itemPreselected(Instrument item, Map context) {
        selectedItem = item;
        if (selectedItem != null) {
            this.setTitlePrefix(selectedItem.getProperty(Instrument.DESCRIPTION));
        } else {
            this.setTitle("");
        }
    }

    @Override
    public void itemsCommitted(Instrument[] items, Map context) {
    }

    @Override
    public boolean accept(ReceiveMessage listener) {
        return false;
    }

    /**
     * Built once from the current service and toolID, then cached, so setToolID and
     * applyInstrument must run before the first call.
     */
    @Override
    public ToolDescriptor getDictionarySettings() {
        if (dictionarySettings == null) {
            dictionarySettings = new ToolDescriptor(service, null, toolID, true, null, null, false, true, false);
        }
        return dictionarySettings;
    }

    // /////////////////////////////////////////////////////////////
    // ////////////////SETTERS/////////////////////////////////////
    // /////////////////////////////////////////////////////////////
    public void setToolFrameRequest(ToolFrameRequest toolFrameRequest) {
        this.toolFrameRequest = toolFrameRequest;
    }

    // /////////////////////////////////////////////////////////////
    // ////////////////Data Refresh Listener////////////////////////
    // /////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
    }

    @Override
    public void onTrspEvent(TrspEvent msg) {
    }

    @Override
    public void onDataReceived(ToolIdentifier sourceRef, boolean oper, String tableType, String key, String item) {
    }

    @Override
    public void onSubscriptionStatus(ToolIdentifier sourceRef, String msg) {
    }

    @Override
    public void onUnsubscribeNotify(ToolIdentifier sourceRef, boolean suspended, String elementID) {
    }

    @Override
    public void onSubscribeNotify(ToolIdentifier sourceRef, boolean oper, String tableType, String key) {
    }

    /**
     * Read only when getDictionarySettings first builds its descriptor.
     */
    public void setToolID(int toolID) {
        this.toolID = toolID;
    }

    /**
     * The combo starts with a single entry: the user's operator for this market, or an empty
     * string when there is none. It is editable so any ID can be typed, and Enter in it goes
     * through ComboEnterKeyListener.
     */
    protected void addTraderField(JPanel panel) {
        JLabel lblTrader = new JLabel();
        String defaultTrader = MarketOperatorsComponent.getUserMarketOperator(market);
        String[] CBOptions = {
            defaultTrader == null ? "" : defaultTrader
        };

        traderID = new MatchingComboBox(CBOptions);
        traderID.setPreferredSize(TEXT_FIELD_PREFERRED_SIZE);
        traderIDEditor = new TextFieldComboBoxEditor();
        ((javax.swing.JTextField) traderIDEditor.getEditorComponent()).setColumns(8);
        traderID.setEditor(traderIDEditor);
        traderID.setEditable(true);
        traderID.addKeyListener(new ComboEnterKeyListener(this));
        lblTrader.setText(GuiConstants.TRADER_ID_LABEL);
        panel.add(lblTrader);
        panel.add(traderID);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
}
