/*
 * Builds a Swing panel of filter combo boxes, a from/to time pair and apply and lock controls, and
 * turns the current choices into a sorted key-to-value map for the BitopToolContext. The
 * constructor builds every widget before wiring it, so the combos exist when the Enter binding,
 * the item listeners and their models are attached. Apply, add and replace each call
 * buildSelectionMap first, and they change button states, the filters list or the context only
 * when it succeeds; a missing choice shows a warning instead. The time fields are handled
 * separately: notifyTimeFilter turns them into dates on today's day for the RFQDateRangeListener.
 * Listeners added through the tracked helpers are recorded as cleanup tasks, and destroy runs them
 * after releasing everything else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.ConfirmDialogListener;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.ApplyParamsRunnable;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.DayCountingComboHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMaker;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMakerAcceptor;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.ParentSetupView;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.TypeComboHandler;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import unnamed.ArrowScrollPanel;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import unnamed.Constants;

/**
 * Implements MarketMakerAcceptor; addMarketMaker appends to the model that the market maker combo
 * shows.
 */
public class FilterPanel extends JPanel implements MarketMakerAcceptor {

    public ComponentBase instruments;

    public ComponentBase expireDates;

    public ComponentBase underlyings;

    private ComponentBase types;

    public JButton apply;

    public JButton add;
    
    public JButton remove;

    public JCheckBox lock;

    /**
     * Holds the Runnables returned by ListenerBinding.bind, one per tracked listener; destroy runs
     * them in insertion order, then clears the list and drops it.
     */
    private List cleanupTasks = new ArrayList();

    private ComponentBase markets;

    /**
     * Context that receives the selection maps and supplies the tool unit used for translations
     * and icons; it must be set before init runs, and destroy nulls it.
     */
    BitopToolContext listener;

    private ComponentBase marketMaker;

    /**
     * When a combo's getSelectedKey equals this text, buildSelectionMap uses the matching wildcard
     * constant instead of the selected item.
     */
    private String wildcard = "*";

    private boolean ready = false;

    /**
     * Combobox model for market makers.
     */
    private DefaultComboBoxModel marketMakersModel = new ArrayComboBoxModel(BitopToolConstants
            .getMarketMakers().toArray());

    /**
     * Filters observable list.
     */
    List filters;

    /**
     * Label that highlight if some filters are setted or not.
     */
    private JLabel filtersLB;

    private JLabel applFilters;

    /**
     * Shared by the Apply button and the Enter key binding, so both trigger the same
     * RFQReloadListener.
     */
    private ActionListener applyListener;

    /**
     * Enter with no modifiers, fired on key release; shared by the keyboard actions of all six
     * combos and needed again by destroy to unregister them.
     */
    private KeyStroke stroke;

    private RFQDateField fromTime;

    private RFQDateField toTime;

    private RFQDateRangeListener filterListener;

    /**
     * This text contains '-', so if a time field shows it, the '-' checks in addFilter,
     * replaceFilters and notifyTimeFilter treat that field as having no bound.
     */
    static String nullTime = "--:--:--";

    /**
     * Parses only hours, minutes and seconds in 24-hour form; the parsed Date falls on the epoch
     * day, which notifyTimeFilter overwrites with today's date.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");



    /**
     * The two listeners and the filters list are assigned before init, because init reads listener
     * for the tool unit and updateFiltersEnabled reads filters; registering as acceptor comes
     * last, once the market maker model and combo exist.
     */
    public FilterPanel(BitopToolContext listener, RFQDateRangeListener filterListener) {
        super();
        this.filterListener = filterListener;
        this.listener = listener;
        filters = new RFQObservableList(this);
        init();
        BitopToolConstants.addMarketMakerAcceptor(this);
    }

