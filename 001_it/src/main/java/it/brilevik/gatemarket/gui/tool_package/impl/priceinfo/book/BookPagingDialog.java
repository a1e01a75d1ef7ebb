/*
 * Non-modal dialog attached to a book viewer frame that shows two paged books, Order Depth and
 * Price Depth, each in an EditorPanel tab, and lets the user grow, shrink, reload or clear the
 * pages loaded. A page change clears the book's rows and asks the frame for pages 2 up to the page
 * count, adding the number of requests to a counter. Responses come back through
 * onOrderDepthPaging, onPriceDepthPaging and the failure callbacks, which append parsed rows and
 * count requests done; when the counter reaches zero the batch ends and error dialogs are enabled.
 * bookPagingLock keeps response handling and a full refresh from overlapping, and responses for an
 * instrument other than the current one are dropped. Window position, size, page counts and table
 * settings round-trip through saveSettings and loadSettings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import unnamed.ResourceBundleRegistry;
import unnamed.Constants;
import unnamed.TableDescriptor;

/**
 * Implements ToolConstants, the only interface declared, so onPageCountChanged overrides a method
 * declared there.
 */
public class BookPagingDialog extends JDialog implements ToolConstants {
	/**
	 * Tooltip keys looked up in ResourceBundleRegistry and, for the gif_ entries, icon keys for
	 * ResourceLoader, all scoped by toolID.
	 */
	private static final String PRCNFO_REMOVE_BOOK_PAGING = "PRCNFO_REMOVE_BOOK_PAGING";
	private static final String PRCNFO_REDUCE_BOOK_PAGING = "PRCNFO_REDUCE_BOOK_PAGING";
	private static final String PRCNFO_UPDATE_BOOK_PAGING = "PRCNFO_UPDATE_BOOK_PAGING";
	private static final String PRCNFO_INCREASE_BOOK_PAGING = "PRCNFO_INCREASE_BOOK_PAGING";
	private static final String gif_INCREASE_BOOK_PAGING = "gif_INCREASE_BOOK_PAGING";
	private static final String gif_UPDATE_BOOK_PAGING = "gif_UPDATE_BOOK_PAGING";
	private static final String gif_REDUCE_BOOK_PAGING = "gif_REDUCE_BOOK_PAGING";
	private static final String gif_REMOVE_BOOK_PAGING = "gif_REMOVE_BOOK_PAGING";
	private static final String gif_TOGGLE_VIEW = "gif_TOGGLE_VIEW";
	private static final String PRCNFO_TOGGLE_VIEW = "PRCNFO_TOGGLE_VIEW";

	private JLabel statusBar;
	private JTabbedPane tabMarkets;
	private JPanel panelToolBar;
	/**
	 * True while the toolbar is visible; flipped by toggleToolBarVisibility.
	 */
	boolean toggleView = true;
	private String toolID;
	private BookViewerToolFrame bookViewerToolFrame;
	private JLabel textField;
	// number of page requests still waiting for an answer
	private int counter;
	/**
	 * Monitor for every change of counter in addToCounter, decrementCounter and resetCounter.
	 */
	private Lock counterLock;
	private EditorPanel aggregatedPagingBook;
	private EditorPanel notAggregatedPagingBook;
	/**
	 * Held while a response is applied and while refreshAllBooks swaps the instrument, so a page
	 * cannot be added halfway through a switch.
	 */
	private Lock bookPagingLock;
	/**
	 * Instrument the outstanding requests were sent for; applyPagingData drops any response whose
	 * instID differs.
	 */
	private String currentInstrumentID;
	private static final Dimension DEFAULT_SIZE = new Dimension(600, 310);
	/**
	 * Shared by all dialogs, built once on first construction and later extended with each table's
	 * own colors in applyPagingData.
	 */
	private static Map colorCache;
	/**
	 * Smallest page count a book may have, and the first page index requested.
	 */
	private static final int BOOK_PAGING_LOWER_LIMIT = 2;
	private static final String GK_MARKET = "GKMarket";
	private static final String INST_ID = "instID";
	/**
	 * False right after resetPagingBooks, so failures in that first batch show no dialog; set true
	 * once a batch's counter reaches zero.
	 */
	private boolean boolShowErrorDialog = false;
	/**
	 * The error dialog on screen, if any; showErrorDialog closes the previous one first, so at
	 * most one is shown.
	 */
	private MessageDialog errorDialog;
	/**
	 * Kept as fields because onPageCountChanged enables them only when the selected book has
	 * pages.
	 */
	private HoverActionButton reduceBookPagingButton;
	private HoverActionButton increaseBookPagingButton;

