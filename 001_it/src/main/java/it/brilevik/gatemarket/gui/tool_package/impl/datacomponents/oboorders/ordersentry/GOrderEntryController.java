/*
 * Manages one order-entry window per order, built either as a top-level frame or as a dialog over
 * a parent JFrame, and keeps instances in a static pool so they can be reused. obtainController
 * looks up the pool by view, then parent frame, then operation code. It either builds a new
 * controller or takes the last pooled one and refreshes its instrument, fields, side, desk and
 * caption. A new controller loads the shared static resources, creates the window, an
 * OrderEntryController panel and an OrderSimulatorController2, then lays out the side button
 * column. Swing work coming from other threads is moved onto the event dispatch thread through
 * small task objects. close notifies the registered OrderEntryListeners, while removeControllers
 * destroys every pooled controller of a view and frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentDefaults;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import unnamed.BrokerListener;
import unnamed.ResourceBundleRegistry;
import unnamed.DataComponent;
import unnamed.OrderRules;
import unnamed.OrderEntryController;
import unnamed.EventBus;
import unnamed.Constants;
import unnamed.OrderMessage;
import unnamed.BrokerMessage;
import unnamed.ControllerListener;
import unnamed.OrderBookCallback;
import unnamed.OrderSimulatorController2;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;
import unnamed.OrderEntryPanel4;

/**
 * Wraps one order-entry window (a GOrderEntry frame or, when a parent JFrame is given, a
 * GOrderEntryDialog dialog) together with its panel controller and simulator controller. Instances
 * are pooled per view, parent frame and operation type, so one object may serve many successive
 * orders and must be reset by updateInstrument, applyOrderProperties and setSide rather than
 * rebuilt.
 */
public class GOrderEntryController extends DataComponent implements BrokerListener, ControllerListener, OrderBookCallback, WindowCloser, SessionChannel
{

  /**
   * Holds the order fields and is created by initDialog or initWindow, which register this
   * controller on it with addListener; destroy sets it to null.
   */
  protected OrderEntryController gOrderPanelController = null;

  /**
   * Created right after the panel controller with the current side; destroy closes it and sets it
   * to null, so getChildControllers only works before that.
   */
  OrderSimulatorController2 gOrderSimulatorController = null;
  /**
   * After initEntry exactly one of the frame and the dialog is non-null: the frame when no parent
   * JFrame was given, the dialog otherwise. Many methods branch on whether the frame field is
   * null.
   */
  protected GOrderEntry gOrderEntry = null;
  protected GOrderEntryDialog gOrderEntryDialog = null;
  JButton sim = null;
  JToggleButton confirm = null;
  /**
   * Compared only against the literal "Sell"; any other non-null value gets the buy icon and is
   * flipped to "Sell" by flipSide.
   */
  String side = null;
  
  /**
   * The icons and texts below are static and shared by every instance; loadResources fills each
   * only while it is still null, so resources from the first tool loaded are used by all later
   * controllers.
   */
  private static ImageIcon ICON_SELL = null;
  private static ImageIcon ICON_BUY = null;
  private static ImageIcon ICON_MODIFY = null;
  private static ImageIcon ICON_REMOVE = null;
  private static ImageIcon ICON_SIM = null;
  private static ImageIcon ICON_CONFIRM = null;
  private static ImageIcon ICON_BOOK = null;

  JCheckBox chKeepWindowOpen;
  JToggleButton chListener;

  /**
   * Window titles chosen by operation code; loaded once by loadResources.
   */
  static String NEW_ORDER = null, MODIFY_ORDER = null;
  JButton book = null;
  Instrument instrument = null;


  private static String ORDER_PRICE_DEPTH = null;
  private static String SIMULATION = null;
  private static String CONFIRMATION = null;
  private static String KEEP_WINDOW_OPENED = null;

  private JPanel buttonPanel;


  /**
   * Operation code; the title mapping reads 0 as new order, 1 as modify, 2 as remove quote and 3
   * as remove order.
   */
  int operation;

  /**
   * Extra info attached to the current instrument; setInstrument clears it, and matches and the
   * book requests read it.
   */
  Map extraInfo;


  /**
   * These listener references are kept so destroy can detach each one from its button or window.
   */
  public WindowAdapter wndAdapter;
  public ActionListener bookActionListener;
  public ActionListener simActionListener;
  public ItemListener confirmItemListener;


  // view -> frame -> operation type -> list of reusable controllers
  private static HashMap controllers = new HashMap();


  /**
   * OrderEntryListeners that close notifies with onOrderEntryClosed and destroy notifies with
   * removeOrdersEntryComponents; addListener keeps entries unique.
   */
  List cancelListeners = new ArrayList();
  /**
   * Set by obtainController when the controller is created and cleared by destroy.
   */
  LinkedList linkedList;	// pooled controller list this controller belongs to
  /**
   * Toggled by setBookListenerEnabled; destroy sets it back to false.
   */
  boolean enableBookListener = false;

  private static ImageIcon LISTENER_ON;
  private static ImageIcon LISTENER_OFF;

  /**
   * One shared instance, passed to every frame-based OrderEntryController built in initWindow.
   */
  private static Comparable comparable = new InstrumentRankComparable();

  static String REMOVE_ORDER = null, REMOVE_QUOTE = null;


  /**
   * Returns the simulator's data component first, then the panel controller; both must still
   * exist, so this is only valid before destroy.
   */
  public DataComponent[] getChildControllers()
  {

    DataComponent[] ch = { gOrderSimulatorController.getDataComponent(), gOrderPanelController };

    return ch;

  }