    /**
     * Releases resources in a fixed order: time fields, then the Enter bindings while stroke is
     * still set, the tooltip, the filters, the acceptor registration and child components, and
     * last the tracked listener cleanups. The null checks let a second call skip the parts already
     * nulled.
     */
    public void destroy() {
        filterListener = null;
        if (fromTime != null) {
            fromTime.destroy();
            fromTime = null;
        }
        if (toTime != null) {
            toTime.destroy();
            toTime = null;
        }
        if (markets != null && stroke != null) {
            markets.unregisterKeyboardAction(stroke);
        }
        if (underlyings != null && stroke != null) {
            underlyings.unregisterKeyboardAction(stroke);
        }
        if (instruments != null && stroke != null) {
            instruments.unregisterKeyboardAction(stroke);
        }
        if (expireDates != null && stroke != null) {
            expireDates.unregisterKeyboardAction(stroke);
        }
        if (types != null && stroke != null) {
            types.unregisterKeyboardAction(stroke);
        }
        if (marketMaker != null && stroke != null) {
            marketMaker.unregisterKeyboardAction(stroke);
        }
        stroke = null;
        ToolTipManager.sharedInstance().unregisterComponent(filtersLB);
        if (filters != null) {
            // clearFilters must run before filters is nulled, since it calls filters.clear() and
            // also uses lock and add.
            clearFilters();
            filters = null;
        }
        BitopToolConstants.removeMarketMakerAcceptor(this);
        removeAll();
        listener = null;
        if (cleanupTasks != null) {
            for (Iterator iter = cleanupTasks.iterator(); iter.hasNext();) {
                Runnable element = (Runnable) iter.next();
                element.run();
            }
            cleanupTasks.clear();
            cleanupTasks = null;
        }
    }

