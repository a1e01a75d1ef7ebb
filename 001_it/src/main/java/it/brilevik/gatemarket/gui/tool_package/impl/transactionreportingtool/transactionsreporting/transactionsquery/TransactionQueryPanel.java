/*
 * Builds a Swing form of transaction-report filters and turns the ticked ones into a key/value map
 * for a QueryListener. Each filter is a panel whose titled border carries a tick box.
 * initComponents creates and lays out every widget. The static fields array lists every filter
 * key, and clearFields and submitQuery walk it in that one order, sending each key through if/else
 * chains to helpers for combo boxes, text fields, date ranges and check-box lists. Unticked
 * filters yield an empty string (the cancellation flag yields "-1"), while a ticked filter with no
 * valid value raises a FilterException whose message stops the submit and is shown in a dialog. On
 * success the map, plus a "PageRows" entry, is escaped by FieldCodeMapper and passed to the
 * listener's onResult.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;
import it.brilevik.gatemarket.util.ComponentTitledBorder;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;
import java.awt.event.KeyEvent;

/**
 * Each instance keeps all of its widget state in its own fields. Only the key list in fields and
 * the constant key strings are static and shared by every instance.
 */
public class TransactionQueryPanel extends JPanel  {
	
    /**
     * Each date filter uses five members: a titled border, the tick box drawn in that border, the
     * panel it frames, and From and To calendar fields. The tick box decides whether
     * getDateRangeValue reads the range at all.
     */
    private ComponentTitledBorder trxDateBorder;
    private JCheckBox ch_TrxDate;
    private JPanel pnTrxDate;
    private CalendarField fromTrxDate;
    private CalendarField toTrxDate;
    private ComponentTitledBorder insertDateBorder;
    private JCheckBox ch_InsertDate;
    private JPanel pnInsertDate;
    private CalendarField fromInsertDate;
    private CalendarField toInsertDate;
    private ComponentTitledBorder lastUpdDateBorder;
    private JCheckBox ch_LastUpdDate;
    private JPanel pnLastUpdDate;
    private CalendarField fromLastUpdDate;
    private CalendarField toLastUpdDate;
    private ComponentTitledBorder maturityDateBorder;
    private JCheckBox ch_MaturityDate;
    private JPanel pnMaturityDate;
    private CalendarField fromMaturityDate;
    private CalendarField toMaturityDate;

    /**
     * Single-input filters follow the same pattern without the From/To pair: border, framed panel
     * and tick box, with the input widget declared further down.
     */
    private ComponentTitledBorder trxIDBroder;
    private JPanel pnTrxID;
    private JCheckBox ch_TrxID;

    private ComponentTitledBorder sideBorder;
    private JPanel pnSide;
    private JCheckBox ch_Side;

    private ComponentTitledBorder sourceBorder;
    /**
     * Source and status are framed by scroll panes rather than plain panels, because their
     * check-box lists are placed in a viewport.
     */
    private JScrollPane pnSource;
    private JCheckBox ch_Source;

    private ComponentTitledBorder statusBorder;
    private JScrollPane pnStatus;
    private JCheckBox ch_Status;

    private ComponentTitledBorder fileNameBorder;
    private JPanel pnFileName;
    private JCheckBox ch_FileName;



    private JButton jButton_cancel;
    private JButton jButton_ok;
    private JButton jButton_reset;
    private JPanel centerPanel;
    private JPanel pnButtons;
        /**
         * Every filter key, in the order in which it is cleared, read and validated. The array is
         * filled in the static block at the end of the class and is shared by all instances.
         */
        private static String[] fields;
        /**
         * Limit on the length of a joined list value in getListValue. The running length is
         * checked after each entry, so a selection fails as soon as the built string passes 1000
         * characters.
         */
        private int max_lenght = 1000;

    /**
     * Tick boxes for the remaining filters. Each box's text is the label used in its error
     * messages, and for the status and source lists it is also the field name handed to
     * FieldCodeMapper.escapeValue.
     */
    private JCheckBox ch_CancFlag;
    private JCheckBox ch_UserName;
    private JCheckBox ch_SecurityIDSource;
    private JCheckBox ch_SecurityID;
    private JCheckBox ch_CFICode;
    private JCheckBox ch_StrikePrice;
    private JCheckBox ch_ExchangeCode;
    private JCheckBox ch_Price;
    private JCheckBox ch_Qty;
    private JCheckBox ch_Market;
    private JCheckBox ch_Capacity;
    private JCheckBox ch_PartyID;
    private JCheckBox ch_PartyIDSource;
    private JCheckBox ch_Currency;

    /**
     * Panels that frame each single-input filter and carry its titled border.
     */
    private JPanel pnCancFlag;
    private JPanel pnUserName;
    private JPanel pnSecurityIDSource;
    private JPanel pnSecurityID;
    private JPanel pnCFICode;
    private JPanel pnStrikePrice;
    private JPanel pnSecurityExchange;
    private JPanel pnPrice;
    private JPanel pnQty;
    private JPanel pnMarket;
    private JPanel pnCapacity;
    private JPanel pnPartyID;
    private JPanel pnPartyIDSource;
    private JPanel pnCurrency;

    /**
     * Both lists are built from JCheckBox items. getListValue and clearCheckBoxList cast every
     * model element to JCheckBox, so only JCheckBox entries may be put in these lists.
     */
    private CheckBoxList source;
    private CheckBoxList status;
    private MatchingComboBox side;
    private MatchingComboBox cancFlag;
    private MatchingComboBox securityIDSource;
    private MatchingComboBox capacity;
    private MatchingComboBox partyIDSource;
    
    /**
     * Free-text inputs. Their column widths and character limits are set in initComponents, and
     * getTextValue reads their text as typed, without trimming.
     */
    private LimitedTextField trxID;
    private LimitedTextField userName;
    private LimitedTextField securityID;
    private MatchingComboBox cFICode;
    private LimitedTextField strikePrice;
    private LimitedTextField exchangeCode;
    private LimitedTextField price;
    private LimitedTextField qty;
    private LimitedTextField market;
    private LimitedTextField partyID;
    private MatchingComboBox currency;
    private MatchingComboBox fileName;

        private ComponentTitledBorder userNameBorder;
        private ComponentTitledBorder securityIDBorder;
        private ComponentTitledBorder cFICodeBorder;
        private ComponentTitledBorder strikePriceBorder;

        private ComponentTitledBorder securityExchangeBorder;
        private ComponentTitledBorder priceBorder;
        private ComponentTitledBorder qtyBorder;
        private ComponentTitledBorder marketBorder;
        private ComponentTitledBorder partyIDBorder;
        private ComponentTitledBorder currencyBorder;
        private ComponentTitledBorder cancFlagBorder;
        private ComponentTitledBorder securityIDSourceBorder;
        private ComponentTitledBorder capacityBorder;
        private ComponentTitledBorder partyIDSourceBorder;

        /**
         * Receives the finished filter map in submitQuery and the close request in onClose. It
         * must be non-null before either of those runs.
         */
        private QueryListener listener;
	