  /**
   * Prefers the frame; returns the dialog otherwise, which is also null once destroy has run.
   */
  public Window getWindow()
  {

    Window w = null;

    if (gOrderEntry != null)
      w = gOrderEntry;
    else
      w = gOrderEntryDialog;
    
    return w;

  }


  /**
   * With a non-null parent JFrame the entry is built as a dialog, otherwise as a frame.
   */
  public GOrderEntryController(String userName, SessionChannel owner, ToolIdentifier tool, OrderMessage gm, int operationType, String uN, String pW, JFrame f, int key)
  {

    super(userName, owner, tool);
    initEntry(gm, tool.copy(), userName, owner, operationType, uN, pW, f, key);

  }


  /**
   * Always passes a null parent, so subclasses using this constructor always get the frame
   * variant.
   */
  protected GOrderEntryController(String userName, SessionChannel owner, ToolIdentifier tool, OrderMessage gm,
      int operationType, String uN, String pW, int key)
  {

    super(userName, owner, tool);
    initEntry(gm, tool.copy(), userName, owner, operationType, uN, pW, (JFrame) null, key);

  }


  /**
   * Order matters: side is read before any window is built because initWindow picks the icon from
   * it, and resources are loaded before the layout reads the static icons and texts.
   */
  protected void initEntry(OrderMessage gm, ToolIdentifier tool, String userName, SessionChannel owner,
      int operationType, String uN, String pW, JFrame f, int key)
  {

    side = (gm != null ? gm.getProperty(OrderMessage.SIDE) : null);

    operation = operationType;

    loadResources(tool);

    // Created before the branch, but only the dialog path registers it here.
    wndAdapter = new ControllerWindowListener(this);

    if (f == null)
    {
      gOrderEntry = new GOrderEntryControllerClosure3(this);
      gOrderEntry.setRemoveOptionListener(false);
      initWindow(gm, tool, userName, owner, operationType, uN, pW, gOrderEntry, key);
    }
    else	//con un parent di tipo jframe crea un GOrderEntryDialog
    {
      gOrderEntryDialog = new GOrderEntryDialog(f);
      gOrderEntryDialog.addWindowListener(wndAdapter);
      initDialog(gm, tool, userName, owner, operationType, uN, pW, gOrderEntryDialog, key);
    }

    // Pre-loads the instrument only when the message names both market and instrument and the
    // registry knows them. Off the event dispatch thread, updateInstrument queues the change, so
    // it may arrive after the constructor returns.
    String instrumentCode = (gm != null ? gm.getProperty(OrderMessage.INSTRUMENT_CODE) : null);
    String marketCode = (gm != null ? gm.getProperty(OrderMessage.MARKET_CODE) : null);
    Instrument instr = null;
    if (instrumentCode != null && marketCode != null)
    {
      instr = InstrumentRegistry.getInstrument(marketCode, instrumentCode);
      if (instr != null)
        updateInstrument(instr, true, null);
    }
  }


  /**
   * Does nothing before buildLayout has created the panel.
   */
  public void setButtonPanelVisible(boolean visible)
  {

    if (buttonPanel == null)
      return;
    buttonPanel.setVisible(visible);

  }


  private void initDialog(OrderMessage gm, ToolIdentifier tool, String userName,
      SessionChannel owner, int operationType, String uN, String pW, GOrderEntryDialog f, int key)
  {
    
    // Codes outside 0 to 3 leave the dialog without a title.
    if (operationType == 1)
      f.setTitle(MODIFY_ORDER);
    else if (operationType == 0)
      f.setTitle(NEW_ORDER);
    else if (operationType == 3)//REMOVE_ORDER
      f.setTitle(REMOVE_ORDER);
    else if (operationType == 2)//REMOVE_QUOTE
      f.setTitle(REMOVE_QUOTE);


    // The dialog variant passes false and no comparable, whereas the frame variant in initWindow
    // passes true and the shared comparable.
    this.gOrderPanelController = new OrderEntryController(userName, owner, tool, gm, operationType, this, uN, pW, false, key);

    gOrderPanelController.addListener(this);

    initSimulator(owner, tool, this.side, f);

    attachDialog(f);

    // Runs last because it adds gOrderPanelController.getComponent() and reads the listener fields
    // set up above.
    buildLayout(f.getContentPane());

  }


