/*
 * Builds a care-order entry window around an OrderPanelController and keeps it in step with the
 * chosen instrument. With no parent frame it creates a GCareOrderEntry frame; otherwise it creates
 * a ControllerCleaningDialog owned by that frame. In both cases the controller's component fills
 * the content pane, and book, reverse-side, optional book-listener and keep-open buttons are
 * placed on an undecorated title pane. Logging, locking and sending go to the inherited listener.
 * The instrument arrives through setInstrument, onInstrumentsChanged or a BookListener broker
 * message handled on the event dispatch thread. The window's dispose unsubscribes and releases the
 * controller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.EventBus;
import unnamed.ResourceBundleRegistry;
import unnamed.OrderMessage;
import unnamed.OrderPanelController;
import unnamed.SessionChannel;

public class CareOrderEntryPanel extends DataComponent implements BrokerListener, InstrumentListener, SecurityKey, SessionChannel {

	/**
	 * Package-private so that ControllerCleaningDialog can dispose and clear it. It is created
	 * during construction and becomes null again after close or window disposal, so the delegating
	 * methods need an open window.
	 */
	OrderPanelController gOrderPanelController;
	
	/**
	 * Until close, exactly one of this field and gOrderEntryDialog is set, chosen by whether a
	 * parent frame was given.
	 */
	private GCareOrderEntry gOrderEntry;
	private CareOrderDialog gOrderEntryDialog;
	
	/**
	 * Can be null. toggleSide swaps "Sell" and "Buy", and the icon code treats every value other
	 * than "Sell" as a buy.
	 */
	private String side;

	/**
	 * These icons and texts are static and shared by all panels. loadIcons fills them once, using
	 * the tool id of the first panel built.
	 */
	private static ImageIcon ICON_SELL;
	private static ImageIcon ICON_BUY;
	private static ImageIcon ICON_BOOK;
	
	private JToggleButton chKeepWindowOpen;
	
	private static String NEW_ORDER;
	private static String MODIFY_ORDER;
	
	private JButton book;
	
	private Instrument instrument;
	
	private static String ORDER_PRICE_DEPTH;
	private static String KEEP_WINDOW_OPENED;
	
	/**
	 * A value of 0 gives the new-order title and 1 the modify title; other values give no title.
	 * Reverse side, the listener toggle and book subscription work only for 0.
	 */
	private int operation;
	
	private JButton reverseSide;
	private static ImageIcon ICON_REVERSE_SIDE;
	private static String REVERSE_SIDE;
	
	/**
	 * Set by buildToolbar. addListenerToggle adds its button here, so it must run after the pane
	 * is fetched.
	 */
	protected UndecTitlePane titlePane;
	private static ImageIcon KEEP_WINDOW_OPENED_OFF;
	private static ImageIcon KEEP_WINDOW_OPENED_ON;
	
	private static ImageIcon LISTENER_ON;
	private static ImageIcon LISTENER_OFF;
	
	private JToggleButton chListener;
	
	/**
	 * A null parentFrame here also leads to the standalone frame; a non-null one makes the window
	 * a dialog owned by that frame.
	 */
	public CareOrderEntryPanel(String instanceId, SessionChannel channel, ToolIdentifier toolIdentifier, String side, 
								String user, int operation, String customer, String rootInstance, JFrame parentFrame, int n_dec_price) {
		super(instanceId, channel, toolIdentifier);
		
		initWithWindow(side, toolIdentifier, instanceId, channel, operation, user, customer, rootInstance, parentFrame, n_dec_price);
	}
	
	public CareOrderEntryPanel(final String instanceId, SessionChannel channel, final ToolIdentifier toolIdentifier, String side, 
								String user, int operation, String customer, String rootInstance, int n_dec_price) {
		super(instanceId, channel, toolIdentifier);
		
		// This overload passes no parent frame, so it always builds the standalone
		// frame.
		initWithWindow(side, toolIdentifier, instanceId, channel, operation, user, customer, rootInstance, null, n_dec_price);
	}
	
	/**
	 * loadIcons runs first because the titles, icons and tooltips set by initWithEntry,
	 * initWithDialog and buildToolbar read the static fields it fills. n_dec_emblem is passed on
	 * as n_dec_price.
	 */
	private void initWithWindow(String side, final ToolIdentifier toolIdentifier, final String instanceId, 
								SessionChannel channel, int operation, String user, String customer, 
								String rootInstance, JFrame parentFrame, int n_dec_emblem) {
		this.side = side;
		this.operation = operation;
		
		loadIcons(toolIdentifier);
		
		if (parentFrame == null) {
			// The frame leaves the book listener and clears the controller on dispose, matching
			// what ControllerCleaningDialog does for the dialog path.
			gOrderEntry = new GCareOrderEntry() {
				@Override
				public void dispose() {
					unsubscribeBookListener();
					// The null check makes a second dispose skip the controller. Unsubscribing and
					// releasing happen before super.dispose closes the frame.
					if (gOrderPanelController != null) {
						gOrderPanelController.dispose();
						gOrderPanelController = null;
					}
					super.dispose();
				}
			};
			initWithEntry(side, toolIdentifier, instanceId, channel, operation, user, customer, rootInstance, gOrderEntry, n_dec_emblem);
		}
		else {
			// The dialog's own dispose performs the same unsubscribe and controller release as the
			// frame above.
			gOrderEntryDialog = new ControllerCleaningDialog(this, parentFrame);
			initWithDialog(side, toolIdentifier, instanceId, channel, operation, user, customer, rootInstance, gOrderEntryDialog, n_dec_emblem);
		}
	}
	
	/**
	 * Follows the same steps as initWithEntry, except that no side icon is set and
	 * refreshOrderPanel is not called.
	 */
	private void initWithDialog(String side, ToolIdentifier toolIdentifier, String instanceId, SessionChannel channel, int operation, String user, String customer, String rootInstance, CareOrderDialog dialog, int n_dec_price) {
		if (operation == 1) {
			dialog.setTitle(MODIFY_ORDER);
		}
		else if (operation == 0) {
			dialog.setTitle(NEW_ORDER);
		}
		
		// The panel passes itself as a listener argument and operation==0 as a flag. The
		// controller must exist before buildToolbar places its component.
		gOrderPanelController = new OrderPanelController(instanceId, channel, toolIdentifier, 
				side, operation, user, this, customer, rootInstance, operation==0, n_dec_price);
		
		gOrderPanelController.setOrderEntryListener(this);
		
		buildToolbar(dialog.getContentPane());
	}
	
	/**
	 * Each static is filled only while it is still null, so later panels reuse the first panel's
	 * language even when their tool id differs. Listener icons are scaled to 24x24 and keep-open
	 * icons to 16x16; the other images keep their stored size.
	 */
	private void loadIcons(final ToolIdentifier toolIdentifier) {
		final String language = toolIdentifier.getToolId();
		if (LISTENER_OFF == null) {
			LISTENER_OFF = Constants.scaleIcon((ImageIcon) ResourceLoader.getProperty(language, "gif_LISTENER_OFF"), 24, 24);
		}
		if (LISTENER_ON  == null) {
			LISTENER_ON  = Constants.scaleIcon((ImageIcon) ResourceLoader.getProperty(language, "gif_LISTENER_ON"), 24, 24);
		}
		if (ICON_SELL == null) {
			ICON_SELL = (ImageIcon)ResourceLoader.getProperty(toolIdentifier.getToolId(),"gif_ICON_NEW_SELL_ORDER");
		}
		
		if (ICON_BUY == null) {
			ICON_BUY = (ImageIcon)ResourceLoader.getProperty(toolIdentifier.getToolId(),"gif_ICON_NEW_BUY_ORDER");
		}
		
		if (ICON_BOOK == null) {
			ICON_BOOK = (ImageIcon)ResourceLoader.getProperty(language,"gif_ICON_BOOK");
		}
		
		if (ORDER_PRICE_DEPTH == null) {
			ORDER_PRICE_DEPTH = ResourceBundleRegistry.getString(language, "TXT_SHOW_BOOK");
		}
		
		if (KEEP_WINDOW_OPENED == null) {
			KEEP_WINDOW_OPENED = ResourceBundleRegistry.getString(language, "KEEP_WINDOW_OPENED");
		}
		
		if (NEW_ORDER == null) {
			NEW_ORDER = ResourceBundleRegistry.getString(language, "NEW_CARE_ORDER");
		}
		
		if (MODIFY_ORDER == null) {
			MODIFY_ORDER = ResourceBundleRegistry.getString(language, "MODIFY_CARE_ORDER");
		}
		
		if (REVERSE_SIDE == null) {
			REVERSE_SIDE = ResourceBundleRegistry.getString(language, "TXT_REVERSE_SIDE");
		}

		if (ICON_REVERSE_SIDE == null) {
			ICON_REVERSE_SIDE = (ImageIcon)ResourceLoader.getProperty(language, "gif_ICON_REVERSE_SIDE");
		}

		if (KEEP_WINDOW_OPENED_OFF == null) {
			KEEP_WINDOW_OPENED_OFF = Constants.scaleIcon((ImageIcon)ResourceLoader.getProperty(language, "gif_KEEP_WINDOW_OPENED_OFF"), 16, 16);
		}
	
		if (KEEP_WINDOW_OPENED_ON == null) {
			KEEP_WINDOW_OPENED_ON = Constants.scaleIcon((ImageIcon)ResourceLoader.getProperty(language, "gif_KEEP_WINDOW_OPENED_ON"), 16, 16);
		}
	}

	/**
	 * The container sits under a JRootPane; where its UI is not an UndecRootPaneUI, the window
	 * draws its own title pane to hold the buttons.
	 */
	private void buildToolbar(Container constainer) {
		constainer.setLayout(new BorderLayout());
		constainer.add(gOrderPanelController.getComponent(), BorderLayout.CENTER);
		// the title pane belongs to the enclosing root pane
		Container parent = constainer.getParent();
		// Walks up from the content pane to the nearest JRootPane ancestor, so the container must
		// sit inside one.
		JRootPane rootPane = null;
		while (parent != null) {
			if (parent instanceof JRootPane) {
				rootPane = (JRootPane)parent;
				break;
			}
			parent = parent.getParent();
		}
		if (!(rootPane.getUI() instanceof UndecRootPaneUI)) {
			Window window = SwingUtilities.getWindowAncestor(rootPane);
			// setUndecorated is allowed only while the window is not displayable, so a window that
			// is already shown keeps its native decoration.
			if (window instanceof Frame && !window.isDisplayable()) {
				((Frame) window).setUndecorated(true);
			} else if (window instanceof Dialog && !window.isDisplayable()) {
				((Dialog) window).setUndecorated(true);
			}
			// The FRAME style makes the root pane paint its own title bar, which the
			// UndecRootPaneUI installed next supplies.
			rootPane.setWindowDecorationStyle(JRootPane.FRAME);
			rootPane.setUI(new UndecRootPaneUI());
		}
		// The cast holds on both paths: either the UI already was an UndecRootPaneUI, or one was
		// just installed.
		UndecRootPaneUI rootPaneUI = ((UndecRootPaneUI) rootPane.getUI());
		titlePane = rootPaneUI.getTitlePane();

		new GridBagConstraints();
		
		book = new JButton(ICON_BOOK);
		book.setToolTipText(ORDER_PRICE_DEPTH);
		book.setFocusPainted(false);
		book.setMargin(new Insets(0,0,0,0));
		// Stays disabled until setInstrument supplies an instrument for the book request.
		book.setEnabled(false);
		
		new GridBagConstraints();
		
		final GridBagConstraints buttonSideConstraints = new GridBagConstraints();
		buttonSideConstraints.gridx = 0;
		buttonSideConstraints.gridy = 1;
		buttonSideConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonSideConstraints.insets = new Insets(0,0,0,0);

		// Buttons are added in this order: book, reverse side, the listener toggle for operation
		// 0, then keep-open.
		titlePane.addOtherButton(4, book, true);
		
		book.addActionListener(new OpenInstrumentListener(this));
		
		
		reverseSide = new JButton(ICON_REVERSE_SIDE);
		reverseSide.setToolTipText(REVERSE_SIDE);
		// Uses the same condition as toggleSide's guard, and keeps a null side away from its
		// equals call.
		reverseSide.setEnabled((side != null && operation == 0));
		reverseSide.setFocusPainted(false);
		reverseSide.setMargin(new Insets(0, 0, 0, 0));

		final GridBagConstraints buttonReverseSideConstraints = new GridBagConstraints();
		buttonReverseSideConstraints.gridx = 0;
		buttonReverseSideConstraints.gridy = 2;
		buttonReverseSideConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonReverseSideConstraints.insets = new Insets(0,0,0,0);

		titlePane.addOtherButton(4, reverseSide, true);
		reverseSide.addActionListener(new ReverseSideListener(this));
		
		
		// Starts unselected. While it is selected, close returns without disposing the window.
		chKeepWindowOpen = new JToggleButton(KEEP_WINDOW_OPENED_OFF, false);
		chKeepWindowOpen.setSelectedIcon(KEEP_WINDOW_OPENED_ON);
		
		chKeepWindowOpen.setHorizontalTextPosition(SwingConstants.RIGHT);
		chKeepWindowOpen.setFocusable(false);
		
		chKeepWindowOpen.setToolTipText(KEEP_WINDOW_OPENED);
		chKeepWindowOpen.setSelected(false);
		chKeepWindowOpen.setMargin(new Insets(0,0,0,0));
		chKeepWindowOpen.setFocusPainted(false);
		if (operation == 0) {
			addListenerToggle();
		}
		
		titlePane.addOtherButton(4, chKeepWindowOpen, true);
	}
	
	/**
	 * For operation 0 only, swaps the side and passes it to the controller. For example, "Sell"
	 * becomes "Buy" and the frame shows ICON_BUY; any other value becomes "Sell". side must be
	 * non-null here.
	 */
	final void toggleSide() {
		if (operation != 0) {
			return;
		}
		
		this.side = this.side.equals("Sell")?"Buy":"Sell";
		// The icon is updated only in the frame case; the controller side is updated in both
		// cases.
		if (this.gOrderEntry != null) {
			if (this.side.equals("Sell")) {
				this.gOrderEntry.setIcon(ICON_SELL);
			} else {
				this.gOrderEntry.setIcon(ICON_BUY);
			}
		}
		gOrderPanelController.setSide(side);
	}

	private void initWithEntry(String side, ToolIdentifier toolIdentifier, String instanceId, SessionChannel channel, int operation, String user, String customer, String rootInstance, GCareOrderEntry gOrderEntry, int n_dec_price) {
		// A null side leaves the frame without an icon.
		if (side != null) {
			if (side.equals("Sell")) {
				gOrderEntry.setIcon(ICON_SELL);
			} else {
				gOrderEntry.setIcon(ICON_BUY);
			}
		}
		
		if (operation == 1) {
			gOrderEntry.setTitle(MODIFY_ORDER);
		}
		else if (operation == 0) {
			gOrderEntry.setTitle(NEW_ORDER);
		}
		
		
		gOrderPanelController = new OrderPanelController(instanceId, channel, toolIdentifier, side, operation, user, this, customer, rootInstance, operation==0, n_dec_price);
		
		gOrderPanelController.refreshOrderPanel(n_dec_price, false, null, true, true, false);
		
		gOrderPanelController.setOrderEntryListener(this);
		
		buildToolbar(gOrderEntry.getContentPane());
	}
	
	public OrderPanelController getOrderPanelController() {
		return this.gOrderPanelController;
	}
	
	/**
	 * These SessionChannel methods pass each call unchanged to the inherited listener.
	 */
	@Override
	public boolean isLog(Level level) {
		return listener.isLog(level);
	}

	@Override
	public void lock(DataComponent dc) {
		listener.lock(dc);
	}

	@Override
	public void log(Level level, String message) {
		listener.log(level, message);
	}

	@Override
	public void send(DataComponent dc, SendMessage evt) {
		listener.send(dc, evt);
	}

	@Override
	public void unlock(DataComponent dc) {
		listener.unlock(dc);
	}

	public GCareOrderEntry getOrderEntry() {
		return gOrderEntry;
	}

	/**
	 * Needs the controller, so it works only before close. The frame gets the order type as its
	 * title and the instrument text as a prefix; the dialog gets both in one string. For example,
	 * with operation 0 the dialog reads the instrument text, a space, then NEW_ORDER, and with a
	 * null instrument the text part is empty. The book button is enabled even then.
	 */
	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
		gOrderPanelController.setInstrument(instrument);
		
		String title = instrument != null? instrument.toString() : "";
		
		String type = "";

		if (operation == 1) {
			type = MODIFY_ORDER;
		}
		else if (operation == 0) {
			type = NEW_ORDER;
		}
		if (gOrderEntry != null) {
			gOrderEntry.setTitle(type);
			gOrderEntry.setTitlePrefix(title);
		} else if (gOrderEntryDialog != null) {
			gOrderEntryDialog.setTitle(title+' '+type);
		}
		
		book.setEnabled(true);
	}
	
	/**
	 * Requests the order book using the instrument's id, description, visible code and market.
	 * Does nothing until an instrument is set.
	 */
	final void openInstrument() {
		if (instrument == null) {
			return;
		}
		EventBus.requestBook(instrument.getProperty("InstrumentID"), 
				  instrument.getProperty("InstrumentDS"), 
				  instrument.getProperty("VisibleCode"), 
				  instrument.getProperty("Market"), 
				  "", 
				  null);
	}
	
	public void applySnapshot(OrderMessage orderMessage) {
		gOrderPanelController.applySnapshot(orderMessage);
	}

	/**
	 * Disposing either window already unsubscribes and releases the controller through its dispose
	 * override.
	 */
	@Override
	public void close() {
		if (chKeepWindowOpen.isSelected()) {
			return;
		}
		if (gOrderEntry != null) {
			gOrderEntry.dispose();
			gOrderEntry = null;
		} else if (gOrderEntryDialog != null) {
			gOrderEntryDialog.dispose();
			gOrderEntryDialog = null;
		}
		gOrderPanelController = null;
	}

	/**
	 * Only the first instrument is used, so the array must hold at least one element.
	 */
	@Override
	public void onInstrumentsChanged(Instrument[] instruments) {
		setInstrument(instruments[0]);
	}
	
	public CareOrderDialog getOrderEntryDialog() {
		return gOrderEntryDialog;
	}

	public void setFlags(boolean quantity, boolean enabled) {
		gOrderPanelController.setFlags(quantity, enabled);
	}

	/**
	 * A null text is ignored.
	 */
	public void setOrderText(String orderText) {
		if (orderText == null) {
			return;
		}
		gOrderPanelController.setOrderText(orderText);
	}
	
	/**
	 * Must run after buildToolbar fetches titlePane. Selecting the toggle subscribes and
	 * deselecting it unsubscribes.
	 */
	protected void addListenerToggle() {
		chListener = new JToggleButton(LISTENER_OFF, false);
		chListener.setSelectedIcon(LISTENER_ON);
		
		chListener.addItemListener(new BookListenerToggleListener(this));
		
		chListener.setToolTipText("Listener");
		chListener.setMargin(new Insets(0,0,0,0));
		chListener.setFocusPainted(false);
		titlePane.addOtherButton(4, chListener, true);
	}
	
	final void unsubscribeBookListener() {
		EventBus.unsubscribe("BookListener", this);
	}
	
	/**
	 * Other operations never subscribe.
	 */
	final void subscribeBookListener() {
		if (operation == 0) {
			EventBus.subscribe("BookListener", this);
		}
	}

	/**
	 * Handles only BookListener messages. It looks up the instrument by market and InstrumentID
	 * and applies it through setInstrument. Because that call changes Swing components, the task
	 * runs at once on the event dispatch thread, or is queued there with invokeLater.
	 */
	@Override
	public void brokerMessage(BrokerMessage message) {
		if (message.getType().equals("BookListener")) {
			
			String instrumentId = (String) message.get("InstrumentID");
			String market = (String) message.get("Market");
			
			final Instrument instrumentFound = InstrumentRegistry.getInstrument(market, instrumentId);
			
			Runnable task = new UpdateInstrumentTask(this, instrumentFound);
			if (SwingUtilities.isEventDispatchThread()) {
				task.run();
			} else {
				SwingUtilities.invokeLater(task);
			}
		}
	}
	
}