	/**
	 * Map keys for each filter. Most are copied from TransactionReportingConfig, while the date
	 * bounds and File are local. The if/else chains compare against these strings in order, so if
	 * two keys held equal text only the earlier branch would ever run. They are declared above the
	 * static block, so they are set before that block copies them into fields.
	 */
	private static String TrxDateFrom = "TrxDateFrom";
	private static String TrxDateTo = "TrxDateTo";
	private static String TrxID = TransactionReportingConfig.TRX_ID;
	private static String StatusList = TransactionReportingConfig.fixStatus;
	private static String CancFlag = TransactionReportingConfig.CANC_FLAG;
	private static String InsertDateFrom = "InsertDateFrom";
	private static String InsertDateTo = "InsertDateTo";
	private static String LastUpdDateFrom = "LastUpdDateFrom";
	private static String LastUpdDateTo = "LastUpdDateTo";
	private static String UserName = TransactionReportingConfig.USER_NAME;
	private static String SourceList = TransactionReportingConfig.fixSource;
	private static String FileName = "File";
	private static String SecurityIDSource = TransactionReportingConfig.fixSecurityIdSource;
	private static String SecurityID = TransactionReportingConfig.fixSecurityId;
	private static String CFICode = TransactionReportingConfig.fixCfiCode;
	private static String MaturityDateFrom = "MaturityDateFrom";
	private static String MaturityDateTo = "MaturityDateTo";
	private static String StrikePrice = TransactionReportingConfig.fixStrikePrice;
	private static String ExchangeCode = TransactionReportingConfig.fixExchangeCode;
	private static String Side = TransactionReportingConfig.fixSide;
	private static String Price = TransactionReportingConfig.PRICE;
	private static String Qty = TransactionReportingConfig.QTY;
	private static String Market = TransactionReportingConfig.MARKET;
	private static String Capacity = TransactionReportingConfig.CAPACITY;
	private static String PartyID = TransactionReportingConfig.fixPartyId;
	private static String PartyIDSource = TransactionReportingConfig.fixPartyIdSource;
	private static String Currency = TransactionReportingConfig.fixCurrency;
    
    /**
     * The listener is stored first, then the whole form is built. No listener call happens during
     * construction.
     */
    public TransactionQueryPanel(QueryListener l){
            listener = l;
            initComponents();
    }
    
