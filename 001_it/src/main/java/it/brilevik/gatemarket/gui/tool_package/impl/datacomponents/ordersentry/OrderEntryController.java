/*
 * Builds and runs an order entry window. With no parent frame it is an undecorated GOrderEntry;
 * with a frame it is an OrderEntryDialog owned by that frame. Either one holds an order panel
 * controller and a simulator controller. initialize stores the side and operation, loads the
 * shared icons and texts, builds the window and its title-pane buttons, then applies the caro and
 * basket ids. Later calls such as setSide, changeInstrument and setCaroId enable or disable those
 * buttons. Static obtainController keeps pools of controllers keyed by session channel, frame and
 * operation. UI work requested from other threads is passed to the event dispatch thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.BrokerListener;
import unnamed.BrokerListener2;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.ControllerListener;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.EventBus;
import unnamed.ResourceBundleRegistry;
import unnamed.OrderEntryController2;
import unnamed.OrderEntryPanel2;
import unnamed.OrderMessage;
import unnamed.OrderRules;
import unnamed.OrderSimulatorController;
import unnamed.SessionChannel;

/**
 * This class provides the control for an order entry component.
 *
 */
public class OrderEntryController extends DataComponent implements BrokerListener, BrokerListener2, ControllerListener, CloseableWindow,
																SessionChannel {
	
	/**
	 * Created by initEntry or initDialogPanel during initialize and set to null by destroy.
	 * Several methods use it without a null check, so they only work between those two points.
	 */
	protected OrderEntryController2 gOrderPanelController;
	OrderSimulatorController gOrderSimulatorController;
	/**
	 * After initialize, exactly one of gOrderEntry and gOrderEntryDialog is non-null, depending on
	 * whether a frame was passed. getWindow, close, changeInstrument and destroy branch on which
	 * one is set.
	 */
	protected GOrderEntry gOrderEntry;
	protected OrderEntryDialog gOrderEntryDialog;
	JButton sim;
	JToggleButton confirm;
	/**
	 * Holds "Sell", "Buy" or null. Icon choices test only for "Sell", so any other non-null value
	 * is shown as a buy.
	 */
	String side;

	/**
	 * Static and filled lazily by loadResources on the first construction. Every later controller
	 * reuses these icons, whatever tool unit it is given.
	 */
	private static ImageIcon ICON_SELL, ICON_BUY, ICON_NEW_ORDER, ICON_SIM, ICON_CONFIRM, ICON_BOOK;
	JToggleButton chKeepWindowOpen;
	protected JToggleButton chListener;
	/**
	 * Window titles: MODIFY_ORDER is used for operation 1 and NEW_ORDER for operation 0.
	 */
	static String NEW_ORDER, MODIFY_ORDER;
	JButton book;
	Instrument instrument;
	private static String ORDER_PRICE_DEPTH, SIMULATION, CONFIRMATION, KEEP_WINDOW_OPENED;
	/**
	 * 0 for a new order and 1 for a modification, matching the titles. Only operation 0 enables
	 * the reverse-side button, creates the listener button and subscribes to order data.
	 */
	protected int operation;
	/**
	 * Cleared by changeInstrument and compared by matchesInstrument. A non-null value keeps
	 * confirm disabled in setSide and is passed along with book requests.
	 */
	Map extraInfo;
	JButton reverseSide;
	private static ImageIcon ICON_REVERSE_SIDE;
	private static String REVERSE_SIDE;

	/**
	 * Each flag is true when its id is non-null and non-empty. Either flag disables reverse side,
	 * blocks toggleSide and removes the listener button.
	 */
	private boolean isCaroOrder = false;
	private boolean isBasketOrder = false;
	/**
	 * Creates an order entry controller. Both order entry panel and simulator panel are
	 * provided of.
	 *
	 * @param side
	 *            Whether selling or buying order.
	 * @param toolUnit
	 *            Tool unit with global properties.
	 * @param userName
	 *            User name.
	 * @param frame
	 *            Frame that controller belongs to.
	 */
	public OrderEntryController(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			String caroID, String panelInstrument, String color, int operation, String memberName, String caption,
			JFrame frame, int frameID) {
		super(userName, listener, toolUnit);
		// The base class must be set up before initialize runs, because initialize wires this
		// object into the panel and simulator controllers as their listener.
		initialize(side, toolUnit, userName, listener, operation, panelInstrument, caroID, color, memberName,
				caption, frame, frameID);
	}

	/**
	 * Passes a null frame, so this constructor always builds the undecorated GOrderEntry window
	 * and never a basket entry.
	 */
	protected OrderEntryController(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			String caroID, String color, int operation, String memberName, String caption, int frameID) {
		super(userName, listener, toolUnit);
		initialize(side, toolUnit, userName, listener, operation, null, caroID, color, memberName,
				caption, null, frameID);
	}

	protected OrderEntryController(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			String caroID, String color, int operation, String memberName, String caption, JFrame frame,
			int frameID) {
		this(userName, listener, toolUnit, side, caroID, null, color, operation, memberName, caption, frame,
				frameID);
	}

	/**
	 * The simulator's data component is at index 0 and the order panel controller at index 1. Both
	 * must already exist, so this only works after initialize.
	 */
	public DataComponent[] getDataComponents() {
		DataComponent[] components = new DataComponent[2];
		components[0] = gOrderSimulatorController.getDataComponent();
		components[1] = gOrderPanelController;
		return components;
	}

	/**
	 * Returns the frame when one exists and otherwise the dialog, which is null only if initialize
	 * has not run.
	 */
	public Window getWindow() {
		if (gOrderEntry != null) {
			return gOrderEntry;
		}

		return gOrderEntryDialog;
	}

	/**
	 * Resources load first because initEntry and initDialogPanel use the static icons and titles.
	 * The caro and basket ids are applied last because they touch reverseSide, titlePane and the
	 * panel controller, which setupButtons and the init methods create.
	 */
	protected void initialize(String side, ToolIdentifier toolUnit, String userName, SessionChannel listener,
			int operation, String panelInstrument, String caroID, String color, String memberName, String caption,
			JFrame frame, int frameID) {
		this.side = side;
		this.operation = operation;

		loadResources(toolUnit);

		// Stored in a field so destroy can unregister it from the dialog; the dialog path adds it
		// here.
		wndAdapter = new CloseWindowListener(this);

		if (frame == null) {
			gOrderEntry = new GOrderEntryControllerClosure3(this);
			gOrderEntry.setRemoveOptionListener(false);
			initEntry(this.side, toolUnit, userName, listener, operation, caroID, color, memberName, caption,
					gOrderEntry, frameID, panelInstrument);
		} else {
			gOrderEntryDialog = new OrderEntryDialog(frame);
			gOrderEntryDialog.addWindowListener(wndAdapter);
			initDialogPanel(this.side, toolUnit, userName, listener, operation, caroID, color, memberName, caption,
					gOrderEntryDialog, frameID, panelInstrument);
		}

		// Runs before setBasketId. For a new order, setupButtons has already created the listener
		// button, so setCaroId with no id leaves it in place. A non-empty id in either call
		// removes it.
		setCaroId(caroID);
		setBasketId(panelInstrument);
	}

	/**
	 * Example: null or "" leaves isBasketOrder false; "B1" sets it true. That disables reverse
	 * side and drops the listener button together with its order data subscription.
	 */
	private void setBasketId(String basketId) {
		isBasketOrder = !(basketId == null || basketId.length() == 0);
		reverseSide.setEnabled(!this.isBasketOrder && !isCaroOrder && side != null && operation == 0);
		if (isBasketOrder && chListener != null) {
			// Index 4 is the same title-pane slot the button was added to in createListenerButton.
			titlePane.removeOtherButton(4, chListener);
			chListener = null;
			unsubscribeOrderData();
		}
		gOrderPanelController.setBasketId(basketId);
	}

	/**
	 * Called during initialize and again by obtainController whenever a pooled controller is
	 * reused. Clearing the id on a reused new-order entry brings the listener button back,
	 * provided titlePane still exists.
	 */
	final void setCaroId(String caroID) {
		this.CID = caroID;
		isCaroOrder = !(caroID == null || caroID.length() == 0);
		if (isCaroOrder && chListener != null) {
			titlePane.removeOtherButton(4, chListener);
			chListener = null;
			unsubscribeOrderData();
		} else if (!isCaroOrder && !isBasketOrder && operation == 0 && chListener == null && titlePane != null) {
			createListenerButton();
		}
		reverseSide.setEnabled(!this.isBasketOrder && !isCaroOrder && side != null && operation == 0);
		gOrderPanelController.setCid(caroID);
	}

	public void onFocusChanged(boolean gainedFocus) {
	}

	/**
	 * Dialog counterpart of initEntry. It passes false and no comparator to the panel controller
	 * and does not call refreshOrderPanel. setupButtons must come last, because it puts the
	 * panel's component into the content pane.
	 */
	private void initDialogPanel(String side, ToolIdentifier toolUnit, String userName, SessionChannel listener,
			int operation, String caroID, String color, String memberName, String caption,
			OrderEntryDialog gOrderEntryDialog, int frameID, String panelInstrument) {
		// Any operation other than 0 or 1 leaves the dialog title unset.
		if (operation == 1) {
			gOrderEntryDialog.setTitle(MODIFY_ORDER);
		} else if (operation == 0) {
			gOrderEntryDialog.setTitle(NEW_ORDER);
		}

		gOrderPanelController = new OrderEntryController2(userName, listener, toolUnit, side, operation,
				panelInstrument, caroID, color, this, memberName, caption, false, frameID);

		gOrderPanelController.setRequestListener(this);

		attachSimulatorToDialog(listener, toolUnit, side, operation, color, memberName, caption, gOrderEntryDialog);

		attachPanelToDialog(listener, toolUnit, side, memberName, gOrderEntryDialog);

		setupButtons(gOrderEntryDialog.getContentPane());

	}

	/**
	 * Each static is assigned only while it is still null, so the first tool unit's resources
	 * serve all instances. subjectId is the same tool id used in the first three lookups. The
	 * listener and keep-open icons are scaled to 16 by 16.
	 */
	protected void loadResources(ToolIdentifier toolUnit) {
		String subjectId = toolUnit.getToolId();

		if (ICON_SELL == null)
			ICON_SELL = (ImageIcon) ResourceLoader.getProperty(toolUnit.getToolId(), "gif_ICON_NEW_SELL_ORDER");

		if (ICON_BUY == null)
			ICON_BUY = (ImageIcon) ResourceLoader.getProperty(toolUnit.getToolId(), "gif_ICON_NEW_BUY_ORDER");

		if (ICON_NEW_ORDER == null)
			ICON_NEW_ORDER = (ImageIcon) ResourceLoader.getProperty(toolUnit.getToolId(), "gif_ICON_NEW_ORDER");

		if (ICON_SIM == null)
			ICON_SIM = (ImageIcon) ResourceLoader.getProperty(subjectId, "gif_ICON_SIMULATOR");

		if (ICON_CONFIRM == null)
			ICON_CONFIRM = (ImageIcon) ResourceLoader.getProperty(subjectId, "gif_ICON_CONFIRMATION");

		if (ICON_REVERSE_SIDE == null)
			ICON_REVERSE_SIDE = (ImageIcon) ResourceLoader.getProperty(subjectId, "gif_ICON_REVERSE_SIDE");

		if (LISTENER_OFF == null)
			LISTENER_OFF = Constants.resizeIcon(
					(ImageIcon) ResourceLoader.getProperty(subjectId, "gif_LISTENER_OFF"), 16, 16);

		if (LISTENER_ON == null)
			LISTENER_ON = Constants.resizeIcon(
					(ImageIcon) ResourceLoader.getProperty(subjectId, "gif_LISTENER_ON"), 16, 16);

		if (ICON_BOOK == null)
			ICON_BOOK = (ImageIcon) ResourceLoader.getProperty(subjectId, "gif_ICON_BOOK");

		if (ORDER_PRICE_DEPTH == null)
			ORDER_PRICE_DEPTH = ResourceBundleRegistry.getString(subjectId, "TXT_SHOW_BOOK");

		if (REVERSE_SIDE == null)
			REVERSE_SIDE = ResourceBundleRegistry.getString(subjectId, "TXT_REVERSE_SIDE");

		if (SIMULATION == null)
			SIMULATION = ResourceBundleRegistry.getString(subjectId, "SIMULATION");

		if (CONFIRMATION == null)
			CONFIRMATION = ResourceBundleRegistry.getString(subjectId, "CONFIRMATION");

		if (KEEP_WINDOW_OPENED == null)
			KEEP_WINDOW_OPENED = ResourceBundleRegistry.getString(subjectId, "KEEP_WINDOW_OPENED");

		if (NEW_ORDER == null)
			NEW_ORDER = ResourceBundleRegistry.getString(subjectId, "NEW_ORDER");

		if (MODIFY_ORDER == null)
			MODIFY_ORDER = ResourceBundleRegistry.getString(subjectId, "MODIFY_ORDER");

		if (KEEP_WINDOW_OPENED_OFF == null)
			KEEP_WINDOW_OPENED_OFF = Constants.resizeIcon(
					(ImageIcon) ResourceLoader.getProperty(subjectId, "gif_KEEP_WINDOW_OPENED_OFF"), 16, 16);

		if (KEEP_WINDOW_OPENED_ON == null)
			KEEP_WINDOW_OPENED_ON = Constants.resizeIcon(
					(ImageIcon) ResourceLoader.getProperty(subjectId, "gif_KEEP_WINDOW_OPENED_ON"), 16, 16);
	}

	/**
	 * Buttons go into title-pane slot 4 in this order: book, sim, confirm, reverse side, the
	 * optional listener and keep-open. Each listener is kept in a field so destroy can detach it.
	 */
	protected void setupButtons(Container container) {
														
		// Get root pane.
		JRootPane rootPane = null;
		// The search starts at the content pane's parent and climbs until it meets the JRootPane
		// that owns it.
		Container component = container.getParent();
		while (component != null) {
			if (component instanceof JRootPane)	{
				rootPane = (JRootPane) component;
				break;
			}
			component = component.getParent();
		}

		if (!(rootPane.getUI() instanceof UndecRootPaneUI)) {
			// The desk's look and feel leaves the window its system title: the entry draws its own
			// title pane, as the clock window does, to hold its buttons.
			Window window = SwingUtilities.getWindowAncestor(rootPane);
			if (window instanceof Frame) {
				((Frame) window).setUndecorated(true);
			} else if (window instanceof Dialog) {
				((Dialog) window).setUndecorated(true);
			}
			// With the frame style set and UndecRootPaneUI installed, the cast below always
			// succeeds, whether or not the UI was replaced.
			rootPane.setWindowDecorationStyle(JRootPane.FRAME);
			rootPane.setUI(new UndecRootPaneUI());
		}
		// Kept for later use by createListenerButton, setCaroId and setBasketId, and set to null
		// by destroy.
		this.titlePane = ((UndecRootPaneUI) rootPane.getUI()).getTitlePane();
		container.setLayout(new BorderLayout());

		// The order panel fills the centre of the content pane, which this method resets to
		// BorderLayout.
		container.add(gOrderPanelController.getComponent(), BorderLayout.CENTER);

		book = new JButton(ICON_BOOK);
		book.setFocusable(false);
		book.setToolTipText(ORDER_PRICE_DEPTH);
		book.setFocusPainted(false);
		book.setMargin(new Insets(0, 0, 0, 0));
		// Book starts disabled; changeInstrument also disables it.
		book.setEnabled(false);
		titlePane.addOtherButton(4, book, true);

		bookActionListener = new OrderEntryActionListener(this);
		book.addActionListener(bookActionListener);

		sim = new JButton(ICON_SIM);
		sim.setEnabled(side != null);
		sim.setFocusable(false);
		sim.setToolTipText(SIMULATION);
		sim.setFocusPainted(false);
		sim.setMargin(new Insets(0, 0, 0, 0));
		// Sim ends up disabled whatever the side is. Only setSide enables it again, and only for a
		// non-null side.
		sim.setEnabled(false);
		simActionListener = new SimulatorActionListener(this);
		sim.addActionListener(simActionListener);
		titlePane.addOtherButton(4, sim, true);

		confirm = new JToggleButton(ICON_CONFIRM);
		confirm.setFocusable(false);
		confirm.setToolTipText(CONFIRMATION);
		confirm.setFocusPainted(false);
		confirm.setMargin(new Insets(0, 0, 0, 0));
		// Confirm stays disabled until setSide finds an instrument whose DataSet passes rule 1 or
		// rule 2.
		confirm.setEnabled(false);
		titlePane.addOtherButton(4, confirm, true);
		confirmItemListener = new PanelStateItemListener(this);
		confirm.addItemListener(confirmItemListener);

		reverseSide = new JButton(ICON_REVERSE_SIDE);
		// Hidden when modifying an order. While this runs from initialize, both id flags are still
		// false, so the enabled state depends only on the side and operation until setCaroId and
		// setBasketId recompute it.
		reverseSide.setVisible(operation != 1);
		reverseSide.setToolTipText(REVERSE_SIDE);
		reverseSide.setFocusable(false);
		reverseSide.setEnabled(!this.isBasketOrder && !isCaroOrder && this.side != null && operation == 0);
		reverseSide.setFocusPainted(false);
		reverseSide.setMargin(new Insets(0, 0, 0, 0));
		titlePane.addOtherButton(4, reverseSide, true);
		reverseSideListener = new PanelActionListener(this);
		reverseSide.addActionListener(reverseSideListener);

		// close returns at once while this toggle is selected, so the entry survives successful
		// requests.
		chKeepWindowOpen = new JToggleButton(KEEP_WINDOW_OPENED_OFF, false);
		chKeepWindowOpen.setSelectedIcon(KEEP_WINDOW_OPENED_ON);
		chKeepWindowOpen.setHorizontalTextPosition(SwingConstants.RIGHT);
		chKeepWindowOpen.setFocusable(false);
		chKeepWindowOpen.setToolTipText(KEEP_WINDOW_OPENED);
		chKeepWindowOpen.setSelected(false);
		chKeepWindowOpen.setMargin(new Insets(0, 0, 0, 0));
		chKeepWindowOpen.setFocusPainted(false);

		// ONLY IF NEW ORDER:
		if (operation == 0 && isCaroOrder == false && isBasketOrder == false) {
			createListenerButton();
		}

		// Always create this.
		
		titlePane.addOtherButton(4, chKeepWindowOpen, true);

	}

	/**
	 * Requires a non-null titlePane. The button starts unselected with the OFF icon and shows the
	 * ON icon when selected.
	 */
	protected void createListenerButton() {
		chListener = new JToggleButton(LISTENER_OFF, false);
		chListener.setSelectedIcon(LISTENER_ON);
		chListener.addItemListener(new KeepOpenItemListener(this));
		chListener.setToolTipText("Listener");
		chListener.setMargin(new Insets(0, 0, 0, 0));
		chListener.setFocusPainted(false);
		titlePane.addOtherButton(4, chListener, true);
	}

	/**
	 * Example: "Sell" becomes "Buy", and "Buy" or any other value becomes "Sell". A null side is
	 * never reached through the button, because reverse side is enabled only when a side exists.
	 */
	final void toggleSide() {

		if (operation != 0)
			return;

		if (this.isBasketOrder == true || this.isCaroOrder == true)
			return;

		String sideSwap = this.side.equals("Sell") ? "Buy" : "Sell";
		
		this.setSide(sideSwap);
		
	}

	/**
	 * A null side disables sim and reverse side and shows the new-order icon. Otherwise both are
	 * enabled and the sell or buy icon is shown. The new side is then pushed to the panel and
	 * simulator controllers.
	 */
	private void setSide(String sideSwap) {
		this.side = sideSwap;
		if (this.side != null) {
			sim.setEnabled(true);
			reverseSide.setEnabled(true);
			try {
				if (gOrderEntry != null) {
					if (this.side.equals("Sell"))
						gOrderEntry.setIcon(ICON_SELL);
					else
						gOrderEntry.setIcon(ICON_BUY);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else {
			sim.setEnabled(false);
			reverseSide.setEnabled(false);
			try {
				if (gOrderEntry != null) {
					gOrderEntry.setIcon(ICON_NEW_ORDER);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Confirm is enabled only when there is a side, an instrument and a DataSet, extraInfo is
		// null, and rule 1 or rule 2 passes. Every other case disables it.
		if (this.side != null && instrument != null) {

			DataSet defs = DataSet.getDataSet(instrument, this.side);

			if (defs == null) {
				confirm.setEnabled(false);
			} 
			else {
				if (extraInfo == null) {
					confirm.setEnabled(OrderRules.checkRule(1, defs)
									|| OrderRules.checkRule(2, defs));
				} 
				else {
					confirm.setEnabled(false);
				}
			}
		} 
		else {
			confirm.setEnabled(false);
		}


		if (gOrderPanelController != null)
			gOrderPanelController.setSide(this.side);

		if (gOrderSimulatorController != null)
			gOrderSimulatorController.setSide(this.side);
		
	}

	/**
	 * Frame counterpart of initDialogPanel. It sets the side icon and title, builds the panel
	 * controller with the shared comparator and refreshes it, attaches the simulator and then the
	 * panel, and adds the buttons last.
	 */
	protected void initEntry(String side, ToolIdentifier toolUnit, String userName, SessionChannel listener,
			int operation, String caroID, String color, String memberName, String caption, GOrderEntry gOrderEntry,
			int frameID, String panelInstrument) {

		if (side != null) {
			if (side.equals("Sell"))
				gOrderEntry.setIcon(ICON_SELL);
			else
				gOrderEntry.setIcon(ICON_BUY);
		} else
			gOrderEntry.setIcon(ICON_NEW_ORDER);

		// Any operation other than 1 gets the new-order title here, unlike the dialog path.
		gOrderEntry.setTitle(operation == 1 ? MODIFY_ORDER : NEW_ORDER);
		gOrderPanelController = new OrderEntryController2(userName, listener, toolUnit, side, operation, panelInstrument,
				caroID, color, this, memberName, caption, true, comparable, frameID);

		gOrderPanelController.refreshOrderPanel(frameID, false, null, true,
																			true, false);

		gOrderPanelController.setRequestListener(this);

		attachSimulatorToEntry(userName, listener, toolUnit, side, memberName, caption, gOrderEntry);

		attachPanelToEntry(listener, toolUnit, side, memberName, gOrderEntry);

		setupButtons(gOrderEntry.getContentPane());
	}

	/**
	 * Method attaching order panel to an order entry dialog.
	 *
	 * @param dialog
	 *            Dialog to be processed.
	 */
	private void attachPanelToDialog(SessionChannel listener, ToolIdentifier toolUnit, String side, String memberName,
			OrderEntryDialog dialog) {
		gOrderPanelController.attachToDialog(dialog);

	}

	/**
	 * Method attaching simulator panel to an order entry dialog.
	 *
	 * @param dialog
	 *            Dialog to be processed.
	 */
	private void attachSimulatorToDialog(SessionChannel listener, ToolIdentifier toolUnit, String side, int operation,
			String color, String memberName, String caption, OrderEntryDialog dialog) {
		// Each entry gets its own simulator, which receives this controller as its listener.
		gOrderSimulatorController = new OrderSimulatorController(listener, toolUnit.copy(), side, this);

		gOrderSimulatorController.attachToDialog(dialog);
		
	}

	/**
	 * Method attaching order panel to an entry frame.
	 *
	 * @param entry
	 *            Entry frame to be processed.
	 */
	protected void attachPanelToEntry(SessionChannel listener, ToolIdentifier toolUnit, String side,
			String memberName, GOrderEntry entry) {
		gOrderPanelController.attachToEntry(entry);		
	}

	/**
	 * Method attaching simulator panel to an entry frame.
	 *
	 * @param entry
	 *            Entry frame to be processed.
	 */
	protected void attachSimulatorToEntry(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			String memberName, String caption, GOrderEntry entry) {

		// Same construction as on the dialog path, except the simulator attaches to the frame.
		gOrderSimulatorController = new OrderSimulatorController(listener, toolUnit.copy(), side, this);

		gOrderSimulatorController.attachToEntry(entry);
	}

	/**
	 * Method retrieving order panel controller instance.
	 *
	 * @return Order panel controller instance.
	 */
	public OrderEntryController2 getOrderPanelController() {
		return gOrderPanelController;
	}

	/**
	 * Session channel implementation. Delegates to the listener given at
	 * instance initialization.
	 */
	@Override
	public boolean isLog(Level lvl) {
		return listener.isLog(lvl);
	}

	@Override
	public void lock(DataComponent component) {
		listener.lock(component);
	}

	@Override
	public void log(Level lvl, String msg) {
		listener.log(lvl, msg);
	}

	@Override
	public void send(DataComponent component, SendMessage msg) {
		listener.send(component, msg);
	}

	@Override
	public void unlock(DataComponent component) {
		listener.unlock(component);
	}

	public GOrderEntry getOrderEntry() {
		return gOrderEntry;
	}


	/**
	 * Matches only when the instruments are equal and both extra-info maps are null or equal.
	 * Example: same instrument, stored map null and given map non-null gives false. ins must be
	 * non-null.
	 */
	final boolean matchesInstrument(Instrument ins, Map extrainfo) {
		boolean matchIds = ins.equals(this.instrument);
		if (!matchIds) {
			return matchIds;
		}
			
		if (extrainfo == null  &&  this.extraInfo != null) {
			return false;
		}
		
		if (extrainfo != null && this.extraInfo == null) {
			return false;
		}
	
		if (extrainfo == null && this.extraInfo == null) {
			return matchIds;
		}
		
		return extrainfo.equals(this.extraInfo);
		
	}
	
	/**
	 * Runs the change at once on the event dispatch thread and otherwise queues it there.
	 * addToTitle is passed through to InstrumentChangeTask.
	 */
	public void updateInstrumentAsync(final Instrument ins, boolean instrumentIsEmpty, Map extrainfo, boolean addToTitle) {
		Runnable run = new InstrumentChangeTask(this, ins, extrainfo, instrumentIsEmpty, addToTitle);

		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}
	}
	
	/**
	 * Same as updateInstrumentAsync, but with addToTitle fixed to true.
	 */
	public void updateInstrument(final Instrument ins, boolean instrumentIsEmpty, Map extrainfo) {
		Runnable run = new InstrumentChangeTask(this, ins, extrainfo, instrumentIsEmpty, true);

		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}
	}
	
	
	/**
	 * Stores the instrument first, so that a later setSide can look up its DataSet. It then clears
	 * extraInfo, disables confirm, book and sim, clears the panel's instrument and restores the
	 * plain title before handing the instrument to the simulator.
	 */
	final void changeInstrument(Instrument ins) {

		instrument = ins;
		
		extraInfo = null;

		confirm.setEnabled(false);

		gOrderPanelController.setInstrument(null, null);

		String title = "";
		if (operation == 1) {
			title = MODIFY_ORDER;
		} else if (operation == 0) {
			title = NEW_ORDER;
		}
		if (gOrderEntry != null) {
			gOrderEntry.setTitle(title);
		} else if (gOrderEntryDialog != null) {
			gOrderEntryDialog.setTitle(title);
		}

		book.setEnabled(false);
		sim.setEnabled(false);

		gOrderSimulatorController.setInstrument(ins);

	}

	/**
	 * Does nothing until an instrument is set. The request carries the instrument's id, data
	 * source, visible code, market, an empty string and the current extraInfo.
	 */
	final void openBook() {

		if (instrument == null)
			return;

		
		EventBus.requestBook(instrument.getProperty("InstrumentID"), instrument
				.getProperty("InstrumentDS")
				, instrument.getProperty("VisibleCode"), instrument.getProperty("Market"), "", extraInfo);

	}


	public void setPanelField(String key, String value) {
		if (gOrderPanelController != null) {
			gOrderPanelController.setValue(key, value);
		}
	}

    public void applyMessage(OrderMessage information) {
        this.gOrderPanelController.applyMessage(information);
    }

	/**
	 * A selected keep-open toggle returns before observers are told anything. Otherwise observers
	 * get onClose, and the frame is disposed through callDispose while the dialog is only reset.
	 */
	@Override
	public void close() {
		if (chKeepWindowOpen.isSelected()) {
			return;
		}
		
		for (OrderEntryObserver listener : (List<OrderEntryObserver>) observers) {
			listener.onClose(this);
		}

		System.currentTimeMillis();
		
		if (gOrderEntry != null) {
			gOrderEntry.callDispose();
		} else {
			reset();
		}
		
		System.currentTimeMillis();
		
	}

	/** A request the entry sent went out: the entry closes unless it is kept open. */
	@Override
	public void onRequestCompleted(boolean successful, String message, boolean keepOpen) {
		// keepOpen here comes from the request. close still checks the keep-open toggle on its
		// own.
		if (successful && !keepOpen) {
			close();
		}
	}

	public boolean isKeepWindowOpen() {
		
		return chKeepWindowOpen.isSelected();
		
	}

	/**
	 * Runs the reset task directly on the event dispatch thread and otherwise queues it there.
	 */
	final void reset() {
		Runnable run = new ResetTask(this);

		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}
	}

	/**
	 * Tears everything down. Observers get onClose once more, the pool list is dropped, the
	 * windows close, the button listeners are detached and both sub-controllers are closed and
	 * released. Any exception is printed and the remaining steps are skipped. The controller
	 * cannot be reused afterwards.
	 */
	final void destroy() {
		try {
			titlePane = null;
			// Observers are told that the entry closes.
			for (OrderEntryObserver listener : (List<OrderEntryObserver>) observers) {
				listener.onClose(this);
			}
			linkedList = null;
			observers.clear();
			observers = null;
	
			if (gOrderEntry != null) {
				gOrderEntry.close();
			}
	
			if (gOrderEntryDialog != null) {
				gOrderEntryDialog.removeWindowListener(wndAdapter);
				gOrderEntryDialog.close();
			}
	
			wndAdapter = null;
	
			book.removeActionListener(bookActionListener);
			bookActionListener = null;
	
			sim.removeActionListener(simActionListener);
			simActionListener = null;
	
			reverseSide.removeActionListener(reverseSideListener);
			reverseSideListener = null;
	
			confirm.removeItemListener(confirmItemListener);
			confirmItemListener = null;
	
			if (gOrderSimulatorController != null) {
				gOrderSimulatorController.close();
			}
	
			if (gOrderPanelController != null) {
				gOrderPanelController.close();
			}
			
			gOrderPanelController = null;
			gOrderSimulatorController = null ;
	
			if (gOrderEntry != null) {
				gOrderEntry.dispose();
				gOrderEntry = null;
			} else if (gOrderEntryDialog != null) {
				gOrderEntryDialog.dispose();
				gOrderEntryDialog = null;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void handleComponent(Instrument instrument, Map info) {
		updateInstrument(instrument, true, info);
	}

	@Override
	public void handleComponents(Instrument[] instruments, Map positions) {
		Instrument instrument = null;

		if (instruments != null && instruments.length > 0) {
			instrument = instruments[0];
		}

		updateInstrument(instrument, true, positions);

	}

	@Override
	public void setOrderValues(Map info) {
		if (info == null) {
			return;
		}

		String quantity = (String) info.get("Qty");
		String price = (String) info.get("PrcLim");

		OrderMessage msg = new OrderMessage();
		msg.setProperty("Size", quantity);
		msg.setProperty("Price", price);

		gOrderPanelController.applyMessage(msg);
	}

	@Override
	public String getQty() {

		if (gOrderPanelController == null) {
			System.err.println("GOrderEntryController::getQty gOrderPanelController==null");

			Thread t = Thread.currentThread();
			t.dumpStack();
			return "";
		}
		
		OrderEntryPanel2 panel = (OrderEntryPanel2) gOrderPanelController.getComponent();
		
		if (panel == null) {
			System.err.println("GOrderEntryController::getQty gOrderPanel==null");

			Thread t = Thread.currentThread();
			t.dumpStack();
			return "";
		}

		return panel.getFieldValue("Size");

	}
	
	public OrderEntryDialog getEntryDialog() {
		return gOrderEntryDialog;
	}

	/**
	 * A null price is ignored; anything else goes straight to the panel controller.
	 */
	public void setPrice(String price) {
		if (price == null)
			return;

		gOrderPanelController.setPrice(price);

	}

	/**
	 * A null quantity is ignored; anything else goes straight to the panel controller.
	 */
	public void setQuantity(String quantity) {
		if (quantity == null)
			return;

		gOrderPanelController.setQuantity(quantity);
	}

	/**
	 * Maps each session channel to a map from frame to a map from operation to a LinkedList of
	 * controllers. Every access is synchronized on this map.
	 */
	private static HashMap controllers = new HashMap();

	/**
	 * Removes the frame's map for this channel and destroys every controller in each operation
	 * list. The channel entry is dropped once it holds no frames. Exceptions are printed, not
	 * thrown.
	 */
	public static void destroyControllers(ToolInstance instance, SessionChannel componentListener, JFrame frame ) {
		
		try {
			synchronized (controllers) {
		
				Map componentControllers = (Map) controllers.get(componentListener);
		
				if (componentControllers == null) {
					return;
				}
		
				Map controllersSide = (Map) componentControllers.remove(frame);
		
				LinkedList keysToDelete = new LinkedList(controllersSide.keySet());
		
				for (Iterator it = keysToDelete.iterator(); it.hasNext();) {
					Integer currentInt = (Integer) it.next();
					LinkedList deleted = (LinkedList) controllersSide.remove(currentInt);
					for (Iterator iterator = deleted.iterator(); iterator.hasNext();) {
						OrderEntryController current = (OrderEntryController) iterator.next();
						current.destroy();
						current = null;
					}
					deleted.clear();
				}
		
				if (componentControllers.isEmpty()) {
					controllers.remove(componentListener);
					componentControllers.clear();
					componentControllers = null;
				}
		
			}
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Runs RepeatOpenTask directly on the event dispatch thread and otherwise queues it there.
	 */
	public static void refreshOrders(ToolInstance instance, SessionChannel componentListener, JFrame frame, String memberName,
			int side, int operation, String caption) {

		Runnable run = new RepeatOpenTask(side, instance, operation, caption, componentListener, frame,
																										memberName);

		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}

	}

	/**
	 * With alwaysLast true, a new controller is always created, placed at the front of the pool
	 * list and its frame disposed at once. With alwaysLast false, the last pooled controller is
	 * removed from the list and reused, or a new one is made without being added to the list. A
	 * reused controller gets its side, desk, caro id, portfolio and account refreshed.
	 */
	public static OrderEntryController obtainController(ToolInstance instance, int operation, String side,

			SessionChannel componentListener, JFrame frame, String name, String caroID, String color,
			String account, boolean alwaysLast) {
		// The constructor receives name as its user name, the instance user name in the memberName
		// slot and the instance member name as its caption.
		ToolIdentifier toolUnit = instance.getToolUnit().copy();
		String userName = instance.getUserName();
		String componentName = instance.getMemberName();
		int frameID = instance.getToolID();

		try {
			synchronized (controllers) {

				Map componentControllers = (Map) controllers.get(componentListener);
	
				if (componentControllers == null) {
					componentControllers = new HashMap();
					controllers.put(componentListener, componentControllers);
				}
	
				Map sideControllers = (Map) componentControllers.get(frame);
	
				if (sideControllers == null) {
					sideControllers = new HashMap();
					componentControllers.put(frame, sideControllers);
				}
	
				// The int operation is autoboxed to an Integer key, which destroyControllers casts
				// back.
				LinkedList controllersSide = (LinkedList) sideControllers.get(operation);
	
				if (controllersSide == null) {
					controllersSide = new LinkedList();
					sideControllers.put(operation, controllersSide);
				}

				OrderEntryController current = null;
				
				// Example: with list [A, B] and alwaysLast false, B is removed and returned,
				// leaving [A].
				if (alwaysLast == false && !controllersSide.isEmpty())
					current = (OrderEntryController) controllersSide.removeLast();
	
				if (current == null) {
					current = new OrderEntryController(name, componentListener, toolUnit, side, caroID,
																							color, operation, userName, componentName, frame, frameID);
					current.setPanelAccount(account);
					current.setLinkedList(controllersSide);
	
					if (alwaysLast) {
						// Adding at the front while reuse takes from the back means pre-warmed
						// entries come out oldest first. c1, c2 and c3 make [c3, c2, c1], and the
						// first reuse returns c1.
						controllersSide.addFirst(current);
					}
	
					GOrderEntry gOrderEntry = current.getOrderEntry();
	
					if (gOrderEntry != null) {
						gOrderEntry.packAndRestorePosition();
						gOrderEntry.init(instance.getToolFrameListener(), toolUnit, null);
	
						if (alwaysLast) {
							// A pre-warmed frame is disposed straight after init, the same way
							// close disposes a frame.
							gOrderEntry.callDispose();
						}
					}
		
	
					OrderEntryDialog entryDialog = current.getEntryDialog();
	
					if (entryDialog != null) {
						entryDialog.packWindow();
					}
	
				} else {
					String currentSide = current.getSide();
					if (currentSide == null || !currentSide.equals(side)) {
						current.setSide(side);
					}
	
					GOrderEntry gOrderEntry = current.getOrderEntry();
	
					if (gOrderEntry != null) {
						int activeDesk = gOrderEntry.getListenerDesk();
	
						// Moves the reused frame to the desk its listener reports as active.
						if (gOrderEntry.getDesk() != activeDesk) {
							gOrderEntry.setDesk(activeDesk);
						}
					}
	
					current.setCaroId(caroID);
	
					current.setPanelPortfolio(color);
	
					current.setPanelAccount(account);
				}

				return current;
	
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// The fallback controller is built outside the pool and gets no pool list.
			OrderEntryController current = new OrderEntryController(name, componentListener, toolUnit, side, caroID, color, operation, userName, componentName, frame, frameID);
			current.setPanelAccount(account);

			return current;
		}
	}

	public static OrderEntryController obtainControllerSimple(ToolInstance instance, int operation, String side,

			SessionChannel componentListener, JFrame frame, String name, String caroID, String account, boolean alwaysLast) {

			// account fills both the color and the account arguments of obtainController.
			return obtainController(instance, operation, side, componentListener, frame, name, caroID, account, account, alwaysLast);
	
	}
	
	
	
	/**
	 * Makes ready count order entries of the operation for the listener, put in its pool ahead of
	 * use, so the first order entries the tool opens come at once.
	 */
	public static void initializeOrderEntry(ToolInstance instance, SessionChannel componentListener, JFrame frame,
			String name, int count, int operation, String side) {
		// Each call passes null caro id, color and account, with alwaysLast true, so every
		// iteration creates a fresh pooled controller. A count of zero or less does nothing.
		for (int i = 0; i < count; i++) {
			obtainController(instance, operation, side, componentListener, frame, name, null, null, null, true);
		}
	}

	final void setPanelAccount(String memberName) {
		gOrderPanelController.setAccount(memberName);
	}

	final void setPanelPortfolio(String exchange) {
		gOrderPanelController.setPortfolio(exchange);
	}

	/**
	 * The pool list this controller belongs to; destroy sets it to null.
	 */
	private void setLinkedList(LinkedList controllersSide) {
		this.linkedList = controllersSide;
	}

	private String getSide() {
		return this.side;
	}

	public WindowAdapter wndAdapter;
	public ActionListener bookActionListener, simActionListener, reverseSideListener;
	public ItemListener confirmItemListener;

	/**
	 * Contains no duplicates, because addListener checks contains first. close and destroy notify
	 * each entry, and destroy then clears the list and sets it to null.
	 */
	List observers = new ArrayList();
	public void addListener(OrderEntryObserver listener) {
		if (observers.contains(listener) == false) {
			observers.add(listener);	
		}
		
	}
	public void removeListener(OrderEntryObserver listener) {
		observers.remove(listener);
	}
	LinkedList linkedList;
	public void onActivated(boolean activated) {
		
	}
	/**
	 * Assigned only by setCaroId and may be null or empty.
	 */
	private String CID;
	public String getCID() {
		return CID;
	}
	/**
	 * Runs VisibilityTask directly on the event dispatch thread and otherwise queues it there.
	 */
	public void setVisible(boolean b) {
		Runnable run = new VisibilityTask(this, b);

		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}
		
	}
	
	/**
	 * Shared listener-button icons, filled by loadResources at 16 by 16.
	 */
	protected static ImageIcon LISTENER_ON;
	protected static ImageIcon LISTENER_OFF;

	/**
	 * Uses getOrderDataTopic so that a subclass overriding the topic unsubscribes from the same
	 * topic it subscribed to.
	 */
	public void unsubscribeOrderData() {
		System.out.println("******************** unsubscribeOrderData ******************" + this);
		
		EventBus.unsubscribe(getOrderDataTopic(), this);		
	}
	protected String getOrderDataTopic() {
		return "ORDER_DATA";
	}
	
	/**
	 * Only new orders subscribe; any other operation leaves this a no-op.
	 */
	public void subscribeOrderData() {
		if (operation == 0) {
			System.out.println("******************** subscribeOrderData ******************" + this);
			EventBus.subscribe(getOrderDataTopic(), this);
		}
	}
	
	/**
	 * Ignores messages on any other topic. The message must carry a non-null "MSG" entry; it is
	 * marked LISTENER=Y and then applied along with the instrument and extra info on the event
	 * dispatch thread.
	 */
	@Override
	public void brokerMessage(BrokerMessage brokerMessage) {
		if (brokerMessage.getType().equals(getOrderDataTopic())) {
			Instrument instrument = (Instrument) brokerMessage.get("INSTRUMENT_ID");
			Map positionData = (Map) brokerMessage.get("EXTRA_INFO");
			OrderMessage msg = (OrderMessage) brokerMessage.get("MSG");
			msg.setProperty("LISTENER", "Y");
			
			Runnable run = new ApplyInstrumentTask(this, instrument, positionData, msg);

			if (SwingUtilities.isEventDispatchThread()) {
				run.run();
			} else {
				SwingUtilities.invokeLater(run);
			}
			
		}
		
	}

	private static ImageIcon KEEP_WINDOW_OPENED_OFF;
	private static ImageIcon KEEP_WINDOW_OPENED_ON;
	private UndecTitlePane titlePane;
	/**
	 * Shared by all controllers and passed only to panel controllers built on the frame path.
	 */
	private static Comparable comparable = new RankComparator();

	/**
	 * Does nothing before the panel controller exists or after destroy.
	 */
	public void setPanelShown(boolean b) {
		if (gOrderPanelController != null) {
			getOrderPanelController().setDictionaryEnabled(b);
		}
		
	}

	/**
	 * Needs a live panel controller; the flag goes to setHighlight.
	 */
	public void setReadOnly(boolean b) {
		gOrderPanelController.setHighlight(b);
	}

	
}
