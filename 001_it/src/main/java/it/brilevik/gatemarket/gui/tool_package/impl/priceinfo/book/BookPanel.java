/*
 * Builds a Swing panel that shows one book table inside a scroll pane, which sits in an inner
 * BorderLayout panel. The constructor creates thin scroll bars and then calls createBookTable,
 * which configures the model and a GTable from the shared PriceInfoTool book descriptor. It then
 * hands the table to setupBookTable for the renderer, status listener and selection setup. The
 * status listener created there goes into the cell renderer and is also returned by
 * getSubscriptionStatusMonitor; clearBookTable and removeBookTable undo that wiring.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.TableStatusListener;

public class BookPanel extends JPanel {

	/**
	 * Assigned inside createBookTable and again from its return value, so it already holds the
	 * table while setupBookTable runs.
	 */
	protected GTable bookTable;

	protected char separator;

	/**
	 * This flag and autoscroll start true in the constructor and change only through their
	 * setters; this class never reads either one itself.
	 */
	protected boolean firstTime;

	protected boolean autoscroll;

	private JScrollPane scroll;

	/**
	 * Replaced on every setupBookTable call and set to null by removeBookTable.
	 */
	protected RowStatusListener subscriptionStatusMonitor;

	protected JPanel centerPanel;

    /**
     * Fixed at construction and passed on to BookTableFormatter.createRenderer.
     */
    private boolean auction = false;


	public RowStatusListener getSubscriptionStatusMonitor() {
		return this.subscriptionStatusMonitor;
	}
	/*
	 * CONSTRUCTOR ******************************************************************************************** *
	 */

	public BookPanel(boolean auction) {
        this.auction = auction;
		this.firstTime = true;
		this.autoscroll = true;
		this.setLayout(new BorderLayout());

		// step 1
		this.scroll = new JScrollPane();
		// Both bars are given a thickness of 10 pixels; since they are not laid out yet, getSize
		// returns zero for the other dimension.
		JScrollBar vscroll = new JScrollBar(JScrollBar.VERTICAL);
		vscroll.setPreferredSize(new Dimension(10, vscroll.getSize().height));

		JScrollBar hscroll = new JScrollBar(JScrollBar.HORIZONTAL);
		hscroll.setPreferredSize(new Dimension(hscroll.getSize().width, 10));

		this.scroll.setVerticalScrollBar(vscroll);
		this.scroll.setHorizontalScrollBar(hscroll);

		this.scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// step 2
		this.bookTable = this.createBookTable(new PrincipalKey("rowID"));

		// step3
		this.scroll.setViewportView(this.bookTable);
		centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.add(this.scroll, BorderLayout.CENTER);
		this.add(centerPanel, BorderLayout.CENTER);

	}

	/*
	 * END CONSTRUCTOR **************************************************************************************** *
	 */

	protected GTable createBookTable(KeyedTableModel model) {

		// step 1
		TableFactory.configureModel(PriceInfoTool.bookTableDescriptor, model, false, null, null, false);
		// The table takes its container and text settings from the same descriptor that configured
		// the model one step earlier.
		this.bookTable = new GTable(model, PriceInfoTool.bookTableDescriptor.getContainerSettings(), PriceInfoTool.bookTableDescriptor.getTextSettings());
		this.bookTable.addColumns(PriceInfoTool.bookTableDescriptor.getColumns());

		// step 2
		TableFactory.configureTable(this.bookTable,false, false, false);

		// step 3
		this.setupBookTable(this.bookTable);

		// step 4
		return this.bookTable;
	}

	protected void clearBookTable() {
		removeBookTable(this.getBookTable());
	}

	/**
	 * Reverses setupBookTable: the renderer is cleared, the monitor is dropped so
	 * getSubscriptionStatusMonitor returns null, and the scroll viewport no longer shows the
	 * table.
	 */
	protected void removeBookTable(GTable table) {
		table.setDefaultRenderer(Object.class, null);
		subscriptionStatusMonitor = null;
		this.remove(this.scroll);
		this.scroll.setViewportView(null);
		table = null;
	}

	protected void setupBookTable(GTable table) {

		// step 1
		this.subscriptionStatusMonitor = new TableStatusListener(table);
		// The same listener instance goes to the renderer and to the getter, so callers of
		// getSubscriptionStatusMonitor reach the object the renderer uses.
		BaseCellRenderer renderer = BookTableFormatter.createRenderer(this.subscriptionStatusMonitor, true, this.auction);
		table.setDefaultRenderer(Object.class, renderer);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// step 2 - configura table
		BookTableFormatter.configureColumns(table, "rowID", null, -1, null, false);
		// With cell selection enabled, the user selects one contiguous block of cells rather than
		// whole rows.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setCellSelectionEnabled(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSaveSettingsSeparators(GuiConstants.SETTINGS_SEPARATOR_1, GuiConstants.SETTINGS_SEPARATOR_2, GuiConstants.SETTINGS_SEPARATOR_3, GuiConstants.SETTINGS_SEPARATOR_4);

	}

	public void setSeparator(char cr) {
		this.separator = cr;
	}

	public char getSeparator() {
		return this.separator;
	}

	public boolean isFirstTime() {
		return this.firstTime;
	}

	public void setFirstTime(boolean status) {
		this.firstTime = status;
	}

	public boolean isAutoscroll() {
		return this.autoscroll;
	}

	public void setAutoscroll(boolean status) {
		this.autoscroll = status;
	}

	public GTable getBookTable() {
		return this.bookTable;
	}
}
