/*
 * Shows and edits one portfolio's configuration in a dialog that initDialog builds once and
 * loadPortfolio fills from a Properties map, keeping a copy as the baseline for later comparison.
 * The form has text fields, a currency combo, an auto-hedging yes/no pair and four numeric fields
 * whose fraction digits follow the selected currency. Apply, Cancel and Refresh arrive through
 * actionPerformed; each first asks isUnchanged, which returns true when the form differs from the
 * baseline, and then either prompts through a message pane or acts at once. save validates the
 * form and hands the baseline plus buildProperties' result to the ConfigurationDialogListener, and
 * onConfirm runs the stored callback or re-enables the buttons. While READ_ONLY is set, editing is
 * disabled and no difference is reported.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.BookConfigurationServiceTool;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingFlagHolder;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.CaretRestoringFormattedField;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Currency;
import it.brilevik.gatemarket.util.CurrencyItem;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.LimitedTextArea;
import unnamed.CurrencyCatalog;
import unnamed.FieldUtils;
import unnamed.Constants;

/**
 * The dialog is its own ActionListener for the three actions, ItemListener for the currency combo
 * and PropertyChangeListener for the edit fields. The constructors only pass their arguments to
 * JDialog; initDialog must run before any other method, because the fields and actions it creates
 * are null until then.
 */
public class BookConfigurationDialog extends JDialog implements ActionListener, ItemListener, PropertyChangeListener {
    /**
     * Tool identifier used in every ToolInstance lookup of localized texts, icons and properties;
     * set by initDialog.
     */
    private ToolIdentifier unit;
    /** listener */
    ConfigurationDialogListener listener;
    
    /* Generic LayoutManager-related data */
    private static final Insets rightInsets = new Insets(1,1,5,10);
    /**
     * GridBag insets: fields get a 10-pixel gap on the right, labels a 10-pixel gap on the left,
     * and both get 5 pixels below.
     */
    private static final Insets leftInsets = new Insets(1,10,5,0);
    private static final Insets innerInsets = new Insets(5,5,5,5);
    /**
     * Preferred size for each single-line field, 150 by 24 pixels; the comments scroll pane reuses
     * the width and three times the height, 72 pixels.
     */
    private static final Dimension dim = new Dimension(150, 24);

    /** apply */
    private Action actionApply;
    /** cancel */
    ListenerAction actionCancel;
    /**
     * Action command strings that actionPerformed compares to choose a handler.
     */
    private static final String APPLY = "apply"; //$NON-NLS-1$
    private static final String CANCEL = "cancel"; //$NON-NLS-1$
    
    
    /**
     * Combo items for each currency in the catalog, built once when the class loads and shared by
     * every dialog instance.
     */
    private static CurrencyItem [] elems;
    
    static {
    	// The catalog list is raw, so each element is cast to Currency; an element of any other
    	// type would stop class initialisation with a ClassCastException.
    	List list = CurrencyCatalog.getCurrencies();
    	int j = 0;
    	elems = new CurrencyItem[list.size()];
    	for (Iterator i = list.iterator(); i.hasNext();) {
    		Currency curr = (Currency)i.next();
    		// Each item pairs the Currency with its name; loadPortfolio, buildProperties and
    		// isUnchanged read the Currency back through getValue.
    		elems[j++] = new CurrencyItem(curr, curr.getName());
    	}
    }

    /** refresh */    
    private Action actionRefresh;
    private static final String REFRESH = "refresh"; //$NON-NLS-1$

    /**
     * Border around the main form; loadPortfolio sets its title to the version and last update
     * time, or to an empty string.
     */
    private TitledBorder titledBorder;
    
    /**
     * Free-text fields; all but the description are required by validateInput, and isUnchanged
     * compares their untrimmed text with the trimmed stored values.
     */
    private JTextField portfolioName;
    private JTextField settlementBookID;
    private JTextField brokerAccount;
    private JTextField brokerSettlementAccount;
    private JTextField portfolioDescription;
    /**
     * Numeric fields whose display format updateFractionDigits resets to match the selected
     * currency.
     */
    private ViewingFormattedTextField autoHedgingThreshold;
    private ViewingFormattedTextField deltaWarning;
    private ViewingFormattedTextField deltaIntraDayAlert;
    private ViewingFormattedTextField deltaEODALert;
    private JRadioButton radioAutoHedgingYes;
    private JRadioButton radioAutoHedgingNo;
    private JComboBox cmbCurrency;

    /**
     * Multi-line comments field, shown inside a scroll pane and stored under the Comment key.
     */
    private JTextArea comments;
    
    /**
     * Parses UpdTimestamp in loadPortfolio; text in any other layout leaves the border title
     * empty.
     */
    private static DateFormat dateFormatIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");  //$NON-NLS-1$
    /**
     * Local properties
     */
    private Properties current;

    private static final int INT = 23;

    /**
     * Construct book configuration component
     */
    public BookConfigurationDialog() {
    	// None of the constructors builds the form; the caller must follow up with initDialog.
    	super();
    }
    
    public BookConfigurationDialog(Dialog owner) {
    	super(owner);
    }
    
    public BookConfigurationDialog(Dialog owner, boolean modal) {
    	super(owner, modal);
    }
    
    public BookConfigurationDialog(Dialog owner, String title) {
    	super(owner, title);
    }
    
    public BookConfigurationDialog(Dialog owner, String title, boolean modal) {
    	super(owner, title, modal);
    }
    