  /**
   * Lazily fills the static icon and text fields from the tool's resources. There is no lock, and
   * a value stays fixed after the first non-null load.
   */
  protected void loadResources(ToolIdentifier tool)
  {

    String toolLabel = tool.getToolId();


    if (this.ICON_SELL == null)
      this.ICON_SELL = (ImageIcon) ResourceLoader.getProperty(tool.getToolId(), "gif_ICON_NEW_SELL_ORDER");
    if (this.ICON_BUY == null)
      this.ICON_BUY = (ImageIcon) ResourceLoader.getProperty(tool.getToolId(), "gif_ICON_NEW_BUY_ORDER");
    if (this.ICON_MODIFY == null)
      this.ICON_MODIFY = (ImageIcon) ResourceLoader.getProperty(tool.getToolId(), "gif_ICON_MODIFY_ORDER");
    if (this.ICON_REMOVE == null)
      this.ICON_REMOVE = (ImageIcon) ResourceLoader.getProperty(tool.getToolId(), "gif_ICON_REMOVE_ORDER");

    if (this.ICON_SIM == null)
      this.ICON_SIM = (ImageIcon) ResourceLoader.getProperty(toolLabel, "gif_ICON_SIMULATOR");
    if (this.ICON_CONFIRM == null)
      this.ICON_CONFIRM = (ImageIcon) ResourceLoader.getProperty(toolLabel, "gif_ICON_SIMULATOR");


    // The listener icons are scaled to 24 by 24 pixels before use.
    if (this.LISTENER_OFF == null)
    {
      this.LISTENER_OFF = (Constants.scaleIcon(
          (ImageIcon) ResourceLoader.getProperty(toolLabel, "gif_LISTENER_OFF"), 24, 24));
    }
    if (this.LISTENER_ON == null)
    {
      this.LISTENER_ON = (Constants.scaleIcon(
          (ImageIcon) ResourceLoader.getProperty(toolLabel, "gif_LISTENER_ON"), 24, 24));
    }

    if (this.ICON_BOOK == null)
      this.ICON_BOOK = (ImageIcon) ResourceLoader.getProperty(toolLabel, "gif_ICON_BOOK");
    if (this.ORDER_PRICE_DEPTH == null)
      this.ORDER_PRICE_DEPTH = ResourceBundleRegistry.getString(toolLabel, "TXT_SHOW_BOOK");
    if (this.SIMULATION == null)
      this.SIMULATION = ResourceBundleRegistry.getString(toolLabel, "SIMULATION");
    if (this.CONFIRMATION == null)
      this.CONFIRMATION = ResourceBundleRegistry.getString(toolLabel, "CONFIRMATION");
    if (this.KEEP_WINDOW_OPENED == null)
      this.KEEP_WINDOW_OPENED = ResourceBundleRegistry.getString(toolLabel, "KEEP_WINDOW_OPENED");
    if (this.NEW_ORDER == null)
      this.NEW_ORDER = ResourceBundleRegistry.getString(toolLabel, "NEW_ORDER");
    if (this.MODIFY_ORDER == null)
      this.MODIFY_ORDER = ResourceBundleRegistry.getString(toolLabel, "MODIFY_ORDER");
    if (this.REMOVE_ORDER == null)
      this.REMOVE_ORDER = ResourceBundleRegistry.getString(toolLabel, "WND_REMOVE_ORDER");
    if (this.REMOVE_QUOTE == null)
      this.REMOVE_QUOTE = ResourceBundleRegistry.getString(toolLabel, "REMOVE_QUOTE");

  }


  /**
   * Puts the panel in the centre and builds a one-column GridBag of controls: book on row 1,
   * simulator on row 2, confirm on row 3, a 5-pixel strut on row 4, the "Wnd" label on row 5, the
   * keep-open checkbox on row 6 and, for new orders, the listener toggle on row 8. The book,
   * simulator and confirm buttons start disabled.
   */
  protected void buildLayout(Container contentPane)
  {

    contentPane.setLayout(new BorderLayout());

    contentPane.add(gOrderPanelController.getComponent(), BorderLayout.CENTER);
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    book = new JButton(ICON_BOOK);
    book.setFocusable(false);
    book.setToolTipText(ORDER_PRICE_DEPTH);
    book.setFocusPainted(false);
    book.setMargin(new Insets(0, 0, 0, 0));
    book.setEnabled(false);

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    this.buttonPanel.add(book, c);

    bookActionListener = new PublishInstrumentListener(this);
    book.addActionListener(bookActionListener);

    this.sim = new JButton(ICON_SIM);
    sim.setFocusable(false);
    sim.setToolTipText(SIMULATION);
    sim.setFocusPainted(false);
    sim.setMargin(new Insets(0, 0, 0, 0));
    sim.setEnabled(false);

    simActionListener = new SimulateButtonListener(this);
    sim.addActionListener(simActionListener);

    // The same constraints object is reused for the simulator button, which works because every
    // field used is set again.
    c.gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    this.buttonPanel.add(sim, c);

    this.confirm = new JToggleButton(ICON_CONFIRM);
    confirm.setFocusable(false);
    confirm.setToolTipText(CONFIRMATION);
    confirm.setFocusPainted(false);
    confirm.setMargin(new Insets(0, 0, 0, 0));
    confirm.setEnabled(false);

    GridBagConstraints conf = new GridBagConstraints();
    conf.gridx = 0;
    conf.gridy = 3;
    conf.fill = GridBagConstraints.HORIZONTAL;
    conf.insets = new Insets(0, 0, 0, 0);
    this.buttonPanel.add(confirm, conf);

    confirmItemListener = new PanelActivationListener(this);
    confirm.addItemListener(confirmItemListener);

    GridBagConstraints vstrut = new GridBagConstraints();
    vstrut.gridx = 0;
    vstrut.gridy = 4;
    vstrut.fill = GridBagConstraints.HORIZONTAL;
    vstrut.insets = new Insets(0, 0, 0, 0);
    this.buttonPanel.add(Box.createVerticalStrut(5), vstrut);

    JLabel wnd = new JLabel("Wnd");
    wnd.setHorizontalAlignment(JLabel.CENTER);
    GridBagConstraints wndc = new GridBagConstraints();
    wndc.gridx = 0;
    wndc.gridy = 5;
    wndc.fill = GridBagConstraints.HORIZONTAL;
    wndc.insets = new Insets(0, 0, 0, 0);
    this.buttonPanel.add(wnd, wndc);

    chKeepWindowOpen = new JCheckBox();
    chKeepWindowOpen.setFocusable(false);
    chKeepWindowOpen.setToolTipText(KEEP_WINDOW_OPENED);
    chKeepWindowOpen.setSelected(false);
    chKeepWindowOpen.setMargin(new Insets(0, 0, 0, 0));
    chKeepWindowOpen.setFocusPainted(false);

    wndc = new GridBagConstraints();
    wndc.gridx = 0;
    wndc.gridy = 6;
    wndc.insets = new Insets(0, 0, 0, 0);
    buttonPanel.add(chKeepWindowOpen, wndc);

    // Only new orders (code 0) get the listener toggle.
    if (operation == 0)
      createListenerToggle();


    // The button column is added only for new and modify orders. For remove codes 2 and 3 it is
    // built but never placed in the window, so setButtonPanelVisible has no visible effect there.
    if (operation == 0 || operation == 1)
    {
      // A left FlowLayout with zero gaps keeps the column at its preferred size instead of
      // stretching it over the EAST region.
      JPanel bc = new JPanel();
      bc.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      bc.add(buttonPanel);
      contentPane.add(bc, BorderLayout.EAST);
    }

  }


