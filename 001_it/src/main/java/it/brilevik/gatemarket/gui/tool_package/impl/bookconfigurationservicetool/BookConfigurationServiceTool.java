/*
 * Adds a menu entry and a toolbar button that open one shared book configuration window, and
 * passes the server's inquiry and submit callbacks on to that window. initialize must run first,
 * because it creates the single action used by both the menu item and the button, sets the static
 * READ_ONLY flag and builds the static table descriptor the window is given. The first open
 * creates and wires the window; later opens restore and refresh it. The tool also sends the
 * window's messages to the server and reads the time from the configured sync servers, falling
 * back to the local clock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame.BookConfigurationServiceFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame.SessionListener;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DataComponent;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public class BookConfigurationServiceTool extends ToolInstance implements
		SessionListener, ActionListener {

	private Action bookConfServiceAction;
	private static final String BOOK_CONFIGURATION_SERVICE = "bookConfigurationService";

	private List listOfToolBar;
	private static TableDescriptor BCS_TABLE_DESCRIPTOR;
	private BookConfigurationServiceFrame bookConfigurationServiceFrame;
	/**
	 * True when the tool capability is exactly 1; it is static, so every instance shares the value
	 * set by the last initialize.
	 */
	public static boolean READ_ONLY;

	@Override
	public void initialize() {
		setSaveFrameAvaiable(false);

		startupMessage("Setting menu items...");

		JMenuItem menuItem = getMenuItem(new String[] { "TOOLS",
				"TOOLS_BOOK_CONFIGURATION_SERVICE" });

		String text = menuItem.getText();
		// The menu item keeps its text, but its action is replaced by this one, which later also
		// drives the toolbar button.
		this.bookConfServiceAction = new ListenerAction(text, null,
				BOOK_CONFIGURATION_SERVICE, text, this);
		menuItem.setAction(bookConfServiceAction);
		
		READ_ONLY = super.getToolCapability() == 1;

		// Built once here and reused each time the window is first shown.
		BCS_TABLE_DESCRIPTOR = createTableDescriptor();

		// Must follow the action's creation, because the button wraps bookConfServiceAction.
		listOfToolBar = createToolBar();

		startupExecuted();
	}

	private List createToolBar() {
		List list = new ArrayList();
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
				"BOOK_CONFIGURATION_SERVICE"));

		HoverActionButton menagementButton = new HoverActionButton(
				this.bookConfServiceAction);
		// The button icon comes from the tool properties, while the window icon in openFrame comes
		// from ResourceLoader.
		Icon icon = (Icon) ToolInstance.getToolProperty(getToolUnit(),
				"gif_BOOK_CONFIGURATION_SERVICE");
		menagementButton.setIcon(icon);
		toolBar.add(menagementButton);

		list.add(toolBar);

		return list;
	}

	@Override
	public List getToolBar() {
		return listOfToolBar;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Only the book configuration command opens the window; any other command is ignored.
		if ((ev.getActionCommand().equals(BOOK_CONFIGURATION_SERVICE))) {
			openFrame();
		}
	}

	private void openFrame() {
		// The window is created once and then kept, so later calls reuse that same instance.
		if (bookConfigurationServiceFrame == null) {
			String frameName = (String) this.bookConfServiceAction
					.getValue(Action.NAME);
			ImageIcon frameIcon = (ImageIcon) ResourceLoader.getProperty(
					getToolUnit().getToolId(), "gif_ORDERS_FRAME");
			bookConfigurationServiceFrame = new BookConfigurationServiceFrame();
			showFrame(bookConfigurationServiceFrame, frameIcon, frameName,
					BCS_TABLE_DESCRIPTOR);
		} else {
			// An iconified window is restored to normal before it is refreshed and shown again.
			if (bookConfigurationServiceFrame.getState() == JFrame.ICONIFIED) {
				bookConfigurationServiceFrame.setState(JFrame.NORMAL);
			}
			bookConfigurationServiceFrame.refresh();
			bookConfigurationServiceFrame.setVisible(true);
		}
	}

	/**
	 * The frame is registered with the tool through init and gets its listener before initialize2,
	 * so it is fully wired before the first refresh. It is packed and centred before it becomes
	 * visible.
	 */
	private void showFrame(BookConfigurationServiceFrame frame,
			ImageIcon frameIcon, String frameName, TableDescriptor descriptor) {
		frame.setIcon(frameIcon);
		frame.setTitle(frameName);
		super.init(frame);
		frame.setListener(this);
		frame.initialize2(descriptor, super.getToolFunctionalityLevel());
		frame.refresh();
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	@Override
	public void _onInquireData(ToolIdentifier sender, Delivery serverKey,
			boolean isGlobal, String portfolioId, String requestDescription,
			String requestDescription2, boolean sentToAllServer,
			long globalSerialNumber, long localSerialNumber,
			ReceiveMessage dataListener) {
		forwardToFrame(dataListener);
	}

	@Override
	public void _onInquireNotify(ToolIdentifier sender, Delivery serverKey,
			boolean isGlobal, String portfolioId, String requestDescription,
			long globalSerialNumber, long localSerialNumber,
			ReceiveMessage dataListener) {
		forwardToFrame(dataListener);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier sender, Delivery serverKey,
			boolean isGlobal, String portfolioId, String requestDescription,
			long globalSerialNumber, long localSerialNumber,
			ReceiveMessage dataListener) {
		forwardToFrame(dataListener);
	}

	/**
	 * The callback is performed on the window only if it exists, so callbacks received before the
	 * first open are dropped; the result tells whether the callback was passed on.
	 */
	private boolean forwardToFrame(ReceiveMessage dataListener) {
		if (bookConfigurationServiceFrame != null) {
			dataListener.perform(bookConfigurationServiceFrame);
		}
		return bookConfigurationServiceFrame != null;
	}

	@Override
	public boolean isLog(Level level) {
		return false;
	}

	@Override
	public void lock(DataComponent dataComponent) {
	}

	@Override
	public void log(Level level, String message) {
	}

	@Override
	public void send(DataComponent dataComponent, SendMessage message2) {
		// The message is sent to the server whatever data component it comes from.
		sendMessageToServer(message2);
	}

	@Override
	public void unlock(DataComponent dataComponent) {
	}

	protected TableDescriptor createTableDescriptor() {

		TableDescriptor descriptor = new TableDescriptor();
		// Two text columns: the portfolio name, 140 wide, and its description, 180 wide.
		ServiceTool.createColumn(descriptor, "PortfolioName", "Name",
				1, -1)
				.setWidth(140);
		ServiceTool.createColumn(descriptor, "PortfolioDescription", "Description",
				1, -1).setWidth(180);
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellRenderer());

		// The keys name the table's colours for odd and even rows, selected cells and the
		// connection-down, connection-warning and inactive-status states, each mapped to a
		// GuiConstants value.
		Map bookConfigurationTableColors = new HashMap();
		bookConfigurationTableColors.put("Table.ForegroundOdd",
				GuiConstants.TABLE_FOREGROUND_ODD);
		bookConfigurationTableColors.put("Table.BackgroundOdd",
				GuiConstants.TABLE_BACKGROUND_ODD);
		bookConfigurationTableColors.put("Table.ForegroundEven",
				GuiConstants.TABLE_FOREGROUND_EVEN);
		bookConfigurationTableColors.put("Table.BackgroundEven",
				GuiConstants.TABLE_BACKGROUND_EVEN);
		bookConfigurationTableColors.put("Table.SelectedCellForeground",
				GuiConstants.SELECTED_CELL_FOREGROUND);
		bookConfigurationTableColors.put("Table.SelectedCellBackground",
				GuiConstants.SELECTED_CELL_BACKGROUND);
		bookConfigurationTableColors.put("Table.ConnectionDownCellBackground",
				GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
		bookConfigurationTableColors.put("Table.ConnectionDownCellForeground",
				GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
		bookConfigurationTableColors.put(
				"Table.ConnectionWarningCellBackground",
				GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
		bookConfigurationTableColors.put(
				"Table.ConnectionWarningCellForeground",
				GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
		bookConfigurationTableColors.put(
				"Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
		bookConfigurationTableColors.put(
				"Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);

		descriptor.setColors(bookConfigurationTableColors);
		return descriptor;
	}

	/**
	 * Cerca, tra i server di sincronizzazione, per il primo da cui e' possibile
	 * ottenere la data e l`ora
	 */
	@Override
	public long getTime() {
		// -1 marks that no sync server has answered yet.
		long serverTime = -1;
		for (int i = 0; i < ContextManagerConfig.TIMESYNC_ADDRESS.length; i++) {
			String address = ContextManagerConfig.TIMESYNC_ADDRESS[i];
			try {
				serverTime = getToolApi().getTime(address,
						ContextManagerConfig.TIMESYNC_PORT).getTime();
				// The first address that returns a time ends the search; with three addresses, if
				// the first throws an IOException and the second answers, the third is never
				// tried.
				if (serverTime != -1) {
					break;
				}
			} catch (IOException e) {
			} catch (ParseException e) {
			}
		}
		// If every address failed, or none is configured, the local clock in milliseconds since
		// the epoch is used.
		if (serverTime == -1) {
			serverTime = System.currentTimeMillis();
		}
		return serverTime;
	}
}
