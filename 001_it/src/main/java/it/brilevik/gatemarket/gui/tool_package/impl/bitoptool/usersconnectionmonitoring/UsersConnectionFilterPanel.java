/*
 * Builds the filter bar of the users connection view: an applied-filters label, a member-code
 * combo, a checkable states combo, two login time fields, and Apply and lock buttons. The apply
 * listener runs on the Apply button and on an Enter release inside either combo. applyFilters
 * builds the market-maker parameter map, stores a one-line description in the filters list and
 * passes the map to the tool context. State and time choices reach the ConnectionFilterListener
 * separately, through notifyStatesChanged and notifyTimeFilter. Each listener added through the
 * helper methods is recorded so that destroy can detach it, and destroy relies on the components
 * that init built.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMaker;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMakerAcceptor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;
import it.brilevik.gatemarket.gui.ui.customelements.ComboWithCheckBox;
import unnamed.ArrowScrollPanel;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import unnamed.Constants;

public class UsersConnectionFilterPanel
  extends JPanel implements MarketMakerAcceptor
{
  /**
   * One entry per listener added by the add*Listener helpers; destroy casts each entry to Runnable
   * and runs it to detach that listener.
   */
  private List listenerRegistrations = new ArrayList();
  BitopToolContext listener;
  private it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase marketMaker;
  /**
   * When the member-code editor text equals this, buildMarketMakerMap uses the any-market-maker
   * value instead of the selection.
   */
  private String wildcard = "*";
  /**
   * Seeded with the market makers known at construction; addMarketMaker appends any that arrive
   * later.
   */
  private DefaultComboBoxModel marketMakersModel = new ArrayComboBoxModel(BitopToolConstants.getMarketMakers().toArray());
  private ActionListener applyListener;
  private KeyStroke stroke;
  private LoginTimeField fromTime;
  private LoginTimeField toTime;
  private ConnectionFilterListener filterListener;
  /**
   * Shared by all panels and refreshed at the start of each notifyTimeFilter call, so entered
   * times are placed on the day of that call.
   */
  private static Calendar now = Calendar.getInstance();
  /**
   * Text of an unfilled time field; applyFilters and notifyTimeFilter skip any time text that
   * contains '-'.
   */
  static String nullTime = "--:--:--";
  
  /**
   * A 24-hour pattern shared by all panels; it parses both login time fields.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
  protected ComboWithCheckBox states;
  
  public UsersConnectionFilterPanel(BitopToolContext listener, ConnectionFilterListener filterListener)
  {
    this.filterListener = filterListener;
    this.listener = listener;
    // Created before init, so the list is already empty when createFiltersPanel first calls
    // updateFilterLabels.
    this.filters = new ChangeNotifyingList(this);
    init();
    // Lets market makers added later reach addMarketMaker; destroy removes this registration.
    BitopToolConstants.addMarketMakerAcceptor(this);
  }
  
  public void destroy()
  {
    // Tears down roughly in reverse of init; clearFilters still uses lock, so destroy must only
    // run on a panel whose init has completed.
    this.filterListener = null;
    
    if (this.fromTime != null)
    {
      this.fromTime.destroy();
      this.fromTime = null;
    }
    
    if (this.toTime != null)
    {
      this.toTime.destroy();
      this.toTime = null;
    }
    
    if ((this.marketMaker != null) && (this.stroke != null)) {
      this.marketMaker.unregisterKeyboardAction(this.stroke);
    }
    
    if ((this.states != null) && (this.stroke != null)) {
      this.states.unregisterKeyboardAction(this.stroke);
    }
    
    this.stroke = null;
    
    ToolTipManager.sharedInstance().unregisterComponent(this.filtersLB);
    if (this.filters != null)
    {
      // Clears the lock and empties the list before the reference is dropped.
      clearFilters();
      this.filters = null;
    }
    
    BitopToolConstants.removeMarketMakerAcceptor(this);
    
    removeAll();
    
    this.listener = null;
    if (this.listenerRegistrations != null)
    {
      // each entry removes a listener that was added through the helper methods below
      Iterator it = this.listenerRegistrations.iterator();
      while (it.hasNext())
      {
        Runnable runnable = (Runnable)it.next();
        runnable.run();
      }
      this.listenerRegistrations.clear();
      
      this.listenerRegistrations = null;
    }
  }
  
  private void init()
  {
    // Enter with no modifiers, fired on key release because the third argument is true.
    this.stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
    this.applyListener = new ApplyFilterListener(this);
    
    setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", this.listener.getToolUnit())));
    setLayout(new BorderLayout());
    
    JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    filterPanel.add(createFiltersPanel());
    filterPanel.add(createMarketMakerPanel());
    filterPanel.add(createStatesPanel());
    filterPanel.add(createTimePanel());
    // Must follow createMarketMakerPanel and createStatesPanel, because it uses the combos they
    // create.
    bindMarketMaker();
    
    add(new ArrowScrollPanel(filterPanel), "Center");
    
    add(createButtonPanel(), "East");
  }
  
  private void bindMarketMaker()
  {
    // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Enter triggers apply while focus is
    // anywhere inside the combo.
    this.marketMaker.registerKeyboardAction(this.applyListener, this.stroke, 1);
    
    registerStatesKeyboardAction();
    
    setModelKeepingSelection(this.marketMaker, this.marketMakersModel);
    
    bindStatesListeners();
  }
  
  /**
   * Keeps the old selection when the new model contains it; otherwise the first element is
   * selected. For example, nothing selected or an old item absent from the model gives index -1,
   * then 0. An empty DefaultComboBoxModel returns null for getElementAt(0).
   */
  private void setModelKeepingSelection(ComponentBase model, DefaultComboBoxModel modelDefaultComboBoxModel)
  {
    Object old = model.getSelectedItem();
    model.setModel(modelDefaultComboBoxModel);
    
    int selectedItemPos = -1;
    if (old != null) {
      selectedItemPos = modelDefaultComboBoxModel.getIndexOf(old);
    }
    if (selectedItemPos == -1) {
      selectedItemPos = 0;
    }
    model.setSelectedItem(modelDefaultComboBoxModel.getElementAt(selectedItemPos));
  }
  

  protected JPanel createStatesPanel()
  {
    this.states = new ComboWithCheckBox();
    this.states.setPreferredSize(BitopToolConstants.statesComboSize);
    

    String[] items = { "Logon Accepted", "Logon Rejected", "Logged Out", "Disconnected" };
    this.states.setModel(new CheckableComboModel(items));
    

    JLabel marketMakerLB = new JLabel("States");
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(marketMakerLB, new GridBagConstraints());
    


    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 1;
    panel.add(this.states, c);
    return panel;
  }
  
  private JPanel createMarketMakerPanel()
  {
    this.marketMaker = new ComponentBase();
    this.marketMaker.setPreferredSize(BitopToolConstants.marketMakerComboSize);
    
    // Typed member-code text is matched through a StringPatternMatcher that refers back to this
    // panel.
    this.marketMaker.setPatternMatch(new StringPatternMatcher(this));
    

    JLabel marketMakerLB = new JLabel("Member Code");
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(marketMakerLB, new GridBagConstraints());
    


    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 1;
    panel.add(this.marketMaker, c);
    return panel;
  }
  
  private JPanel createTimePanel()
  {
    ToolIdentifier unit = this.listener.getToolUnit();
    
    this.fromTime = new LoginTimeField(this, unit);
    this.toTime = new LoginTimeField(this, unit);
    
    JLabel fromProductTypeLB = new JLabel("Login From");
    JPanel fromPanel = new JPanel(new GridBagLayout());
    fromPanel.add(fromProductTypeLB, new GridBagConstraints());
    
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 1;
    fromPanel.add(this.fromTime, c);
    
    JLabel toProductTypeLB = new JLabel("To");
    c = new GridBagConstraints();
    

    // Puts the "To" label in column 1, beside "Login From", with its field below it in row 1.
    c.gridx = 1;
    c.gridy = 0;
    fromPanel.add(toProductTypeLB, c);
    
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    fromPanel.add(this.toTime, c);
    
    return fromPanel;
  }
  

  private JPanel createFiltersPanel()
  {
    ToolIdentifier unit = this.listener.getToolUnit();
    
    Icon filtersIcon = (Icon)ToolInstance.getToolProperty(unit, "gif_FILTERS");
    
    this.filtersLB = new FiltersLabel(this, filtersIcon);
    
    ToolTipManager.sharedInstance().registerComponent(this.filtersLB);
    
    this.applFilters = new JLabel(ActionFactory.translate("APPLIED_FILTERS", unit));
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    panel.add(this.applFilters, c);
    

    c = new GridBagConstraints();
    c.gridy = 1;
    panel.add(this.filtersLB, c);
    
    // Right after construction the filters list is empty, so enabled is false and both labels
    // start disabled.
    updateFilterLabels();
    
    return panel;
  }
  
  public JButton apply;
  public JCheckBox lock;
  private JLabel filtersLB;
  private JLabel applFilters;
  
  private JPanel createButtonPanel()
  {
    ToolIdentifier unit = this.listener.getToolUnit();
    
    this.lock = new JCheckBox(ActionFactory.translate("UNLOCK", unit));
    this.lock.setSelectedIcon((Icon)ActionFactory.getResource("gif_Lock", unit));
    this.lock.setIcon((Icon)ActionFactory.getResource("gif_UnLock", unit));
    this.lock.setDisabledSelectedIcon((Icon)ActionFactory.getResource("gif_Lock", unit));
    // Stays disabled until enableUnlock; clearFilters disables it again.
    this.lock.setEnabled(false);
    // Added through the helper so that destroy detaches it.
    addButtonListener(this.lock, new LockStateListener(this, unit));
    this.apply = new JButton(ActionFactory.translate("APPLY", unit));
    addButtonListener(this.apply, this.applyListener);
    
    JPanel panel = new JPanel();
    
    panel.setLayout(new GridLayout(2, 1));
    
    panel.add(this.apply);
    panel.add(this.lock);
    return panel;
  }
  
  List filters;
  
  final void applyFilters()
  {
    try
    {
      // Built first, so a missing member code throws before clearFilters and the current filters
      // and lock stay as they are.
      TreeMap params = buildMarketMakerMap();
      

      clearFilters();
      
      StringBuilder builder = new StringBuilder();
      builder.append(BitopToolConstants.describeFilters(params));
      
      if (this.states != null) {
        // The states part is added only when the states combo exists.
        builder.append(", ").append("States").append(Constants.labelSeparator).append(this.states.getSelectedItems());
      }
      
      builder.append(", ").append("Login Time From").append(Constants.labelSeparator);
      String timeFrom = this.fromTime.getText();
      // a text still containing '-' has not been filled in
      if ((timeFrom != null) && (timeFrom.indexOf("-") == -1)) {
        builder.append(timeFrom);
      }
      String timeTo = this.toTime.getText();
      builder.append(", ").append("Login Time To").append(Constants.labelSeparator);
      // Same rule as the From time: a blank or partly filled To time adds its label with nothing
      // after it.
      if ((timeTo != null) && (timeTo.indexOf("-") == -1)) {
        builder.append(timeTo);
      }
      // The list was cleared above, so after a successful apply it holds exactly this one
      // description.
      this.filters.add(builder.toString());
      

      // Only the market-maker map goes to the context; states and times appear here only in the
      // description text.
      this.listener.messagesUpdated(null, params);
    }
    catch (FilterException e)
    {
      BitopToolConstants.showMessage(e.getMessage(), this, 2, null);
    }
  }
  
  private TreeMap buildMarketMakerMap()
    throws FilterException
  {
    TreeMap params = new TreeMap();
    String txtMM = this.marketMaker.getEditorText();
    MarketMaker marketMaker;
    // the wildcard text stands for every market maker
    if ((txtMM != null) && (txtMM.equals(this.wildcard))) {
      marketMaker = BitopToolConstants.anyMarketMaker;
    } else {
      // Any other editor text needs a selected item; a null selection becomes a FilterException
      // naming the missing field.
      marketMaker = (MarketMaker)this.marketMaker.getSelectedItem();
      if (marketMaker == null) {
        throw new FilterException(MessageUtil.missingFieldMessage("Market Maker"));
      }
    }
    // The map always holds exactly one entry, keyed by marketMakerParamKey.
    params.put(BitopToolConstants.marketMakerParamKey, marketMaker.getValue(BitopToolConstants.marketMakerValueKey));
    return params;
  }
  
  private void addButtonListener(AbstractButton button, java.awt.event.ItemListener listener)
  {
    button.addItemListener(listener);
    this.listenerRegistrations.add(ListenerBinding.bind(button, listener));
  }
  
  private void addButtonListener(AbstractButton button, ActionListener listener)
  {
    button.addActionListener(listener);
    this.listenerRegistrations.add(ListenerBinding.bind(button, listener));
  }
  
  private void addSelectableListener(ItemSelectable selectable, ItemListener listener)
  {
    selectable.addItemListener(listener);
    this.listenerRegistrations.add(ListenerBinding.bind(selectable, listener));
  }
  
  private void addMarketMakerListener(ComponentBase combo, MarketMakerSelectionListener listener)
  {
    combo.addSelectionListener(listener);
    this.listenerRegistrations.add(ListenerBinding.bind(combo, listener));
  }
  
  @Override
  public void addMarketMaker(MarketMaker marketMaker)
  {
    // New entries are appended to the end of the model and the current selection is left
    // unchanged.
    this.marketMakersModel.addElement(marketMaker);
  }
  
  // combines the entered times with today's date
  @SuppressWarnings("static-access")
  final void notifyTimeFilter()
  {
    // sdf.parse gives only a time of day on the epoch day, so year, month and day are copied from
    // now. For example, 09:30:00 becomes 09:30:00 on the current date.
    now = Calendar.getInstance();
    Date from = null;
    String timeFrom = this.fromTime.getText();
    if ((timeFrom != null) && (timeFrom.indexOf("-") == -1))
    {
      try
      {
        Date initTime = sdf.parse(timeFrom);
        Calendar c = Calendar.getInstance();
        c.setTime(initTime);
        // now.get(1), get(2) and get(5) read Calendar.YEAR, MONTH and DAY_OF_MONTH.
        c.set(this.now.YEAR, this.now.get(1));
        c.set(this.now.MONTH, this.now.get(2));
        c.set(this.now.DAY_OF_MONTH, this.now.get(5));
        
        from = c.getTime();
      }
      catch (ParseException e)
      {
        // A parse failure leaves from null, the same value a blank field gives.
        e.printStackTrace();
      }
    }
    Date to = null;
    String timeTo = this.toTime.getText();
    if ((timeTo != null) && (timeTo.indexOf("-") == -1)) {
      try
      {
        Date initTime = sdf.parse(timeTo);
        Calendar c = Calendar.getInstance();
        c.setTime(initTime);
        c.set(this.now.YEAR, this.now.get(1));
        c.set(this.now.MONTH, this.now.get(2));
        c.set(this.now.DAY_OF_MONTH, this.now.get(5));
        
        to = c.getTime();
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }
    // Either bound may be null, and both are always sent together.
    this.filterListener.setTimeFilter(from, to);
  }
  
  protected List getSelectedStates()
  {
    return this.states.getSelectedItems();
  }
  
  /**
   * Called from bindMarketMaker, after createStatesPanel has set states.
   */
  protected void registerStatesKeyboardAction()
  {
    this.states.registerKeyboardAction(this.applyListener, this.stroke, 1);
  }

  protected void bindStatesListeners()
  {
    // Listens both for property changes to "selecteditems" and for item events; both registrations
    // are recorded for destroy.
    addPropertyListener(this.states, "selecteditems", new RefreshOnChangeListener(this));
    addSelectableListener(this.states, new RefreshItemListener(this));
  }
  
  final void notifyStatesChanged()
  {
    this.filterListener.setStatesFilter(getSelectedStates());
  }
  
  final void updateFilterLabels()
  {
    if (this.filtersLB != null)
    {
      // A null list counts as enabled; an existing empty list disables both labels.
      boolean enabled = (this.filters == null) || (!this.filters.isEmpty());
      this.filtersLB.setEnabled(enabled);
      this.applFilters.setEnabled(enabled);
    }
  }
  
  /**
   * Needs lock and filters to be set; it unselects and disables the lock along with emptying the
   * list.
   */
  public void clearFilters()
  {
    this.lock.setSelected(false);
    this.lock.setEnabled(false);
    this.filters.clear();
  }
  
  private void addPropertyListener(Component component, String propertyName, PropertyChangeListener listener)
  {
    component.addPropertyChangeListener(propertyName, listener);
    this.listenerRegistrations.add(ListenerBinding.bind(component, propertyName, listener));
  }
  
  public void enableUnlock()
  {
    // The lock is enabled but left unselected, so it always starts in the unlocked state.
    this.lock.setEnabled(true);
    this.lock.setSelected(false);
  }
}