    public BookConfigurationDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
    	super(owner, title, modal, gc);
    }
    
    public BookConfigurationDialog(Frame owner) {
    	super(owner);
    }
    
    public BookConfigurationDialog(Frame owner, boolean modal) {
    	super(owner, modal);
    }
    
    public BookConfigurationDialog(Frame owner, String title) {
    	super(owner, title);
    }
    
    public BookConfigurationDialog(Frame owner, String title, boolean modal) {
    	super(owner, title, modal);
    }
    
    public BookConfigurationDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
    	super(owner, title, modal, gc);
    }
    
    /**
     * Builds the whole dialog for the given tool and listener; it must be called once, before
     * loadPortfolio, since the fields it creates are null until then.
     */
    public void initDialog(ToolIdentifier unit, ConfigurationDialogListener listener) {
        this.unit = unit;
        this.listener = listener;
    
        setResizable(false);
    
        // Actions are created first because the toolbar and the Apply and Cancel buttons wrap
        // them.
        initActions();
        JPanel pnl = (JPanel)getContentPane();
        pnl.setLayout(new BorderLayout(0, 0));
        pnl.add(createToolBar(), BorderLayout.NORTH);
        pnl.add(createMainPanel(), BorderLayout.CENTER);
        // The close button does nothing by itself, so closing is left to the window listener added
        // next; Escape fires the Cancel action while focus is anywhere inside the content pane.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CancelOnCloseListener(this));
        ((JPanel) getContentPane()).registerKeyboardAction(actionCancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
    
    /**
     * Load properties
     * 
     * @param p Properties
     */
    public void loadPortfolio(Properties p) {
        // The entries are copied into a new map, so changes the caller later makes to p do not
        // affect the baseline that isUnchanged and buildProperties read.
        current = new Properties();
        current.putAll(p);
        // Listeners are detached while the fields are filled and attached again at the end. Swing
        // keeps duplicate property listener registrations, so detaching first keeps one
        // registration per field across repeated loads.
        removeChangeListeners();
        
        // Absent text properties become empty fields, because getTrimmedProperty returns "" for a
        // missing key.
        portfolioName.setText(getTrimmedProperty(p, "PortfolioName")); //$NON-NLS-1$
        String cname = getTrimmedProperty(p, "Currency"); //$NON-NLS-1$
        CurrencyItem item = null;
        boolean found = false;
        // Linear search by currency name. When no entry matches, or the catalog is empty, no
        // currency is selected.
        for (int i = 0; !found && i < elems.length; i++) {
        	item = elems[i];
        	found = ((Currency)item.getValue()).getName().equals(cname);
        }
        // When nothing matched, item still holds the last element examined, so the found flag
        // decides; null clears the selection.
        cmbCurrency.setSelectedItem(found? item: null);
        // A non-empty ETFName locks the currency: the combo is disabled and its tooltip names the
        // ETF. A missing or empty ETFName leaves the combo editable unless READ_ONLY is set.
        String etfName = getTrimmedProperty(p, "ETFName");
        boolean currencyEnabled = etfName == null || etfName.length() == 0; 
        cmbCurrency.setEnabled(currencyEnabled && !BookConfigurationServiceTool.READ_ONLY);
        cmbCurrency.setToolTipText(currencyEnabled? null: ToolInstance.getI18NString(unit, "PORTFOLIO_ALREADY_ASSIGNED", new String [] {etfName}));
        settlementBookID.setText(getTrimmedProperty(p, "SettlementBookID")); //$NON-NLS-1$
        brokerAccount.setText(getTrimmedProperty(p, "BrokerAccount")); //$NON-NLS-1$
        brokerSettlementAccount.setText(getTrimmedProperty(p, "BrokerSettlementAccount")); //$NON-NLS-1$
        portfolioDescription.setText(getTrimmedProperty(p, "PortfolioDescription")); //$NON-NLS-1$
        comments.setText(getTrimmedProperty(p, "Comment")); //$NON-NLS-1$
        // Any AutoHedging value other than "N" selects Yes, the default.
        radioAutoHedgingYes.setSelected(!getTrimmedProperty(p, "AutoHedging").equals("N")); //$NON-NLS-1$
        radioAutoHedgingNo.setSelected(getTrimmedProperty(p, "AutoHedging").equals("N")); //$NON-NLS-1$
        // Each numeric field receives parseNumber's result, so an empty or unparseable stored
        // value shows as 0; for example, a missing DeltaWarning becomes Double 0.0.
        autoHedgingThreshold.setValue(parseNumber(getTrimmedProperty(p, "AutoHedgingThreshold"))); //$NON-NLS-1$
        deltaWarning.setValue(parseNumber(getTrimmedProperty(p, "DeltaWarning"))); //$NON-NLS-1$
        deltaIntraDayAlert.setValue(parseNumber(getTrimmedProperty(p, "DeltaAlertIntraDay"))); //$NON-NLS-1$
        deltaEODALert.setValue(parseNumber(getTrimmedProperty(p, "DeltaAlertEOD"))); //$NON-NLS-1$
        
        // The title stays empty when UpdTimestamp is missing or malformed: a missing key yields
        // "", which parse rejects with a ParseException that is caught below.
        String title = ""; //$NON-NLS-1$
        try {
            // Portfolio version and last update time
            Date dt = dateFormatIn.parse(getTrimmedProperty(p, "UpdTimestamp")); //$NON-NLS-1$
            String version = getTrimmedProperty(p, "VersionNumber"); //$NON-NLS-1$
            // The version and the timestamp, reformatted through FieldUtils.dateFormat, are
            // inserted into the localized VERSION text.
            title = ToolInstance.getI18NString(unit, "VERSION", new String[] {version, FieldUtils.dateFormat.format(dt)});  //$NON-NLS-1$
        } catch (ParseException ex) {}
        titledBorder.setTitle(title);

        // Must run after the currency is selected, because the digit count comes from the selected
        // currency. It leaves the formats as they are when no currency is selected.
        updateFractionDigits();
        addChangeListeners();
        // Buttons are turned back on here, so a completed load also ends any disabled state left
        // by Apply, Cancel or Refresh.
        setButtonsEnabled(true);
    }
    
    /**
     * Each numeric field gets a new NumberFormatter2 built from the shared dnop settings, with the
     * currency's digit count passed as both numeric arguments, and its fraction digits are capped
     * at the same count. For example, a currency with 3 digits gives every field the formatter
     * (dnop, 3, 3) and a maximum of 3.
     */
    private void updateFractionDigits() {
    	// set the precision
    	if (cmbCurrency.getSelectedItem() == null) {
    		return;
    	}
    	Currency currency = (Currency)((CurrencyItem)cmbCurrency.getSelectedItem()).getValue();
    	int fractions = currency.getFractionDigits();
    	
    	autoHedgingThreshold.applyViewingFormat(new NumberFormatter2(dnop, fractions, fractions));
    	autoHedgingThreshold.setMaximumFractionDigits(fractions);

    	deltaWarning.applyViewingFormat(new NumberFormatter2(dnop, fractions, fractions));
    	deltaWarning.setMaximumFractionDigits(fractions);

    	deltaIntraDayAlert.applyViewingFormat(new NumberFormatter2(dnop, fractions, fractions));
    	deltaIntraDayAlert.setMaximumFractionDigits(fractions);

    	deltaEODALert.applyViewingFormat(new NumberFormatter2(dnop, fractions, fractions));
    	deltaEODALert.setMaximumFractionDigits(fractions);
    }
    
    /**
     * Get a property value as string, trimmed
     * 
     * @param p Properties
     * @param key String key
     * @return String trimmed value
     */
    private static String getTrimmedProperty(Properties p, String key) {
        // A missing key yields "" rather than null, so callers can call equals and length on the
        // result; a stored " EUR " comes back as "EUR".
        String value = p.getProperty(key);
        return (value != null) ? value.trim() : ""; //$NON-NLS-1$
    }

    /**
     * Add listeners
     */
    private void addChangeListeners() {
        // Registers this dialog on the same thirteen components that removeChangeListeners
        // detaches; the two lists must stay in step, or repeated loads pile up registrations.
        portfolioName.addPropertyChangeListener(this);
        cmbCurrency.addPropertyChangeListener(this);
        settlementBookID.addPropertyChangeListener(this);
        brokerAccount.addPropertyChangeListener(this);
        brokerSettlementAccount.addPropertyChangeListener(this);
        portfolioDescription.addPropertyChangeListener(this);
        comments.addPropertyChangeListener(this);
        radioAutoHedgingYes.addPropertyChangeListener(this);
        radioAutoHedgingNo.addPropertyChangeListener(this);
        autoHedgingThreshold.addPropertyChangeListener(this);
        
        deltaWarning.addPropertyChangeListener(this);
        deltaIntraDayAlert.addPropertyChangeListener(this);
        deltaEODALert.addPropertyChangeListener(this);
    }

    /**
     * Remove listeners that we set earlier
     */
    private void removeChangeListeners() {
        portfolioName.removePropertyChangeListener(this);
        cmbCurrency.removePropertyChangeListener(this);
        settlementBookID.removePropertyChangeListener(this);
        brokerAccount.removePropertyChangeListener(this);
        brokerSettlementAccount.removePropertyChangeListener(this);
        portfolioDescription.removePropertyChangeListener(this);
        comments.removePropertyChangeListener(this);
        radioAutoHedgingYes.removePropertyChangeListener(this);
        radioAutoHedgingNo.removePropertyChangeListener(this);
        autoHedgingThreshold.removePropertyChangeListener(this);
        
        deltaWarning.removePropertyChangeListener(this);
        deltaIntraDayAlert.removePropertyChangeListener(this);
        deltaEODALert.removePropertyChangeListener(this);
    }

    /**
     * Create the tool bar
     * 
     * @return a new JToolBar with the appropriate controls added
     */
    private JToolBar createToolBar() {
        // A fixed, non-floating toolbar that holds only the Refresh button.
        JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
        toolbar.setFloatable(false);
        toolbar.add(new HoverActionButton(actionRefresh));
        return toolbar;
    }

    /**
     * Create the Actions
     */
    private void initActions() {
        // Each action is built with localized text, one of the command strings and this dialog as
        // its listener. Only Refresh gets an icon, scaled to 20 by 20 pixels.
        ImageIcon refresh = (ImageIcon) ToolInstance.getToolProperty(unit,"gif_DEALS_REFRESH"); //$NON-NLS-1$
        refresh = Constants.scaleIcon(refresh, 20, 20);
        actionRefresh = new ListenerAction(ToolInstance.getI18NString(unit,"ORDERS_REFRESH"), refresh, REFRESH, ToolInstance.getI18NString(unit,"ORDERS_REFRESH"), this);  //$NON-NLS-1$ //$NON-NLS-2$
        actionApply = new ListenerAction(ToolInstance.getI18NString(unit,"APPLY"), null, APPLY, ToolInstance.getI18NString(unit,"APPLY"), this);  //$NON-NLS-1$ //$NON-NLS-2$
        actionCancel = new ListenerAction(ToolInstance.getI18NString(unit,"CANCEL"), null, CANCEL, ToolInstance.getI18NString(unit,"CANCEL"), this);  //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Create all the components for the dialog
     * 
     * @return a new JPanel with the dialog components added where user can enter
     *         new configuration parameters
     */
    private JPanel createMainPanel() {
        // Lays out a six-column grid: row 0 holds book name and currency; row 1 holds settlement
        // book, broker account and broker settlement account; row 2 holds the description; rows 3
        // to 5 hold the comments; row 6 holds the auto-hedging and alert-level panels. It must run
        // after initActions, because the Apply and Cancel buttons wrap those actions.
        JPanel pnl1 = new JPanel(new BorderLayout(0, 0));
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel bldPnl = new JPanel(new GridBagLayout());
        JPanel innerPanel;
        JScrollPane sp;

        JLabel lblBook = new JLabel(ToolInstance.getI18NString(unit,"BOOK")); //$NON-NLS-1$
        alignRight(lblBook);
        portfolioName = new CaretRestoringFormattedField(FieldUtils.lengthLimit(50));
        portfolioName.setPreferredSize(dim);
        addToGrid(bldPnl, lblBook, 0, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, portfolioName, 1, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        JLabel lblCurrency = new JLabel(ToolInstance.getI18NString(unit,"CURRENCY")); //$NON-NLS-1$
        alignRight(lblCurrency);
        // The combo shares the static items array. Its item listener stays attached during loads,
        // unlike the property listeners, so selecting a currency in loadPortfolio also reformats
        // the numeric fields.
        cmbCurrency = new JComboBox(elems);
        cmbCurrency.addItemListener(this);
        addToGrid(bldPnl, lblCurrency, 2, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, cmbCurrency, 3, 0, 1, 1, GridBagConstraints.VERTICAL,
                GridBagConstraints.WEST, rightInsets);

        JLabel lblSettlement;
        lblSettlement = new JLabel(ToolInstance.getI18NString(unit,"SETTLEMENT_PORTFOLIO")); //$NON-NLS-1$
        alignRight(lblSettlement);
        settlementBookID = new CaretRestoringFormattedField(FieldUtils.lengthLimit(20));
        settlementBookID.setPreferredSize(dim);
        addToGrid(bldPnl, lblSettlement, 0, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, settlementBookID, 1, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        JLabel lblBroker;
        lblBroker = new JLabel(ToolInstance.getI18NString(unit,"BROKER_ACCOUNT")); //$NON-NLS-1$
        alignRight(lblBroker);
        brokerAccount = new CaretRestoringFormattedField(FieldUtils.lengthLimit(20));
        brokerAccount.setPreferredSize(dim);
        addToGrid(bldPnl, lblBroker, 2, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, brokerAccount, 3, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        JLabel lblBroker2;
        lblBroker2 = new JLabel(ToolInstance.getI18NString(unit,"BROKER_SETTLEMENT_ACCOUNT")); //$NON-NLS-1$
        alignRight(lblBroker2);
        brokerSettlementAccount = new CaretRestoringFormattedField(FieldUtils.lengthLimit(50));
        brokerSettlementAccount.setPreferredSize(dim);
        addToGrid(bldPnl, lblBroker2, 4, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, brokerSettlementAccount, 5, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        JLabel lblDescription;
        lblDescription = new JLabel(ToolInstance.getI18NString(unit,"DESCRITION")); //$NON-NLS-1$
        alignRight(lblDescription);
        portfolioDescription = new CaretRestoringFormattedField(FieldUtils.lengthLimit(250));
        portfolioDescription.setPreferredSize(dim);
        addToGrid(bldPnl, lblDescription, 0, 2, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        // The description spans columns 1 to 5 so it reaches the right edge of row 1.
        addToGrid(bldPnl, portfolioDescription, 1, 2, 5, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        JLabel lblComments;
        lblComments = new JLabel(ToolInstance.getI18NString(unit,"COMMENTS")); //$NON-NLS-1$
		alignRight(lblComments);
        comments = new LimitedTextArea(2000);
        sp = new JScrollPane(comments);
		sp.setPreferredSize(new Dimension(dim.width, 3 * dim.height));
        addToGrid(bldPnl, lblComments, 0, 3, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(bldPnl, sp, 1, 3, 5, 3, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);


		JPanel levels = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel levelsPnl = new JPanel(new GridBagLayout());

        innerPanel = createAutoHedgingPanel();
        addToGrid(levelsPnl, innerPanel, 0, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTH, leftInsets);
        innerPanel = createAlertLevelsPanel();
        addToGrid(levelsPnl, innerPanel, 1, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTH, leftInsets);
        
        levels.add(levelsPnl);
        // The levels panel spans all six columns and three rows below the comments.
        addToGrid(bldPnl, levels, 0, 6, 6, 3, GridBagConstraints.BOTH,
                GridBagConstraints.WEST, innerInsets);
        
        left.add(bldPnl);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnApply = new JButton(actionApply);
        btnApply.setPreferredSize(new Dimension(70, 24));
        bottom.add(btnApply);
        JButton btnCancel = new JButton(actionCancel);
        btnCancel.setPreferredSize(new Dimension(70, 24));
        bottom.add(btnCancel);

        pnl1.add(left, BorderLayout.CENTER);
        pnl1.add(bottom, BorderLayout.SOUTH);
        // The border starts with an empty title, which loadPortfolio fills.
        titledBorder = new RevalidatingTitledBorder(this, null, "", TitledBorder.LEADING, TitledBorder.TOP, null, UIManager.getColor("Blue"), left); //$NON-NLS-1$ //$NON-NLS-2$
        left.setBorder(titledBorder);
        
        // When READ_ONLY is set, every editable control starts disabled; loadPortfolio later
        // applies the flag to the currency combo again, together with the ETF lock.
        portfolioName.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        cmbCurrency.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        settlementBookID.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        brokerAccount.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        brokerSettlementAccount.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        portfolioDescription.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        comments.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        radioAutoHedgingYes.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        radioAutoHedgingNo.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        autoHedgingThreshold.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        deltaWarning.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        deltaIntraDayAlert.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
        deltaEODALert.setEnabled(!BookConfigurationServiceTool.READ_ONLY);
    	
    	return pnl1;
    }

    /**
     * Create all the components for the auto-hedging panel
     * 
     * @return a new JPanel with the auto-hedging components added
     */
    private JPanel createAutoHedgingPanel() {
        // Yes and No share a ButtonGroup, so only one of them can be selected; Yes is the initial
        // choice before any load.
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel innerPanel = new JPanel(new GridBagLayout());
        JLabel label;

		label = new JLabel(ToolInstance.getI18NString(unit,"AUTO_HEDGE_SECURITIES")); //$NON-NLS-1$
        alignRight(label);
        ButtonGroup b = new ButtonGroup();
        radioAutoHedgingYes = new JRadioButton(ToolInstance.getI18NString(unit,"YES")); //$NON-NLS-1$
        radioAutoHedgingNo = new JRadioButton(ToolInstance.getI18NString(unit,"NO")); //$NON-NLS-1$
        b.add(radioAutoHedgingYes);
        b.add(radioAutoHedgingNo);
        radioAutoHedgingYes.setSelected(true);
        addToGrid(innerPanel, label, 0, 0, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(innerPanel, radioAutoHedgingYes, 1, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);
        addToGrid(innerPanel, radioAutoHedgingNo, 2, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);
		
		label = new JLabel(ToolInstance.getI18NString(unit,"AUTO_HEDGE_THRESHOLD")); //$NON-NLS-1$
        alignRight(label);
        // Starts with the shared NUMBER_OUT_FORMATTER until updateFractionDigits gives it a
        // currency-specific formatter.
        autoHedgingThreshold = new ViewingFormattedTextField(NUMBER_OUT_FORMATTER);
        autoHedgingThreshold.setPreferredSize(dim);
        autoHedgingThreshold.setHorizontalAlignment(SwingConstants.RIGHT);
        addToGrid(innerPanel, label, 0, 1, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(innerPanel, autoHedgingThreshold, 1, 1, 2, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

        pnl.add(innerPanel);
        
        pnl.setBorder(BorderFactory.createTitledBorder(ToolInstance.getI18NString(unit,"AUTO_HEDGING")));
        return pnl;
    }

    /**
     * Create all the components for the alert level panel
     * 
     * @return a new JPanel with the alert level components added
     */
    private JPanel createAlertLevelsPanel() {
        // The three delta fields are stacked in one column, and each has negative input turned off
        // through setNegativeValue(false).
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel innerPanel = new JPanel(new GridBagLayout());
        JLabel label;
        
        label = new JLabel(ToolInstance.getI18NString(unit,"DELTA_WARNING")); //$NON-NLS-1$
        alignRight(label);
        deltaWarning = new ViewingFormattedTextField(NUMBER_OUT_FORMATTER);
        deltaWarning.setPreferredSize(dim);
		deltaWarning.setHorizontalAlignment(SwingConstants.RIGHT);
		deltaWarning.setNegativeValue(false);
        addToGrid(innerPanel, label, 0, 0, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(innerPanel, deltaWarning, 1, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);
		
		label = new JLabel(ToolInstance.getI18NString(unit,"DELTA_INTRA_DAY_ALERT")); //$NON-NLS-1$
        alignRight(label);
        deltaIntraDayAlert = new ViewingFormattedTextField(NUMBER_OUT_FORMATTER);
        deltaIntraDayAlert.setPreferredSize(dim);
        deltaIntraDayAlert.setHorizontalAlignment(SwingConstants.RIGHT);
		deltaIntraDayAlert.setNegativeValue(false);
        addToGrid(innerPanel, label, 0, 1, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(innerPanel, deltaIntraDayAlert, 1, 1, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);

		label = new JLabel(ToolInstance.getI18NString(unit,"DELTA_EOD_ALERT")); //$NON-NLS-1$
        alignRight(label);
        deltaEODALert = new ViewingFormattedTextField(NUMBER_OUT_FORMATTER);
        deltaEODALert.setPreferredSize(dim);
        deltaEODALert.setHorizontalAlignment(SwingConstants.RIGHT);
		deltaEODALert.setNegativeValue(false);
        addToGrid(innerPanel, label, 0, 2, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.WEST, leftInsets);
        addToGrid(innerPanel, deltaEODALert, 1, 2, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.EAST, rightInsets);
        
        pnl.add(innerPanel);
        pnl.setBorder(BorderFactory.createTitledBorder(ToolInstance.getI18NString(unit,"ALERT_LEVELS")));
        
        return pnl;
    }

	/* Define Formatters for DecimalFormat usage */
	public static final GroupingFlagHolder dnop = new GroupingFlagHolder();
	static {dnop.setGroupingUsed(true);}          
	/**
	 * Declared after dnop and its static block, so grouping is already on when this shared
	 * formatter is built; its inputLocaleParser parses loaded numbers and formats every number
	 * that is saved or compared.
	 */
	public static final NumberFormatter2 NUMBER_OUT_FORMATTER = new NumberFormatter2(
		dnop, 2, 2);
	
	/**
	 * Returns 0 for null, empty or unparseable text instead of failing; for example, "abc" raises
	 * a ParseException, which leaves value null and yields Double 0.0.
	 */
	private static Number parseNumber(final String n) {
		if (n != null && n.length() > 0) {
			Number value = null;
	        try {
	            value = NUMBER_OUT_FORMATTER.inputLocaleParser.parse(n);
	        } catch (ParseException x) {
	        }
			return value != null? value: new Double(0);
		}
		return new Double(0);
	}

    /**
     * Listener for the dialog actions (apply, cancel, refresh)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        // Commands other than the three known ones are ignored. Apply is also skipped when
        // READ_ONLY is set, although its action is already disabled then.
        final String cmd = ev.getActionCommand();
        if (cmd.equals(APPLY)) {
            if (!BookConfigurationServiceTool.READ_ONLY) {
            	onApply();
            }
        } else if (cmd.equals(CANCEL)) {
            onCancel();
        } else if (cmd.equals(REFRESH)) {
            onRefresh();
        }
    }

    /**
     * Apply button was selected - ask the user to confirm if a change has occurred
     */
    private void onApply() {
        // Buttons go off while the question is open. When isUnchanged reports a difference, a
        // yes/no submit question is shown and a ValueChangeHandler is attached to its option pane.
        // With no difference, or in read-only mode, nothing is sent and the buttons come back on.
        setButtonsEnabled(false);
        if (isUnchanged()) {
            MessageDialog messagePane = ToolFrame.getMessagePane(this, false, getTitle(),
                    ToolInstance.getI18NString(unit,"SUBMIT_CHANGES"),  //$NON-NLS-1$
                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            messagePane.setVisible(true);
            messagePane.getOptionPane().addPropertyChangeListener(new ValueChangeHandler(this));
        } else {
        	setButtonsEnabled(true);
        }
    }

    /**
     * Validate the input and, if valid, hand the new configuration data to the listener
     * @param val boolean passed to the callback that runs once the listener confirms
     */
    final void save(final boolean val) {
		// On success, the callback is stored before the listener is called, so a later
		// onConfirm(true) can run it; the listener gets the loaded baseline and the edited map. On
		// failure, the listener is not called.
		if (validateInput()) {
			runnable = new ConfirmedCallbackRunnable(this, val);
			Properties p = buildProperties();
			listener.onConfigurationChanged(current, p);
		}
    }
    
    /**
     * Callback stored by save for a valid submission and run by onConfirm(true).
     */
    private Runnable runnable;
    
    /**
     * Validate the input, showing an error message for the first invalid value
     * 
     * @return boolean true if all values are valid, false otherwise
     */
    private boolean validateInput() {
        // One callback is shared by every error message; checks stop at the first failure, so at
        // most one message is shown per attempt.
        Runnable runnable = new EnableRunnable(this);

        // Order of checks: the book name, then the positive-value rules, then the three required
        // account fields, then the ordering of the delta levels.
        if (portfolioName.getText() == null || portfolioName.getText().length() == 0) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
                    ToolInstance.getI18NString(unit, "PORTFOLIO_NAME_REQUIRED"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE, runnable);
            return false;
        }
        
        /*
         * check that some fields cannot be zero
         */
        if (!validatePositive(deltaWarning, ToolInstance.getI18NString(unit, "DELTA_WARNING"), runnable)) { //$NON-NLS-1$
        	return false;
        }
        if (!validatePositive(deltaIntraDayAlert, ToolInstance.getI18NString(unit, "DELTA_INTRA_DAY_ALERT"), runnable)) { //$NON-NLS-1$
        	return false;
        }
        if (!validatePositive(deltaEODALert, ToolInstance.getI18NString(unit, "DELTA_EOD_ALERT"), runnable)) { //$NON-NLS-1$
        	return false;
        }        
        // The threshold must be positive only when auto-hedging is on.
        if (radioAutoHedgingYes.isSelected() && !validatePositive(autoHedgingThreshold, ToolInstance.getI18NString(unit, "AUTO_HEDGE_THRESHOLD"), runnable)) { //$NON-NLS-1$
        	return false;
        }

        if (settlementBookID.getText() == null || settlementBookID.getText().length() == 0) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
                    ToolInstance.getI18NString(unit, "SETTLEMENT_PORTFOLIO_REQUIRED"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE, runnable);
            return false;
        }

        if (brokerAccount.getText() == null || brokerAccount.getText().length() == 0) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
                    ToolInstance.getI18NString(unit, "BROKER_ACCOUNT_REQUIRED"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE, runnable);
            return false;
        }

        if (brokerSettlementAccount.getText() == null || brokerSettlementAccount.getText().length() == 0) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
           	ToolInstance.getI18NString(unit, "BROKER_SETTLEMENT_ACCOUNT_REQUIRED"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE,
                    runnable);
            return false;
        }

        // With auto-hedging on, the threshold must be below the warning level and the warning
        // below the intraday alert. For example, threshold 100, warning 200 and alert 300 pass,
        // while threshold 200 with warning 200 fails.
        if (radioAutoHedgingYes.isSelected() && isDeltaOrdered(autoHedgingThreshold, deltaWarning, deltaIntraDayAlert, radioAutoHedgingYes.isSelected())) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
           	ToolInstance.getI18NString(unit, "AUTO_HEDGE_PROGRESSIVELY_GROWING"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE,
                    runnable);
            return false;
        }

        // With auto-hedging off, only warning below intraday alert is required and the threshold
        // is ignored; the EOD alert takes part in neither ordering check.
        if (!radioAutoHedgingYes.isSelected() && isDeltaOrdered(autoHedgingThreshold, deltaWarning, deltaIntraDayAlert, radioAutoHedgingYes.isSelected())) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
           	ToolInstance.getI18NString(unit, "DELTA_PROGRESSIVELY_GROWING"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE,
                    runnable);
            return false;
        }
        return true;
    }
    
    /**
     * Returns true when the levels are out of order, that is, when the check fails. ok needs th <
     * wa (only when autoHedge is true) and wa < al, both tested with Double.compare. For example,
     * with autoHedge false, warning 200 and alert 300 give ok true and a result of false, while
     * warning 300 and alert 300 give true.
     */
    private boolean isDeltaOrdered(ViewingFormattedTextField threshould, ViewingFormattedTextField warning, ViewingFormattedTextField alert, boolean autoHedge) {
    	final double th = ((Number)threshould.getValue()).doubleValue();
    	final double wa = ((Number)warning.getValue()).doubleValue();
    	final double al = ((Number)alert.getValue()).doubleValue();
    	final boolean ok = !(autoHedge && Double.compare(th, wa) >= 0) && Double.compare(wa, al) < 0;
    	return !ok;
    }
    
    /**
     * Rejects empty text or a value of zero or less. Negative input is already blocked on the
     * delta fields through setNegativeValue(false), but the threshold field has no such
     * restriction.
     */
    private boolean validatePositive(ViewingFormattedTextField value, String name, Runnable runnable) {
        // The text is checked before the value, so an empty field produces the message without its
        // value being read.
        if (value.getText() == null || value.getText().length() == 0 || ((Number)value.getValue()).doubleValue() <= 0) {
            showMessage(ToolInstance.getI18NString(unit, "ERROR"), //$NON-NLS-1$
           	ToolInstance.getI18NString(unit, "FIELD_POSITIVE", new String[]{name}), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE,
                    runnable);
            return false;
        }
    	return true;
    }
    
    private void showMessage(final String title, final String text, final int type, final Runnable runnable) {
        // Shows a single-button message pane whose option pane gets a RunnableValueListener built
        // around the given runnable.
        MessageDialog messagePane = ToolFrame.getMessagePane(this, false, title, text,
                type, JOptionPane.DEFAULT_OPTION);
        messagePane.getOptionPane().addPropertyChangeListener(new RunnableValueListener(this, runnable));
        messagePane.setVisible(true);
    }
    
    
    /**
     * Build a Properties based on what the user has inputted
     * 
     * @return Properties
     */
    public Properties buildProperties() {
        // Builds a new map containing only the keys written here. Keys such as ETFName or
        // UpdTimestamp in the loaded copy are not carried over, while VersionNumber and
        // PortfolioID are copied unchanged when present. Numeric fields are written through
        // inputLocaleParser.format, and a null value becomes "0.0".
        final Properties p = new Properties();
        putIfNotNull(portfolioName.getText(), p, "PortfolioName"); //$NON-NLS-1$
        CurrencyItem item = (CurrencyItem)cmbCurrency.getSelectedItem();
        // A null selection keeps the loaded Currency value.
        p.setProperty("Currency", item != null? ((Currency)item.getValue()).getName(): getTrimmedProperty(current, "Currency")); //$NON-NLS-1$
        putIfNotNull(settlementBookID.getText(), p, "SettlementBookID"); //$NON-NLS-1$
        putIfNotNull(brokerAccount.getText(), p, "BrokerAccount"); //$NON-NLS-1$
        putIfNotNull(brokerSettlementAccount.getText(), p, "BrokerSettlementAccount"); //$NON-NLS-1$
        putIfNotNull(portfolioDescription.getText(), p, "PortfolioDescription"); //$NON-NLS-1$
        putIfNotNull(comments.getText(), p, "Comment"); //$NON-NLS-1$
        // Auto-hedging is always written as Y or N, so a value that was missing when loaded, which
        // shows as Yes, is saved as Y.
        p.setProperty("AutoHedging", radioAutoHedgingYes.isSelected()? "Y": "N"); //$NON-NLS-1$
        Object value = autoHedgingThreshold.getValue();
        putIfNotNull(value != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(value): String.valueOf(0.0), p, "AutoHedgingThreshold"); //$NON-NLS-1$
        value = deltaWarning.getValue();
        putIfNotNull(value != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(value): String.valueOf(0.0), p, "DeltaWarning"); //$NON-NLS-1$
        value = deltaIntraDayAlert.getValue();
        putIfNotNull(value != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(value): String.valueOf(0.0), p, "DeltaAlertIntraDay"); //$NON-NLS-1$
        value = deltaEODALert.getValue();
        putIfNotNull(value != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(value): String.valueOf(0.0), p, "DeltaAlertEOD"); //$NON-NLS-1$
        // Copied from the baseline only when present; putIfNotNull leaves out absent keys.
        putIfNotNull(current.getProperty("VersionNumber"), p, "VersionNumber"); //$NON-NLS-1$
        putIfNotNull(current.getProperty("PortfolioID"), p, "PortfolioID"); //$NON-NLS-1$
        return p;
    }

    private static void putIfNotNull(final Object o, final Properties p, final String key) {
    	// Null leaves the key out of p; any other object is stored through String.valueOf.
    	if (o != null) {
    		p.setProperty(key, o != null? String.valueOf(o): ""); //$NON-NLS-1$
    	}
    }
    
    /**
     * Reload the configuration, asking first if pending changes would be lost
     */
    private void onRefresh() {
        // With pending differences, the user is asked whether to discard them before reloading;
        // otherwise the listener is asked for the configuration at once. The buttons stay off
        // here, and loadPortfolio is one place that turns them back on.
        setButtonsEnabled(false);
        if (isUnchanged()) {
            MessageDialog messagePane = ToolFrame.getMessagePane(this, false, getTitle(),
                    ToolInstance.getI18NString(unit,"CHANGES_WILL_LOST"),  //$NON-NLS-1$
                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            messagePane.setVisible(true);
            messagePane.getOptionPane().addPropertyChangeListener(new ConfirmationListener(this));
        } else {
            listener.onBookConfigurationRequested();
        }
    }

    final void setButtonsEnabled(boolean enabled) {
        // Turns the three actions on or off together, except that Apply stays off while READ_ONLY
        // is set; the same flag is also passed to ToolFrame.setWaitState.
        actionRefresh.setEnabled(enabled);
        actionApply.setEnabled(enabled && !BookConfigurationServiceTool.READ_ONLY);
        actionCancel.setEnabled(enabled);
        ToolFrame.setWaitState(this, enabled);
    }

    /**
     * Check if anything has changed and prompt user to submit those changes
     */
    private void onCancel() {
        // Unsaved differences bring up a yes/no/cancel pane handled by a DialogButtonListener;
        // with none, or in read-only mode, the listener is told at once that the dialog was
        // cancelled.
        setButtonsEnabled(false);
        if (isUnchanged()) {
            MessageDialog messagePane = ToolFrame.getMessagePane(this, false, getTitle(),
                    ToolInstance.getI18NString(unit,"SUBMIT_CHANGES_BEFORE_CLOSE"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION); //$NON-NLS-1$
            messagePane.setVisible(true);
            messagePane.getOptionPane().addPropertyChangeListener(new DialogButtonListener(this));
        } else {
            listener.onDialogCancelled();
        }
    }

    private static boolean isSameValue(final Object o, final Properties p, final String key) {
    	// Compares String.valueOf(o) with the trimmed stored value, so a null o counts as
    	// different and a missing key matches only "". For example, field text "Main" matches a
    	// stored " Main " but not "main".
    	return o != null && String.valueOf(o).equals(getTrimmedProperty(p, key));
    }
    
    /**
     * Compare the current data with the loaded properties
     * 
     * @return boolean true if something has changed, false if nothing changed
     *         or the tool is read-only
     */
    private boolean isUnchanged() {

    	// Read-only mode reports no change, so Apply, Refresh and Cancel skip their confirmation
    	// prompts.
    	if (BookConfigurationServiceTool.READ_ONLY) {
    		return false;
    	}
    	
    	// b stays true only while every field matches, and && skips the remaining checks after the
    	// first difference.
    	boolean b = true;
        b = b && isSameValue(portfolioName.getText(), current, "PortfolioName"); //$NON-NLS-1$
        String cname = getTrimmedProperty(current, "Currency"); //$NON-NLS-1$
        CurrencyItem item = (CurrencyItem)cmbCurrency.getSelectedItem();
        // A currency name that differs from the stored one counts as a change; a null selection
        // keeps the stored one.
        b = b && (item != null? ((Currency)item.getValue()).getName(): cname).equals(cname);
        b = b && isSameValue(settlementBookID.getText(), current, "SettlementBookID"); //$NON-NLS-1$
        b = b && isSameValue(brokerAccount.getText(), current, "BrokerAccount"); //$NON-NLS-1$
        b = b && isSameValue(brokerSettlementAccount.getText(), current, "BrokerSettlementAccount"); //$NON-NLS-1$
        b = b && isSameValue(portfolioDescription.getText(), current, "PortfolioDescription"); //$NON-NLS-1$
        b = b && isSameValue(comments.getText(), current, "Comment"); //$NON-NLS-1$
        String hedging = getTrimmedProperty(current, "AutoHedging"); //$NON-NLS-1$
        // Yes matches a stored Y or an empty value, the same default loadPortfolio uses; No
        // matches only N. Any other stored value, such as a lowercase y, counts as a change
        // whichever button is selected.
        b = b && ((radioAutoHedgingYes.isSelected() && (hedging.equals("Y") || hedging.length() == 0)) //$NON-NLS-1$
        		|| radioAutoHedgingNo.isSelected() && hedging.equals("N")); //$NON-NLS-1$

        // Numbers are compared as text: the value is formatted through inputLocaleParser and
        // matched against the stored string, so a stored value written in a different textual form
        // counts as a change even if the numbers are equal.
        b = b && isSameValue(autoHedgingThreshold.getValue() != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(autoHedgingThreshold.getValue()): String.valueOf(0.0), current, "AutoHedgingThreshold"); //$NON-NLS-1$

        b = b && isSameValue(deltaWarning.getValue() != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(deltaWarning.getValue()): String.valueOf(0.0), current, "DeltaWarning"); //$NON-NLS-1$
        b = b && isSameValue(deltaIntraDayAlert.getValue() != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(deltaIntraDayAlert.getValue()): String.valueOf(0.0), current, "DeltaAlertIntraDay"); //$NON-NLS-1$
        b = b && isSameValue(deltaEODALert.getValue() != null? NUMBER_OUT_FORMATTER.inputLocaleParser.format(deltaEODALert.getValue()): String.valueOf(0.0), current, "DeltaAlertEOD"); //$NON-NLS-1$

        return !b;
    }

    /**
     * Utility method for GridBagConstraints
     * 
     * @param pnl JPanel to add to
     * @param c Component to add
     * @param x int grid->x
     * @param y int grid->y
     * @param w int width
     * @param h int height
     * @param fill int type of fill
     * @param anchor int anchor type
     */
    private static void addToGrid(
        JComponent pnl,
        Component c,
        int x,
        int y,
        int w,
        int h,
        int fill,
        int anchor,
        Insets insets) {
        // A new constraints object for each call keeps one cell's settings from carrying over into
        // the next.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.anchor = anchor;
        pnl.add(c, gbc);
    }
    
    private static void alignRight(final JLabel label) {
    	label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

	/**
	 * Receives property events from the thirteen edit components while they are registered and
	 * takes no action on them.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void onConfirm(boolean val) {
		// Runs the callback that save stored when val is true; otherwise, or if save has stored
		// none, it only re-enables the buttons.
		if (val && runnable != null) {
			runnable.run();
		} else {
			setButtonsEnabled(true);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events reformat. A currency change also fires DESELECTED for the old item,
		// which is ignored, so updateFractionDigits runs once per change. Selecting the item
		// already shown fires no event, and loadPortfolio calls updateFractionDigits itself as
		// well.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			updateFractionDigits();
		}
	}
}