    /**
     * Initialises all the components of the filter panel and adds the listeners for the
     * application of actions
     */
    private void init() {
        // Created first because createButtonPanel and initModelsAndListeners both use stroke and
        // applyListener.
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        applyListener = new RFQReloadListener(this);
        setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", listener
                .getToolUnit())));
        setLayout(new BorderLayout());
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(createFiltersPanel());
        p.add(createMarketPanel());
        p.add(createMarketMakerPanel());
        p.add(createUnderlyingPanel());
        p.add(createTypePanel());
        p.add(createExpirationPanel());
        p.add(createInstrumentPanel());
        p.add(createTimePanel());
        // Must run after every create*Panel call, since it registers bindings and models on all
        // six combos and would hit a null field otherwise.
        initModelsAndListeners();
        // The filter columns sit in an ArrowScrollPanel in the center, with the Apply and lock
        // column fixed on the east side.
        add(new ArrowScrollPanel(p), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.EAST);
    }

    /**
     * Created a panel whit a label that identify filters and an icon warning that there are applied
     * filters.
     */
    private JPanel createFiltersPanel() {
        ToolIdentifier toolUnit = listener.getToolUnit();
        Icon icon = (Icon) ToolInstance.getToolProperty(toolUnit, "gif_FILTERS");
        filtersLB = new RFQFiltersLabel(this, icon);

        // Registered so the label's tooltip can show; destroy unregisters the same label.
        ToolTipManager.sharedInstance().registerComponent(filtersLB);
        applFilters = new JLabel(ActionFactory.translate("APPLIED_FILTERS", toolUnit));
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(applFilters, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(filtersLB, cons);
        // Sets the labels' first enabled state; filters already exists here because the
        // constructor creates it before init.
        updateFiltersEnabled();
        return p;
    }

    /**
     * Enables both labels when filters is null or holds at least one entry, and disables them when
     * it is empty; the filtersLB check makes calls made before createFiltersPanel do nothing.
     */
    final void updateFiltersEnabled() {
        if (filtersLB != null) {
            boolean b = filters == null || !filters.isEmpty();
            filtersLB.setEnabled(b);
            applFilters.setEnabled(b);
        }
    }

    private void initModelsAndListeners() {
        // Each combo fires applyListener when Enter is released while focus is in it or in one of
        // its children.
        markets.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        underlyings.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        instruments.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        expireDates.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        types.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        marketMaker.registerKeyboardAction(applyListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Models are installed through setModelKeepingSelection, so a selection made earlier
        // survives if the new data still contains it; markets already got a model in
        // createMarketPanel, and its current selection is carried over.
        setModelKeepingSelection(markets, new DefaultComboBoxModel(BitopToolConstants
                .getMarkets().toArray()));
        setModelKeepingSelection(underlyings, new DefaultComboBoxModel(BitopToolConstants
                .getUnderlyings().toArray()));
        setModelKeepingSelection(instruments, new DefaultComboBoxModel(BitopToolConstants
                .getInstruments().toArray()));
        setModelKeepingSelection(expireDates, new DefaultComboBoxModel(BitopToolConstants
                .getExpirations().toArray()));
        setModelKeepingSelection(types, new DefaultComboBoxModel(BitopToolConstants.getTypes()
                .toArray()));
        // The market maker combo uses the shared field model, so elements added later by
        // addMarketMaker appear in it.
        setModelKeepingSelection(marketMaker, marketMakersModel);
        // Add the reset of the filters where one of the filter changes.
        RFQAddRemoveToggleListener l = new RFQAddRemoveToggleListener(this);
        addItemListenerTracked(marketMaker, l);
        addItemListenerTracked(markets, l);
        addItemListenerTracked(underlyings, l);
        addItemListenerTracked(expireDates, l);
        addItemListenerTracked(types, l);
        addItemListenerTracked(instruments, l);
    }

    /**
     * Finds the previous selection in the new model by equality and reselects it, falling back to
     * the first element. Example: a selection found at index 3 reselects index 3; a null
     * selection, or one missing from the model, falls back to index 0; on an empty model
     * getElementAt(0) returns null, so nothing is selected.
     */
    private void setModelKeepingSelection(ComponentBase p, DefaultComboBoxModel model) {
        final Object item = p.getSelectedItem();
        p.setModel(model);
        int index = -1;
        if (item != null)
            index = model.getIndexOf(item);
        if (index == -1)
            index = 0;
        p.setSelectedItem(model.getElementAt(index));
    }

    private JPanel createMarketMakerPanel() {
        marketMaker = new ComponentBase();
        marketMaker.setPreferredSize(BitopToolConstants.MARKET_SIZE);
        // Each combo gets its own pattern filter object, built with this panel.
        marketMaker.setPatternMatch(new RFQPatternFilterA(this));
        JLabel marketLab = new JLabel("Market Maker");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(marketLab, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(marketMaker, cons);
        return p;
    }

    private JPanel createInstrumentPanel() {
        instruments = new ComponentBase();
        instruments.setPreferredSize(BitopToolConstants.INSTRUMENT_SIZE);
        instruments.setPatternMatch(new RFQPatternFilterB(this));
        JLabel instLabel = new JLabel("Instrument");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(instLabel, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(instruments, cons);
        return p;
    }

    private JPanel createTimePanel() {
        ToolIdentifier toolUnit = listener.getToolUnit();
        // Both fields are built with this panel and the tool unit; destroy calls destroy on each.
        fromTime = new RFQDateField(this, toolUnit);
        toTime = new RFQDateField(this, toolUnit);
        JLabel fromLabel = new JLabel("From");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(fromLabel, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(fromTime, cons);
        JLabel toLabel = new JLabel("To");
        cons = new GridBagConstraints();
        // From takes column 0 and To column 1, with the labels in row 0 above their fields in row
        // 1.
        cons.gridx = 1;
        cons.gridy = 0;
        p.add(toLabel, cons);
        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 1;
        p.add(toTime, cons);
        return p;
    }

    private JPanel createExpirationPanel() {
        expireDates = new ComponentBase();
        expireDates.setPreferredSize(BitopToolConstants.EXPIRATION_SIZE);
        expireDates.setPatternMatch(new RFQPatternFilterC(this));
        JLabel expireLabel = new JLabel("Expiration");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(expireLabel, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(expireDates, cons);
        return p;
    }

    private JPanel createMarketPanel() {
        markets = new ComponentBase();
        markets.setPreferredSize(BitopToolConstants.MARKET_SIZE);
        markets.setPatternMatch(new RFQPatternFilterD(this));
        markets.setModel(new DefaultComboBoxModel(BitopToolConstants.getMarkets().toArray()));
        JLabel marketLab = new JLabel("Market");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(marketLab, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(markets, cons);
        return p;
    }

    private JPanel createUnderlyingPanel() {
        underlyings = new ComponentBase();
        underlyings.setPreferredSize(BitopToolConstants.UNDERLYING_SIZE);
        underlyings.setPatternMatch(new RFQPatternFilterE(this));
        JLabel underLabel = new JLabel("Underlying");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(underLabel, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(underlyings, cons);
        return p;
    }

    private JPanel createButtonPanel() {
        ToolIdentifier toolUnit = listener.getToolUnit();
        // Text and icons come from the tool unit's resources: the lock icon shows when the box is
        // selected, even while it is disabled, and the unlock icon otherwise.
        lock = new JCheckBox(ActionFactory.translate("UNLOCK", toolUnit));
        lock.setSelectedIcon((Icon) ActionFactory.getResource("gif_Lock", toolUnit));
        lock.setIcon((Icon) ActionFactory.getResource("gif_UnLock", toolUnit));
        lock.setDisabledSelectedIcon((Icon) ActionFactory.getResource("gif_Lock", toolUnit));
        // Starts disabled; enableLock turns it on and clearFilters turns it off again.
        lock.setEnabled(false);
        addItemListenerTracked(lock, new RFQLockItemListener(this, toolUnit));
        apply = new JButton(ActionFactory.translate("APPLY", toolUnit));
        addButtonListener(apply, applyListener);
        add = new JButton(ActionFactory.translate("ADD", toolUnit));
        ActionListener l = new RFQAddListener(this);
        addButtonListener(add, l);
        remove = new JButton(ActionFactory.translate("REMOVE", toolUnit));
        l = new RFQCommandListener(this);
        addButtonListener(remove, l);
        // Starts disabled; addFilter enables it and applySelection disables it again.
        remove.setEnabled(false);
        JPanel p = new JPanel();
        // Two rows: Apply above the lock check box.
        p.setLayout(new GridLayout(2, 1));
        p.add(apply);
        p.add(lock);
        return p;
    }

    /**
     * Applies the current selection through the BitopToolContext and resets the add and remove
     * buttons
     */
    final void applySelection() {
        // buildSelectionMap runs first, so a missing choice leaves the buttons unchanged and shows
        // the warning; on success add is re-enabled and remove disabled before the map is sent
        // through messagesUpdated.
        try {
            TreeMap args = buildSelectionMap();
            add.setEnabled(true);
            remove.setEnabled(false);
            listener.messagesUpdated(null, args);
        } catch (FilterException ex) {
            BitopToolConstants.showMessage(ex.getMessage(), this, JOptionPane.WARNING_MESSAGE, null);
        }
    }

    /**
     * Adds the current selection to the filters and appends it through the BitopToolContext
     */
    final void addFilter() {
        try {
            TreeMap args = buildSelectionMap();
            String selectedVal = BitopToolConstants.describeFilters(args);
            // Example: if describeFilters gives D, From holds 09:30:00 and To holds the
            // placeholder, the entry is D, then ", From", the separator and "09:30:00", then ",
            // To" and the separator with nothing after it.
            StringBuilder bf = new StringBuilder(selectedVal);
            bf.append(", ").append("From").append(Constants.LABEL_SEPARATOR);
            String timeStr = fromTime.getText();
            // Text that contains '-', such as the unset placeholder, counts as no bound and adds
            // nothing after the separator.
            if (timeStr != null && timeStr.indexOf("-") == -1) {
                bf.append(timeStr);
            }
            timeStr = toTime.getText();
            bf.append(", ").append("To").append(Constants.LABEL_SEPARATOR);
            if (timeStr != null && timeStr.indexOf("-") == -1) {
                bf.append(timeStr);
            }
            filters.add(bf.toString());
            // Add stays off and remove on until applySelection or clearFilters turns add back on;
            // the map is sent through messagesAdded.
            add.setEnabled(false);
            remove.setEnabled(true);
            listener.messagesAdded(null, args);
        } catch (FilterException ex) {
            BitopToolConstants.showMessage(ex.getMessage(), this, JOptionPane.WARNING_MESSAGE, null);
        }
    }

    /**
     * Builds the same description as addFilter, but first empties the list through clearFilters,
     * which also unselects and disables the lock and re-enables add; the map is then sent through
     * messagesRemoved, and the remove button keeps its state.
     */
    final void replaceFilters() {
        try {
            TreeMap args = buildSelectionMap();
            // Runs only after buildSelectionMap succeeds, so a failed selection keeps the existing
            // filters.
            clearFilters();
            String selectedVal = BitopToolConstants.describeFilters(args);
            StringBuilder bf = new StringBuilder(selectedVal);
            bf.append(", ").append("From").append(Constants.LABEL_SEPARATOR);
            String timeStr = fromTime.getText();
            if (timeStr != null && timeStr.indexOf("-") == -1) {
                bf.append(timeStr);
            }
            timeStr = toTime.getText();
            bf.append(", ").append("To").append(Constants.LABEL_SEPARATOR);
            if (timeStr != null && timeStr.indexOf("-") == -1) {
                bf.append(timeStr);
            }
            filters.add(bf.toString());
            listener.messagesRemoved(null, args);
        } catch (FilterException ex) {
            BitopToolConstants.showMessage(ex.getMessage(), this, JOptionPane.WARNING_MESSAGE, null);
        }
    }

    public void clearFilters() {
        // Unselects and disables the lock and re-enables add before emptying the list; remove
        // keeps its state. lock, add and filters must all exist.
        lock.setSelected(false);
        lock.setEnabled(false);
        add.setEnabled(true);
        filters.clear();
    }

    /**
     * Method used to build a selection map from the selected items of the combo boxes
     * 
     * @return TreeMap with the keys of the selection
     * @exception FilterException if a combo box has no selected item
     */
    final TreeMap buildSelectionMap() throws FilterException {
        // The TreeMap keeps entries in the natural order of the BitopToolConstants keys.
        TreeMap selection = new TreeMap();
        ParentSetupView marketNode;
        String pattern;
        // All six combos are resolved the same way: a key equal to the wildcard picks the wildcard
        // constant; otherwise the selected item is cast to the expected type, and a null item
        // throws FilterException naming the field. The checks run in the order market, market
        // maker, underlying, expiration, instrument, type, so only the first missing field is
        // reported.
        pattern = markets.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            marketNode = BitopToolConstants.WILDCARD_MARKET;
        else {
            // An item of another type throws ClassCastException here, not FilterException.
            marketNode = (ParentSetupView) markets.getSelectedItem();
            if (marketNode == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Market"));
        }
        MarketMaker market;
        pattern = marketMaker.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            market = BitopToolConstants.WILDCARD_MARKET_MAKER;
        else {
            market = (MarketMaker) marketMaker.getSelectedItem();
            if (market == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Market Maker"));
        }
        ConfirmDialogListener underlyingNode;
        pattern = underlyings.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            underlyingNode = BitopToolConstants.WILDCARD_UNDERLYING;
        else {
            underlyingNode = (ConfirmDialogListener) underlyings.getSelectedItem();
            if (underlyingNode == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Underlying"));
        }
        ApplyParamsRunnable expirationNode;
        pattern = expireDates.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            expirationNode = BitopToolConstants.WILDCARD_EXPIRATION;
        else {
            expirationNode = (ApplyParamsRunnable) expireDates.getSelectedItem();
            if (expirationNode == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Expiration"));
        }
        DayCountingComboHandler instrumentNode;
        pattern = instruments.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            instrumentNode = BitopToolConstants.WILDCARD_INSTRUMENT;
        else {
            instrumentNode = (DayCountingComboHandler) instruments.getSelectedItem();
            if (instrumentNode == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Instrument"));
        }
        TypeComboHandler typeNode;
        pattern = types.getSelectedKey();
        if (pattern != null && pattern.equals(wildcard))
            typeNode = BitopToolConstants.WILDCARD_TYPE;
        else {
            typeNode = (TypeComboHandler) types.getSelectedItem();
            if (typeNode == null)
                throw new FilterException(MessageUtil.missingFieldMessage("Type"));
        }
        // Exchange and security type both come from the same market node, read with different
        // arguments; the map is filled only after all six lookups succeed, so a failure never
        // returns a partial map.
        selection.put(BitopToolConstants.KEY_EXCHANGE, marketNode.toValue("30"));
        selection.put(BitopToolConstants.KEY_SECURITY_TYPE, marketNode.toValue("155"));
        selection.put(BitopToolConstants.KEY_MARKET_MAKER, market
                .toValue(BitopToolConstants.KEY_MARKET_MAKER));
        selection.put(BitopToolConstants.KEY_UNDERLYING, underlyingNode.toValue(null));
        selection.put(BitopToolConstants.KEY_MATURITY, expirationNode
                .toValue(BitopToolConstants.KEY_MATURITY));
        selection.put(BitopToolConstants.KEY_SYMBOL, instrumentNode.toValue("Symbol"));
        selection
                .put(BitopToolConstants.KEY_TYPE, typeNode.toValue(BitopToolConstants.KEY_TYPE));
        return selection;
    }

    /**
     * Registers the listener and stores the Runnable from ListenerBinding.bind so destroy can run
     * it later.
     */
    private void addButtonListener(AbstractButton abs, ActionListener l) {
        abs.addActionListener(l);
        cleanupTasks.add(ListenerBinding.bind(abs, l));
    }

    /**
     * Same tracking for item listeners on combos and the lock check box.
     */
    private void addItemListenerTracked(ItemSelectable source, ItemListener l) {
        source.addItemListener(l);
        cleanupTasks.add(ListenerBinding.bind(source, l));
    }

    /**
     * Same tracking for selection listeners on a ComponentBase.
     */
    private void addPanelListener(ComponentBase source, MarketMakerSelectionListener l) {
        source.addSelectionListener(l);
        cleanupTasks.add(ListenerBinding.bind(source, l));
    }

    @Override
    public void addMarketMaker(MarketMaker q) {
        // Appends to the model behind the market maker combo.
        marketMakersModel.addElement(q);
    }

    /**
     * Turns each time field into a Date on today's date, or null when the text is null, contains
     * '-' or fails to parse, and then passes both to filterListener.dateRangeChanged. Example:
     * From "09:30:00" becomes today at 09:30:00 in the default time zone; To "--:--:--" becomes
     * null. Must not run after destroy, which nulls filterListener.
     */
    final void notifyTimeFilter() {
        // Read once, so both bounds get the same calendar day even if midnight passes between the
        // two parses.
        Calendar now = Calendar.getInstance();
        String timeStr = fromTime.getText();
        Date fromDate = null;
        if (timeStr != null && timeStr.indexOf("-") == -1) {
            try {
                // With the default lenient parsing, "25:00:00" rolls over to 01:00:00 on the day
                // after the epoch day, and the date overwrite below then gives today at 01:00:00.
                Date d = timeFormat.parse(timeStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                // The parsed text holds only the time of day, so year, month and day are copied
                // from "now", which is read each time the range is sent.
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
                cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
                fromDate = cal.getTime();
            } catch (ParseException e) {
                // A parse failure is printed and leaves fromDate null, so the range is still sent,
                // open at the start.
                e.printStackTrace();
            }
        }
        Date toDate = null;
        timeStr = toTime.getText();
        if (timeStr != null && timeStr.indexOf("-") == -1) {
            try {
                Date d = timeFormat.parse(timeStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                // Same date overwrite as for the From field, using the same now.
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
                cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
                toDate = cal.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        filterListener.dateRangeChanged(fromDate, toDate);
    }

    public void enableLock() {
        // Makes the lock usable again and unselected; it is the only method here that enables it.
        lock.setEnabled(true);
        lock.setSelected(false);
    }

    private JPanel createTypePanel() {
        types = new ComponentBase();
        types.setPreferredSize(BitopToolConstants.TYPE_SIZE);
        types.setPatternMatch(new RFQPatternFilterF(this));
        JLabel typesLabel = new JLabel("Type");
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        p.add(typesLabel, cons);
        cons = new GridBagConstraints();
        cons.gridy = 1;
        p.add(types, cons);
        return p;
    }

}
