/*
 * Non-modal dialog listing alerts in a table above a detail pane, with Clear and OK buttons.
 * Public methods that change it wrap the work in a task, which runs at once on the event thread or
 * is queued there with invokeLater, so calls from other threads are applied later, in call order.
 * Row selection or hover fills the detail pane. Clear and hiding notify DialogListeners through
 * fireEvent, and destroy releases the table and model.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class MessageDialog extends JDialog {

	/**
	 * Shared default size, 500 by 250 pixels, which init applies to every dialog.
	 */
	private static Dimension dim = new Dimension(500, 250);

	private JButton ok;

	private JButton clear;

	/**
	 * Read and changed only by the listener tasks and by fireEvent, all of which run on the event
	 * thread.
	 */
	List listeners;

	/**
	 * Event codes for fireEvent; any other value notifies no one.
	 */
	public static final int CLEAR_EVENT = 0;

	public static final int CLOSE_EVENT = 1;

	AlertTableModel dataModel;

	MessageTable table;

	JTextPane messagesArea;

	public MessageDialog(Frame owner, String title) {
		super(owner, title);
		init();
	}

	public MessageDialog(Frame owner) {
		super(owner);
		init();
	}

	@Override
	protected JRootPane createRootPane() {
		// JDialog calls this from its own constructor, before init runs, so the instance fields of
		// this class are still unset here.
		JRootPane rootPane = new PaintingRootPane(this);
		rootPane.setOpaque(true);
		return rootPane;
	}

	private void init() {

		listeners = new ArrayList();

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		this.setModal(false);

		dataModel = new AlertTableModel();
		table = new MessageTable(this);
		table.setShowGrid(false);
		table.setModel(dataModel);

		// The renderer is registered for column 0's class, so it draws every column reporting that
		// class; AlertCellRenderer picks out the type column itself.
		table.setDefaultRenderer(table.getColumnClass(0),
		    new AlertCellRenderer(this));

		table.getColumn("Date").setPreferredWidth(90);
		table.getColumn("Time").setPreferredWidth(90);
		table.getColumn("Message").setPreferredWidth(300);

		// With auto resize off, the preferred widths hold, and wide rows scroll sideways instead
		// of shrinking.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setTopComponent(new JScrollPane(table));

		messagesArea = new JTextPane();
		messagesArea.setEditable(false);
		initStyles();

		JScrollPane messagesScroll = new JScrollPane(messagesArea);
		messagesScroll.setBorder(BorderFactory.createTitledBorder("Message Detail"));

		splitPane.setBottomComponent(messagesScroll);

		mainPanel.add(splitPane, BorderLayout.CENTER);

		// Puts the divider 100 pixels from the top, which gives the table that much height at
		// first.
		splitPane.setDividerLocation(100);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		clear = new JButton("Clear");
		clear.addActionListener(new ClearListener(this));

		ok = new JButton("OK");
		ok.addActionListener(new CloseListener(this));

		southPanel.add(clear);
		southPanel.add(ok);

		mainPanel.add(southPanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel);

		this.setSize(dim);

	}

	/**
	 * Styles are named by alert type code so that showRow can pick one by a row's type; all five
	 * are plain text in the pane's own font and size.
	 */
	private void initStyles() {
		Font font = messagesArea.getFont();
		String name = font.getName();
		int size = font.getSize();
		StyledDocument doc = (StyledDocument) messagesArea.getDocument();
		Style market = doc.addStyle("4", null);
		StyleConstants.setItalic(market, false);
		StyleConstants.setBold(market, false);
		StyleConstants.setFontFamily(market, name);
		StyleConstants.setFontSize(market, size);
		Style markets = doc.addStyle("21", null);
		StyleConstants.setItalic(markets, false);
		StyleConstants.setBold(markets, false);
		StyleConstants.setFontFamily(markets, name);
		StyleConstants.setFontSize(markets, size);
		Style orders = doc.addStyle("1", null);
		StyleConstants.setItalic(orders, false);
		StyleConstants.setBold(orders, false);
		StyleConstants.setFontFamily(orders, name);
		StyleConstants.setFontSize(orders, size);
		Style exec = doc.addStyle("0", null);
		StyleConstants.setItalic(exec, false);
		StyleConstants.setBold(exec, false);
		StyleConstants.setFontFamily(exec, name);
		StyleConstants.setFontSize(exec, size);
		Style usr = doc.addStyle("3", null);
		StyleConstants.setItalic(usr, false);
		StyleConstants.setBold(usr, false);
		StyleConstants.setFontFamily(usr, name);
		StyleConstants.setFontSize(usr, size);
	}

	@Override
	public void setVisible(boolean b) {
		// A direct super call here would skip the close event; SetVisibleTask shows or hides the
		// dialog, then notifies listeners on hide.
		Runnable runnable = new SetVisibleTask(this, b);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Only the table is updated; AlertModel is not touched here.
	 */
	public void addMessage(AlertEntry message) {
		Runnable runnable = new AddMessageTask(this, message);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	public void setHeader(String header) {
		Runnable runnable = new SetHeaderTask(this, header);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	public void addListener(DialogListener l) {
		Runnable runnable = new AddListenerTask(this, l);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	public void removeListener(DialogListener l) {
		Runnable runnable = new RemoveListenerTask(this, l);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Listeners are copied first, so a callback may add or remove listeners without breaking the
	 * loop.
	 */
	final void fireEvent(int type) {
		List clonedList = new ArrayList(listeners);
		for (Iterator iter = clonedList.iterator(); iter.hasNext();) {
			DialogListener listener = (DialogListener) iter.next();
			if (type == CLEAR_EVENT) {
				listener.onClear();
			} else if (type == CLOSE_EVENT) {
				listener.onClose();
				// Each listener gets onClose and then onHidden before the next listener is told.
				listener.onHidden();
			}
		}
		clonedList.clear();
		clonedList = null;
	}

	/**
	 * Run this last: the other tasks need the table and the model, and this nulls them.
	 */
	public void destroy() {
		Runnable runnable = new DestroyTask(this);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Small demo that shows one sample alert in a dialog with no owner.
	 */
	public static void main(String[] args) {
		MessageDialog dialog = new MessageDialog(null, "");
		dialog.addMessage(new AlertEntry("xx", "xx", "msg", "1", "mkt", "source"));
		dialog.pack();
		dialog.setVisible(true);

	}

	// Lets the visibility task reach JDialog's implementation directly
	final void superSetVisible(boolean visible) {
		super.setVisible(visible);
	}
}