	public BookPagingDialog(BookViewerToolFrame bookViewerToolFrame) {
		super(bookViewerToolFrame);
		// The cache is static, so the class monitor makes sure only the first dialog builds it.
		synchronized (BookPagingDialog.class) {
			if (colorCache == null) {
				initColorCache();
			}
		}
		bookPagingLock = new Lock();
		this.bookViewerToolFrame = bookViewerToolFrame;
		// toolID must be set before initComponents, which loads the toolbar icons and tooltips by
		// it.
		toolID = bookViewerToolFrame.getToolIdentifier().getToolId();
		setModal(false);
		setSize(DEFAULT_SIZE);
		setTitle("Book Paging");
		setResizable(true);
		initComponents();
		counter = 0;
		// Read from the frame as the instrument the first requests will carry.
		currentInstrumentID = this.bookViewerToolFrame.getInstrumentID();
	}

	/**
	 * Snapshot of the table colors from the shared book paging descriptor and of the connection
	 * warning, connection down and inactive-status colors from InfoUtilities; applyTableColors
	 * reads back the same keys.
	 */
	private static void initColorCache() {
		Map p = PriceInfoTool.bookPagingTableDescriptor.getColors();
		colorCache = new HashMap();
		colorCache.put("Table.SelectedCellBackground", p.get("Table.SelectedCellBackground"));
		colorCache.put("Table.SelectedCellForeground", p.get("Table.SelectedCellForeground"));
		colorCache.put("Table.BackgroundEven", p.get("Table.BackgroundEven"));
		colorCache.put("Table.BackgroundOdd", p.get("Table.BackgroundOdd"));
		colorCache.put("Table.ForegroundOdd", p.get("Table.ForegroundOdd"));

		final int[] sides = { InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN };
		for (int i = 0; i < sides.length; ++i) {
			String key = InfoUtilities.getBackgroundKey(sides[i]);
			Color color = InfoUtilities.getColor(key);
			colorCache.put(key, color);
			key = InfoUtilities.getForegroundKey(sides[i]);
			color = InfoUtilities.getColor(key);
			colorCache.put(key, color);
		}
		String key = "Table.InactiveStatusCellBackground";
		Color color = InfoUtilities.getColor(key);
		colorCache.put(key, color);
		key = "Table.InactiveStatusCellForeground";
		color = InfoUtilities.getColor(key);
		colorCache.put(key, color);
	}

	/**
	 * Sets both books to the minimum of 2 pages and requests them again from scratch, with error
	 * dialogs off until this batch finishes.
	 */
	public void resetPagingBooks() {
		aggregatedPagingBook.setPageCount(BOOK_PAGING_LOWER_LIMIT);
		notAggregatedPagingBook.setPageCount(BOOK_PAGING_LOWER_LIMIT);
		resetCounter();
		boolShowErrorDialog = false;

		// With flag false only the second branch can apply: the Price Depth tab is added back when
		// it is not in the pane.
		int pos = tabMarkets.indexOfComponent(aggregatedPagingBook);
		boolean flag = false;
		if (pos != -1 && flag) {
			tabMarkets.remove(pos);
		}
		if (pos == -1 && flag == false) {
			tabMarkets.add("Price Depth", aggregatedPagingBook);
		}

		if (!flag) {
			updateBookPaging(aggregatedPagingBook);
		}
		// Both books are requested after one counter reset, so the counter covers both: at 2 pages
		// each book sends one request and the counter ends at 2.
		updateBookPaging(notAggregatedPagingBook);
	}

	public void setDialogTitle(String title) {
		setTitle(title);
	}