    /**
     * Creates every tick box and panel, configures the inputs, wraps each input in a titled border
     * tied to its tick box, places the blocks on a GridBag grid, and binds Escape and Enter.
     * Borders are built only after their panels and tick boxes exist, because each border takes
     * both.
     */
    private void initComponents(){
            centerPanel = new JPanel();
            ch_CancFlag = new JCheckBox();
            ch_UserName = new JCheckBox();
            ch_SecurityIDSource = new JCheckBox();
            ch_SecurityID = new JCheckBox();
            ch_CFICode = new JCheckBox();
            ch_StrikePrice = new JCheckBox();
            ch_ExchangeCode = new JCheckBox();
            ch_Price = new JCheckBox();
            ch_Qty = new JCheckBox();
            ch_Market = new JCheckBox();
            ch_Capacity = new JCheckBox();
            ch_PartyID = new JCheckBox();
            ch_PartyIDSource = new JCheckBox();
            ch_Currency = new JCheckBox();
            ch_FileName = new JCheckBox();
            ch_TrxDate = new JCheckBox();
            ch_InsertDate = new JCheckBox();
            ch_LastUpdDate = new JCheckBox();
            ch_MaturityDate = new JCheckBox();
            ch_Status = new JCheckBox();
            ch_Source = new JCheckBox();
            ch_TrxID = new JCheckBox();
            ch_Side = new JCheckBox();

            // One FlowLayout instance is shared by every panel built with fl. FlowLayout holds
            // only its alignment and gaps, so all these panels left-align with 1-pixel gaps, and
            // changing fl later would change all of them at once.
            FlowLayout fl = new FlowLayout(FlowLayout.LEFT,1,1);
            pnTrxDate = new JPanel(fl);
            pnInsertDate = new JPanel(fl);
            pnLastUpdDate = new JPanel(fl);
            pnMaturityDate = new JPanel(fl);
            pnStatus = new JScrollPane();
            pnSource = new JScrollPane();
            pnFileName = new JPanel(fl);
            pnTrxID = new JPanel(fl);
            pnSide = new JPanel(fl);
            pnCancFlag = new JPanel(fl);
            pnUserName = new JPanel(fl);
            pnSecurityIDSource = new JPanel(fl);
            pnSecurityID = new JPanel(fl);
            pnCFICode = new JPanel(fl);
            pnStrikePrice = new JPanel(fl);
            pnSecurityExchange = new JPanel(fl);
            pnPrice = new JPanel(fl);
            pnQty = new JPanel(fl);
            pnMarket = new JPanel(fl);
            pnCapacity = new JPanel(fl);
            pnPartyID = new JPanel(fl);
            pnPartyIDSource = new JPanel(fl);
            pnCurrency = new JPanel(fl);

            // One DatePattern and one CalendarStyle are shared by all eight calendar fields, so
            // changing either one after setup affects every date input.
            DatePattern datePattern = new DatePattern("yyyy-MM-dd");
            CalendarStyle style = new CalendarStyle();
            style.displayMode = 2;
            style.weekStyle = 3;
            style.hasShadow = true;
            style.selectionMode = 1;
            style.highlightColor = UIManager.getColor("Red");
            style.selectionColor = UIManager.getColor("Green");

            // Each field gets a name, which invalidValueMessage uses when its text fails to parse.
            // Each field also starts with a null date, so the range fields begin empty.
            fromTrxDate = new CalendarField();
            fromTrxDate.setName("From TrxDate");
            toTrxDate = new CalendarField();
            toTrxDate.setName("To TrxDate");
            fromTrxDate.setEditable(true);
            fromTrxDate.setStyle(style);
            fromTrxDate.setDate(null);
            toTrxDate.setEditable(true);
            toTrxDate.setStyle(style);
            toTrxDate.setDate(null);
            fromTrxDate.setDatePattern(datePattern);
            toTrxDate.setDatePattern(datePattern);

            // Same setup as the transaction date pair, applied to the insert date range.
            fromInsertDate = new CalendarField();
            fromInsertDate.setName("From InsertDate");
            toInsertDate = new CalendarField();
            toInsertDate.setName("To InsertDate");
            fromInsertDate.setEditable(true);
            fromInsertDate.setStyle(style);
            fromInsertDate.setDate(null);
            toInsertDate.setEditable(true);
            toInsertDate.setStyle(style);
            toInsertDate.setDate(null);
            fromInsertDate.setDatePattern(datePattern);
            toInsertDate.setDatePattern(datePattern);

            // Same setup applied to the last-update range.
            fromLastUpdDate = new CalendarField();
            fromLastUpdDate.setName("From LastUpdDate");
            toLastUpdDate = new CalendarField();
            toLastUpdDate.setName("To LastUpdDate");
            fromLastUpdDate.setEditable(true);
            fromLastUpdDate.setStyle(style);
            fromLastUpdDate.setDate(null);
            toLastUpdDate.setEditable(true);
            toLastUpdDate.setStyle(style);
            toLastUpdDate.setDate(null);
            fromLastUpdDate.setDatePattern(datePattern);
            toLastUpdDate.setDatePattern(datePattern);

            // Same setup applied to the maturity range, which is placed in the security block
            // rather than with the other dates.
            fromMaturityDate = new CalendarField();
            fromMaturityDate.setName("From MaturityDate");
            toMaturityDate = new CalendarField();
            toMaturityDate.setName("To MaturityDate");
            fromMaturityDate.setEditable(true);
            fromMaturityDate.setStyle(style);
            fromMaturityDate.setDate(null);
            toMaturityDate.setEditable(true);
            toMaturityDate.setStyle(style);
            toMaturityDate.setDate(null);
            fromMaturityDate.setDatePattern(datePattern);
            toMaturityDate.setDatePattern(datePattern);

            // The loop body only pulls the next string into s, and the update clause then wraps it
            // in a JCheckBox. For example, a status list of "A", "B" runs: s = "A", add box A,
            // hasNext true, s = "B", add box B, hasNext false. The counter i is not read
            // afterwards.
            List l = new ArrayList();
            int i = 0;
            String s;
            for (Iterator it = TransactionReportingConfig.usrStatusList.iterator(); it.hasNext(); l.add(new JCheckBox(s)))
                s = (String)it.next();

            // The status boxes appear in the same order as usrStatusList, and getListValue joins
            // the ticked ones in that order.
            status = new CheckBoxList(l.toArray());
            l = new ArrayList();
            i = 0;
            // Same construction for source values, except that any entry equal to HIDDEN_SOURCE is
            // skipped, so it can never be ticked or sent.
            for (Iterator it1 = TransactionReportingConfig.SOURCE_VALUES.iterator(); it1.hasNext();)
            {
                String s1 = (String)it1.next();
                if(s1.equals(TransactionReportingConfig.HIDDEN_SOURCE))
                continue;
        l.add(new JCheckBox(s1));
        i++;
            }

            // A new list is used for the source items, so the status list above keeps only its own
            // boxes.
            source = new CheckBoxList(l.toArray());
            // The file-name combo is editable through a TextFieldComboBoxEditor that is 40 columns
            // wide and limited to 1000 characters. Because it is editable, getComboValue reads the
            // typed editor text rather than the selected item.
            fileName = new MatchingComboBox(TransactionReportingConfig.FILE_NAMES.toArray());
            fileName.setToolTipText(toolTip);
            fileNameEditor = new TextFieldComboBoxEditor();
            ((JTextField)fileNameEditor.getEditorComponent()).setColumns(40);
            fileNameEditor.setMaxChars(1000);
            fileName.setEditor(fileNameEditor);
            fileName.setEditable(true);
            // LimitedTextField limits the input to the number set by setMaxChars. The wildcard
            // tooltip is attached only to inputs whose text is passed on as typed.
            trxID = new LimitedTextField(40);
            trxID.setToolTipText(toolTip);
            trxID.setMaxChars(1000);
            side = new MatchingComboBox();
            cancFlag = new MatchingComboBox();
            // The user name is limited to 100 characters.
            userName = new LimitedTextField();
            userName.setMaxChars(100);
            securityIDSource = new MatchingComboBox();
            securityID = new LimitedTextField(12);
            securityID.setToolTipText(toolTip);
            securityID.setMaxChars(1000);
            // The CFI code combo is filled from CFI_CODES and is not made editable, so
            // getComboValue takes its selected item.
            cFICode = new MatchingComboBox(TransactionReportingConfig.CFI_CODES.toArray());
            strikePrice = new LimitedTextField(12);
            strikePrice.setToolTipText(toolTip);
            strikePrice.setHorizontalAlignment(SwingConstants.RIGHT);
            strikePrice.setMaxChars(1000);
            // The exchange code is capped at 4 characters and the market code at 11 characters.
            exchangeCode = new LimitedTextField();
            exchangeCode.setMaxChars(4);
            price = new LimitedTextField(12);
            price.setToolTipText(toolTip);
            price.setHorizontalAlignment(SwingConstants.RIGHT);
            price.setMaxChars(1000);
            qty = new LimitedTextField(12);
            qty.setToolTipText(toolTip);
            qty.setHorizontalAlignment(SwingConstants.RIGHT);
            qty.setMaxChars(1000);
            market = new LimitedTextField(11);
            market.setMaxChars(11);
            // The capacity, party source, side, cancellation and security source combos get their
            // models later, when they are placed in their panels.
            capacity = new MatchingComboBox();
            partyID = new LimitedTextField(11);
            partyID.setToolTipText(toolTip);
            partyID.setMaxChars(1000);
            partyIDSource = new MatchingComboBox();
            // The currency is editable but limited to 3 characters by its editor. Its model takes
            // currencyCodes directly as an array, while the other models are built from lists with
            // toArray.
            currency = new MatchingComboBox();
            currencyEditor = new TextFieldComboBoxEditor();
            currencyEditor.setMaxChars(3);
            currency.setEditor(currencyEditor);
            currency.setEditable(true);
            currency.setModel(new DefaultComboBoxModel(TransactionReportingConfig.currencyCodes));
            // 100x21 is the default preferred size for inputs. Status, CFI code, exchange code and
            // capacity use 120x21 instead.
            Dimension d = new Dimension(100, 21);
            int len = 8;
            // The eight date text fields are 8 columns wide, enough for one yyyy-MM-dd value.
            fromTrxDate.getTextField().setColumns(len);
            toTrxDate.getTextField().setColumns(len);
            fromInsertDate.getTextField().setColumns(len);
            toInsertDate.getTextField().setColumns(len);
            fromLastUpdDate.getTextField().setColumns(len);
            toLastUpdDate.getTextField().setColumns(len);
            fromMaturityDate.getTextField().setColumns(len);
            toMaturityDate.getTextField().setColumns(len);
            status.setPreferredSize(new Dimension(120, 21));
            source.setPreferredSize(d);
            trxID.setPreferredSize(d);
            side.setPreferredSize(d);
            cancFlag.setPreferredSize(d);
            userName.setPreferredSize(d);
            securityIDSource.setPreferredSize(d);
            securityID.setPreferredSize(d);
            cFICode.setPreferredSize(new Dimension(120, 21));
            strikePrice.setPreferredSize(d);
            exchangeCode.setPreferredSize(new Dimension(120, 21));
            price.setPreferredSize(d);
            qty.setPreferredSize(d);
            market.setPreferredSize(d);
            capacity.setPreferredSize(new Dimension(120, 21));
            partyID.setPreferredSize(d);
            partyIDSource.setPreferredSize(d);
            currency.setPreferredSize(d);

            // TRAILING alignment together with LEFT text position puts each label to the left of
            // its tick mark inside the border title. The label texts come from the same config
            // constants as most of the map keys.
            ch_CancFlag.setText(TransactionReportingConfig.CANC_FLAG);
            ch_CancFlag.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_CancFlag.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Capacity.setText(TransactionReportingConfig.CAPACITY);
            ch_Capacity.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Capacity.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_CFICode.setText(TransactionReportingConfig.fixCfiCode);
            ch_CFICode.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_CFICode.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Currency.setText(TransactionReportingConfig.fixCurrency);
            ch_Currency.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Currency.setHorizontalTextPosition(SwingConstants.LEFT);
            // "File" here matches the FileName key string.
            ch_FileName.setText("File");
            ch_FileName.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_FileName.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_InsertDate.setText(TransactionReportingConfig.lbInsertDate);
            ch_InsertDate.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_InsertDate.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_LastUpdDate.setText(TransactionReportingConfig.lbLastUpDate);
            ch_LastUpdDate.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_LastUpdDate.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Market.setText(TransactionReportingConfig.MARKET);
            ch_Market.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Market.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_MaturityDate.setText(TransactionReportingConfig.lbMaturityDate);
            ch_MaturityDate.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_MaturityDate.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_PartyID.setText(TransactionReportingConfig.fixPartyId);
            ch_PartyID.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_PartyID.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_PartyIDSource.setText(TransactionReportingConfig.fixPartyIdSource);
            ch_PartyIDSource.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_PartyIDSource.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Price.setText(TransactionReportingConfig.PRICE);
            ch_Price.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Price.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Qty.setText(TransactionReportingConfig.QTY);
            ch_Qty.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Qty.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_ExchangeCode.setText(TransactionReportingConfig.fixExchangeCode);
            ch_ExchangeCode.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_ExchangeCode.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_SecurityID.setText(TransactionReportingConfig.fixSecurityId);
            ch_SecurityID.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_SecurityID.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_SecurityIDSource.setText(TransactionReportingConfig.fixSecurityIdSource);
            ch_SecurityIDSource.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_SecurityIDSource.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Side.setText(TransactionReportingConfig.fixSide);
            ch_Side.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Side.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Source.setText(TransactionReportingConfig.fixSource);
            ch_Source.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Source.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_Status.setText(TransactionReportingConfig.fixStatus);
            ch_Status.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_Status.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_StrikePrice.setText(TransactionReportingConfig.fixStrikePrice);
            ch_StrikePrice.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_StrikePrice.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_TrxID.setText(TransactionReportingConfig.TRX_ID);
            ch_TrxID.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_TrxID.setHorizontalTextPosition(SwingConstants.LEFT);
            ch_UserName.setText(TransactionReportingConfig.USER_NAME);
            ch_UserName.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_UserName.setHorizontalTextPosition(SwingConstants.LEFT);
            // The transaction-date label comes from TRX_DATE, while its map keys are the local
            // TrxDateFrom and TrxDateTo.
            ch_TrxDate.setText(TransactionReportingConfig.TRX_DATE);
            ch_TrxDate.setHorizontalAlignment(SwingConstants.TRAILING);
            ch_TrxDate.setHorizontalTextPosition(SwingConstants.LEFT);

            // The three buttons are created here and wired to their actions further down.
            pnButtons = new JPanel();
            jButton_ok = new JButton();
            jButton_reset = new JButton();
            jButton_cancel = new JButton();
            setLayout(new BorderLayout());
            centerPanel.setLayout(new GridBagLayout());
            // pnTrxDate uses FlowLayout, which ignores GridBagConstraints, so the four parts line
            // up in the order they are added: From label, From field, To label, To field. In
            // GridBag terms, anchor 17 is WEST and fill 2 is HORIZONTAL.
            addGridComponent(pnTrxDate, new JLabel("From: "), 0, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnTrxDate, fromTrxDate, 1, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnTrxDate, new JLabel("To: "), 0, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnTrxDate, toTrxDate, 1, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            // ComponentTitledBorder ties each tick box to its panel. The box's text is also the label used
            // in every validation message for that filter.
            trxDateBorder = new ComponentTitledBorder(ch_TrxDate, pnTrxDate, BorderFactory.createEtchedBorder());
            pnTrxDate.setBorder(trxDateBorder);
            addGridComponent(pnInsertDate, new JLabel("From: "), 0, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnInsertDate, fromInsertDate, 1, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnInsertDate, new JLabel("To: "), 0, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnInsertDate, toInsertDate, 1, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            insertDateBorder = new ComponentTitledBorder(ch_InsertDate, pnInsertDate, BorderFactory.createEtchedBorder());
            pnInsertDate.setBorder(insertDateBorder);
            addGridComponent(pnLastUpdDate, new JLabel("From: "), 0, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnLastUpdDate, fromLastUpdDate, 1, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnLastUpdDate, new JLabel("To: "), 0, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnLastUpdDate, toLastUpdDate, 1, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            lastUpdDateBorder = new ComponentTitledBorder(ch_LastUpdDate, pnLastUpdDate, BorderFactory.createEtchedBorder());
            pnLastUpdDate.setBorder(lastUpdDateBorder);
            addGridComponent(pnMaturityDate, new JLabel("From: "), 0, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnMaturityDate, fromMaturityDate, 1, 0, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnMaturityDate, new JLabel("To: "), 0, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            addGridComponent(pnMaturityDate, toMaturityDate, 1, 1, 1, 1, 17, 2, new Insets(0, 0, 0, 0));
            maturityDateBorder = new ComponentTitledBorder(ch_MaturityDate, pnMaturityDate, BorderFactory.createEtchedBorder());
            pnMaturityDate.setBorder(maturityDateBorder);
            // The status list becomes the scroll pane's view before the border is attached, so the
            // border frames the scrolling list.
            pnStatus.setViewportView(status);
            statusBorder = new ComponentTitledBorder(ch_Status, pnStatus, BorderFactory.createEtchedBorder());


            pnStatus.setBorder(statusBorder);
            pnSource.setViewportView(source);
            sourceBorder = new ComponentTitledBorder(ch_Source, pnSource, BorderFactory.createEtchedBorder());
            pnSource.setBorder(sourceBorder);
            // The side combo model comes from SIDE_VALUES. clearComboBox later selects index 0, so
            // this list must not be empty.
            side.setModel(new DefaultComboBoxModel(TransactionReportingConfig.SIDE_VALUES.toArray()));
            pnSide.add(side);
            sideBorder = new ComponentTitledBorder(ch_Side, pnSide, BorderFactory.createEtchedBorder());
            pnSide.setBorder(sideBorder);
            // The same model setup is used for the cancellation flag, security ID source, capacity
            // and party ID source combos, each from its own config list.
            cancFlag.setModel(new DefaultComboBoxModel(TransactionReportingConfig.CANC_FLAG_VALUES.toArray()));
            pnCancFlag.add(cancFlag);
            cancFlagBorder = new ComponentTitledBorder(ch_CancFlag, pnCancFlag, BorderFactory.createEtchedBorder());
            pnCancFlag.setBorder(cancFlagBorder);
            securityIDSource.setModel(new DefaultComboBoxModel(TransactionReportingConfig.SECURITY_ID_SOURCE_VALUES.toArray()));
            pnSecurityIDSource.add(securityIDSource);
            securityIDSourceBorder = new ComponentTitledBorder(ch_SecurityIDSource, pnSecurityIDSource, BorderFactory.createEtchedBorder());
            pnSecurityIDSource.setBorder(securityIDSourceBorder);
            capacity.setModel(new DefaultComboBoxModel(TransactionReportingConfig.CAPACITY_VALUES.toArray()));
            pnCapacity.add(capacity);
            capacityBorder = new ComponentTitledBorder(ch_Capacity, pnCapacity, BorderFactory.createEtchedBorder());
            pnCapacity.setBorder(capacityBorder);
            partyIDSource.setModel(new DefaultComboBoxModel(TransactionReportingConfig.partySourceIds.toArray()));
            pnPartyIDSource.add(partyIDSource);
            partyIDSourceBorder = new ComponentTitledBorder(ch_PartyIDSource, pnPartyIDSource, BorderFactory.createEtchedBorder());
            pnPartyIDSource.setBorder(partyIDSourceBorder);
            // Each text-field filter is framed the same way: input into its panel, then a border
            // joining the panel with its tick box.
            pnTrxID.add(trxID);
            trxIDBroder = new ComponentTitledBorder(ch_TrxID, pnTrxID, BorderFactory.createEtchedBorder());
            pnTrxID.setBorder(trxIDBroder);
            pnFileName.add(fileName);
            fileNameBorder = new ComponentTitledBorder(ch_FileName, pnFileName, BorderFactory.createEtchedBorder());
            pnFileName.setBorder(fileNameBorder);
            pnUserName.add(userName);
            userNameBorder = new ComponentTitledBorder(ch_UserName, pnUserName, BorderFactory.createEtchedBorder());
            pnUserName.setBorder(userNameBorder);
            pnSecurityID.add(securityID);
            securityIDBorder = new ComponentTitledBorder(ch_SecurityID, pnSecurityID, BorderFactory.createEtchedBorder());
            pnSecurityID.setBorder(securityIDBorder);
            pnCFICode.add(cFICode);
            cFICodeBorder = new ComponentTitledBorder(ch_CFICode, pnCFICode, BorderFactory.createEtchedBorder());
            pnCFICode.setBorder(cFICodeBorder);
            pnStrikePrice.add(strikePrice);
            strikePriceBorder = new ComponentTitledBorder(ch_StrikePrice, pnStrikePrice, BorderFactory.createEtchedBorder());
            pnStrikePrice.setBorder(strikePriceBorder);
            pnSecurityExchange.add(exchangeCode);
            securityExchangeBorder = new ComponentTitledBorder(ch_ExchangeCode, pnSecurityExchange, BorderFactory.createEtchedBorder());
            pnSecurityExchange.setBorder(securityExchangeBorder);
            pnPrice.add(price);
            priceBorder = new ComponentTitledBorder(ch_Price, pnPrice, BorderFactory.createEtchedBorder());
            pnPrice.setBorder(priceBorder);
            pnQty.add(qty);
            qtyBorder = new ComponentTitledBorder(ch_Qty, pnQty, BorderFactory.createEtchedBorder());
            pnQty.setBorder(qtyBorder);
            pnMarket.add(market);
            marketBorder = new ComponentTitledBorder(ch_Market, pnMarket, BorderFactory.createEtchedBorder());
            pnMarket.setBorder(marketBorder);
            pnPartyID.add(partyID);
            partyIDBorder = new ComponentTitledBorder(ch_PartyID, pnPartyID, BorderFactory.createEtchedBorder());
            pnPartyID.setBorder(partyIDBorder);
            pnCurrency.add(currency);
            currencyBorder = new ComponentTitledBorder(ch_Currency, pnCurrency, BorderFactory.createEtchedBorder());
            pnCurrency.setBorder(currencyBorder);
            // Each button's action receives this panel. The buttons are labelled Ok, Reset and
            // Close.
            jButton_ok.setText("Ok");
            jButton_ok.addActionListener(new OkAction(this));
            pnButtons.add(jButton_ok);
            jButton_reset.setText("Reset");
            jButton_reset.addActionListener(new ResetAction(this));
            pnButtons.add(jButton_reset);
            jButton_cancel.setText("Close");
            jButton_cancel.addActionListener(new CloseAction(this));
            pnButtons.add(jButton_cancel);
            
            // Grid row 0: transaction ID on the left and cancellation flag on the right, spanning
            // both columns with anchor 13 (EAST) and horizontal fill.
            JPanel pn11 = new JPanel(new BorderLayout());
            pn11.setBorder(BorderFactory.createEtchedBorder());
            pn11.add(pnTrxID,BorderLayout.WEST);
            pn11.add(Box.createHorizontalBox(),BorderLayout.CENTER);
            pn11.add(pnCancFlag,BorderLayout.EAST);
            addGridComponent(centerPanel, pn11, 0, 0, 2, 1, 13, 2, new Insets(0, 0, 0, 0));
            
            // Grid row 1: the transaction, insert and last-update ranges side by side, spanning
            // both columns. The empty JPanel first assigned to pn22 is replaced before use.
            JPanel pn22 = new JPanel();

            pn22 = new JPanel(new BorderLayout())  ;
            pn22.add(pnTrxDate,BorderLayout.WEST);
            pn22.add(pnInsertDate,BorderLayout.CENTER);
            pn22.add(pnLastUpdDate,BorderLayout.EAST);
            addGridComponent(centerPanel, pn22, 0, 1, 2, 1, 13, 2, new Insets(0, 0, 0, 0));

            // Security block: security ID, ID source and strike price in its first row, then
            // exchange code, CFI code and the maturity range in its second row.
            JPanel pnSecurity = new JPanel(new GridBagLayout())  ;
            JPanel pnSecurity0 = new JPanel(fl);
            pnSecurity0.add(pnSecurityID);
            pnSecurity0.add(pnSecurityIDSource);
            pnSecurity0.add(pnStrikePrice);
            addGridComponent(pnSecurity, pnSecurity0, 0, 0, 1, 1, 13, 2, new Insets(0, 0, 0, 0));
            JPanel pnSecurity1 = new JPanel(fl);
            pnSecurity1.add(pnSecurityExchange);
            pnSecurity1.add(pnCFICode);
            pnSecurity1.add(pnMaturityDate);
            addGridComponent(pnSecurity, pnSecurity1, 0, 1, 1, 1, 13, 2, new Insets(0, 0, 0, 0));
            JPanel pnSecurity2 = new JPanel(fl);
            pnSecurity2.setBorder(BorderFactory.createEtchedBorder());
            pnSecurity2.add(pnSecurity);
            // Fill 0 (NONE) with anchor WEST keeps the security block at its preferred width in
            // column 0 of row 2.
            addGridComponent(centerPanel, pnSecurity2, 0, 2, 1, 1, 17, 0, new Insets(0, 0, 0, 0));
            JPanel pn1 = new JPanel(fl);
            pn1.add(pnStatus);
            pn1.add(pnSource);
            pn1.setBorder(BorderFactory.createEtchedBorder());
            // Status and source sit in column 1 and span rows 2 and 3 (gridheight 2), beside both
            // the security block and the price row.
            addGridComponent(centerPanel, pn1 , 1, 2, 1, 2, 13, 0, new Insets(0, 0, 0, 0));
            // Grid row 3: price, currency, quantity and capacity.
            JPanel pnPQ = new JPanel(fl);
            pnPQ.add(pnPrice);
            pnPQ.add(pnCurrency);
            pnPQ.add(pnQty);
            pnPQ.add(pnCapacity);
            pnPQ.setBorder(BorderFactory.createEtchedBorder());
            addGridComponent(centerPanel, pnPQ , 0, 3, 1, 1, 13, 2, new Insets(0, 0, 0, 0));
            
            // Grid row 4: party ID with its source in an etched group, followed by market and
            // side.
            JPanel pnSide2 = new JPanel(fl);
            JPanel pnSide0 = new JPanel(fl);
            pnSide0.add(pnPartyID);
            pnSide0.add(pnPartyIDSource);
            pnSide0.setBorder(BorderFactory.createEtchedBorder());
            pnSide2.add(pnSide0);

            JPanel pnMarket0 = new JPanel(fl);
            pnMarket0.add(pnMarket);
            pnSide2.add(pnMarket0);

            JPanel pnSide01 = new JPanel(fl);
            pnSide01.add(pnSide);
            pnSide2.add(pnSide01);
            
            JPanel pnSide00 = new JPanel(fl);
            pnSide00.add(pnSide2);
            addGridComponent(centerPanel, pnSide00 , 0, 4, 1, 1, 13, 2, new Insets(0, 0, 0, 0));
            
            // Grid row 5, column 0: user name and file name.
            JPanel pnUsers = new JPanel(fl);
            pnUsers.add(pnUserName);
            pnUsers.add(pnFileName);
            addGridComponent(centerPanel, pnUsers , 0, 5, 1, 1, 13, 2, new Insets(0, 0, 0, 0));

            JPanel pnOk = new JPanel(fl);
            pnOk.add(pnButtons);
            // The button bar shares row 5 in column 1, anchored 16 (SOUTHWEST) with no fill.
            addGridComponent(centerPanel, pnOk , 1, 5, 1, 1, 16, 0, new Insets(0, 0, 0, 0));
            // "Center" is the string value of BorderLayout.CENTER.
            add(centerPanel, "Center");
            // Both keys are bound on release (the third KeyStroke argument is true). Condition 1
            // is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire while focus is anywhere inside
            // this panel. The string s, reused from the status loop, serves as the action name.
            InputMap inputMap = getInputMap();
        KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        s = "Esc";
        inputMap.put(k, s);
        ActionMap actionMap = getActionMap();
        Action a = new EscapeAction(this, s);
        actionMap.put(s, a);
        registerKeyboardAction(a, k, 1);
            // Enter is bound the same way, to an EnterAction named "Enter".
            k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        s = "Enter";
        inputMap.put(k, s);
        a = new EnterAction(this, s);
        actionMap.put(s, a);
        registerKeyboardAction(a, k, 1);
    }

        /**
         * Resets every filter by walking fields. Each key both unticks its tick box and empties
         * its input, so a filter keyed twice (From and To) is simply unticked twice.
         */
        final void clearFields()
        {
        String as[] = fields;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            String s = as[j];
            clearField(s);
        }

    }
        
        /**
         * Dispatches a key to the clearing helper for its widget type. A key that matches no
         * branch is ignored.
         */
        private void clearField(String s)
        {
            if(s.equals(TrxDateFrom))
                clearDateField(ch_TrxDate, fromTrxDate);
            else if(s.equals(TrxDateTo))
                clearDateField(ch_TrxDate, toTrxDate);
            else if(s.equals(InsertDateFrom))
                clearDateField(ch_InsertDate, fromInsertDate);
            else if(s.equals(InsertDateTo))
                clearDateField(ch_InsertDate, toInsertDate);
            else if(s.equals(LastUpdDateFrom))
                clearDateField(ch_LastUpdDate, fromLastUpdDate);
            else if(s.equals(LastUpdDateTo))
                clearDateField(ch_LastUpdDate, toLastUpdDate);
            else if(s.equals(MaturityDateFrom))
                clearDateField(ch_MaturityDate, fromMaturityDate);
            else if(s.equals(MaturityDateTo))
                clearDateField(ch_MaturityDate, toMaturityDate);
            else if(s.equals(StatusList))
                clearCheckBoxList(ch_Status, status);
            else if(s.equals(SourceList))
                clearCheckBoxList(ch_Source, source);
            else if(s.equals(FileName))
                clearComboBox(ch_FileName, fileName);
            else if(s.equals(TrxID))
                clearTextField(ch_TrxID, trxID);
            else if(s.equals(UserName))
                clearTextField(ch_UserName, userName);
            else if(s.equals(SecurityID))
                clearTextField(ch_SecurityID, securityID);
            else if(s.equals(CFICode))
                clearComboBox(ch_CFICode, cFICode);
            else if(s.equals(StrikePrice))
                clearTextField(ch_StrikePrice, strikePrice);
            else if(s.equals(ExchangeCode))
                clearTextField(ch_ExchangeCode, exchangeCode);
            else if(s.equals(Price))
                clearTextField(ch_Price, price);
            else if(s.equals(Qty))
                clearTextField(ch_Qty, qty);
            else if(s.equals(Market))
                clearTextField(ch_Market, market);
            else if(s.equals(PartyID))
                clearTextField(ch_PartyID, partyID);
            else if(s.equals(Currency))
                clearComboBox(ch_Currency, currency);
            else if(s.equals(Side))
                clearComboBox(ch_Side, side);
            else if(s.equals(CancFlag))
                clearComboBox(ch_CancFlag, cancFlag);
            else if(s.equals(SecurityIDSource))
                clearComboBox(ch_SecurityIDSource, securityIDSource);
            else if(s.equals(Capacity))
                clearComboBox(ch_Capacity, capacity);
            else if(s.equals(PartyIDSource))
                clearComboBox(ch_PartyIDSource, partyIDSource);
    }
        
        /**
         * Selecting index 0 restores the first model entry. JComboBox.setSelectedIndex throws
         * IllegalArgumentException for index 0 when the model is empty, so every combo here needs
         * at least one item.
         */
        private static void clearComboBox(JCheckBox checkBox, MatchingComboBox comboBox)
        {
            checkBox.setSelected(false);
            comboBox.setSelectedIndex(0);
    }
        
        /**
         * setText(null) empties the field, and getText then returns "", which getTextValue treats
         * as missing if the box is ticked again.
         */
        private static void clearTextField(JCheckBox checkBox, JTextField textField)
        {
            checkBox.setSelected(false);
            textField.setText(null);
    }

        /**
         * A null date blanks the calendar field, and getDateRangeValue treats a blank side as
         * open.
         */
        private static void clearDateField(JCheckBox checkBox, CalendarField field)
        {
            checkBox.setSelected(false);
            field.setDate(null);

    }

        /**
         * Unticks the header box and every item in the list, walking the model in index order.
         */
        private static void clearCheckBoxList(JCheckBox checkBox, CheckBoxList checkBoxList)
        {
            checkBox.setSelected(false);
        ListModel model = checkBoxList.getModel();
        int i = model.getSize();
        for(int j = 0; j < i; j++)
        {
            JCheckBox item = (JCheckBox)model.getElementAt(j);
            item.setSelected(false);
        }

    }

        /**
         * Builds fresh GridBagConstraints for each call, so settings never carry over from one
         * component to the next. The constraints only take effect when panel uses GridBagLayout.
         */
        private static void addGridComponent(JPanel panel, JComponent component, int x, int y, int width, int height, int anchor, int fill,
                Insets insets) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.insets = insets;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.fill = fill;
        constraints.anchor = anchor;
        panel.add(component, constraints);
    }

        /**
         * Reads every key in fields order and stops at the first FilterException, showing its
         * message and sending nothing. Unticked filters still enter the map, as empty strings or
         * "-1" for the cancellation flag. For example, a ticked user name left blank aborts the
         * submit even when all other filters are valid.
         */
        final void submitQuery()
        {
        if(!hasFilterSelected())
        {
            MessageDialog dialog = ToolFrame.getMessagePane((JDialog)SwingUtilities.getWindowAncestor(this), false, "Query Historical Trades", "No Filter Is Selected", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            return;
        }
        // The map is keyed by the filter key strings and gets one value per key, whether or not
        // the filter is ticked.
        HashMap values = new HashMap(fields.length);
        String as[] = fields;
        int i = as.length;
        for(int j = 0; j < i; j++)
        {
            String s = as[j];
            try
            {
                values.put(s, getValue(s));
            }
            catch(FilterException e)
            {
                // The window ancestor is cast to JDialog, so the panel must be inside a JDialog
                // whenever an error is shown, or the cast throws ClassCastException.
                MessageDialog errorDialog = ToolFrame.getMessagePane((JDialog)SwingUtilities.getWindowAncestor(this), false, "Query Historical Trades", e.getMessage(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                errorDialog.setLocationRelativeTo(this);
                errorDialog.setVisible(true);
                return;
            }
        }

        // PageRows is added after validation with the fixed value "0", and it is not checked by
        // getValue.
        values.put("PageRows", "0");
        Map escapedValues = FieldCodeMapper.escapeMap(values);
        // The map is cleared right after onResult returns, so a listener that needs its contents
        // later must copy them during the call.
        listener.onResult(escapedValues, 1);
        escapedValues.clear();
        escapedValues = null;
    }

    private boolean hasFilterSelected()
    {
        return true;
    }

    /**
     * Maps a key to its widget and helper. The empty string passed as the default is what unticked
     * text, combo and list filters return. Each date key reads both sides of its range, so errors
     * about either side can appear on whichever key comes first.
     */
    private String getValue(String key) throws FilterException
    {
        String value = "";
        if(key.equals(TrxDateFrom))
            value = getDateRangeValue(ch_TrxDate, fromTrxDate, toTrxDate, true);
        else if(key.equals(TrxDateTo))
            value = getDateRangeValue(ch_TrxDate, toTrxDate, fromTrxDate, false);
        else if(key.equals(InsertDateFrom))
            value = getDateRangeValue(ch_InsertDate, fromInsertDate, toInsertDate, true);
        else if(key.equals(InsertDateTo))
            value = getDateRangeValue(ch_InsertDate, toInsertDate, fromInsertDate, false);
        else if(key.equals(LastUpdDateFrom))
            value = getDateRangeValue(ch_LastUpdDate, fromLastUpdDate, toLastUpdDate, true);
        else if(key.equals(LastUpdDateTo))
            value = getDateRangeValue(ch_LastUpdDate, toLastUpdDate, fromLastUpdDate, false);
        else if(key.equals(MaturityDateFrom))
            value = getDateRangeValue(ch_MaturityDate, fromMaturityDate, toMaturityDate, true);
        else if(key.equals(MaturityDateTo))
            value = getDateRangeValue(ch_MaturityDate, toMaturityDate, fromMaturityDate, false);
        else if(key.equals(StatusList))
            value = getListValue(ch_Status, status, value);
        else if(key.equals(SourceList))
            value = getListValue(ch_Source, source, value);
        else if(key.equals(FileName))
            value = getComboValue(ch_FileName, fileName, value);
        else if(key.equals(TrxID))
            value = getTextValue(ch_TrxID, trxID, value);
        else if(key.equals(UserName))
            value = getTextValue(ch_UserName, userName, value);
        else if(key.equals(SecurityID))
            value = getTextValue(ch_SecurityID, securityID, value);
        else if(key.equals(CFICode))
            value = getComboValue(ch_CFICode, cFICode, value);
        else if(key.equals(StrikePrice))
            value = getTextValue(ch_StrikePrice, strikePrice, value);
        else if(key.equals(ExchangeCode))
            value = getTextValue(ch_ExchangeCode, exchangeCode, value);
        else if(key.equals(Price))
            value = getTextValue(ch_Price, price, value);
        else if(key.equals(Qty))
            value = getTextValue(ch_Qty, qty, value);
        else if(key.equals(Market))
            value = getTextValue(ch_Market, market, value);
        else if(key.equals(PartyID))
            value = getTextValue(ch_PartyID, partyID, value);
        else if(key.equals(Currency))
            value = getComboValue(ch_Currency, currency, value);
        else if(key.equals(Side))
            value = getComboValue(ch_Side, side, value);
        else if(key.equals(CancFlag))
        {
            // A ticked flag with no value already throws inside getComboValue, so only an unticked
            // flag reaches the "-1" substitution.
            value = getComboValue(ch_CancFlag, cancFlag, value);
            // an unset cancellation flag is sent as -1
            if(value.length() == 0)
                value = "-1";
        }
        else if(key.equals(SecurityIDSource))
            value = getComboValue(ch_SecurityIDSource, securityIDSource, value);
        else if(key.equals(Capacity))
            value = getComboValue(ch_Capacity, capacity, value);
        else if(key.equals(PartyIDSource))
            value = getComboValue(ch_PartyIDSource, partyIDSource, value);
        // Keys that match no branch return "".
        return value;
    }

    /**
     * Returns defaultValue for an unticked box. For a ticked box it returns the chosen text, or
     * throws a missing-field error naming the box label.
     */
    private static String getComboValue(JCheckBox checkBox, MatchingComboBox comboBox, String defaultValue) throws FilterException
    {
    if(checkBox.isSelected())
    {
        String text;
        // Editable combos return whatever is typed in the editor, even text not in the model.
        // Non-editable ones cast the selected item to String, so their model entries must be
        // Strings.
        if(comboBox.isEditable())
        text = ((JTextField)comboBox.getEditor().getEditorComponent()).getText();
        else
        text = (String)comboBox.getSelectedItem();
        // Only null or zero-length text counts as empty. Whitespace such as "  " is accepted and
        // returned as is.
        boolean empty = text == null || text.length() == 0;
        if(empty)
        throw new FilterException(MessageUtil.missingFieldMessage(checkBox.getText()));
        else
        defaultValue = text;
    }
    return defaultValue;
    }

    /**
     * Same rule as getComboValue, applied to a plain text field: unticked returns the default,
     * ticked and empty throws, otherwise the raw text is returned.
     */
    private static String getTextValue(JCheckBox checkBox, JTextField textField, String defaultValue)
        throws FilterException
    {
        if(checkBox.isSelected())
        {
            String text = textField.getText();
            boolean empty = text == null || text.length() == 0;
            if(empty)
                throw new FilterException(MessageUtil.missingFieldMessage(checkBox.getText()));
            defaultValue = text;
        }
        return defaultValue;
    }

    /**
     * Returns one end of a date range filter. calendarfield is the side being returned,
     * calendarfield1 is the opposite side, and isFrom is true when calendarfield is the From side.
     * If the box is unticked, the result is the empty string.
     */
    private static String getDateRangeValue(JCheckBox checkBox, CalendarField calendarfield, CalendarField calendarfield1, boolean isFrom)
        throws FilterException
    {
        // Returned when the tick box is off, so neither side is parsed.
        String s = "";
        if(checkBox.isSelected())
        {
            boolean blank = false;
            boolean otherBlank = false;
            Date date = null;
            // A ParseException on a side whose text is blank only marks that side open. Non-blank
            // text that fails to parse throws invalidValueMessage with the field name, such as
            // "From TrxDate".
            try
            {
                date = calendarfield.getValue();
            }
            catch(ParseException e)
            {
                String text = calendarfield.getText();
                blank = text == null || text.trim().length() == 0;
                if(!blank)
                    throw new FilterException(MessageUtil.invalidValueMessage(calendarfield.getName(), text));
            }
            Date date1 = null;
            try
            {
                // The opposite side is parsed on every call as well. For example, with From
                // "2020-03-01" and To "abc", reading TrxDateFrom already fails with the error for
                // "To TrxDate".
                date1 = calendarfield1.getValue();
            }
            catch(ParseException e)
            {
                String otherText = calendarfield1.getText();
                otherBlank = otherText == null || otherText.trim().length() == 0;
                if(!otherBlank)
                    throw new FilterException(MessageUtil.invalidValueMessage(calendarfield1.getName(), otherText));
            }
            // Both sides blank with the box ticked counts as a missing value. One blank side is
            // allowed and gives an open-ended range.
            if(blank && otherBlank)
                throw new FilterException(MessageUtil.missingFieldMessage(checkBox.getText()));
            // Both the From and To calls end up comparing from-date against to-date. The From call
            // passes (from, to) with isFrom true. The To call passes (to, from) with isFrom false, and
            // the ternaries swap them back. For example, From 2020-03-10 with To 2020-03-01 fails
            // on whichever key is read first. The check only runs when both sides parsed, so a
            // half-open range is never rejected here.
            boolean reversed = !blank && !otherBlank ? DateUtil.isAfter(isFrom ? date : date1, isFrom ? date1 : date) : false;
            // On success the field's text is returned as typed, not reformatted from the parsed
            // Date. A blank side returns its blank text.
            if(reversed)
                throw new FilterException(MessageUtil.invalidRangeMessage("From " + checkBox.getText(), "To " + checkBox.getText()));
            else
                return calendarfield.getText();
        } else
        {
            return s;
        }
    }

    /**
     * Builds a comma-separated list of the ticked entries, each passed through
     * FieldCodeMapper.escapeValue under the header box's label. The s argument is not
     * used. If the header box is unticked, the result is the empty string. If it is ticked, at
     * least one entry must be ticked.
     */
    private String getListValue(JCheckBox checkBox, CheckBoxList checkBoxList, String s)
        throws FilterException
    {

        // list stays null when the header box is unticked, and the else branch below then yields
        // "".
        List list = null;
        if(checkBox.isSelected())
        {
            // Collects the text of every ticked item in model order.
            ListModel model = checkBoxList.getModel();
            list = new ArrayList();
            int i = model.getSize();
            for(int j = 0; j < i; j++)
            {
                JCheckBox item = (JCheckBox)model.getElementAt(j);
                if(item.isSelected())
                    list.add(item.getText());
            }

            if(list == null || list.isEmpty())
                throw new FilterException(MessageUtil.missingFieldMessage(checkBox.getText()));
        }
        // Joins the escaped entries with commas and no spaces. For example, ticked items "A" and
        // "B" give "A,B" if escapeValue leaves them unchanged.
        StringBuilder sb = new StringBuilder();
        if(list != null)
        {
            int k = list.size();
            for(int l = 0; l < k; l++)
            {
                Object entry = list.get(l);
                if(entry == null)
                    continue;
                // The header box's text is passed as the field name to escapeValue. These values
                // are escaped here and then passed through FieldCodeMapper.escapeMap with the
                // whole map in submitQuery.
                String escaped = FieldCodeMapper.escapeValue(checkBox.getText(), entry.toString());
                sb.append(escaped);
                // A comma is appended after every entry except the last index, so a value with k
                // entries holds k-1 commas.
                if(l < k - 1)
                    sb.append(',');
                // The length is tested after each append, including the comma. With max_lenght
                // 1000, the error is raised on the first entry that pushes the string past 1000
                // characters.
                if(sb.length() > max_lenght)
                    throw new FilterException(MessageUtil.wrongLength(checkBox.getText(), max_lenght));
            }

        } else
        {
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * Passes the close request straight to the listener.
     */
    final void onClose()
    {
        listener.onClose();
    }

    /**
     * Removes all child components from this panel. The listener reference and field values stay
     * in place.
     */
    public void destroy()
    {
        removeAll();
    }
    /**
     * The tooltip text is attached to trxID, fileName, securityID, strikePrice, price, qty and
     * partyID. The text is sent with its wildcard characters as typed.
     */
    private static final String toolTip = "Use of wildcard characters _, %, [] and [^] is allowed on this field";
    /**
     * Both editors are assigned in initComponents and kept so their text components can be reached
     * after setup.
     */
    private TextFieldComboBoxEditor fileNameEditor;
    private TextFieldComboBoxEditor currencyEditor;

    /**
     * Runs after the static key strings above are initialised, because static initialisers execute
     * in textual order. This array order sets the order in which filters are read and validated,
     * so the first invalid filter in this order is the one reported.
     */
    static 
    {
        fields = (new String[] {
            TrxDateFrom, TrxDateTo, TrxID, StatusList, CancFlag, InsertDateFrom, InsertDateTo, LastUpdDateFrom, LastUpdDateTo, UserName, 
            SourceList, FileName, SecurityIDSource, SecurityID, CFICode, MaturityDateFrom, MaturityDateTo, StrikePrice, ExchangeCode, Side, 
            Price, Qty, Market, Capacity, PartyID, PartyIDSource, Currency
        });
    }

}