  /**
   * Needs buttonPanel to exist, so it is only called from buildLayout. The toggle shows
   * LISTENER_OFF when unselected and LISTENER_ON when selected.
   */
  protected void createListenerToggle()
  {

    this.chListener = new JToggleButton(this.LISTENER_OFF, false);
    chListener.setSelectedIcon(this.LISTENER_ON);
    chListener.addItemListener(new SubscriptionToggleListener(this));
    chListener.setToolTipText("Listener");
    chListener.setMargin(new Insets(0, 0, 0, 0));
    chListener.setFocusPainted(false);
    // Add the Button.

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 8;
    c.insets = new Insets(0, 0, 0, 0);
    buttonPanel.add(chListener, c);

  }


  /**
   * Only new orders may switch side. "Sell" becomes "Buy", and any other value becomes "Sell".
   */
  private void flipSide()
  {

    if (operation != 0)	//non si può cambiare side
      return;
    setSide(side.equals("Sell") ? "Buy" : "Sell");

  }


  /**
   * Updates the frame icon, the confirm button, the panel's price label, side and buttons and the
   * simulator to the new side. Confirm is enabled only for a plain instrument with no extra info whose defaults for
   * this side support price type 1 or 2.
   */
  private void setSide(String newSide)
  {

    // Stored first because every step below reads this.side.
    this.side = newSide;

    // An exception while setting the frame icon is printed and swallowed, so the panel and
    // simulator are still updated.
    try
    {
      if (this.gOrderEntry != null)
      {
        if (this.side.equals("Sell"))
          this.gOrderEntry.setIcon(this.ICON_SELL);
        else
          this.gOrderEntry.setIcon(this.ICON_BUY);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    if (this.instrument != null)
    {
      // Looks up the instrument defaults for this side; a null result always leaves confirm
      // disabled.
      DataSet id = DataSet.getDataSet(this.instrument, this.side);

      if (id == null)
        confirm.setEnabled(false);
      else
      if (extraInfo == null)
        confirm.setEnabled(OrderRules.checkRule(1, id) ||
            OrderRules.checkRule(2, id));
      else
        confirm.setEnabled(false);

    }

    // The panel and simulator get the new side even when no instrument is set.
    if (gOrderPanelController != null)
      gOrderPanelController.setPriceText(this.side);
    if (gOrderPanelController != null)
      gOrderPanelController.setSide(this.side);

    if (gOrderSimulatorController != null)
      gOrderSimulatorController.setSide(this.side);

  }


  /**
   * Chooses the frame icon: "Sell" gets the sell icon and any other side the buy icon. With no
   * side, code 1 gets the modify icon and every other code the remove icon.
   */
  protected void initWindow(OrderMessage gm, ToolIdentifier tool, String userName, SessionChannel owner,
      int operationType, String uN, String pW, GOrderEntry f, int key)
  {

    if (side != null)
    {
      if (side.equals("Sell"))
        f.setIcon(ICON_SELL);
      else
        f.setIcon(ICON_BUY);
    }
    else
      f.setIcon(operationType == 1 ? ICON_MODIFY : ICON_REMOVE);

    this.gOrderPanelController = new OrderEntryController(userName, owner, tool, gm, operationType, this, uN, pW, true, this.comparable, key);
    gOrderPanelController.notifyTradeResult(key, false, null, true, true, false);
    gOrderPanelController.addListener(this);

    // Same build order as the dialog path: panel controller, simulator, parent link, then layout.
    initSimulatorForEntry(userName, owner, tool, side, uN, pW, f);
    attachEntry(f);
    buildLayout(f.getContentPane());

  }


  private void attachDialog(GOrderEntryDialog f)
  {

    gOrderPanelController.setParentDialog(f);

  }


  private void initSimulator(SessionChannel owner, ToolIdentifier tool, String side, GOrderEntryDialog f)
  {

    this.gOrderSimulatorController = new OrderSimulatorController2(owner, tool.copy(), side, this);
    gOrderSimulatorController.setParentDialog(f);

  }


  protected void attachEntry(GOrderEntry f)
  {

    gOrderPanelController.setParentFrame(f);

  }


  protected void initSimulatorForEntry(String userName, SessionChannel owner, ToolIdentifier tool,
      String side, String uN, String pW, GOrderEntry f)
  {

    this.gOrderSimulatorController = new OrderSimulatorController2(owner, tool.copy(), side, this);
    gOrderSimulatorController.setParentFrame(f);

  }


  public OrderEntryController getPanelController()
  {
    return this.gOrderPanelController;
  }


  /**
   * The SessionChannel methods below forward unchanged to the inherited listener field.
   */
  @Override
  public boolean isLog(Level level)
  {
    return this.listener.isLog(level);
  }


  @Override
  public void lock(DataComponent sender)
  {
    this.listener.lock(sender);
  }


  @Override
  public void log(Level level, String message)
  {
    this.listener.log(level, message);
  }


  @Override
  public void send(DataComponent DataComponent, SendMessage message)
  {
    this.listener.send(DataComponent, message);
  }


  @Override
  public void unlock(DataComponent DataComponent)
  {
    this.listener.unlock(DataComponent);
  }

  public GOrderEntry getOrderEntry()
  {
    return gOrderEntry;
  }


  /**
   * True only when the instrument is equal and both extra-info maps are null or equal. Example:
   * same instrument, ei empty and extraInfo null gives false. instr must not be null, because
   * equals is called on it.
   */
  final boolean matches(Instrument instr, Map ei)
  {
    boolean r = false;

    r = instr.equals(instrument);

    if (!r)
      return r;

    if (ei == null && extraInfo != null)
      return false;
    else if (ei != null && extraInfo == null)
      return false;
    else if (ei == null && extraInfo == null)
      return r;
    else
      r = ei.equals(extraInfo);

    return r;
  }


  /**
   * On the event dispatch thread the update runs before this returns; from any other thread it is
   * queued with invokeLater and runs later.
   */
  public void updateInstrument(Instrument s, boolean publish, Map extra, boolean refresh)
  {

    Runnable task = new InstrumentUpdateTask(this, s, extra, publish, refresh);
    if (SwingUtilities.isEventDispatchThread())
    {
      task.run();
    }
    else
      SwingUtilities.invokeLater(task);

  }


  /**
   * Uses refresh = true.
   */
  public void updateInstrument(Instrument s, boolean publish, Map extra)
  {
    updateInstrument(s, publish, extra, true);
  }


  /**
   * Resets per-instrument state: clears extra info and disables confirm, book and simulator. It
   * sends a null instrument update to the panel, resets the title from the operation code (left
   * empty for unknown codes) and hands the instrument to the simulator. It touches Swing
   * components, so it belongs on the event dispatch thread.
   */
  final void setInstrument(Instrument instrument)
  {

    this.instrument = instrument;
    this.extraInfo = null;

    confirm.setEnabled(false);

    gOrderPanelController.dispatchInstrumentUpdate(null, null);

    String title = "";

    if (operation == 1)
    {
      title = MODIFY_ORDER;
    }
    else if (operation == 0)
    {
      title = NEW_ORDER;
    }
    else if (operation == 3)
    {
      title = REMOVE_ORDER;
    }
    else if (operation == 2)
    {
      title = REMOVE_QUOTE;
    }

    if (this.gOrderEntry != null)
      this.gOrderEntry.setTitle(title);
    else
    if (this.gOrderEntryDialog != null)
    {
      this.gOrderEntryDialog.setTitle(title);
    }

    //order_book / price depth.
    book.setEnabled(false);

    sim.setEnabled(false);

    gOrderSimulatorController.setInstrument(instrument);

  }


  /**
   * Requests the book through EventBus with the instrument's ID, description, visible code and
   * market, an empty string and the current extra info. Does nothing without an instrument.
   */
  final void publishInstrumentInfo()
  {
    if (this.instrument == null)
      return;

    EventBus.requestBook(instrument.getProperty("InstrumentID"),
        instrument.getProperty("InstrumentDS"),
        instrument.getProperty("VisibleCode"),
        instrument.getProperty("Market"),
        "", this.extraInfo);

  }


  /**
   * Ignored once the panel controller is gone.
   */
  public void setPanelValue(String fieldName, String fielValue)
  {
    if (gOrderPanelController != null)
      gOrderPanelController.onOrderMessage(fieldName, fielValue);
  }


  /**
   * Requires the panel controller, so it must not be called after destroy.
   */
  public void applyOrderProperties(OrderMessage orderComment)
  {
    gOrderPanelController.applyOrderDetails(orderComment);
  }


  /**
   * A selected keep-open checkbox stops the whole close, including listener notification.
   * Otherwise listeners hear of the close first; then the frame is disposed through callDispose,
   * or the dialog variant is reset.
   */
  @Override
  public void close()
  {
    if (chKeepWindowOpen.isSelected())
      return;

    for (Iterator it = this.cancelListeners.iterator(); it.hasNext();)
    {
      OrderEntryListener cancelListener = (OrderEntryListener) it.next();
      cancelListener.onOrderEntryClosed(this);
    }
    System.currentTimeMillis();

    if (gOrderEntry != null)
    {
      gOrderEntry.callDispose();
    }
    else
    {
      reset();
    }
    System.currentTimeMillis();

  }


  /** The book of the entry's instrument is opened. */
  final void publishInstrument()
  {
    if (instrument == null)
      return;
    // Sends the same book request as publishInstrumentInfo.
    EventBus.requestBook(instrument.getProperty("InstrumentID"), instrument.getProperty("InstrumentDS"),
        instrument.getProperty("VisibleCode"), instrument.getProperty("Market"), "", extraInfo);
  }

  /** A request the entry sent went out: the entry closes, unless it is kept open. */
  public void onRequestCompleted(boolean successful, String message, boolean keepOpen)
  {
    // A failed request or keepOpen leaves the window as it is; on success close() still honours
    // the keep-open checkbox.
    if (successful && !keepOpen)
      close();
  }

  public boolean isKeepWindowOpen()
  {
    return chKeepWindowOpen.isSelected();
  }


  /**
   * Uses the same event-dispatch-thread pattern as updateInstrument: it runs at once on that
   * thread and is queued otherwise.
   */
  final void reset()
  {


    Runnable task = new ControllerResetTask(this);
    if (SwingUtilities.isEventDispatchThread())
    {
      task.run();
    }
    else
      SwingUtilities.invokeLater(task);


  }


  /**
   * Tears the controller down for good: it tells listeners to drop it, unlinks it from its pool
   * list, closes the window, detaches button listeners, closes both child controllers and disposes
   * the window. cancelListeners becomes null, so the instance must not be used afterwards. Any
   * exception stops the remaining steps and is only printed.
   */
  final void destroy()
  {

    try
    {

      enableBookListener = false;

      for (Iterator it = this.cancelListeners.iterator(); it.hasNext();)
      {
        OrderEntryListener cancelListener = (OrderEntryListener) it.next();
        cancelListener.removeOrdersEntryComponents(this);
      }
      linkedList = null;
      this.cancelListeners.clear();
      this.cancelListeners = null;

      if (this.gOrderEntry != null)
        this.gOrderEntry.close();
      if (this.gOrderEntryDialog != null)
      {
        this.gOrderEntryDialog.removeWindowListener(wndAdapter);
        this.gOrderEntryDialog.close();
      }

      wndAdapter = null;

      book.removeActionListener(bookActionListener);
      bookActionListener = null;
      sim.removeActionListener(simActionListener);
      simActionListener = null;
      confirm.removeItemListener(confirmItemListener);
      confirmItemListener = null;

      // Child controllers are closed before the window is disposed below.
      if (gOrderSimulatorController != null)
        gOrderSimulatorController.close();

      if (gOrderPanelController != null)
        gOrderPanelController.close();

      gOrderPanelController = null;

      gOrderSimulatorController = null;

      if (gOrderEntry != null)
      {
        this.gOrderEntry.dispose();
        this.gOrderEntry = null;
      }
      else if (this.gOrderEntryDialog != null)
      {
        gOrderEntryDialog.dispose();
        gOrderEntryDialog = null;
      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  @Override
  public void onInstrumentSelected(Instrument instrument, Map rfqExtraInfo)
  {

    // A selection made elsewhere always requests the book (publish = true).
    updateInstrument(instrument, true, rfqExtraInfo);

  }


  @Override
  public void onInstrumentsSelected(Instrument instruments[], Map extra)
  {
    // Only the first instrument is used; a null or empty array passes a null instrument.
    updateInstrument(instruments != null && instruments.length > 0 ? instruments[0] : null, true, extra);
  }


  /**
   * Maps "Qty" to "Size" and "PrcLim" to "Price". Example: {Qty=100, PrcLim=12.5} fills Size 100
   * and Price 12.5; a missing key gives a null property.
   */
  @Override
  public void setOrderValues(Map values)
  {

    if (values == null)
      return;

    String qty = (String) values.get("Qty");
    String price = (String) values.get("PrcLim");

    OrderMessage om = new OrderMessage();

    om.setProperty("Size", qty);
    om.setProperty("Price", price);

    gOrderPanelController.applyOrderDetails(om);

  }


  /**
   * Returns an empty string, with a stack dump, when the panel controller or its component is
   * missing. The component must be an OrderEntryPanel4 for the cast to succeed.
   */
  @Override
  public String getQty()
  {

    if (gOrderPanelController == null)
    {
      System.err.println("GOrderEntryController::getQty gOrderPanelController==null");
      Thread.dumpStack();
      return "";
    }

    OrderEntryPanel4 gOrderPanel = (OrderEntryPanel4) gOrderPanelController.getComponent();

    if (gOrderPanel == null)
    {
      System.err.println("GOrderEntryController::getQty gOrderPanel==null");
      Thread.dumpStack();
      return "";
    }

    return gOrderPanel.getFieldValue("Size");

  }


  public GOrderEntryDialog getOrderDialog()
  {
    return this.gOrderEntryDialog;
  }


  /**
   * A null key is ignored; otherwise it is forwarded to the panel controller's onTraderUpdate.
   */
  public void setHoverTarget(String marketKey)
  {

    if (marketKey == null)
    {
      return;
    }

    this.gOrderPanelController.onTraderUpdate(marketKey);

  }


  /**
   * A null name is ignored; otherwise it is forwarded to the panel controller's onMarketUpdate.
   */
  public void setFocusTarget(String fieldNodeName)
  {
    if (fieldNodeName == null)
    {
      return;
    }
    this.gOrderPanelController.onMarketUpdate(fieldNodeName);
  }


  /**
   * Holding the pool lock, it removes the frame's entry for the view and destroys every controller
   * under each operation code. When the view has no frames left, the view is dropped from the
   * pool.
   */
  public static void removeControllers(ToolInstance inst, SessionChannel view, JFrame jf)
  {

    try
    {
      synchronized (controllers)
      {

        HashMap toolIdentifiers = null;
        HashMap componentTypes = null;
        if ((toolIdentifiers = (HashMap) controllers.get(view)) == null)
        {
          return;
        }
        componentTypes = (HashMap) toolIdentifiers.remove(jf);
        // Iterates over a copy of the keys because each key is removed from the map inside the
        // loop.
        Iterator it = new LinkedList(componentTypes.keySet()).iterator();
        while (it.hasNext())
        {
          Integer key = (Integer) it.next();
          LinkedList controllersList = (LinkedList) componentTypes.remove(key);

          Iterator it2 = controllersList.iterator();
          while (it2.hasNext())
          {
            GOrderEntryController entry = (GOrderEntryController) it2.next();
            entry.destroy();
            entry = null;
          }
          controllersList.clear();
          controllersList = null;
        }

        if (toolIdentifiers.isEmpty())
        {
          controllers.remove(view);
          toolIdentifiers.clear();
          toolIdentifiers = null;
        }

      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


  /**
   * Holding the pool lock, it creates any missing view, frame and operation-code levels of the
   * pool. It reuses the last pooled controller unless canBeUnique is set or the list is empty.
   * Example: with canBeUnique false and list [A, B], B is removed and returned, leaving [A]. If
   * anything throws, a fresh controller outside the pool is returned.
   */
  public static GOrderEntryController obtainController(ToolInstance inst, int comp_type, OrderMessage gm, SessionChannel view, JFrame jf, String state, boolean canBeUnique)
  {

    ToolIdentifier tool = inst.getToolUnit().copy();
    String uN = inst.getUserName();
    String pW = inst.getMemberName();
    int key = inst.getToolID();

    try
    {
      synchronized (controllers)
      {

        HashMap toolIdentifiers = null;
        HashMap componentTypes = null;
        LinkedList controllersList = null;

        if ((toolIdentifiers = (HashMap) controllers.get(view)) == null)
        {
          toolIdentifiers = new HashMap();
          controllers.put(view, toolIdentifiers);
        }

        if ((componentTypes = (HashMap) toolIdentifiers.get(jf)) == null)
        {
          componentTypes = new HashMap();
          toolIdentifiers.put(jf, componentTypes);
        }

        // comp_type is boxed to an Integer key, matching the Integer cast in removeControllers.
        if ((controllersList = (LinkedList) componentTypes.get(comp_type)) == null)
        {
          controllersList = new LinkedList();
          componentTypes.put(comp_type, controllersList);
        }

        GOrderEntryController controller = null;

        // reuse a pooled controller unless a unique one is requested
        if (canBeUnique || controllersList.isEmpty())
        {
          controller = null;
        }
        else
          controller = (GOrderEntryController) controllersList.removeLast();

        // A new controller joins its list only when canBeUnique is set, at the front. Its frame is
        // packed and initialised with the tool frame listener, and then disposed right away in
        // that case.
        if (controller == null)
        {
          controller = new GOrderEntryController(state, view, tool, gm, comp_type, uN, pW, jf, key);
          controller.setLinkedList(controllersList);	//il controller conosce la lista in cui è contenuto.
          if (canBeUnique)
            controllersList.addFirst(controller);

          GOrderEntry f = controller.getOrderEntry();
          if (f != null)
          {
            f.packAndRestore();
            f.init(inst.getToolFrameListener(), tool, null);
            if (canBeUnique)
              f.callDispose();
          }

          GOrderEntryDialog dialog = controller.getOrderDialog();
          if (dialog != null)
          {
            dialog.packWindow();
          }

        }
        else
        {
          // A reused controller is refreshed from the message: instrument (null when the message
          // lacks either code), order fields, side, desk and the order ID caption.
          Instrument instr = null;

          String instrumentCode = gm != null ? gm.getProperty(OrderMessage.INSTRUMENT_CODE) : null;
          String marketCode = gm != null ? gm.getProperty(OrderMessage.MARKET_CODE) : null;
          if (instrumentCode != null && marketCode != null)
            instr = InstrumentRegistry.getInstrument(marketCode, instrumentCode);
          controller.updateInstrument(instr, true, null);
          controller.applyOrderProperties(gm);
          String side = gm != null ? gm.getProperty(OrderMessage.SIDE) : null;

          // The side is replaced only when the current side is non-null and differs from the
          // message's side.
          if (controller.getSide() != null && !controller.getSide().equals(side))
            controller.setSide(side);

          GOrderEntry f = controller.getOrderEntry();
          if (f != null)
          {
            // Moves the frame to the listener's desk if it sits elsewhere.
            int activeDesk = f.getListenerDesk();
            if (f.getDesk() != activeDesk)
              f.setDesk(activeDesk);
          }

          controller.setOrderId(gm != null ? gm.getProperty("OrderID") : null);

        }

        return controller;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return new GOrderEntryController(state, view, tool, gm, comp_type, uN, pW, jf, key);
  }


  final void setOrderId(String orderId)
  {
    // A null ID is passed through when the message lacks "OrderID".
    this.gOrderPanelController.setCaption(orderId);
  }


  private void setLinkedList(LinkedList controllersList)
  {
    this.linkedList = controllersList;
  }


  private String getSide()
  {
    return this.side;
  }


  public void addListener(OrderEntryListener cancelListener)
  {
    // Duplicates, as judged by equals, are ignored.
    if (!cancelListeners.contains(cancelListener))
      cancelListeners.add(cancelListener);
  }


  public void removeListener(OrderEntryListener cancelListener)
  {
    cancelListeners.remove(cancelListener);
  }


  public void setBookListenerEnabled(boolean newenable)
  {
    enableBookListener = newenable;
  }


  /**
   * Shows or hides the window at once on the event dispatch thread, and through invokeLater
   * otherwise.
   */
  public void setVisible(boolean visible)
  {
    Runnable task = new VisibilityTask(this, visible);
    if (SwingUtilities.isEventDispatchThread())
      task.run();
    else
      SwingUtilities.invokeLater(task);

  }


  /**
   * Unsubscribes regardless of operation, while subscribeOrderData only subscribes new-order
   * entries (code 0).
   */
  final void unsubscribeOrderData()
  {
    System.out.println("******************** unsubscribeOrderData ******************" + this);
    EventBus.unsubscribe("ORDER_DATA", this);
  }


  final void subscribeOrderData()
  {
    if (operation == 0)
    {
      System.out.println("******************** subscribeOrderData ******************" + this);
      EventBus.subscribe("ORDER_DATA", this);
    }
  }


  /**
   * Ignores every type except "ORDER_DATA". It marks the message with LISTENER = "Y" before
   * handing instrument, extra info and message to the task, so the message must not be null.
   */
  @Override
  public void brokerMessage(BrokerMessage busInfo)
  {

    if (busInfo.getType().equals("ORDER_DATA"))
    {
      Instrument instr = (Instrument) busInfo.get("INSTRUMENT_ID");
      Map extra = (Map) busInfo.get("EXTRA_INFO");
      OrderMessage gm = (OrderMessage) busInfo.get("MSG");
      gm.setProperty("LISTENER", "Y");

      Runnable task = new OrderApplyTask(this, instr, extra, gm);
      if (SwingUtilities.isEventDispatchThread())
      {
        task.run();
      }
      else
        SwingUtilities.invokeLater(task);
    }

  }


  /**
   * Obtains a pooled modify controller (code 1), centres its dialog on the focused frame and shows
   * it. It then moves focus and hover to targets saved in the instrument's defaults for this side,
   * where the modify marker stands for the order's own side. Without a known instrument, focus
   * goes to the "Instrument" field.
   */
  public static void openModifyOrder(JFrame lastEntryOpenFocused, OrderMessage oC, ToolInstance info, SessionChannel owner, OrderEntryListener cancelListener)
  {

    String side = oC.getProperty(OrderMessage.SIDE);

    String instrumentCode = oC.getProperty(OrderMessage.INSTRUMENT_CODE);
    String marketCode = oC.getProperty(OrderMessage.MARKET_CODE);

    oC.getProperty("OrderID");

    Instrument instr = (instrumentCode != null && marketCode != null ? InstrumentRegistry.getInstrument(marketCode, instrumentCode) : null);

    GOrderEntryController controller = createModifyController(oC, 1, lastEntryOpenFocused, info, owner, cancelListener);

    GOrderEntryDialog dialog = controller.getOrderDialog();
    if (dialog != null)
      dialog.setLocationRelativeTo(lastEntryOpenFocused);
    controller.setVisible(true);

    if (instr != null)
    {
      // The focus and hover calls run on the current thread, while setVisible may have been
      // queued.
      DataSet id = DataSet.getDataSet(instr, side);

      if (id != null)
      {
        controller.setFocusTarget(id.getSavedValue("Modify focus"));
        String md = id.getSavedValue("MouseOnModify");
        if (md != null && md.equals(InstrumentDefaults.MOUSE_ON_MODIFY_MARKER))
          md = side;
        controller.setHoverTarget(md);
      }
    }
    else
    {
      controller.setFocusTarget("Instrument");
    }

  }


  /**
   * Opens a new order window for the order's instrument and side next to the focused window; the
   * listener is told when it closes.
   */
  public static void open(JFrame lastEntryOpenFocused, OrderMessage gm, ToolInstance info, SessionChannel owner, OrderEntryListener listener)
  {
    // Operation code 0 with pooling allowed. The dialog exists, and is positioned, only when a
    // parent frame was given.
    GOrderEntryController controller = createModifyController(gm, 0, lastEntryOpenFocused, info, owner, listener);
    GOrderEntryDialog dialog = controller.getOrderDialog();
    if (dialog != null)
      dialog.setLocationRelativeTo(lastEntryOpenFocused);
    controller.setVisible(true);
  }


  /**
   * Serves both new and modify orders. It always allows pool reuse (canBeUnique false), uses
   * "OrderEntry" as the state, and adds the listener without duplicates.
   */
  private static GOrderEntryController createModifyController(OrderMessage oC, int compType, JFrame lastEntryOpenFocused, ToolInstance info, SessionChannel owner, OrderEntryListener cancelListener)
  {

    GOrderEntryController controller = obtainController(info, compType, oC, owner, lastEntryOpenFocused, "OrderEntry", false);
    if (cancelListener != null)
      controller.addListener(cancelListener);

    return controller;

  }


  /**
   * The flag is inverted: setWaitState(false) puts the window into the wait state, and true takes
   * it out.
   */
  public void setWaitState(boolean response)
  {
    if (this.gOrderEntry != null)
    {
      ToolFrame.setWaitState(this.gOrderEntry, !response);
    }
    else if (this.gOrderEntryDialog != null)
    {
      ToolFrame.setWaitState(this.gOrderEntryDialog, !response);
    }
  }

}
