/*
 * Builds a non-modal, non-focusable window that shows a header text with a close button, a
 * header-less table backed by QuotingTableModel, and an Apply panel that starts hidden. A call to
 * setVisible(true) does not show the window at once: it schedules a VisibilityTask on a daemon
 * Timer. That task shows the window after SHOW_DELAY and schedules a hide after HIDE_DELAY.
 * setVisible(false) and hideDialog hide it at once, and then reset the table, selection, editing
 * list, button panel and registered ToolTipListeners. Applying or discarding tells each listener,
 * with this dialog's row key and type, and then refreshes the table and clears editing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;
import unnamed.ScaledIconButton;
import it.brilevik.gatemarket.gui.util.GuiResources;
import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PopupTableDialog extends LafWindowBase {

    public QuotingTableModel model;
    public ActionEntry table;
    private JTextArea txtHeader;
    static String FIELD = "Field";
    static String VALUE = "Value";
    private JPanel header;
    public ScaledIconButton headLb;

    /**
     * Timer(true) runs its thread as a daemon, so pending show or hide tasks do not keep the JVM
     * alive.
     */
    public Timer timer;
    private VisibilityTask showTask;
    /**
     * Package-visible so that VisibilityTask can store the hide it schedules here.
     */
    VisibilityTask hideTask;
    /**
     * In milliseconds: the window appears 500 ms after setVisible(true), and a shown window hides
     * 3000 ms later.
     */
    public int SHOW_DELAY = 500;
    public int HIDE_DELAY = 3000;
    public JMenuItem toAllMnu;
    private ArrayList toolTipListeners;
    /**
     * Replaced by the constructor argument and passed to every listener callback.
     */
    private int type = -1;
    private DropDownButton applyButton;

    List cellEditing = new ArrayList();
    private Object rowKey;
    private JPanel pnButton;

    public PopupTableDialog(Frame frame, Object key, int type) {
	super(frame);
	rowKey = key;
	this.type = type;
	toolTipListeners = new ArrayList();
	// The window starts unable to take focus, and every hide puts it back in that state.
	setFocusableState(false);
	timer = new Timer(true);
	JPanel pnMain = new JPanel();
	pnMain.setLayout(new BoxLayout(pnMain, BoxLayout.Y_AXIS));
	setModal(false);
	header = new JPanel();
	header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
	txtHeader = new JTextArea();
	txtHeader.setEditable(false);
	txtHeader.setWrapStyleWord(true);
	header.add(txtHeader);
	headLb = new ScaledIconButton(GuiResources.loadIcon("res/quoting/close.gif"));
	headLb.setToolTipText("Close");
	headLb.setPreferredSize(new Dimension(16, 16));
	headLb.addActionListener(new SecurityKey(this));
	header.add(headLb);
	setHeaderBackground(Color.BLUE);
	setHeaderForeground(Color.WHITE);

	// The model is built before the table, which needs it.
	model = new QuotingTableModel(this);

	table = new ActionEntry(this, model);
	table.setBackground(Color.YELLOW);
	// Removing the header leaves only data rows under the text header.
	table.setTableHeader(null);
	table.setShowVerticalLines(false);
	table.setShowHorizontalLines(true);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	pnMain.add(header);
	Component spl = Box.createVerticalStrut(5);
	spl.setBackground(Color.WHITE);
	pnMain.add(spl);
	pnMain.add(table);
	Container pane = getContentPane();
	pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
	pane.add(pnMain);
	pnButton = new JPanel();
	pnButton.setBackground(Color.BLUE);
	applyButton = new DropDownButton("Apply");
	applyButton.setToolTipText("Apply");
	applyButton.addActionListener(new CellRendererWrapper(this));
	applyButton.setComponentPopupMenu(new JPopupMenu());
	toAllMnu = new JMenuItem("To All");
	toAllMnu.setEnabled(false);
	toAllMnu.addActionListener(new ColumnGroup(this));
	// The Apply panel stays hidden until setButtonPanelVisible(true) is called.
	pnButton.setVisible(false);
	pnButton.add(applyButton);
	pane.add(pnButton);
    }

    /**
     * Hides at once and skips the timer, which setVisible(false) would cancel first.
     */
    final void hideDialog() {
	setVisibleAndReset(false);
    }

    private void clearEditing() {
	cellEditing.clear();
	model.fireTableDataChanged();
    }

    /**
     * Listeners are told before the refresh and clear, so they run while the edited state is still
     * in place.
     */
    final void applyChanges() {
	notifyApplied();
	refreshTable();
	clearEditing();
    }

    private void refreshTable() {
	table.refresh();
    }

    final void discardChanges() {
	notifyCancelled();
	refreshTable();
	clearEditing();
    }

    public int getPopupType() {
	return type;
    }

    private void resetTable() {
	table.reset();
    }

    final void setFocusableState(boolean val) {
	setFocusable(val);
	setFocusableWindowState(val);
    }

    /**
     * Locks the same monitor as VisibilityTask.run, so scheduling and firing do not interleave.
     * Two setVisible(true) calls 200 ms apart show the window 500 ms after the second call,
     * because the second call cancels the first task.
     */
    @Override
    public void setVisible(boolean val) {
	synchronized (this) {
	    if (val == true) {
		cancelPendingTasks();
		showTask = new VisibilityTask(this, val);
		timer.schedule(showTask, (long) SHOW_DELAY);
	    } else {
		cancelPendingTasks();
		setVisibleAndReset(false);
	    }
	}
    }

    /**
     * Both fields are nulled, so a later schedule always starts from a fresh task.
     */
    final void cancelPendingTasks() {
	if (showTask != null) {
	    showTask.cancel();
	    showTask = null;
	}
	if (hideTask != null) {
	    hideTask.cancel();
	    hideTask = null;
	}
    }

    /**
     * Calls the superclass directly, without the delay. When hiding, listeners get onHidden before
     * the list is cleared, so they must be registered again for the next showing.
     */
    final void setVisibleAndReset(boolean val) {
	super.setVisible(val);
	if (val == false) {
	    resetTable();
	    notifyHidden();
	    pnButton.setVisible(false);
	    setFocusableState(false);
	    clearSelection();
	    refreshTable();
	    clearEditing();
	    clearToolTipListeners();
	}
    }

    private void clearToolTipListeners() {
	toolTipListeners.clear();
    }

    private void clearSelection() {
	table.clearSelection();
    }

    /**
     * Once the panel is visible this returns early, so it can show the panel but not hide it. Only
     * a full hide does that.
     */
    final void setButtonPanelVisible(boolean val) {
	if (pnButton.isVisible()) {
	    return;
	}
	pnButton.setVisible(val);
	if (val) {
	    // Repacks so the window grows to fit the panel that has just appeared.
	    pack();
	}
    }

    public void setHeaderForeground(Color foreground) {
	txtHeader.setForeground(foreground);
	headLb.setForeground(foreground);
	header.setForeground(foreground);
    }

    public void setHeaderBackground(Color background) {
	txtHeader.setDisabledTextColor(background);
	txtHeader.setBackground(background);
	headLb.setBackground(background);
	header.setBackground(background);
    }

    public void setQuoteSource(QuotingRow qs) {
	model.addRow(qs);
    }

    public void setHeader(String val) {
	txtHeader.setText(val);
    }

    /**
     * Columns are sized first, so that super.pack uses their new preferred widths.
     */
    @Override
    public void pack() {
	packAllColumns();
	super.pack();
    }

    private void packAllColumns() {
	for (int c = 0; c < table.getColumnCount(); c++) {
	    packColumn(c);
	}
    }

    /**
     * The width is the widest rendered preferred width over all rows, plus 2 × 3 margin and 30.
     * For example, a widest cell of 80 gives 116, and an empty table gives 36.
     */
    private void packColumn(int column) {
	if (column == -1) {
	    return;
	}
	int margin = 3;
	TableColumn col = table.getColumnModel().getColumn(column);
	int width = 0;
	for (int row = 0; row < table.getRowCount(); row++) {
	    TableCellRenderer rend = table.getCellRenderer(row, column);
	    if (rend != null) {
		Component comp = rend.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
		width = Math.max(width, comp.getPreferredSize().width);
	    }
	}
	col.setPreferredWidth(width + 2 * margin + 30);
    }

    /**
     * Builds a text key from a row and a column: row 2, column 5 gives "2.5".
     */
    final String cellKey(int row, int column) {
	return row + "." + column;
    }

    /**
     * Removes every row from the model.
     */
    public void refreshModel() {
	model.clearRows();
    }

    public void removeToolTipListener(ToolTipListener listener) {
	toolTipListeners.remove(listener);
    }

    /**
     * Duplicates are ignored, so each listener is called once per event.
     */
    public void addToolTipListener(ToolTipListener listener) {
	if (toolTipListeners.contains(listener)) {
	    return;
	}
	toolTipListeners.add(listener);
    }

    private void notifyCancelled() {
	Iterator it = toolTipListeners.iterator();
	while (it.hasNext()) {
	    ToolTipListener listener = (ToolTipListener) it.next();
	    listener.onCancelled(rowKey, type);
	}
    }

    private void notifyApplied() {
	Iterator it = toolTipListeners.iterator();
	while (it.hasNext()) {
	    ToolTipListener listener = (ToolTipListener) it.next();
	    listener.onApplied(rowKey, type);
	}
    }

    private void notifyHidden() {
	Iterator it = toolTipListeners.iterator();
	while (it.hasNext()) {
	    ToolTipListener listener = (ToolTipListener) it.next();
	    listener.onHidden(rowKey, type);
	}
    }
}
