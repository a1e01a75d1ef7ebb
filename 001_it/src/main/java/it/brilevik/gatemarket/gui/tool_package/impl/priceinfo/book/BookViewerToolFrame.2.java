package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.WatcherHost;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.StringViewMap;

import unnamed.BookSettingsChangeListener;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.BrokerListener2;
import unnamed.BrokerMessage;
import unnamed.ConfigurableTable;
import unnamed.DataComponent;
import unnamed.DefinitionSink;
import unnamed.DndTransferData;
import unnamed.FontDialogView;
import unnamed.InstructionTransferable;
import unnamed.InstrumentRegistry;
import unnamed.LastExecsScrollPane;
import unnamed.MessageBus;
import unnamed.OrderEntryController2;
import unnamed.OrderEntryPanel2;
import unnamed.OrderListener;
import unnamed.Message2;
import unnamed.Persistable;
import unnamed.ViewContext;
import unnamed.ViewSettings;

public class BookViewerToolFrame extends OptionListenerToolFrame
		implements Persistable, BrokerListener2, BsbTableData, DefinitionSink, ItemChangeListener,
		PricePreviewListener, BookViewerListener, ItemListener, OrderListener, BsbListener, ViewContext {
	private TabWindow bookWindowTab;
	StringViewMap vm;
	SortedSet vmRemoved;
	SortedSet vmAdded;
	private Font localFont;
	DataSourceTable bookToolFramesListener;
	Map tableColors;
	ConfigurableTable dialogBook;
	private boolean oneClickOrder = false;
	int toolID;
	GTable tableBookInfo;
	protected JCheckBoxMenuItem menuItemListener;
	protected BrokerMessage lastBroadcastMessage;
	protected MessageDialog dialog;
	JSplitPane splitVer;
	JSplitPane splitHor;
	RowStatusTracker subscriptionMonitorInfoPanel;
	BookSettingsListener bsSettingsListener;
	Instrument selectedInstrument;
	private static String PRCNFO_WARNING;
	private static String PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
	private static String PRCNFO_INSTR;
	List dockingListeners;
	List listOfTabListeners;
	RootWindow rootWindow;
	Map mapOfDataComponent;
	public OrderEntryController2 gOrderPanelController;
	private WatcherHost priceInfoWatcherListener;
	private JCheckBoxMenuItem menuItemClassicView;
	private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
	View tabOrderPanelView;
	private Map bookGlobalSetting;
	LastExecsScrollPane tableLastExecsScrollPane;
	GTable tableLastExecs;
	private JCheckBoxMenuItem menuItemGraphicEnhancemenet;
	private ImageIcon ICON_LISTENER_OFF;
	private ImageIcon ICON_LISTENER_ON;

	private void initLayout(boolean skipGlobalSettings) {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));
		this.bookWindowTab = DockingUtils.createTabWindow();
		this.bookWindowTab.setFont(this.localFont);
		// 0 is DO_NOTHING_ON_CLOSE, so closing the window does not dispose the frame by itself.
		setDefaultCloseOperation(0);
		setJMenuBar(buildMenuBar());
		// These menu defaults are set before saved settings, so the doClick calls below only fire
		// when the saved value differs.
		if (this.menuItemGraphicEnhancemenet != null)
			this.menuItemGraphicEnhancemenet.setSelected(true);
		if (this.menuItemShowWorkingSizeColumn != null)
			this.menuItemShowWorkingSizeColumn.setSelected(true);

		updateMenuStates(true, null);

		// 0 gives a vertical split and 1 a horizontal one.
		this.splitVer = new JSplitPane(0);
		this.splitHor = new JSplitPane(1);
		JScrollPane infoPane = createBookInfoPane();
		JScrollPane lastExecsPane = createLastExecsPane();

		createDialogBook();
		setupColorSettings(this.dialogBook);
		registerSettingsListeners(this.dialogBook);

		OrderEntryPanel2 orderEntryPanel = (OrderEntryPanel2) getOrderPanelComponent();
		JPanel instrumentPanel = getOrderPanelController().getInstrumentPanel();

		// the orders tab has to be built on the event dispatch thread
		Runnable ordersTabCreator = new OrdersTabCreator(this, orderEntryPanel);
		// invokeAndWait blocks until the orders tab exists, so tabOrderPanelView is set before
		// line 166 uses it. Interruption or failure is only printed, and the layout build goes on.
		if (!SwingUtilities.isEventDispatchThread())
			try {
				SwingUtilities.invokeAndWait(ordersTabCreator);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		else {
			ordersTabCreator.run();
		}
		// Registered so that the orders tab is torn down together with the other docking
		// listeners.
		this.dockingListeners.add(new OrdersTabDestroyer(this));
		// The orders view starts hidden unless one-click order is on.
		DockingUtils.setViewHidden(this.tabOrderPanelView, !this.oneClickOrder);
		View instrumentSelectorView = DockingUtils.createView("InstrumentSelector", null,
				new InstrumentScrollPane(this, instrumentPanel, 21, 31, instrumentPanel));
		View infoView = DockingUtils.createView("Info", null, infoPane);
		View lastExecsView = DockingUtils.createView(ToolInstance.getI18NString(getToolIdentifier(), "LAST_EXECUTIONS"), null,
				lastExecsPane);
		DockingUtils.setViewClosable(instrumentSelectorView, false);
		this.vmAdded = new TreeSet();
		this.vmRemoved = new TreeSet();
		// The added/removed sets are created before the map that the ClearTask below works on.
		this.vm = new DockViewMap();
		this.dockingListeners.add(new ClearTask((DockViewMap) this.vm));
		// Views are keyed "1" to "4". Saved layouts restored later refer to views by these keys,
		// so the keys must not change.
		this.vm.addView(String.valueOf(1), infoView);
		this.vm.addView(String.valueOf(2), this.tabOrderPanelView);
		this.vm.addView(String.valueOf(3), instrumentSelectorView);
		this.vm.addView(String.valueOf(4), lastExecsView);
		this.rootWindow = DockingUtils.createRootWindow(this.vm, true);
		contentPane.add(this.rootWindow, "Center");
		DockingUtils.configureRootWindow(this.rootWindow);
		// The orders view sits at the far right with ratio 1.0. The left part splits 70/30 between
		// the book area (selector, info, book tabs) and the last executions view.
		SplitWindow layout = DockingUtils.createSplitWindow(false, 1.0f, DockingUtils.createSplitWindow(true, 0.7f,
				DockingUtils.createSplitWindow(false, 0.0f,
						DockingUtils.createSplitWindow(false, 0.0f, instrumentSelectorView, infoView), this.bookWindowTab),
				lastExecsView), this.tabOrderPanelView);
		DockingUtils.setRootContent(this.rootWindow, layout);
		// Last executions start hidden until a saved layout shows them.
		DockingUtils.hideWindow(lastExecsView);
		// The one-click flag stored in the dialog view settings is applied first. A global
		// "oneClickOrder" value below overrides it and also notifies listeners.
		Boolean storedOneClick = (Boolean) ((ViewSettings) this.dialogBook.getViewSettings()).getSetting("oc");
		if (storedOneClick != null) {
			setOneClickOrder(storedOneClick.booleanValue());
			if (isOneClickOrder())
				DockingUtils.showWindow((DockingWindow) this.tabOrderPanelView);
			else {
				DockingUtils.hideWindow(this.tabOrderPanelView);
			}
		}
		// When global settings are skipped, the frame keeps the defaults set above.
		if (!skipGlobalSettings) {
			Map savedSettings = (Map) SettingsStore.get("BOOK_INFO_KEY");
			if (savedSettings != null) {
				this.bookGlobalSetting = new HashMap(savedSettings);
			} else {
				this.bookGlobalSetting = new HashMap();
			}
			// This check always passes, because both branches above assign a map.
			if (this.bookGlobalSetting != null) {
				List rootWindowLayout = (List) this.bookGlobalSetting.get("rootWindow");
				if (rootWindowLayout != null) {
					DockingUtils.restoreLayout(this.rootWindow, rootWindowLayout);
				}

				// The order panel counts as docked if it is still attached to a root window after
				// the layout restore.
				setOrderPanelDocked(this.tabOrderPanelView.getRootWindow() != null);

				Boolean compactValue = (Boolean) this.bookGlobalSetting.get("compact");
				compact((compactValue != null) && (compactValue.booleanValue()));
				Boolean booleanClassicObj = (Boolean) this.bookGlobalSetting.get("classic");

				// With no saved value, classic view defaults to on.
				if (booleanClassicObj == null)
					booleanClassicObj = Boolean.TRUE;
				if ((booleanClassicObj != null) && (this.menuItemClassicView != null))
					if ((booleanClassicObj.booleanValue() && !isClassicViewSelected())
							|| (!booleanClassicObj.booleanValue() && isClassicViewSelected()))
						this.menuItemClassicView.doClick();
				Boolean ownSizeValue = (Boolean) this.bookGlobalSetting.get("ownSize");
				// With no saved value, the working-size column defaults to hidden.
				if (ownSizeValue == null)
					ownSizeValue = Boolean.FALSE;
				if ((ownSizeValue != null) && (this.menuItemShowWorkingSizeColumn != null))
					if ((ownSizeValue.booleanValue() && !isWorkingSizeColumnSelected())
							|| (!ownSizeValue.booleanValue() && isWorkingSizeColumnSelected()))
						this.menuItemShowWorkingSizeColumn.doClick();
				Boolean graphicEnhancementValue = (Boolean) this.bookGlobalSetting.get("graphicEnhancement");
				// Graphic enhancement has no default, so it stays selected, as set at line 134,
				// unless a value was saved.
				if ((graphicEnhancementValue != null) && (this.menuItemGraphicEnhancemenet != null))
					if ((graphicEnhancementValue.booleanValue() && !isGraphicEnhancementSelected())
							|| (!graphicEnhancementValue.booleanValue() && isGraphicEnhancementSelected())) {
						this.menuItemGraphicEnhancemenet.doClick();
					}
				Dimension size = (Dimension) this.bookGlobalSetting.get("size");
				if (size != null) {
					setSize(size);
				}
				restoreTableSettings("tableDialog", this.dialogBook);
				restoreTableSettings("tableBookInfo", this.tableBookInfo);
				restoreTableSettings("tableLastExecs", this.tableLastExecs);

				Boolean oneClickValue = (Boolean) this.bookGlobalSetting.get("oneClickOrder");
				if (oneClickValue != null) {
					((ViewSettings) this.dialogBook.getViewSettings()).setSetting("oc", oneClickValue);
					// Own state is updated before the listeners are told, so any of them reading
					// it back sees the new value.
					Iterator listeners = this.bsSettingsListener.listenerIterator();
					setOneClickOrder(oneClickValue.booleanValue());
					while (listeners.hasNext()) {
						BookSettingsChangeListener listener = (BookSettingsChangeListener) listeners.next();
						listener.oneClickOrderChanged(oneClickValue.booleanValue());
					}
				}
				Font orderFont = (Font) this.bookGlobalSetting.get("orders.font");
				if (orderFont != null) {
					((FontDialogView) this.tabOrderPanelView).changeFont(orderFont);
				}
				// Colors are applied again after the table settings restore, which may have
				// changed them.
				setupColorSettings(this.dialogBook);
			}
		}
	}

	/**
	 * Walks the window tree and updates only the leaf windows, those without children.
	 */
	private void applyToLeafWindows(DockingWindow window, boolean value) {
		for (int i = 0; i < window.getChildWindowCount(); i++) {
			DockingWindow childWindow = window.getChildWindow(i);
			if (childWindow.getChildWindowCount() == 0)
				DockingUtils.updateWindow(childWindow, value);
			else
				applyToLeafWindows(childWindow, value);
		}
	}

	/**
	 * A missing key leaves the table's current settings unchanged.
	 */
	private void restoreTableSettings(String key, GTable table) {
		String settings = (String) this.bookGlobalSetting.get(key);
		if (settings != null)
			table.setGTableSettings(settings);
	}

	private JComponent getOrderPanelComponent() {
		OrderEntryController2 controller = getOrderPanelController();
		controller.setOwner(this);
		return controller.getComponent();
	}

	/**
	 * Created lazily under the frame lock, so concurrent callers share one controller. It is
	 * registered in mapOfDataComponent under its own name, and its dialog is visible only in
	 * one-click mode.
	 */
	final synchronized OrderEntryController2 getOrderPanelController() {
		if (this.gOrderPanelController == null) {
			ToolIdentifier toolIdentifier = getToolIdentifier().getIdentifier();
			this.gOrderPanelController = new BookDockingWindow(this, "orderPanel", this, toolIdentifier, null, 0,
					null, null, null, getToolFrameListener().getUserName(), getToolFrameListener().getMemberName(),
					true, InfoUtilities.EMPTY_INSTRUMENT);
			this.gOrderPanelController.refreshOrderPanel(this.toolID, false, null, true, true, false);
			this.mapOfDataComponent.put(this.gOrderPanelController.getDataComponentName(), this.gOrderPanelController);
			this.gOrderPanelController.setDialogVisible(isOneClickOrder());
		}
		return this.gOrderPanelController;
	}

	@Override
	public boolean isLog(Level level) {
		// The level argument is ignored; only INFO on the "Price Info" logger is checked.
		return AppLogger.isLoggable("Price Info", Level.INFO);
	}

	@Override
	public void lock(DataComponent component) {
	}

	@Override
	public void log(Level level, String message) {
		writeLog(level, message);
	}

	@Override
	public void send(DataComponent component, Message2 message) {
		// The component is recorded by ID even when no listener is present. In that case the
		// message itself is dropped.
		this.mapOfDataComponent.put(component.getDataComponentID(), component);
		if (this.bookToolFramesListener != null) {
			this.bookToolFramesListener.send(message);
		}
	}

	@Override
	public void unlock(DataComponent component) {
	}

	private JScrollPane createBookInfoPane() {
		this.tableBookInfo = TableFactory.createTable(KeyedTableModel.class, BookTable.class, PriceInfoTool.bookInfoTableDescriptor,
				"InfoKey", true, null, null, true);
		applyColorSettings(this.tableBookInfo);
		this.tableBookInfo.setColorProperty("Table.BackgroundOdd", (Color) this.tableColors.get("Table.BackgroundOdd"));
		this.tableBookInfo.setColorProperty("Table.BackgroundEven", (Color) this.tableColors.get("Table.BackgroundEven"));
		this.tableBookInfo.setColorProperty("Table.ForegroundOdd", (Color) this.tableColors.get("Table.ForegroundOdd"));
		this.tableBookInfo.setDefaultForeground("Table.ForegroundOdd");
		BookTableScrollPane bookTableScrollPane = new BookTableScrollPane(this, this.tableBookInfo);
		this.subscriptionMonitorInfoPanel = new RowStatusTracker(this.tableBookInfo);
		this.tableBookInfo.setDefaultCellRenderer(BookTableFormatter.createRenderer(this.subscriptionMonitorInfoPanel));
		applyTableColors(this.tableBookInfo);
		this.tableBookInfo.removeSettingsTab("Sort", "Sort", null);

		try {
			if (false) {
				throw (TableException) null;
			}
			// The info table is seeded with one row whose key is "InfoKeyValue".
			HashMap row = new HashMap();
			row.put("InfoKey", "InfoKeyValue");
			((KeyedTableModel) this.tableBookInfo.getModel()).addRow(row);
		} catch (TableException e) {
			e.printStackTrace();
		}
		return bookTableScrollPane;
	}

	private JScrollPane createLastExecsPane() {
		this.tableLastExecs = TableFactory.createTable(KeyedTableModel.class, BookTable2.class,
				PriceInfoTool.bookLast5PriceTableDescriptor, "LEXECS_KEY", false, null, null, true);
		// Sorting by click stays off, so rows keep the order in which they are added.
		this.tableLastExecs.setSortOnClickEnabled(false);
		applyColorSettings(this.tableLastExecs);
		this.tableLastExecs.setColorProperty("Table.BackgroundOdd", (Color) this.tableColors.get("Table.BackgroundOdd"));
		this.tableLastExecs.setColorProperty("Table.BackgroundEven", (Color) this.tableColors.get("Table.BackgroundEven"));
		this.tableLastExecs.setColorProperty("Table.ForegroundOdd", (Color) this.tableColors.get("Table.ForegroundOdd"));
		this.tableLastExecs.setDefaultForeground("Table.ForegroundOdd");
		this.tableLastExecsScrollPane = new LastExecsScrollPane(this.tableLastExecs);
		this.tableLastExecs.setDefaultCellRenderer(BookTableFormatter.createRenderer(this.tableLastExecsScrollPane));
		applyTableColors(this.tableLastExecs);

		this.tableLastExecs.removeSettingsTab("Sort", "Sort", null);
		return this.tableLastExecsScrollPane;
	}

	/**
	 * Does nothing while no instrument is selected.
	 */
	final void showChartDialog() {
		if (this.selectedInstrument != null) {
			ChartViewerDialog chartDialog = createChartDialog();
			chartDialog.getAtcGraphics().setInstrument(this.selectedInstrument);
			chartDialog.setVisible(true);
		}
	}

	private ChartViewerDialog createChartDialog() {
		ChartViewerDialog chartDialog = this.priceInfoWatcherListener.createChartViewer(this.selectedInstrument);
		chartDialog.setLocationRelativeTo(this);
		return chartDialog;
	}

	private void onListenerToggled(ActionEvent event) {
		boolean selected = ((AbstractButton) event.getSource()).isSelected();
		if (selected)
			MessageBus.register("BookListener", this);
		else {
			MessageBus.unregister("BookListener", this);
		}
		// The icon mirrors the menu item's state: ON when registered on the bus, OFF when not.
		this.menuItemListener.setIcon(selected ? this.ICON_LISTENER_ON : this.ICON_LISTENER_OFF);
	}

	@Override
	public void brokerMessage(BrokerMessage message) {
		// Only "BookListener" broadcasts are handled; other message types are ignored.
		if (message.getType().equals("BookListener"))
			handleBookBroadcast(message);
	}

	private void handleBookBroadcast(BrokerMessage message) {
		String instrumentId = (String) message.getProperty("InstrumentID");
		String market = (String) message.getProperty("Market");
		String description = (String) message.getProperty("Description");
		Map extraInfo = (Map) message.getProperty("EXTRA_INFO");
		int result = processInstrumentSelection(InstrumentRegistry.getInstrument(market, instrumentId), extraInfo);
		// A result of -1 leaves the last broadcast untouched, 0 forgets it and 1 keeps this
		// message as the latest one taken.
		if (result != -1)
			this.lastBroadcastMessage = result == 0 ? null : message;
	}

	/**
	 * Returns 0 whenever the wait state is active, whatever the instrument. Otherwise it returns 1
	 * if the instrument is available and -1 if not.
	 */
	private int processInstrumentSelection(Instrument instrument, Map extraInfo) {
		// The checks short-circuit, so a null instrument never reaches the service lookup or the
		// comparison.
		boolean available = (instrument != null)
				&& (service.isAvailable(this.toolFrameListener.getToolID(), instrument.getInstrumentKey()))
				&& (InfoUtilities.EMPTY_INSTRUMENT.compareTo(instrument) == 0);
		// Market and description stay null for a null instrument, so the text built below then
		// reads "null".
		String market = instrument != null ? instrument.getProperty("Market") : null;
		String description = instrument != null ? instrument.getProperty("Description") : null;
		int result = -1;
		if (isWaitStateActive()) {
			result = 0;
			if (available) {
				if (this.dialog != null) {
					this.dialog.setVisible(false);
					this.dialog.dispose();
					this.dialog = null;
				}
				getOrderPanelController().setInstruments(new Instrument[] { instrument }, extraInfo);
			} else {
				String message = PRCNFO_INSTR
						+ " '"
						+ market
						+ " - "
						+ description
						+ "' "
						+ PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
			}
		} else {
			if (available) {
				result = 1;
				if (this.dialog != null) {
					this.dialog.setVisible(false);
					this.dialog.dispose();
					this.dialog = null;
					// The wait state is switched on only when an open dialog was just closed here.
					// An available instrument with no dialog does not change it.
					setWaitState(true);
				}
			}
			// A dialog is still open here only if the instrument was not available, so its text is
			// replaced and the dialog is resized to fit.
			if (this.dialog != null) {
				String message = PRCNFO_INSTR + " '" + market + " - " + description + "' "
						+ PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
				this.dialog.getOptionPane().setMessage(message);
				this.dialog.pack();
			}
		}
		return result;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		Object targetWindow = null;
		Component component = support.getComponent();
		Transferable transferable = support.getTransferable();
		for (Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof DockingWindow) {
				DockingWindow window = (DockingWindow) parent;
				break;
			}
		}
		try {
			DndTransferData transferData = (DndTransferData) transferable
					.getTransferData(InstructionTransferable.dataFlavor);
			List instruments = (List) transferData.getObject("Instrs");
			// Every dropped instrument is forwarded, not only the first one that canImport
			// checked.
			onInstrumentsSelected((Instrument[]) instruments.toArray(new Instrument[instruments.size()]),
					null);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns true once canImport has passed, even if reading the transfer data failed and was
		// only printed.
		return true;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		if (!support.getTransferable()
				.isDataFlavorSupported(InstructionTransferable.dataFlavor)) {
			return false;
		}
		try {
			DndTransferData transferData = (DndTransferData) support.getTransferable()
					.getTransferData(InstructionTransferable.dataFlavor);
			List instruments = (List) transferData.getObject("Instrs");
			if ((instruments == null) || (instruments.isEmpty())) {
				return false;
			}

			// While dragging, any non-empty instrument list is accepted. Availability and the
			// source check are applied only on the actual drop.
			if (!support.isDrop()) {
				return true;
			}
			// Only the first dragged instrument decides whether the drop is accepted.
			Instrument instrument = (Instrument) instruments.get(0);
			boolean available = (instrument != null)
					&& (service.isAvailable(this.toolFrameListener.getToolID(), instrument.getInstrumentKey()))
					&& (InfoUtilities.EMPTY_INSTRUMENT.compareTo(instrument) == 0);
			// A drop onto the same component the drag started from is refused.
			return (!transferData.getSourceComponent().equals(support.getComponent())) && (available);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The message pane is non-modal. Its listener binding is kept in listOfTabListeners so it can
	 * be released later. The pane is shown only if the frame is visible, but the message is always
	 * logged.
	 */
	private void showMessage(String message, int messageType) {
		this.dialog = ToolFrame.getMessagePane(this, false, PRCNFO_WARNING, message, messageType, -1);

		MessagePaneListener listener = new MessagePaneListener(this);
		this.dialog.getOptionPane().addPropertyChangeListener(listener);
		this.listOfTabListeners.add(ListenerBinding.bind(this.dialog.getOptionPane(),
				listener));

		if (isVisible()) {
			this.dialog.setVisible(true);
		}
		LogFrameUtils.log("Book", LogPanel.INFO, message, false);
	}
}
