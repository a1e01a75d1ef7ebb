/*
 * Builds a Swing form for entering one off-book trade report and sends it to
 * tradeReportingFrameListener, either as a new trade or as a change to the trade whose id was
 * given through setDealId. initFrame lays out the fields, and the choice of market in the
 * instrument selector drives updateFieldStates, which clears the form and enables only the fields
 * that apply to that kind of market. Selector callbacks arrive through the ValueAssigner methods:
 * extract switches the trade sub-type list and fills the currency, and the calendar popup reports
 * picks through dateSelected. On OK, submitReport joins the date and time fields into one string,
 * and validateAndSubmit checks the required fields, turns radio buttons and combos into report
 * codes, and calls modifyOTCTrade when operation is 2 and insertOTCTrade otherwise. setTradeData
 * fills the form from an existing report, so callers editing a trade also call setOperation and
 * setDealId before the user presses OK.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.AbstractTradeReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util.InstrumentSelector;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import unnamed.ScaledIconButton;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import unnamed.ToolDescriptor;
import unnamed.ValueAssigner;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.InstrumentRegistry;

/**
 * Dialog for one trade report. Implementing ValueAssigner lets the instrument selector push
 * instruments back through populate, populateArray and extract. Implementing DateSelectionListener
 * lets the calendar popup deliver picked dates to dateSelected.
 */