	/**
	 * Builds toolbar north, tab pane center, status bar south, then both books; the key listener
	 * is attached last so it reaches every component created here.
	 */
	private void initComponents() {
		counterLock = new Lock();
		getContentPane().setLayout(new BorderLayout(0,0));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		tabMarkets = new JTabbedPane(JTabbedPane.BOTTOM);
		getContentPane().add(tabMarkets, BorderLayout.CENTER);
		getContentPane().add(createToolBar(),BorderLayout.NORTH);
		getContentPane().add(tabMarkets, BorderLayout.CENTER);

		statusBar = new JLabel();
		statusBar.setFont(new Font("Dialog", Font.PLAIN, 10));
		statusBar.setPreferredSize(new Dimension(100, 16));
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		// Order Depth is added first and so is the tab selected at start.
		notAggregatedPagingBook = new EditorPanel(true, this);
		tabMarkets.add("Order Depth", notAggregatedPagingBook);
		configurePagingBook(notAggregatedPagingBook);
		aggregatedPagingBook = new EditorPanel(false, this);
		tabMarkets.add("Price Depth", aggregatedPagingBook);
		configurePagingBook(aggregatedPagingBook);
		tabMarkets.addChangeListener(new TabChangeListener(this));
		// Replaces the DO_NOTHING_ON_CLOSE set above, so closing the window hides the dialog.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		addWindowListener(new WindowCloseListener(this));
		BookKeyAdapter keyAdapter = new BookKeyAdapter(this);
		addKeyListenerRecursively(getContentPane(), keyAdapter);
	}

	/**
	 * Refreshes the page label and button state for the newly selected book; the cast assumes
	 * every tab holds an EditorPanel.
	 */
	void onTabChanged(ChangeEvent change) {

		JTabbedPane sourceTabbedPane = (JTabbedPane) change.getSource();
		EditorPanel page = (EditorPanel) sourceTabbedPane.getSelectedComponent();
		onPageCountChanged(page, page.getPageCount());
	}

	/**
	 * Gives a book the cached colors and the separators its table and panel use for saved settings
	 * and indexed keys.
	 */
	private void configurePagingBook(EditorPanel book) {
		applyTableColors(book.getTable());
		GTable gTable = book.getTable();
		gTable.setSaveSettingsSeparators(GuiConstants.SETTINGS_GROUP_SEPARATOR, GuiConstants.SETTINGS_ENTRY_SEPARATOR,
				GuiConstants.SETTINGS_KEY_SEPARATOR, GuiConstants.SETTINGS_VALUE_SEPARATOR);
		book.setFieldSeparator(GuiConstants.INDEX_SEPARATOR);
	}

	/**
	 * Copies cached colors into the table under the same keys; ForegroundOdd also becomes the
	 * default foreground and the SelectedCell keys the selection colors.
	 */
	private void applyTableColors(GTable table) {
		String key = "Table.BackgroundEven";
		table.setColorProperty(key, (Color) colorCache.get(key));
		key = "Table.BackgroundOdd";
		table.setColorProperty(key, (Color) colorCache.get(key));
		key = "Table.ForegroundOdd";
		table.setColorProperty(key, (Color) colorCache.get(key));
		table.setDefaultForeground(key);
		key = "Table.SelectedCellBackground";
		table.setColorProperty(key, (Color) colorCache.get(key));
		table.setColorSelectionBackground(key);
		key = "Table.SelectedCellForeground";
		table.setColorProperty(key, (Color) colorCache.get(key));
		table.setColorSelectionForeground(key);

		final int[] sides = { InfoUtilities.STATE_CONNECTION_WARNING, InfoUtilities.STATE_CONNECTION_DOWN };
		for (int i = 0; i < sides.length; ++i) {
			key = InfoUtilities.getBackgroundKey(sides[i]);
			Color color = (Color) colorCache.get(key);
			table.setColorProperty(key, color);
			key = InfoUtilities.getForegroundKey(sides[i]);
			color = (Color) colorCache.get(key);
			table.setColorProperty(key, color);
		}
		key = "Table.InactiveStatusCellBackground";
		table.setColorProperty(key, (Color) colorCache.get(key));
		key = "Table.InactiveStatusCellForeground";
		table.setColorProperty(key, (Color) colorCache.get(key));
	}

	/**
	 * Key events go to the focused component rather than the dialog, so the same adapter is added
	 * to every nested container present now; components added later do not get it.
	 */
	private void addKeyListenerRecursively(Container container, KeyAdapter keyAdapter) {
		container.addKeyListener(keyAdapter);
		for (int i = 0; i < container.getComponents().length; ++i) {
			Component component = container.getComponents()[i];
			if (component instanceof Container) {
				addKeyListenerRecursively((Container) component, keyAdapter);
			}
		}
	}