public class TradeReportToolFrame extends AbstractTradeReportingToolFrame
implements ValueAssigner, DateSelectionListener
{
    private JComboBox cmbSide;
    private JLabel labelNegPxInd;
    private JRadioButton radioDelayFlagYes;
    private JRadioButton radioDelayFlagNo;
    private JCheckBox checkDoNotClose;
    private TimeField timeField;
    private JRadioButton radioAltMktIndYes;
    private JRadioButton radioAltMktIndNo;
    private JTextField textDate;
    private TPFormattedTextField textPrice;
    private TPFormattedTextField textSize;
    private JRadioButton radioPublishQtyIndYes;
    private JRadioButton radioQtyThresholdIndYes;
    private JRadioButton radioOwner;
    private JLabel labelQtyThresholdInd;
    private JLabel labelPublishQtyInd;
    private JRadioButton radioQtyThresholdIndNo;
    private JRadioButton radioPublishQtyIndNo;
    private JRadioButton radioThird;
    /**
     * 1 on construction. validateAndSubmit sends a modify request only when this is 2 and an
     * insert for any other value. setOperation also locks the instrument choice unless the value
     * is 1.
     */
    private int operation;
    /**
     * Id of the trade being edited. It is passed only to modifyOTCTrade and stays null for
     * inserts.
     */
    private String dealID;
    private JComboBox cmbProductType;
    protected static String BUY_STR;
    protected static String SELL_STR;
    /**
     * Static, so every frame shares them, and each run of initComponents overwrites them with the
     * localized seller and buyer labels.
     */
    protected static String ID_SELLER_STR;
    protected static String ID_BUYER_STR;
    private JRadioButton radioNegPxIndYes;
    private JRadioButton radioNegPxIndNo;
    /**
     * Created on the first showCalendar call and reused after that, so the listener and style are
     * registered only once.
     */
    protected CalendarPopup popup;
    private JLabel labelDate;
    private JLabel labelTime;
    private JLabel labelFreeTextInfo;
    private LimitedTextField textFreeTextInfo;
    /**
     * Pattern the time field is written with in setTime, and the part of the deal timestamp that
     * submitReport appends after the date.
     */
    private static final String SPINNER_FORMAT = "HH:mm:ss";
    private JButton buttonOk;
    private MessageDialog dialog;
    /**
     * Width and height shared by the OK and Cancel buttons, so both have the same size.
     */
    private static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(110, 25);
    private static final Insets INSETS = new Insets(1, 1, 1, 1);
    /**
     * Same as INSETS but with an 8 pixel left gap. Labels that start a second, third or fourth
     * field pair in a grid row use it, so each pair stands apart from the field before it.
     */
    private static final Insets OTHER_INSETS = new Insets(1, 8, 1, 1);
    private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
    private JLabel labelOrderCapacity;
    private JLabel labelOtherFactor;
    private JLabel labelPrice;
    private JLabel labelSize;
    private ScaledIconButton buttonCalendar;
    private JLabel labelAltMktInd;
    private JLabel labelTradingVenue;
    protected Date dealDate; // last date picked for the deal
    /**
     * Package-private so the listener classes can reach it. It supplies the market and instrument
     * that resolveInstrument and submitReport read when building the request.
     */
    InstrumentSelector instrumentSelector;
    private JLabel lbSide;
    /**
     * Read-only and not focusable. onInstrumentPreSelected fills it from the instrument's Currency
     * property, setTradeData fills it from a stored report, and its text is sent as the order
     * currency.
     */
    protected JTextField currency;
    private LimitedTextField textTradingVenue;
    private JLabel lbProductType;
    private JLabel lbTrader;
    private JTextField textTrader;

    private JLabel lbExecutingFirm;
    /**
     * Package-private and watched by a CounterpartySyncListener attached to its document in
     * initComponents.
     */
    JTextField executingFirm;

    private JLabel lbExecFirmAccountType;
    private JComboBox execFirmAccType;
    
    private JLabel lbTraderGroup;
    private JTextField traderGroup;

    private JLabel lbCounterpartyFirm;
    JTextField counterpartyFirm;

    private JLabel lbTradeSubType;
    private JLabel lbTradeType;
    /**
     * Full sub-type list, with an empty first entry. An empty choice is rejected by
     * validateAndSubmit for private markets.
     */
    private DefaultComboBoxModel tradeSubTypeModel;    
    /**
     * The same list without TRADE_SUB_TYPE_3. onInstrumentPreSelected installs it for instruments
     * in the UKGT or GILT segment.
     */
    private DefaultComboBoxModel tradeSubTypeModel2;
    private JComboBox tradeSubType;
    private JComboBox tradeType;

    /**
     * Non-editable label showing the GMT offset, built in initComponents from
     * ReportFieldFormatter.getDstHourOffset.
     */
    private JTextField timeZone;

	/**
	 * Starts in insert mode with no deal id and a fixed, always-on-top window. The form components
	 * are not built here: they are created only when initFrame runs.
	 */
	public TradeReportToolFrame()
	{
		this.operation = 1;
		this.dealID = null;
		super.setResizable( false);
		super.setAlwaysOnTop( true);
		// Creating the status bar before initComponents matters because initComponents writes the
		// NO_MARKETS message into it when the tool is disabled.
		createStatusBar();
	}

	/**
	 * Must run before any other method that touches the form, because every component field is
	 * null until initComponents has run.
	 */
	@Override
	public void initFrame()
	{
		initComponents();
	}

    /**
     * Only the first instrument of the array is used and the rest are ignored. A null or empty
     * array just re-enables the product type combo.
     */
    public void populateInstruments( Instrument[] instruments, Map _params)
    {
        if (instruments == null || instruments.length == 0)
        {
            cmbProductType.setEnabled( true);
            return;
        }
        Instrument instr = instruments[0];
        onInstrumentSelected( instr, _params);
    }

	/**
	 * Creates every component and places them in a GridBagLayout panel of eight columns:
	 * instrument, trade type, size/price/venue/side, firms, date/time/free text/trader, and two
	 * rows of Y/N indicators with product type. It then applies the market-dependent enablement
	 * and packs the window.
	 */
	private void initComponents()
	{
	    Font defaultFont = new Font( "Dialog", Font.PLAIN, 11);
	    // These static labels are reassigned on every build, so they follow the tool's current
	    // resource strings.
	    ID_SELLER_STR = TradeReportingTool.getI18NString( getToolIdentifier(), "ID_SELLER");
	    ID_BUYER_STR = TradeReportingTool.getI18NString( getToolIdentifier(), "ID_BUYER");
		final JPanel jPanelNorth = new JPanel();
		final JPanel jPanelExtI = new JPanel();
		final JPanel jPanelExtII = new JPanel();
		final ButtonGroup criticalDataRadioGroup = new ButtonGroup();
        final ButtonGroup orderCapacityRadioGroup = new ButtonGroup();
        final ButtonGroup negPxRadioGroup = new ButtonGroup();
    	final ButtonGroup delayFlagRadioGroup = new ButtonGroup();
    	final ButtonGroup qtyThresholdRadioGroup = new ButtonGroup();
    	final ButtonGroup publishQtyRadioGroup = new ButtonGroup();

    	labelAltMktInd = new JLabel();
    	labelAltMktInd.setFont( defaultFont);
    	labelAltMktInd.setIconTextGap( 0);
    	radioAltMktIndYes = new JRadioButton();
        styleRadioButton( radioAltMktIndYes);
        radioAltMktIndYes.setFont( defaultFont);
        radioAltMktIndNo = new JRadioButton();
        styleRadioButton(radioAltMktIndNo);
        radioAltMktIndNo.setFont( defaultFont);

        labelQtyThresholdInd = new JLabel();
        labelQtyThresholdInd.setFont( defaultFont);
        labelQtyThresholdInd.setIconTextGap( 0);
        radioQtyThresholdIndYes = new JRadioButton();
        styleRadioButton(radioQtyThresholdIndYes);
        radioQtyThresholdIndYes.setFont( defaultFont);
        radioQtyThresholdIndNo = new JRadioButton();
        styleRadioButton(radioQtyThresholdIndNo);
        radioQtyThresholdIndNo.setFont( defaultFont);

        labelPublishQtyInd = new JLabel();
        labelPublishQtyInd.setFont( defaultFont);
        labelPublishQtyInd.setIconTextGap( 0);
        radioPublishQtyIndYes = new JRadioButton();
        styleRadioButton(radioPublishQtyIndYes);
        radioPublishQtyIndYes.setFont( defaultFont);
        radioPublishQtyIndNo = new JRadioButton();
        styleRadioButton(radioPublishQtyIndNo);
        radioPublishQtyIndNo.setFont( defaultFont);

        labelNegPxInd = new JLabel();
        labelNegPxInd.setFont( defaultFont);
        radioNegPxIndYes = new JRadioButton();
        styleRadioButton(radioNegPxIndYes);
        radioNegPxIndYes.setFont( defaultFont);
        radioNegPxIndNo = new JRadioButton();
        styleRadioButton(radioNegPxIndNo);
        radioNegPxIndNo.setFont( defaultFont);
        
        labelOtherFactor = new JLabel();
        labelOtherFactor.setFont( defaultFont);
        radioDelayFlagYes = new JRadioButton();
        styleRadioButton(radioDelayFlagYes);
        radioDelayFlagYes.setFont( defaultFont);
        radioDelayFlagNo = new JRadioButton();
        styleRadioButton(radioDelayFlagNo);
        radioDelayFlagNo.setFont( defaultFont);

        labelOrderCapacity = new JLabel();
        labelOrderCapacity.setFont( defaultFont);
        radioThird = new JRadioButton();
        styleRadioButton(radioThird);
        radioThird.setFont( defaultFont);
        radioOwner = new JRadioButton();
        styleRadioButton(radioOwner);
        radioOwner.setFont( defaultFont);
        labelTradingVenue = new JLabel();
        labelTradingVenue.setFont( defaultFont);
        textTradingVenue = new LimitedTextField();
        // Default trading venue comes from a tool property, and resetFields restores the same
        // value when the market changes.
        textTradingVenue.setText( (String) ToolInstance.getToolProperty( getToolIdentifier(), "TRADING_VENUE_DEFAULT_VALUE"));
        
        textDate = new JTextField();
        textDate.setHorizontalAlignment( SwingConstants.RIGHT);
        // The date can only be changed through the calendar button. The following colour calls
        // give the read-only field the normal text-field background and selection colours.
        textDate.setEditable( false);
        Color bgColorTA = UIManager.getColor( "TextField.background");
        textDate.setBackground( bgColorTA);
                
        Color color = UIManager.getColor( "TextField.caretForeground");
        textDate.setCaretColor( color);
        color = UIManager.getColor( "TextField.selectionForeground");
        textDate.setSelectedTextColor( color);
        color = UIManager.getColor( "TextField.selectionBackground");
        textDate.setSelectionColor( color);
        
        // A single instant seeds both fields, so the date and time shown start out consistent.
        // dateSelected only needs textDate, which already exists, while setTime must wait until
        // timeField is created on the next line.
        Date now = new Date();
        dateSelected( now);
        timeField = new TimeField( getToolIdentifier().copy());
        setTime( now);
        labelDate = new JLabel();
        labelDate.setFont( defaultFont);
        labelTime = new JLabel();
        labelTime.setFont( defaultFont);
        buttonCalendar = new ScaledIconButton();
        buttonCalendar.setScaledIcon( (ImageIcon) ToolInstance.getToolProperty( getToolIdentifier(), "gif_calendar"), 20, 20);
        buttonCalendar.setToolTipText( ToolInstance.getI18NString( getToolIdentifier(), "SHOW_CALENDAR"));
        ScaledIconButton buttonResetTime = new ScaledIconButton();
        buttonResetTime.setScaledIcon( (ImageIcon) ToolInstance.getToolProperty( getToolIdentifier(), "gif_reset_time"), 20, 20);
        buttonResetTime.setToolTipText( ToolInstance.getI18NString( getToolIdentifier(), "RESET_TIME"));
        
        labelSize = new JLabel();
        labelSize.setFont( defaultFont);
        // The size and price fields take their number formatters from two different TypeRegistry
        // entries. Their limits are narrowed further when they are added to the grid.
        TypeDefinition constraints = TypeRegistry.getInstance().getType( 2, 20);
        textSize = new TPFormattedTextField( ( NumberFormatter2) constraints.getFormatter());
        // Applies the current size multiplier setting. onChanged reapplies it to all formatted
        // fields when a DisplayOption changes.
        textSize.setSizeType( DisplaySettings.useSizeMultiplier);
        labelPrice = new JLabel();
        labelPrice.setFont( defaultFont);
        constraints = TypeRegistry.getInstance().getType( 2, 19);
        textPrice = new TPFormattedTextField( ( NumberFormatter2) constraints.getFormatter());
        
        final JPanel jPanelExtIII = new JPanel();
        checkDoNotClose = new JCheckBox();
        checkDoNotClose.setFont( defaultFont);
        buttonOk = new JButton();
        buttonOk.setFont( defaultFont);
        JButton cancelButton = new JButton();
        cancelButton.setFont( defaultFont);
        labelFreeTextInfo = new JLabel();
        labelFreeTextInfo.setFont( defaultFont);
        textFreeTextInfo = new LimitedTextField();
        textFreeTextInfo.setColumns( 11);
        // At most 10 characters can be typed, while 11 columns leave room for the caret.
        textFreeTextInfo.setMaxChars( 10);

        addWindowListener( new FrameCloseListener( this));
        
        ButtonFocusBorderListener cancelListener = new ButtonFocusBorderListener( this);
		jPanelNorth.setLayout( new FlowLayout( FlowLayout.LEFT));
		getContentPane().add( jPanelNorth, BorderLayout.NORTH);
		
		jPanelExtI.setLayout( new FlowLayout( FlowLayout.LEFT));
		
		jPanelExtII.setLayout(new GridBagLayout());
        // createInstrumentSelector stores the selector in the field itself and also returns it.
        // Selection by code and the dictionary listener are set before the selector's parts are
        // placed in the grid.
        instrumentSelector = this.createInstrumentSelector( this, false);
		instrumentSelector.setSelectionMode( InstrumentSelector.BY_CODE);
		instrumentSelector.setDictionaryListener( new InstrumentSelectionListener( this));

        lbProductType = new JLabel( "ProdType");
        lbProductType.setFont( defaultFont);
        cmbProductType = new JComboBox<>( new String[] { "Equity", "Corporate", "Government"});
        cmbProductType.setFont( defaultFont);

        this.lbExecutingFirm = new JLabel();
        this.lbExecutingFirm.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "EXECUTING_FIRM"));
        this.lbExecutingFirm.setFont( defaultFont);

        this.executingFirm = new LimitedTextField();
        // Edits to the executing firm text notify CounterpartySyncListener for each document
        // change.
        this.executingFirm.getDocument().addDocumentListener( new CounterpartySyncListener( this));
        this.executingFirm.setColumns( 10);

        this.lbTradeSubType = new JLabel();
        this.lbTradeSubType.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "TRADE_SUB_TYPE"));
        this.lbTradeSubType.setFont( defaultFont);

        this.lbTradeType = new JLabel();
        this.lbTradeType.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "TRADE_TYPE"));
        this.lbTradeType.setFont( defaultFont);

        this.lbExecFirmAccountType = new JLabel();
        this.lbExecFirmAccountType.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "EXECUTING_FIRM_ACC_TYPE"));
        this.lbExecFirmAccountType.setFont( defaultFont);
        this.execFirmAccType = new JComboBox<>( new String[] { "Client Order", "House Trader"});
        // Fixed 21 pixel height, reused for cmbProductType, so the combos line up with the 21
        // pixel side combo.
        Dimension d = new Dimension( execFirmAccType.getPreferredSize().width, 21);
        this.execFirmAccType.setPreferredSize( d);
        this.execFirmAccType.setFont( defaultFont);

            // The leading empty string gives "no sub-type" as a choice. resetFields selects it,
            // and validateAndSubmit reports it as missing for private markets.
            this.tradeSubTypeModel = new DefaultComboBoxModel<>
                ( new String[] { "",
                    GuiConstants.TRADE_SUB_TYPE_1,
                    GuiConstants.TRADE_SUB_TYPE_2,
                    GuiConstants.TRADE_SUB_TYPE_3,
                    GuiConstants.TRADE_SUB_TYPE_4,
                    GuiConstants.TRADE_SUB_TYPE_5,
                    GuiConstants.TRADE_SUB_TYPE_6,
                    GuiConstants.TRADE_SUB_TYPE_7,
                    GuiConstants.TRADE_SUB_TYPE_8,
                    GuiConstants.TRADE_SUB_TYPE_9,
                    GuiConstants.TRADE_SUB_TYPE_10,
                    GuiConstants.TRADE_SUB_TYPE_11,
                    GuiConstants.TRADE_SUB_TYPE_12,
                    GuiConstants.TRADE_SUB_TYPE_13,
                    GuiConstants.TRADE_SUB_TYPE_14,
                    GuiConstants.TRADE_SUB_TYPE_15,
                    GuiConstants.TRADE_SUB_TYPE_16,
                    GuiConstants.TRADE_SUB_TYPE_17,
                    GuiConstants.TRADE_SUB_TYPE_18,
                    GuiConstants.TRADE_SUB_TYPE_19,
                    GuiConstants.TRADE_SUB_TYPE_20,
                    GuiConstants.TRADE_SUB_TYPE_21,
                    GuiConstants.TRADE_SUB_TYPE_22,
                    GuiConstants.TRADE_SUB_TYPE_23,
                    GuiConstants.TRADE_SUB_TYPE_24,
                    GuiConstants.TRADE_SUB_TYPE_25,
                    GuiConstants.TRADE_SUB_TYPE_26,
                    GuiConstants.TRADE_SUB_TYPE_27,
                    GuiConstants.TRADE_SUB_TYPE_28,
                    GuiConstants.TRADE_SUB_TYPE_29,
                    GuiConstants.TRADE_SUB_TYPE_30,
                    GuiConstants.TRADE_SUB_TYPE_31,
                    GuiConstants.TRADE_SUB_TYPE_32
                });

            // Sub-types offered for the UKGT and GILT segments
            this.tradeSubTypeModel2 = new DefaultComboBoxModel<>
            ( new String[] { "",
                GuiConstants.TRADE_SUB_TYPE_1,
                GuiConstants.TRADE_SUB_TYPE_2,
                GuiConstants.TRADE_SUB_TYPE_4,
                GuiConstants.TRADE_SUB_TYPE_5,
                GuiConstants.TRADE_SUB_TYPE_6,
                GuiConstants.TRADE_SUB_TYPE_7,
                GuiConstants.TRADE_SUB_TYPE_8,
                GuiConstants.TRADE_SUB_TYPE_9,
                GuiConstants.TRADE_SUB_TYPE_10,
                GuiConstants.TRADE_SUB_TYPE_11,
                GuiConstants.TRADE_SUB_TYPE_12,
                GuiConstants.TRADE_SUB_TYPE_13,
                GuiConstants.TRADE_SUB_TYPE_14,
                GuiConstants.TRADE_SUB_TYPE_15,
                GuiConstants.TRADE_SUB_TYPE_16,
                GuiConstants.TRADE_SUB_TYPE_17,
                GuiConstants.TRADE_SUB_TYPE_18,
                GuiConstants.TRADE_SUB_TYPE_19,
                GuiConstants.TRADE_SUB_TYPE_20,
                GuiConstants.TRADE_SUB_TYPE_21,
                GuiConstants.TRADE_SUB_TYPE_22,
                GuiConstants.TRADE_SUB_TYPE_23,
                GuiConstants.TRADE_SUB_TYPE_24,
                GuiConstants.TRADE_SUB_TYPE_25,
                GuiConstants.TRADE_SUB_TYPE_26,
                GuiConstants.TRADE_SUB_TYPE_27,
                GuiConstants.TRADE_SUB_TYPE_28,
                GuiConstants.TRADE_SUB_TYPE_29,
                GuiConstants.TRADE_SUB_TYPE_30,
                GuiConstants.TRADE_SUB_TYPE_31,
                GuiConstants.TRADE_SUB_TYPE_32
            });
            
        // Starts with the full list, and onInstrumentPreSelected may swap in the second model
        // later.
        this.tradeSubType = new JComboBox<>( tradeSubTypeModel);
        this.tradeSubType.setFont( defaultFont);
        
        // The first entry, "Off-Book Trade", is the initial choice and the one resetFields
        // restores.
        this.tradeType = new JComboBox<>( new String[] { "Off-Book Trade", "Special-Priced Trade"});
        this.tradeType.setFont( defaultFont);
        
        cmbProductType.setPreferredSize( d);
        this.lbTraderGroup = new JLabel();
        this.lbTraderGroup.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "TRADER_GROUP"));
        this.lbTraderGroup.setFont( defaultFont);

        this.traderGroup = new LimitedTextField();
        this.traderGroup.setColumns( 10);

        this.lbCounterpartyFirm = new JLabel();
        this.lbCounterpartyFirm.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "COUNTERPARTY_FIRM"));
        this.lbCounterpartyFirm.setFont( defaultFont);

        this.counterpartyFirm = new LimitedTextField();
        this.counterpartyFirm.setColumns( 10);

		// Row 0 holds the market label, market combo, dictionary button and the instrument combo,
		// which spans the remaining five columns.
		int row = 0;
		addToPanel( jPanelExtII, instrumentSelector.labelMk, 0, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, instrumentSelector.mkCombo, 1, row, 1, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);
        addToPanel( jPanelExtII, instrumentSelector.btDictionary, 2, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.EAST);
		addToPanel( jPanelExtII, instrumentSelector.instrCombo, 3, row, 5, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);
		
		this.labelSize.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "SIZE"));
		// Move to next row
		row++;
		addToPanel( jPanelExtII, lbTradeType, 0, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, tradeType, 1, row, 1, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);
        addToPanel( jPanelExtII, lbTradeSubType, 2, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
        addToPanel( jPanelExtII, tradeSubType, 3, row, 5, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);

		// NEW ROW
        row++;
		addToPanel( jPanelExtII, labelSize, 0, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		// 92000000000 has exactly 11 digits, so the 11-digit limit and the maximum agree. Sizes
		// are whole numbers because no fraction digits are allowed.
		textSize.setMax( 92000000000L);
		textSize.setMaximumFractionDigits( 0);
		textSize.setMaxDigits( 11);
		textSize.setColumns( 11);
		addToPanel( jPanelExtII, textSize, 1, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		this.labelPrice.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "PRICE"));
		addToPanel( jPanelExtII, labelPrice, 2, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		// Price has the same upper bound but allows up to 8 decimals within 14 digits in total.
		// For example, 92000000000 uses 11 integer digits, which leaves 3 for decimals under the
		// 14-digit cap.
		textPrice.setMax( 92000000000D);
		textPrice.setMaximumFractionDigits( 8);
		textPrice.setMaxDigits( 14);
		textPrice.setColumns( 11);
        currency = new JTextField();
        currency.setColumns( 3);
        currency.setEnabled( false);
        currency.setEditable( false);
        currency.setFocusable( false);
        currency.setBorder( BorderFactory.createEmptyBorder());
        // Price and currency share one grid cell, so the currency code sits directly right of the
        // price field with a 2 pixel gap.
        JPanel priceAndCurrencyPanel = new JPanel();
        priceAndCurrencyPanel.setLayout( new BorderLayout( 2, 0));
        priceAndCurrencyPanel.add( textPrice, BorderLayout.CENTER);
        priceAndCurrencyPanel.add( currency, BorderLayout.EAST);
		addToPanel( jPanelExtII, priceAndCurrencyPanel, 3, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

		this.labelTradingVenue.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "TRADING_VENUE"));
		addToPanel( jPanelExtII, labelTradingVenue, 4, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		this.textTradingVenue.setColumns( 11);
		this.textTradingVenue.setMaxChars( 11);
		addToPanel( jPanelExtII, textTradingVenue, 5, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

        lbSide = new JLabel( "Side");
        lbSide.setFont( defaultFont);
        // "Sell" is listed first, which makes it the initial choice. resetFields also restores
        // "Sell", and setTradeData maps the stored codes S and B back to these two labels.
        cmbSide = new JComboBox( new String[] { "Sell", "Buy"});
        cmbSide.setFont( defaultFont);
        Dimension dim = cmbSide.getPreferredSize();
        this.cmbSide.setPreferredSize( new Dimension( dim.width, 21));
        addToPanel( jPanelExtII, lbSide, 6, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, cmbSide, 7, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

		// NEW ROW 2
		
		row++;
		addToPanel( jPanelExtII, lbExecutingFirm, 0, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, executingFirm, 1, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

        addToPanel( jPanelExtII, lbTraderGroup, 2, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, traderGroup, 3, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		
        addToPanel( jPanelExtII, lbExecFirmAccountType, 4, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, execFirmAccType, 5, row, 1, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);

        addToPanel( jPanelExtII, lbCounterpartyFirm, 6, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, counterpartyFirm, 7, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

		// NEW ROW
		row++;
		this.labelDate.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "DATE"));
		addToPanel( jPanelExtII, labelDate, 0, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		this.textDate.setColumns( 7);
		this.textDate.setFocusable( false);
        buttonCalendar.setPreferredSize( new Dimension( 21, 20));
		// Date field and calendar button share one cell through a gapless FlowLayout, so they sit
		// flush together.
		JPanel panel = new JPanel();
		panel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 2));
		panel.add( textDate);
		panel.add( buttonCalendar);
		addToPanel( jPanelExtII, panel, 1, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		buttonCalendar.addActionListener( new FrameActionListener( this));
		buttonCalendar.addFocusListener( cancelListener);

		this.labelTime.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "TIME"));
		addToPanel( jPanelExtII, labelTime, 2, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
        buttonResetTime.setPreferredSize( new Dimension( 20, 20));
        panel = new JPanel();
        panel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 2));
        panel.add( timeField);
        panel.add( buttonResetTime);

        // GMT offset shown beside the time field
        NumberFormat tmpNf = null;
        // Negative offsets get their minus sign from DecimalFormat itself, while the "+00" pattern
        // adds a plus for zero and positive values. For example, -3 becomes "GMT-03", 0 becomes
        // "GMT+00" and 2 becomes "GMT+02".
        int offs = ReportFieldFormatter.getDstHourOffset();
        if( offs < 0)
        {
            tmpNf = new DecimalFormat( "00");
        }
        else
        {
            tmpNf = new DecimalFormat( "+00");
        }
        try
        {
            String numOffs = tmpNf.format( offs);
            this.timeZone = new JTextField( "GMT" + numOffs, 6);
            this.timeZone.setEditable( false);
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        
        panel.add( this.timeZone);

		addToPanel( jPanelExtII, panel, 3, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		buttonResetTime.addActionListener( new ResetListener( this));
		buttonResetTime.addFocusListener( cancelListener);
		
		this.labelFreeTextInfo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "FREE_TEXT_INFO"));
		addToPanel( jPanelExtII, labelFreeTextInfo, 4, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, textFreeTextInfo, 5, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
		
		this.lbTrader = new JLabel( "Trader");
		this.lbTrader.setFont( defaultFont);
		this.textTrader = new JTextField();
		this.textTrader.setColumns( 10);
		addToPanel( jPanelExtII, lbTrader, 6, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
		addToPanel( jPanelExtII, textTrader, 7, row, 1, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);

		// LAST ROW
		row++;
        // Last rows hold the Y/N indicator groups, each packed into its own flow panel spanning
        // two grid columns, so a label and its two radios stay together.
        JPanel centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelAltMktInd);
        centralPanel.add( radioAltMktIndYes);
        centralPanel.add( radioAltMktIndNo);
        addToPanel( jPanelExtII, centralPanel, 0, row, 2, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
        
        centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelNegPxInd);
        centralPanel.add( radioNegPxIndYes);
        centralPanel.add( radioNegPxIndNo);
        addToPanel( jPanelExtII, centralPanel, 2, row, 2, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);

        centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelOtherFactor);
        centralPanel.add( radioDelayFlagYes);
        centralPanel.add( radioDelayFlagNo);
        addToPanel( jPanelExtII, centralPanel, 4, row, 2, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);

        centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelOrderCapacity);
        centralPanel.add( radioOwner);
        centralPanel.add( radioThird);
        addToPanel( jPanelExtII, centralPanel, 6, row, 2, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);

        labelAltMktInd.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "ALTERNATIVE_MKT_IND"));
        radioAltMktIndYes.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "Y"));
    	// Each Yes/No pair shares a ButtonGroup, so selecting one button clears the other.
    	criticalDataRadioGroup.add( radioAltMktIndYes);
        radioAltMktIndNo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "N"));
    	criticalDataRadioGroup.add( radioAltMktIndNo);

        labelNegPxInd.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "NEGOTIATED_PX_IND"));
        radioNegPxIndYes.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "Y"));
    	negPxRadioGroup.add( radioNegPxIndYes);
        radioNegPxIndNo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "N"));
    	negPxRadioGroup.add( radioNegPxIndNo);
    	// These initial choices (negotiated price No, alternative market No, delay No, quantity
    	// threshold No, publish quantity Yes, owner capacity) match what resetFields restores.
    	radioNegPxIndNo.setSelected( true);
    	
    	radioAltMktIndNo.setSelected( true);
    	
        labelOtherFactor.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "OTHER_FACTOR"));
        radioDelayFlagYes.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "Y"));
    	delayFlagRadioGroup.add( radioDelayFlagYes);
        radioDelayFlagNo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "N"));
        delayFlagRadioGroup.add( radioDelayFlagNo);
        radioDelayFlagNo.setSelected( true);
    	
        labelQtyThresholdInd.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "QTY_THRESHOLD_IND"));
        radioQtyThresholdIndYes.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "Y"));
    	qtyThresholdRadioGroup.add( radioQtyThresholdIndYes);
        radioQtyThresholdIndNo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "N"));
        qtyThresholdRadioGroup.add( radioQtyThresholdIndNo);
        
        row++;
        centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelQtyThresholdInd);
        centralPanel.add( radioQtyThresholdIndYes);
        centralPanel.add( radioQtyThresholdIndNo);
        addToPanel( jPanelExtII, centralPanel, 0, row, 2, GridBagConstraints.NONE, INSETS, GridBagConstraints.WEST);
        
        labelPublishQtyInd.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "PUBLISH_QTY_IND"));
        radioPublishQtyIndYes.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "Y"));
        publishQtyRadioGroup.add( radioPublishQtyIndYes);
        // The No choice for quantity threshold is set here, among the publish-quantity setup, but
        // the default it gives is the same one resetFields uses.
        radioQtyThresholdIndNo.setSelected( true);
        radioPublishQtyIndNo.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "N"));
        publishQtyRadioGroup.add( radioPublishQtyIndNo);
        radioPublishQtyIndYes.setSelected( true);

        centralPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
        centralPanel.add( labelPublishQtyInd);
        centralPanel.add( radioPublishQtyIndYes);
        centralPanel.add( radioPublishQtyIndNo);
        addToPanel( jPanelExtII, centralPanel, 2, row, 2, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
        
        addToPanel( jPanelExtII, lbProductType, 4, row, 1, GridBagConstraints.NONE, OTHER_INSETS, GridBagConstraints.WEST);
        addToPanel( jPanelExtII, cmbProductType, 5, row, 1, GridBagConstraints.HORIZONTAL, INSETS, GridBagConstraints.WEST);
		labelOrderCapacity.setText( ToolInstance.getI18NString( getToolIdentifier(), "ORDER_CAPACITY"));
		this.radioOwner.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "O"));
		orderCapacityRadioGroup.add( radioOwner);
        radioOwner.setIconTextGap( 1);
		this.radioThird.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "T"));
		orderCapacityRadioGroup.add( radioThird);
        radioThird.setIconTextGap( 1);
		this.radioOwner.setSelected( true);
		jPanelExtI.add( jPanelExtII);
		getContentPane().add( jPanelExtI, BorderLayout.CENTER);

		checkDoNotClose.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "KEEP_WINDOW_OPEN"));
		jPanelExtIII.add( checkDoNotClose);

		buttonOk.setText( ToolInstance.getI18NString( getToolIdentifier(), "Ok"));
		buttonOk.setPreferredSize( BUTTON_PREFERRED_SIZE);
		buttonOk.addActionListener( new SubmitListener( this));
		// OK is usable only while the tool reports itself enabled. Otherwise the status bar
		// explains that no markets are available.
		buttonOk.setEnabled( TradeReportingTool.isEnabled());
		if( !TradeReportingTool.isEnabled())
		{
            setStatusBarText( TradeReportingTool.getI18NString( getToolIdentifier(), "NO_MARKETS"));
		}
		jPanelExtIII.add( buttonOk);

		cancelButton.setText( TradeReportingTool.getI18NString( getToolIdentifier(), "CANCEL"));
		cancelButton.setPreferredSize( BUTTON_PREFERRED_SIZE);
		cancelButton.addActionListener( new CancelListener( this));
		jPanelExtIII.add( cancelButton);

		// Applies the enablement rules for the initially selected market, which also resets all
		// fields and sets date and time to now again.
		updateFieldStates( this.instrumentSelector.getSelectedMarket());
		getContentPane().add( jPanelExtIII, BorderLayout.SOUTH);
		super.pack();
	}

	/**
	 * Zero gap and margin keep the Y/N radios compact inside their flow panels.
	 */
	private void styleRadioButton(JRadioButton button) {
		button.setIconTextGap(0);
		button.setMargin(EMPTY_INSETS);
	}
	
	/**
	 * Places one component in a single grid cell with the given span, fill, insets and anchor. No
	 * weights are set, so the columns keep their preferred widths and extra window space is not
	 * shared out.
	 */
	private static void addToPanel( JPanel panel, JComponent comp, int x, int y, int width, int fill, Insets insets, int anchor)
	{
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = x;
		gridBagConstraints3.gridy = y;
		gridBagConstraints3.gridwidth = width;
		gridBagConstraints3.fill = fill;
		gridBagConstraints3.insets = insets;
		gridBagConstraints3.anchor = anchor;
		panel.add( comp, gridBagConstraints3);
	}
	
    /**
     * Package-private entry point that lets the listener classes close the frame through the same
     * path as a submit.
     */
    final void requestClose()
    {
        this.closeFrame();
    }

    /**
     * The request's answer has arrived, so OK is usable again. setWaiting(true, null) pairs with
     * the setWaiting(false, ...) that submitReport made when sending.
     */
    @Override
    public void onCreateResult( ToolIdentifier id, boolean resp, String res)
    {
    	setWaiting( true, null);
        this.buttonOk.setEnabled( true);
        super.onCreateResult( id, resp, res);
    }

    @Override
    public void onModifyResult( ToolIdentifier id, boolean resp, String res)
    {
        this.buttonOk.setEnabled( true);
        super.onModifyResult( id, resp, res);
    }

    /**
     * Logs the full answer at CONFIG level when that level is enabled for the "Trade Reporting"
     * logger. It always ends the wait and re-enables OK, and passes the result to the superclass
     * only when resp is false.
     */
    @Override
    public void onInquireResult( ToolIdentifier id, boolean resp, String res, boolean val, String click, boolean is)
    {
        if( AppLogger.isLoggable( "Trade Reporting", Level.CONFIG))
        {
            StringBuilder b = new StringBuilder();
            b.append( "Trade Report unit <").append( id);
            b.append( "> result <").append( resp);
            b.append( "> data <").append( res);
            b.append( "> spec <").append( click).append( '>');
            log( Level.CONFIG, b.toString());
        }
    	setWaiting( true, null);
        this.buttonOk.setEnabled( true);
        if( !resp)
        {
            super.onInquireResult( id, resp, res, val, click, is);
        }
    }
    
    /**
     * Takes the platform's default date formatter and re-patterns it to HH:mm:ss. The cast relies
     * on that default being a SimpleDateFormat.
     */
    private void setTime( Date d)
    {
        SimpleDateFormat df = ( SimpleDateFormat) DateFormat.getDateInstance();
        df.applyPattern( SPINNER_FORMAT);
        timeField.setText( df.format( d));
    }
    
    /**
     * Uses one instant for both the date and the time so they cannot disagree, for example around
     * midnight.
     */
    final void resetDateTime()
    {
        Date now = new Date();
        setTime( now);
        dateSelected( now);
    }
    
    /**
     * A shortcut change makes all formatted fields reformat. A display-option change reapplies the
     * size multiplier flag to every formatted field in the content pane.
     */
    @Override
    public void onChanged( ItemRegistry e)
    {
        super.onChanged( e);
        if( e.contains( ShortcutItem.class))
        {
        	TPFormattedTextField.refreshFormattedFields( getContentPane());
        }
        if( e.contains( DisplayOption.class))
        {
        	boolean b = DisplaySettings.useSizeMultiplier;
        	TPFormattedTextField.setSizeTypeRecursive( getContentPane(), b);
        }
    }

    /**
     * Disables OK first so a second click cannot send a duplicate request. OK comes back on either
     * here, when validation fails, or in the result callbacks once the server answers.
     */
    final void submitReport()
    {
        boolean hasError = false;
    	this.buttonOk.setEnabled( false);
        setWaiting( false, "submit request");
        // Builds the deal timestamp as "dd/MM/yyyy HH:mm:ss.000". The date part comes from
        // dateSelected and the time part from setTime, so milliseconds are always zero.
        StringBuilder b = new StringBuilder();
        b.append( this.textDate.getText());
        b.append( ' ');
        b.append( timeField.getText());
        b.append( ".000");

        Instrument instrument = this.instrumentSelector.getSelectedInstrument();
        Market updateMarket = null;
        if( instrument != null)
        {
        	updateMarket = instrument.getMarket();
        }
        else 
        {
        	updateMarket = this.instrumentSelector.getSelectedMarket();
        }
        if( !hasError)
        {
        	String d = b.toString();
        	// True only when a request was actually dispatched. In that case OK stays disabled
        	// until a result callback arrives.
        	boolean isReport = validateAndSubmit( d);
        	if( !isReport)
        	{
                this.buttonOk.setEnabled( true);
                setWaiting( true, null);
        	}
        }
        else
        {
            this.buttonOk.setEnabled( true);
            setWaiting( true, null);
        }
    }
    
    
 /**
  * Checks the deal date, then the instrument, then the required fields, in that order. The first
  * failure shows a modal message and returns false. When all checks pass it converts the form into
  * report codes and sends an insert or a modify.
  */
 private boolean validateAndSubmit( String d)
    {
 		boolean isReport = false;
 		
		// Deal dates not after the epoch, as judged by ReportFieldFormatter.isAfterEpoch on the
		// timestamp string, are rejected with DEAL_DATE_TOO_OLD.
		if( !ReportFieldFormatter.isAfterEpoch( d))
        {
            String txt = TradeReportingTool.getI18NString( getToolIdentifier(), "DEAL_DATE_TOO_OLD");
            dialog = ToolFrame.getMessagePane( this, false, TradeReportingTool.getI18NString( getToolIdentifier(), "ERROR"), txt, JOptionPane.ERROR_MESSAGE, -1);
            dialog.setVisible( true);
        }
        else
        {
        	// One-element arrays act as out-parameters that resolveInstrument fills with market
        	// name, market id, instrument code and instrument id.
        	String [] mkName = new String [1];
        	String [] mkId = new String [1];
        	String [] instrCode = new String [1];
        	String [] instrId = new String [1];
        	Instrument instr = this.instrumentSelector.getSelectedInstrument();
        	if( !resolveInstrument( instr, instrCode, instrId, mkId, mkName))
        	{
        		String msg = TradeReportingTool.getI18NString( getToolIdentifier(), "INVALID_INSTR_CODE");
        		dialog = ToolFrame.getMessagePane( this, false, TradeReportingTool.getI18NString( getToolIdentifier(), "WARNING"), msg, JOptionPane.WARNING_MESSAGE, -1);
        		dialog.setVisible( true);
        	}
        	else
        	{
	    		// All three flags are derived from the market id, and together they decide which
	    		// optional fields are collected.
	    		boolean isPrivateInstrument = GuiConstants.isPrivateMarket( mkId[ 0]);
	    		boolean isMTAinstrument = GuiConstants.isAltMarket( mkId[ 0]);
	    		boolean isMTAcompany = TradeReportingTool.isMtaMarket( mkId[ 0]);
			    // The trading venue text is sent only for alternative or MTA markets and is empty
			    // otherwise, even if the field holds a value.
			    String mtaMic = ( isMTAinstrument || isMTAcompany) ? textTradingVenue.getText() : "";
        		String price = this.textPrice.getText();
        		boolean ok = true;
        		StringBuilder b = new StringBuilder();
        		// Builds a comma-separated list of missing fields. For example, empty price and
        		// size give "Price, Size", which becomes "Price, Size must be entered" in the
        		// warning.
        		if( price == null || price.length() == 0)
        		{
        			ok = false;
                    b.append( "Price");
        		}
        		String size = this.textSize.getText();
        		if( size == null || size.length() == 0)
        		{
        			ok = false;
        			if( b.length() > 0)
        			{
        				b.append( ", ");
        			}
                    b.append( "Size");
        		}
        		String tradeSubTypeSelected = "";
        		String execFirm = "";
        		String traderGrp = "";
        		String counterFirm = "";
        		
        		ok &= ( price != null && price.length() > 0)  && ( size != null && size.length() > 0);
        		
        		// Private markets also require sub-type, executing firm, trader group and
        		// counterparty firm. Each missing one is appended to the same list.
        		if( isPrivateInstrument) {
        			tradeSubTypeSelected = (String) tradeSubType.getSelectedItem();
        			if( tradeSubTypeSelected == null || tradeSubTypeSelected.length() == 0) {
        				if( b.length() > 0)  b.append( ", ");
        				b.append( "Trade Sub-Type");
        				ok = false;
        			}
        			execFirm = executingFirm.getText();
        			if( execFirm == null || execFirm.length() == 0) {
        				if( b.length() > 0)  b.append( ", ");
        				b.append( "Executing Firm");
        				ok = false;
        			}
        			traderGrp = traderGroup.getText();
        			if( traderGrp == null || traderGrp.length() == 0) {
        				if( b.length() > 0)  b.append( ", ");
        				b.append( "Trader Group");
        				ok = false;
        			}
        			
        			counterFirm = counterpartyFirm.getText();
        			if( counterFirm == null || counterFirm.length() == 0) {
        				if( b.length() > 0)  b.append( ", ");
        				b.append( "Counterparty Firm");
        				ok = false;
        			}
        		}
        		if( ok)
        		{
    	            // Owner maps to "1" and third party to "101". "102" is used only if neither
    	            // radio is selected.
    	            String orderCapacity;
    	            if( radioOwner.isSelected())
    	            {
    	                orderCapacity = "1"; 
    	            }
    	            else if( radioThird.isSelected())
    	            {
    	                orderCapacity = "101";
    	            }
    	            else
    	            {
    	                orderCapacity = "102";
    	            }
    	            // Each of the Y/N indicators below is filled only for alternative or MTA
    	            // markets and is left empty otherwise, whatever the radio shows.
    	            String altMktInd = "";
    	            if( isMTAinstrument || isMTAcompany)
    	            {
    	            	if( radioAltMktIndYes.isSelected())
    	            	{
    	            		altMktInd = "Y";
    	            	}
    	            	else
    	            	{
    	            		altMktInd = "N";
    	            	}
    	            }
    	            String negPx = "";
    	            if( isMTAinstrument || isMTAcompany)
    	            {
    	            	if( radioNegPxIndYes.isSelected())
    	            	{
    	            		negPx = "Y";
    	            	}
    	            	else
    	            	{
    	            		negPx = "N";
    	            	}
    	            }
    	            
    	            String delayFlag = "";
    	            if( isMTAinstrument || isMTAcompany)
    	            {
    	            	if( radioDelayFlagYes.isSelected())
    	            	{
    	                	delayFlag = "Y";
    	                }
    	            	else
    	            	{
    	                	delayFlag  = "N";
    	            	}
    	            }
    	            
    	            String freeText = this.textFreeTextInfo.getText();
    	            String product = ( String) cmbProductType.getSelectedItem();
    	            // Product type and side are converted from their display labels to report
    	            // codes before sending.
    	            String prodType = ReportFieldFormatter.convertIssuerType( true, product);
    	            String side = ( String) cmbSide.getSelectedItem();
    	            side = ReportFieldFormatter.formatSide( true, side);
    	            String trader = this.textTrader.getText();
    	            String orderCurrency = this.currency.getText();

    	            String qtyThresholdInd = "";
    	            if( ( isMTAinstrument || isMTAcompany) )
    	            {
    	            	if( radioQtyThresholdIndYes.isSelected())
    	            	{
    	            		qtyThresholdInd = "Y";
    	            	}
    	            	else 
    	            	{
    	            		qtyThresholdInd = "N";
    	            	}
    	            }
    	            
    	            String publishQtyInd = "";
    	            if( ( isMTAinstrument || isMTAcompany) )
    	            {
    	            	if( radioPublishQtyIndYes.isSelected())
    	            	{
    	            		publishQtyInd = "Y";
    	            	}
    	            	else
    	            	{
    	            		publishQtyInd = "N";
    	            	}
    	            }

	                // Account type and trade sub-type are sent only for private markets. Trade
	                // type is converted for every market.
	                String execFirmAccountType = "";
	                if( isPrivateInstrument) {
	                	execFirmAccountType = ( String) this.execFirmAccType.getSelectedItem();
	                	execFirmAccountType = ReportFieldFormatter.formatAccountType( true, execFirmAccountType); 
	                }
					
	                String tradeTypeStr = ( String) tradeType.getSelectedItem();
	                tradeTypeStr = ReportFieldFormatter.convertTradeType( true, tradeTypeStr);

	                String tradeSubTypeStr = "";
	                if( isPrivateInstrument) {
	                	tradeSubTypeStr = ReportFieldFormatter.convertTradeSubType( true, tradeSubTypeSelected);
	                }

	        				// Set before dispatch, so the caller keeps OK disabled and waits for
	        				// the result callback.
	        				isReport = true;
                            // Modify mode sends the stored dealID with the same field values plus
                            // a trailing null argument. Any other operation value inserts a new
                            // trade.
                            if( operation == 2)
                            {
                                this.tradeReportingFrameListener.modifyOTCTrade( getToolIdentifier().copy(), 
                                		this.dealID, mkId[ 0], mkName[ 0], instrId[ 0], instrCode[ 0], d, mtaMic, price, 
                                			size, freeText, altMktInd, negPx, delayFlag, orderCapacity, prodType, side, trader, orderCurrency, qtyThresholdInd, publishQtyInd,
                                				execFirm, traderGrp, counterFirm, execFirmAccountType, tradeTypeStr, tradeSubTypeStr, null);
                            }
                            else
                            {
                                this.tradeReportingFrameListener.insertOTCTrade( getToolIdentifier().copy(), 
                                	mkId[ 0], mkName[ 0], instrId[ 0], instrCode[ 0], d, mtaMic, price, size, freeText, altMktInd, 
                                		negPx, delayFlag, orderCapacity, prodType, side, trader, orderCurrency, qtyThresholdInd, publishQtyInd,
                                			execFirm, traderGrp, counterFirm, execFirmAccountType, tradeTypeStr, tradeSubTypeStr);
                            }
                            // With "keep window open" unchecked, the frame closes right after
                            // sending. Checked, it stays open for further reports.
                            if( !checkDoNotClose.isSelected())
                            {
                            	closeFrame();
                            }
        		}
        		else
        		{
        			b.append( " must be entered");
                    dialog = ToolFrame.getMessagePane( this, false, TradeReportingTool.getI18NString( getToolIdentifier(), "WARNING"), b.toString(), JOptionPane.WARNING_MESSAGE, -1);
                    dialog.setVisible( true);
        		}
        	}
        }
		
		return isReport;
    }
    
    /**
     * Hides and disposes the window, then runs the frame's closing handler with a null event, so
     * callers must not rely on a real WindowEvent there.
     */
    private void closeFrame()
    {
        setVisible( false);
        dispose();
        onWindowClosing( ( WindowEvent) null);
    }

    /**
     * The event source must be a JButton because of the cast. The popup is placed just under the
     * button in frame coordinates.
     */
    final void showCalendar( ActionEvent e)
    {
        Date shown = null;
        final Date trueMinimum = null;
        final Date trueMaximum = null;
        // First use creates the popup and registers this frame, so picked dates arrive in
        // dateSelected.
        if( popup == null)
        {
            CalendarStyle style = new CalendarStyle();
            popup = new CalendarPopup();
            popup.addListener( this);
            popup.setResources( style);
            if( trueMinimum != null)
            {
                popup.setMinDate( trueMinimum);
            }
            if( trueMaximum != null)
            {
                popup.setMaxDate( trueMaximum);
            }
        }
            JButton button = ( JButton) e.getSource();
            Dimension btnSize = button.getPreferredSize();
            Point btnPoint = button.getLocationOnScreen();
            // Turns the button's screen position into a position relative to the frame, shifted
            // down by the button height. For example, a button at screen (300,200) of height 20 in
            // a frame at (100,50) gives (200,170).
            btnPoint.translate( -getLocationOnScreen().x, -getLocationOnScreen().y + btnSize.height);
            popup.showAt( this, btnPoint, shown);
    }

	/**
	 * Writes the code to standard output only.
	 */
	public void message( String code)
	{
		System.out.println( "message " + code);
    }
	
    /**
     * Null dates are ignored. Otherwise the date is stored in dealDate and shown as dd/MM/yyyy,
     * which is the form submitReport puts at the front of the deal timestamp.
     */
    @Override
    public void dateSelected( Date date)
    {
        if( date != null)
        {
        	this.dealDate = date;
            SimpleDateFormat df = ( SimpleDateFormat) DateFormat.getDateInstance();
            df.applyPattern( "dd/MM/yyyy");
            String dateStr = df.format( date);
            this.textDate.setText( dateStr);
        }
    }

	/**
	 * Only prints the instrument. The form reacts to the selector in onInstrumentPreSelected
	 * instead.
	 */
	public void onInstrumentSelected( Instrument instr, Map _params)
	{
		System.out.println( "instr selected " + instr);
	}

	/**
	 * The sub-type list is switched only while its combo is enabled, which updateFieldStates
	 * allows just for private markets. A null instrument or an instrument with no market returns
	 * early, so in that case the currency is not updated either.
	 */
	public void onInstrumentPreSelected( Instrument instr, Map _params)
	{
		System.out.println( "instr pre-selected " + instr);
		if( this.tradeSubType != null && this.tradeSubType.isEnabled()) {
			if( instr == null) {
				return;
			}
        	Market selMarket = instr.getMarket();
        	if( selMarket == null) {
        		return;
        	}
        	if( GuiConstants.isPrivateMarket( selMarket.marketName))
        	{
	            String segmentCode = instr.getProperty( "SegmentCode");
	            // UKGT and GILT instruments get the shorter list. The selection is cleared only
	            // when the model actually changes, so picking another instrument in the same
	            // segment keeps the chosen sub-type.
	            if( segmentCode != null && ( segmentCode.equals( "UKGT") || segmentCode.equals( "GILT")))
	            {
					ComboBoxModel model2Check = this.tradeSubType.getModel(); // Obtain current Model
					if( this.tradeSubTypeModel2 != model2Check){
						this.tradeSubType.setModel( this.tradeSubTypeModel2); // Change model
						this.tradeSubType.setSelectedItem( null);
					}
					                
	            }
	            else
	            {
					ComboBoxModel model2Check = this.tradeSubType.getModel(); // Obtain current Model
					if( this.tradeSubTypeModel != model2Check){
						this.tradeSubType.setModel( this.tradeSubTypeModel); // Change model
						this.tradeSubType.setSelectedItem( null);
						}
				}
			}
        	else
        	{
	        	// Non-private markets go back to the full list without clearing the selection.
	        	this.tradeSubType.setModel( this.tradeSubTypeModel);
        	}
		}
		// Currency follows the instrument's Currency property and is left unchanged when no
		// instrument is given.
		if( instr != null) {
			String ccy = instr.getProperty("Currency");
			this.currency.setText( ccy);
		}
	}

	/**
	 * Clears the form, then enables each field by market kind. Product type and trader are for RTP
	 * only. Trade types, side and firm fields are for private markets only. Venue and the Y/N
	 * indicators are for MTA or alternative markets. Size, price, date, time, free text and order
	 * capacity are for any of these.
	 */
	final void updateFieldStates( Market mk)
	{
		boolean isMTA = TradeReportingTool.isMtaUnit( mk);
		// With a null market, the RTP, private and alternative flags are all false. Fields then
		// depend only on what isMtaUnit returns for null.
		boolean isRTP = ( mk != null) && mk.marketName.equals( "RTP");
    	boolean isPrivateUnit = mk != null && GuiConstants.isPrivateMarket( mk.marketName);
    	boolean isAltMarket = mk != null && GuiConstants.isAltMarket( mk.marketName);
    	boolean enable = isPrivateUnit || isAltMarket;

    	// Reset runs before enabling, so switching market discards anything typed for the previous
    	// one.
    	resetFields();
        lbProductType.setEnabled( isRTP);
        cmbProductType.setEnabled( isRTP);
        cmbProductType.setSelectedItem( "Equity");

        lbTradeType.setEnabled( isPrivateUnit);
        tradeType.setEnabled( isPrivateUnit);
        lbTradeSubType.setEnabled( isPrivateUnit);
        tradeSubType.setEnabled( isPrivateUnit);
        labelSize.setEnabled( isMTA || isRTP || enable);
        textSize.setEnabled( isMTA || isRTP || enable);
        labelPrice.setEnabled( isMTA || isRTP || enable);
        textPrice.setEnabled( isMTA || isRTP || enable);
        labelTradingVenue.setEnabled( isMTA || isAltMarket);
        textTradingVenue.setEnabled( isMTA || isAltMarket);
        lbSide.setEnabled( isPrivateUnit);
        cmbSide.setEnabled( isPrivateUnit);
      	this.lbExecutingFirm.setEnabled( isPrivateUnit);
      	this.executingFirm.setEnabled( isPrivateUnit);
        lbTraderGroup.setEnabled( isPrivateUnit);
        traderGroup.setEnabled( isPrivateUnit);
        	        
        lbExecFirmAccountType.setEnabled( isPrivateUnit);
      	this.execFirmAccType.setEnabled( isPrivateUnit);

      	lbCounterpartyFirm.setEnabled( isPrivateUnit);
      	this.counterpartyFirm.setEnabled( isPrivateUnit);
        
      	this.labelDate.setEnabled( isMTA || isRTP || enable);
        textDate.setEnabled( isMTA || isRTP || enable);
        buttonCalendar.setEnabled( isMTA || isRTP || enable);
        labelTime.setEnabled( isMTA || isRTP || enable);
        timeField.setEnabled( isMTA || isRTP || enable);
        labelFreeTextInfo.setEnabled( isMTA || isRTP || enable);
        this.textFreeTextInfo.setEnabled( isMTA || isRTP || enable);
        this.lbTrader.setEnabled( isRTP);
        this.textTrader.setEnabled( isRTP);

        labelAltMktInd.setEnabled( isMTA || isAltMarket);
        radioAltMktIndNo.setEnabled( isMTA || isAltMarket);
        radioAltMktIndYes.setEnabled( isMTA || isAltMarket);
        labelNegPxInd.setEnabled( isMTA || isAltMarket);
        radioNegPxIndYes.setEnabled( isMTA || isAltMarket);
        radioNegPxIndNo.setEnabled( isMTA || isAltMarket);
        labelOtherFactor.setEnabled( isMTA || isAltMarket);
        radioDelayFlagNo.setEnabled( isMTA || isAltMarket);
        radioDelayFlagYes.setEnabled( isMTA || isAltMarket);
        labelOrderCapacity.setEnabled( isMTA || isRTP || enable);
        radioOwner.setEnabled( isMTA || isRTP || enable);
        radioThird.setEnabled( isMTA || isRTP || enable);
        labelQtyThresholdInd.setEnabled( isMTA || isAltMarket);
		radioQtyThresholdIndNo.setEnabled( isMTA || isAltMarket);
		radioQtyThresholdIndYes.setEnabled( isMTA || isAltMarket);

		labelPublishQtyInd.setEnabled( isMTA || isAltMarket);
		radioPublishQtyIndNo.setEnabled( isMTA || isAltMarket);
		radioPublishQtyIndYes.setEnabled( isMTA || isAltMarket);

        // Market-specific defaults override resetFields: delay flag Yes for RTP and No otherwise,
        // publish quantity No for alternative markets and Yes otherwise.
        if( isRTP) {
	        radioDelayFlagYes.setSelected( true);
        }
        else {
        	radioDelayFlagNo.setSelected( true);
        }

		if( isAltMarket) {
			radioPublishQtyIndNo.setSelected( true);
		} else {
			radioPublishQtyIndYes.setSelected( true);
		}
	}

	/**
	 * Restores the same defaults initComponents sets, moves date and time to now, and clears the
	 * currency, which the next instrument selection fills again.
	 */
	private void resetFields()
	{
        cmbProductType.setSelectedItem( "Equity");

        tradeType.setSelectedItem( "Off-Book Trade");
        tradeSubType.setSelectedItem( "");
        
  		textSize.setText( "");
  		textPrice.setText( "");
        textTradingVenue.setText( (String) ToolInstance.getToolProperty( getToolIdentifier(), "TRADING_VENUE_DEFAULT_VALUE"));
        cmbSide.setSelectedItem( "Sell");
  		executingFirm.setText( "");
  		traderGroup.setText( "");
  		
        execFirmAccType.setSelectedItem( "Client Order");
        
  		counterpartyFirm.setText( "");
        
        resetDateTime();
  		textFreeTextInfo.setText( "");
  		textTrader.setText( "");
  		radioAltMktIndNo.setSelected( true);
  		radioNegPxIndNo.setSelected( true);
  		radioDelayFlagNo.setSelected( true);
        radioOwner.setSelected( true);
        radioQtyThresholdIndNo.setSelected( true);
        radioPublishQtyIndYes.setSelected( true);
        
        currency.setText( "");
	}
	
	/**
	 * Fills the form from a stored report. Market and instrument are chosen first, then the date
	 * and time, the numbers, the radios and the combos. setSelectedItem leaves a combo unchanged
	 * when given a value it does not contain.
	 */
	public void setTradeData( final String isin, final String mic, final String mkName, final String dateStr,
            final String price, final String size,
            final String orderCapacity, final String freeText,
            final String altMktInd, final String negPx, final String delayFlag,
            final String mandatoryTradeReporting, final String currency
            , final String prodType
            , final String trader
            , String side
            , final String qtyThresholdInd
            , final String publishQtyInd
            , final String execFirm
            , final String traderGroup
            , final String counterpartyFirm
            , String execFirmAccountType
            , String tradeTypeStr
            , String tradeSubTypeStr
	        )
	{
      // The market is looked up by mic, and the instrument by isin within that market. If no
      // instrument is found, mkName is placed in the selector's instrument text instead, which
      // resolveInstrument later reads as the instrument code.
      Market market = TradeReportingTool.findServiceByMarket( mic);
      if( market != null)
      {
          this.instrumentSelector.mkCombo.setSelectedItem( market);
      }
			this.instrumentSelector.setSelectionMode( InstrumentSelector.BY_CODE);
          Instrument instr = null;
          if( market != null && isin != null)
          {
              instr = InstrumentRegistry.getInstrument( market, isin);
          }
          if( instr != null)
          {
              this.instrumentSelector.selectInstrument( instr);
          }
          else
          {
              this.instrumentSelector.setInstrumentText( mkName);
          }
          SimpleDateFormat df = ( SimpleDateFormat) DateFormat.getDateInstance();
          // Stored timestamps are read as yyyy/MM/dd HH:mm:ss.SSS. A null or unparsable string
          // falls back to the current time.
          df.applyPattern( "yyyy/MM/dd HH:mm:ss.SSS");
          Date d;
      if( dateStr != null)
      {
          try
          {
              d = df.parse( dateStr);
          }
          catch( ParseException e)
          {
        	  Calendar cal = Calendar.getInstance();
              d = cal.getTime();
          }
      }
      else
      {
          d = new Date();
      }
      Calendar cal = Calendar.getInstance();
      cal.setTime( d);
      setTime( d);
      dateSelected( d);
      textPrice.setText( price);
      textSize.setText( size);
      
      // Only "O" selects owner capacity. Any other value, including null, selects third party.
      if( "O".equals( orderCapacity))
      {
          radioOwner.setSelected( true);
      }
      else
      {
          radioThird.setSelected( true);
      }
      // Each indicator is Yes only for an exact "Y". Null or any other value selects No.
      if( "Y".equals( altMktInd))
      {
          radioAltMktIndYes.setSelected( true);
      }
      else
      {
          radioAltMktIndNo.setSelected( true);
      }
      
      if( "Y".equals( qtyThresholdInd))
      {
          radioQtyThresholdIndYes.setSelected( true);
      }
      else
      {
          radioQtyThresholdIndNo.setSelected( true);
      }
      if( "Y".equals( publishQtyInd))
      {
          radioPublishQtyIndYes.setSelected( true);
      }
      else
      {
          radioPublishQtyIndNo.setSelected( true);
      }
      
      if( "Y".equals( negPx))
      {
    	  radioNegPxIndYes.setSelected( true);
      }
      else
      {
          radioNegPxIndNo.setSelected( true);
      }
      if( "Y".equals( delayFlag))
      {
          radioDelayFlagYes.setSelected( true);
      }
      else
      {
          radioDelayFlagNo.setSelected( true);
      }
      this.textFreeTextInfo.setText( freeText);
      this.currency.setText( currency);
      
      this.cmbProductType.setSelectedItem( prodType);
      this.textTrader.setText( trader);
      // side must not be null because equals is called on it. "S" and "B" become the combo labels,
      // and any other value is passed to the combo unchanged.
      if( side.equals( "S")) {
      	side = "Sell";
      } else if( side.equals( "B")) {
      	side = "Buy";
      }
      this.cmbSide.setSelectedItem( side);
      this.executingFirm.setText( execFirm);
      this.traderGroup.setText( traderGroup);
      this.counterpartyFirm.setText( counterpartyFirm);

      // The formatters are called with true in validateAndSubmit and with false here, and the
      // result is selected in the matching combo. A null value leaves the combo at its current
      // choice.
      if( execFirmAccountType != null) {
    	  execFirmAccountType = ReportFieldFormatter.formatAccountType( false, execFirmAccountType);
    	  this.execFirmAccType.setSelectedItem( execFirmAccountType);
      }
      
      if( tradeTypeStr != null) {
    	  tradeTypeStr = ReportFieldFormatter.convertTradeType( false, tradeTypeStr);
    	  this.tradeType.setSelectedItem( tradeTypeStr);
      } 
      if( tradeSubTypeStr != null) {
    	  tradeSubTypeStr = ReportFieldFormatter.convertTradeSubType( false, tradeSubTypeStr);
    	  this.tradeSubType.setSelectedItem( tradeSubTypeStr);
      }
	}

	/**
	 * Only insert mode (1) lets the user change the instrument. Any other value locks the
	 * selection to the instrument set by setTradeData.
	 */
	public void setOperation( int opt)
	{
		this.operation = opt;
		boolean b = this.operation == 1;
		this.instrumentSelector.setSelectionEnabled( b);
	}

	/**
	 * Used only when operation is 2, as the id passed to modifyOTCTrade.
	 */
	public void setDealId( String dealId)
	{
		this.dealID = dealId;
	}

	
	/**
	 * Builds the selector with this frame as its value assigner, stores it in the field as well as
	 * returning it, and gives it localized market, symbol, ISIN, description and set-button labels
	 * from the tool's resource bundle.
	 */
	protected InstrumentSelector createInstrumentSelector( ValueAssigner va, boolean keepMtaAtTheEnd)
	{
	  this.instrumentSelector = new InstrumentSelector( this.toolFrameListener.getToolID(), ToolFrame.service, va, "InstrumentType", String.valueOf( 1),
	          keepMtaAtTheEnd, true, new ToolDescriptor( ToolFrame.service, null, this.toolFrameListener.getToolID(), true, null, null, false, true, false));
	  
        String i18lMk = ResourceBundleRegistry.getString( getToolIdentifier().getToolId(), "LABEL_MARKET");
        String i18nSymbol = ResourceBundleRegistry.getString( getToolIdentifier().getToolId(), "LABEL_SYMBOL");
        String i18nIsin = ResourceBundleRegistry.getString( getToolIdentifier().getToolId(), "LABEL_ISIN");
        String i18nDescription = ResourceBundleRegistry.getString( getToolIdentifier().getToolId(), "LABEL_DESCRIPTION");
        String i18KeySet = ResourceBundleRegistry.getString( getToolIdentifier().getToolId(), "LABEL_BUTTON_SET");
        this.instrumentSelector.setLabels(  i18lMk, i18nSymbol, i18nIsin, i18nDescription, i18KeySet);
        
        return this.instrumentSelector;
	}
	
    /**
     * Fills the one-element arrays and returns true only when a non-empty instrument code was
     * found. Without a selected instrument, the selector's selected market must be non-null, and
     * the typed text is used as the code with instrument id "0".
     */
    protected boolean resolveInstrument(final Instrument selectedInstrument, final String[] instrCode, final String[] instrId,
    	final String[] mkId, final String[] market)
    {
        if( selectedInstrument != null)
        {
            final Market mk = selectedInstrument.getMarket();
            market[ 0] = mk.toString();
            mkId[ 0] = mk.marketName;
            instrId[ 0] = selectedInstrument.getProperty( "InstrumentID");
            // Ordinary markets identify the instrument by ISIN. Private and alternative markets
            // use the InstrumentCode property instead.
            if( !( GuiConstants.isPrivateMarket( mk.marketName) || GuiConstants.isAltMarket( mk.marketName)))
            {
                instrCode[ 0] = selectedInstrument.getProperty( "ISIN");
            }
            else
            {
                instrCode[ 0] = selectedInstrument.getProperty( "InstrumentCode");
            }
        }
        else
        {
            final Market mk = this.instrumentSelector.getSelectedMarket();
            market[ 0] = mk.toString();
            mkId[ 0] = mk.marketName;
            instrId[ 0] = String.valueOf( 0);
            instrCode[ 0] = this.instrumentSelector.getInstrumentText();
        }
        return instrCode[ 0] != null && instrCode[ 0].length() > 0;
    }

	/**
	 * Selector callback for several instruments. The cast requires an Instrument array, and only
	 * its first element is used.
	 */
	@Override
	public void populateArray( Object[] instr, Map _params)
	{
		populateInstruments( ( Instrument[]) instr, _params);
	}

	/**
	 * Selector callback for one chosen instrument, forwarded to onInstrumentSelected, which only
	 * prints it.
	 */
	@Override
	public void populate( Object instr, Map _params)
	{
		onInstrumentSelected( ( Instrument) instr, _params);
	}
	
	/**
	 * Selector callback that drives the form: it switches the sub-type list and sets the currency
	 * through onInstrumentPreSelected.
	 */
	@Override
	public void extract( Object instr, Map _params)
	{
		onInstrumentPreSelected( ( Instrument) instr, _params);
	}
}