	/**
	 * Builds remove, reduce, update and increase buttons, a label for the selected book's page
	 * count, and a toggle button, each wired to an action holding this dialog.
	 */
	private JPanel createToolBar() {
		panelToolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel panelToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		HoverActionButton removeBookPagingButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolID,
				gif_REMOVE_BOOK_PAGING));
		removeBookPagingButton.setToolTipText(ResourceBundleRegistry.getString(toolID, PRCNFO_REMOVE_BOOK_PAGING));
		removeBookPagingButton.addActionListener(new RemoveBookPagingAction(this));
		panelToolBar2.add(removeBookPagingButton);
		reduceBookPagingButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolID, gif_REDUCE_BOOK_PAGING));
		reduceBookPagingButton.setToolTipText(ResourceBundleRegistry.getString(toolID, PRCNFO_REDUCE_BOOK_PAGING));
		reduceBookPagingButton.addActionListener(new ReduceBookPagingAction(this));
		panelToolBar2.add(reduceBookPagingButton);
		HoverActionButton updateBookPagingButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolID,
				gif_UPDATE_BOOK_PAGING));
		updateBookPagingButton.setToolTipText(ResourceBundleRegistry.getString(toolID, PRCNFO_UPDATE_BOOK_PAGING));
		updateBookPagingButton.addActionListener(new UpdateBookPagingAction(this));
		panelToolBar2.add(updateBookPagingButton);
		increaseBookPagingButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolID,
				gif_INCREASE_BOOK_PAGING));
		increaseBookPagingButton.setToolTipText(ResourceBundleRegistry.getString(toolID, PRCNFO_INCREASE_BOOK_PAGING));
		increaseBookPagingButton.addActionListener(new IncreaseBookPagingAction(this));
		panelToolBar2.add(increaseBookPagingButton);
		textField = new JLabel();
		textField.setFont(new Font("Dialog", Font.PLAIN, 10));
		textField.setHorizontalAlignment(JLabel.RIGHT);
		textField.setPreferredSize(new Dimension(50, 16));
		panelToolBar2.add(textField);
		panelToolBar2.add(new JSeparator());
		HoverActionButton toggleViewButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolID, gif_TOGGLE_VIEW));
		toggleViewButton.setToolTipText(ResourceBundleRegistry.getString(toolID, PRCNFO_TOGGLE_VIEW));
		toggleViewButton.addActionListener(new ToggleViewAction(this));
		panelToolBar2.add(toggleViewButton);
		panelToolBar.add(panelToolBar2);
		return panelToolBar;
	}

	private void onItemStateChanged(ItemEvent item) {
		boolean checked = item.getStateChange() == ItemEvent.SELECTED;
	}

	/**
	 * Drops any outstanding count and requests the selected book again at its current page count.
	 */
	final void refreshSelectedBook() {
		EditorPanel book = (EditorPanel) tabMarkets.getSelectedComponent();
		resetCounter();
		updateBookPaging(book);
	}

	final void toggleToolBarVisibility() {
		toggleView = !toggleView;
		panelToolBar.setVisible(toggleView);
	}

	/**
	 * Clears both books, takes the instrument now shown in the frame and requests 2 pages of each;
	 * holding bookPagingLock keeps applyPagingData from adding rows meanwhile.
	 */
	public void refreshAllBooks() {
		synchronized (bookPagingLock) {
			removeBookPaging(aggregatedPagingBook);
			removeBookPaging(notAggregatedPagingBook);
			ToolFrame.setWaitState(this, true);
			currentInstrumentID = bookViewerToolFrame.getInstrumentID();
			setStatusBarText(null);
			resetPagingBooks();
		}
	}

	private void removeAllColumns(GTable table) {
		for (int i = 0; i < table.getColumnCount(); ++i) {
			String columnName = table.getColumnInternalName(i);
			table.getColumnController().remove(columnName);
		}
	}

	final void removeSelectedBook() {
		EditorPanel book = (EditorPanel) tabMarkets.getSelectedComponent();
		removeBookPaging(book);
	}

	/**
	 * A count of 0 is what updateBookPaging treats as empty and raises back to the minimum of 2.
	 */
	private void removeBookPaging(EditorPanel pagingBook) {
		pagingBook.setPageCount(0);
		resetCounter();
		setStatusBarText("remove book paging");
		clearTableRows(pagingBook.getTable());
		setStatusBarText(null);
	}

	/**
	 * Returns early on an empty table, where the range would be 0 to -1; otherwise removes rows 0
	 * through the last.
	 */
	private void clearTableRows(GTable table) {
		if (table.getRowCount() == 0) {
			return;
		}
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		model.removeRow(0, table.getRowCount() - 1);
	}

	final void decreasePageNumber() {
		changePageNumber(-1);
	}

	final void increasePageNumber() {
		changePageNumber(1);
	}

	/**
	 * Steps the selected book's page count and reloads it, with no upper bound. From 2 a decrement
	 * gives 1, below the limit, and nothing happens; from 3 an increment gives 4 and pages 2 to 4
	 * are requested again after the rows are cleared.
	 */
	private void changePageNumber(int increment) {
		EditorPanel book = (EditorPanel) tabMarkets.getSelectedComponent();
		int pageCount = book.getPageCount() + increment;
		if (pageCount < BOOK_PAGING_LOWER_LIMIT) {
			return;
		}
		book.setPageCount(pageCount);
		resetCounter();
		updateBookPaging(book);
	}

	/**
	 * Rows are cleared before every request because applyPagingData appends each page after the
	 * rows already in the table.
	 */
	private void updateBookPaging(EditorPanel pagingBook) {
		if (errorDialog != null) {
			closeErrorDialog();
		}
		if (pagingBook.getPageCount() == 0) {
			pagingBook.setPageCount(BOOK_PAGING_LOWER_LIMIT);
		}
		clearTableRows(pagingBook.getTable());
		requestBookPages(pagingBook);
	}

	/**
	 * Sends one request per page from 2 to the count, p - 1 in all, matching what addToCounter
	 * adds; the count is zeroed and rebuilt from each response. Page numbers sent are i for the
	 * MOT market with aggregated true, otherwise 2*(i-1): with p = 4 that is 2, 3, 4 or 2, 4, 6,
	 * and the counter grows by 3.
	 */
	private void requestBookPages(EditorPanel book) {
		ToolFrame.setWaitState(this, false);
		int p = book.getPageCount();
		addToCounter(p);
		String market = bookViewerToolFrame.getMarket();
		setStatusBarText("update book paging <" + p + '>');
		book.setPageCount(0);
		for (int i = BOOK_PAGING_LOWER_LIMIT; i <= p; ++i) {
			boolean aggregated = book.isAggregated();
			int pageNum;
			if (aggregated) {
				if ("MOT".equals(market)) {
					pageNum = i;
				} else {
					pageNum = 2 * (i - 1);
				}
			} else {
				pageNum = 2 * (i - 1);
			}
			// Each request gets its own copy of the identifier, tagged with market and instrument;
			// applyPagingData reads the same two properties from parentId.
			ToolIdentifier id = bookViewerToolFrame.getToolIdentifier().copy();
			id.setProperty(GK_MARKET, market);
			id.setProperty(INST_ID, currentInstrumentID);
			bookViewerToolFrame.requestBookPaging(id, pageNum, aggregated);
		}
	}

	private void setStatusBarText(String text) {
		statusBar.setText(text);
	}

	@Override
	public void onPageCountChanged(EditorPanel pagingBook, int newPageCount) {
		if (tabMarkets.getSelectedComponent() != pagingBook) {
			return;
		}
		boolean enabled = newPageCount != 0;
		if (enabled) {
			textField.setText(String.valueOf(newPageCount));
		} else {
			textField.setText(null);
		}
		reduceBookPagingButton.setEnabled(enabled);
		increaseBookPagingButton.setEnabled(enabled);
	}

	/**
	 * A batch for count pages sends count - 2 + 1 requests: 4 pages add 3.
	 */
	private void addToCounter(int count) {
		synchronized (counterLock) {
			counter += count - BOOK_PAGING_LOWER_LIMIT + 1;
		}
	}

	private void decrementCounter() {
		synchronized (counterLock) {
			--counter;
		}
	}

	private void resetCounter() {
		synchronized (counterLock) {
			counter = 0;
		}
	}

	/**
	 * Only a drop to zero ends the batch: both books' data flags are cleared, error dialogs are
	 * enabled, and the wait state and status text are reset.
	 */
	private void onPagingRequestDone() {
		decrementCounter();
		if (counter == 0) {
			aggregatedPagingBook.setDataLoaded(false);
			notAggregatedPagingBook.setDataLoaded(false);
			if (!boolShowErrorDialog) {
				boolShowErrorDialog = true;
			}
			ToolFrame.setWaitState(this, true);
			setStatusBarText(null);
		}
	}

	/**
	 * Failure callback routed to the Order Depth book; only an unexecuted request is logged and
	 * counted as done.
	 */
	public void onAggregatedPagingFailed(boolean executed, String message) {
		if (!executed) {
			logMessage(Level.SEVERE, "paging " + "Order Depth" + " failed <" + message + '>');
			onPagingFailed(notAggregatedPagingBook, message);
		}
	}

	/**
	 * Order Depth responses; the last argument, true, is the aggregated flag applyPagingData uses
	 * to map page numbers back.
	 */
	public void onOrderDepthPaging(String xmlData, boolean valid, boolean ACK, ToolIdentifier parentId, boolean cmdStatus,
			String errorMsg) {
		handlePagingResult(notAggregatedPagingBook, "Order Depth", xmlData, valid, ACK, parentId, cmdStatus, errorMsg, true);
	}

	/**
	 * Failure callback for the Price Depth book, handled like the Order Depth one.
	 */
	public void onPriceDepthPagingFailed(boolean executed, String message) {
		if (!executed) {
			logMessage(Level.SEVERE, "paging " + "Price Depth" + " failed <" + message + '>');
			onPagingFailed(aggregatedPagingBook, message);
		}
	}

	/**
	 * Price Depth responses pass false for that aggregated flag.
	 */
	public void onPriceDepthPaging(String xmlData, boolean valid, boolean ACK, ToolIdentifier parentId, boolean cmdStatus,
			String errorMsg) {
		handlePagingResult(aggregatedPagingBook, "Price Depth", xmlData, valid, ACK, parentId, cmdStatus, errorMsg, false);
	}

	/**
	 * The dialog appears only while the book has no data, so a failure after pages have arrived is
	 * silent; either way the request counts as done.
	 */
	private void onPagingFailed(EditorPanel book, String message) {
		if (!book.hasData()) {
			showErrorDialog(message, false);
		}
		book.setDataLoaded(true);
		onPagingRequestDone();
	}

	/**
	 * A valid response adds its rows but counts as a finished request only when ACK is set; an
	 * invalid one is handled like a failure, with cmdStatus choosing a warning over an error.
	 */
	private void handlePagingResult(EditorPanel book, String agg, String xmlData, boolean valid, boolean ACK, ToolIdentifier parentId,
			boolean cmdStatus, String errorMsg, boolean noNotAgg) {
		if (AppLogger.isLoggable("Price Info", Level.INFO)) {
			logMessage(Level.INFO, "paging " + agg + " <" + xmlData + '>');
		}
		if (valid) {
			applyPagingData(book, xmlData, parentId, noNotAgg);
			if (ACK) {
				onPagingRequestDone();
			}
		} else {
			if (!book.hasData()) {
				showErrorDialog(errorMsg, cmdStatus);
			}
			book.setDataLoaded(true);
			onPagingRequestDone();
		}
	}

	/**
	 * Does nothing until boolShowErrorDialog is set. The text is the localized request-failed
	 * string followed, in angle brackets, by the no-data string when cmdStatus is true or by the
	 * message otherwise; cmdStatus also picks the warning title and icon.
	 */
	private void showErrorDialog(String msg, boolean cmdStatus) {
		if (boolShowErrorDialog) {
			StringBuilder text = new StringBuilder();
			String title = null;
			int messageType;
			String request = ToolInstance.getI18NString(bookViewerToolFrame.getToolIdentifier(), "REQ_FAILED");
			String noData = ToolInstance.getI18NString(bookViewerToolFrame.getToolIdentifier(), "NO_DATA");
			text.append(request).append(" <").append((cmdStatus) ? noData : msg).append('>');
			title = ToolInstance.getI18NString(bookViewerToolFrame.getToolIdentifier(), (cmdStatus) ? "WARNING" : "ERROR");
			messageType = (cmdStatus) ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE;
			closeErrorDialog();
			errorDialog = ToolFrame.getMessagePane(this, false, title, text.toString(), messageType, -1);
			errorDialog.setVisible(true);
			errorDialog.getOptionPane().addPropertyChangeListener(new ErrorDialogListener(this));
		}
	}

	/**
	 * Hides the current error dialog, if any, and forgets it.
	 */
	final void closeErrorDialog() {
		if (errorDialog != null) {
			errorDialog.setVisible(false);
		}
		errorDialog = null;
	}

	/**
	 * Appends one page of a response to a book's table. The first response for a book with columns
	 * pending also sets up its columns, restores saved table settings and shows every column.
	 */
	private void applyPagingData(EditorPanel pagingBook, String xmlData, ToolIdentifier parentId, boolean aggregated) {
		synchronized (bookPagingLock) {
			String market = parentId.getProperty(GK_MARKET);
			String instID = parentId.getProperty(INST_ID);
			if (!currentInstrumentID.equals(instID)) {
				return;
			}
			// Cell keys have the form column name, INDEX_SEPARATOR, row number; ValidRows and
			// PageNumber are plain keys.
			Properties p = PropertyParser.parse(xmlData, Constants.RESPONSE_SEPARATOR);
			GTable table = pagingBook.getTable();
			if (pagingBook.isColumnsPending()) {
				TableDescriptor bookPagingTableDescriptor = PriceInfoTool.bookPagingTableDescriptor;
				InfoUtilities.shared.setOrder(bookPagingTableDescriptor.getColumnNames());
				// Sorted in the descriptor's column order, so a column met on many rows is kept
				// once.
				TreeSet columnKeys = new TreeSet(InfoUtilities.shared);
				for (Iterator iterator = p.keySet().iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					int separatorNdx = key.indexOf(GuiConstants.INDEX_SEPARATOR);
					if (separatorNdx != -1) {
						String columnName = key.substring(0, separatorNdx);
						columnKeys.add(columnName);
					}
				}
				// columns are set up from the last key down to the first
				while (!columnKeys.isEmpty()) {
					// headSet keeps only the names before the last one, so each pass takes one
					// column off the end.
					Object columnName = columnKeys.last();
					columnKeys = (TreeSet) columnKeys.headSet(columnName);
					// ColumnInfo, width and format all come from the descriptor entry at the same
					// index as the name.
					int columnNdx = bookPagingTableDescriptor.getColumnNames().indexOf(columnName);
					ColumnInfo columnInfo = bookPagingTableDescriptor.getColumns().get(columnNdx);
					int width = bookPagingTableDescriptor.getColumnWidths().get(columnNdx);
					Format format = bookPagingTableDescriptor.getFormat(columnInfo.getKey());

					BookTableFormatter.applyColumnFormat(pagingBook.getTable(), columnInfo.getKey(), columnInfo, width,
							format, market.equals("MMF"));
				}
				try {
					// Saved settings, when present, override the defaults just applied; a failure
					// to apply them is ignored.
					String settings = pagingBook.getSavedSettings();
					if (settings != null && settings.length() != 0) {
						table.setGTableSettings(settings);
					}
				} catch (Exception e) {
				}
				Map colors = table.getViewSettings().getColorProperties();
				// The table's colors, after any saved settings, go into the static cache that
				// later dialogs copy into their tables.
				colorCache.putAll(colors);
				List orderList = table.getColumnController().getColumns();
				for (int i = 0; i < orderList.size(); ++i) {
					String column = (String) orderList.get(i);
					table.show(column, true);
				}
				// Column setup runs once per book, while this flag stays false.
				pagingBook.setColumnsPending(false);
			}
			Map content = new HashMap();
			String validRows = null;
			try {
				validRows = p.getProperty("ValidRows");
				int count = Integer.parseInt(validRows);
				int bookNumber = Integer.parseInt(p.getProperty("PageNumber"));
				// Maps PageNumber back to a page count: except for MOT with aggregated true it is
				// (n >> 1) + 1, so 6 becomes 4 and 2 stays 2, undoing 2*(i-1).
				int groupNumber = bookNumber;
				if (!("MOT".equals(market) && aggregated)) {
					groupNumber = (bookNumber >> 1) + 1;
				}
				// New rows are numbered after the rows already present: with 10 rows, the key for
				// row 3 fills row 13.
				int previousRowCount = table.getRowController().getRowCount();
				Iterator iterator = p.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					int separatorNdx = key.indexOf(GuiConstants.INDEX_SEPARATOR);
					if (separatorNdx != -1) {
						String columnName = key.substring(0, separatorNdx);
						// A non-numeric row suffix throws here, outside the inner try, and ends
						// the whole page in the NumberFormatException catch below.
						int rowNumber = Integer.parseInt(key.substring(separatorNdx + 1));
						try {
							// Row 0 and rows beyond ValidRows are skipped; content maps each row
							// id string to a map of column to value.
							if (rowNumber != 0 && rowNumber <= count) {
								String j = String.valueOf(rowNumber + previousRowCount);
								String value = p.getProperty(key);
								Map rowData = (Map) content.get(j);
								if (rowData == null) {
									rowData = new HashMap();
									content.put(j, rowData);
								}
								rowData.put(columnName, value);
							}
						} catch (Exception e) {
							logMessage(Level.SEVERE, "field <ValidRows> or <PageNumber> not valid");
							e.printStackTrace();
						}
					}
				}
				BookTableFormatter.applyRowValues("rowID", table, content);
				// The book's count becomes the page number of the latest response applied.
				pagingBook.setPageCount(groupNumber);
			} catch (NumberFormatException nfe) {
				logMessage(Level.SEVERE, "field <ValidRows> not valid: <" + validRows + '>');
			} catch (NullPointerException e) {
				logMessage(Level.SEVERE, e.getMessage());
			}
		}
	}

	/**
	 * Writes each entry as key, KEY_VALUE_SEPARATOR, value, ENTRY_SEPARATOR, with
	 * COORDINATE_SEPARATOR between the two numbers of location and dimension. pageNumber holds the
	 * Price Depth book, pageNumber2 the Order Depth book.
	 */
	public String saveSettings() {
		StringBuilder content = new StringBuilder();
		content.append("location").append(Constants.KEY_VALUE_SEPARATOR).append(getLocation().x).append(Constants.COORDINATE_SEPARATOR)
		.append(getLocation().y).append(Constants.ENTRY_SEPARATOR);
		content.append("dimension").append(Constants.KEY_VALUE_SEPARATOR).append(getSize().width).append(Constants.COORDINATE_SEPARATOR)
		.append(getSize().height).append(Constants.ENTRY_SEPARATOR);
		content.append("pageNumber").append(Constants.KEY_VALUE_SEPARATOR).append(aggregatedPagingBook.getPageCount())
				.append(Constants.ENTRY_SEPARATOR);
		content.append("pageNumber2").append(Constants.KEY_VALUE_SEPARATOR).append(notAggregatedPagingBook.getPageCount())
				.append(Constants.ENTRY_SEPARATOR);
		content.append("tableSettings").append(Constants.KEY_VALUE_SEPARATOR).append(aggregatedPagingBook.getTable().getGTableSettings())
				.append(Constants.ENTRY_SEPARATOR);
		content.append("tableSettingsNotAgg").append(Constants.KEY_VALUE_SEPARATOR)
				.append(notAggregatedPagingBook.getTable().getGTableSettings()).append(Constants.ENTRY_SEPARATOR);
		return content.toString();
	}

	/**
	 * Restores what saveSettings wrote. A missing entry or separator leaves that part unchanged; a
	 * bad number falls back to centering on the frame for location and to the default size for
	 * dimension.
	 */
	public void loadSettings(final String loadInfo) {
		Properties p = PropertyParser.parse(loadInfo, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
		String s = p.getProperty("location");
		if (s != null) {
			int sepNdx = s.indexOf(Constants.COORDINATE_SEPARATOR);
			try {
				if (sepNdx != -1) {
					int x = Integer.parseInt(s.substring(0, sepNdx));
					int y = Integer.parseInt(s.substring(sepNdx + 1));
					setLocation(x, y);
				}
			} catch (NumberFormatException e) {
				setLocationRelativeTo(bookViewerToolFrame);
			}
		}
		s = p.getProperty("dimension");
		if (s != null) {
			int sepNdx = s.indexOf(Constants.COORDINATE_SEPARATOR);
			try {
				if (sepNdx != -1) {
					int width = Integer.parseInt(s.substring(0, sepNdx));
					int height = Integer.parseInt(s.substring(sepNdx + 1));
					setSize(width, height);
				}
			} catch (NumberFormatException e) {
				setSize(DEFAULT_SIZE);
			}
			// A dialog that is not resizable always returns to the default size.
			if (!isResizable()) {
				setSize(DEFAULT_SIZE);
			}
		}
		// A missing or bad value in either page number sets both books to 0, even when the first
		// one parsed.
		try {
			int pageNumber = Integer.parseInt(p.getProperty("pageNumber"));
			aggregatedPagingBook.setPageCount(pageNumber);
			pageNumber = Integer.parseInt(p.getProperty("pageNumber2"));
			notAggregatedPagingBook.setPageCount(pageNumber);
		} catch (NumberFormatException e) {
			aggregatedPagingBook.setPageCount(0);
			notAggregatedPagingBook.setPageCount(0);
		}
		// Table settings are passed as read, which is null when an entry is missing.
		aggregatedPagingBook.restoreTableSettings(p.getProperty("tableSettings"));
		notAggregatedPagingBook.restoreTableSettings(p.getProperty("tableSettingsNotAgg"));
	}

	/**
	 * Appends a newline and logs under the Price Info category.
	 */
	private void logMessage(Level level, String msg) {
		StringBuilder content = new StringBuilder();
		content.append(msg).append('\n');
		AppLogger.log("Price Info", level, content.toString());
	}
}
