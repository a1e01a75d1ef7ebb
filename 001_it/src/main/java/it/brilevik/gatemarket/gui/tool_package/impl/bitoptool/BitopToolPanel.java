package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The view of a bitop console window: its table and filters, fed by the window's data component (its
 * context). A panel is built by initialize, keeps its table's layout in the frame's saved settings and
 * takes the server's rows by key (updateRow; a row whose values are all gone is removed by the subclass).
 */
public abstract class BitopToolPanel extends JPanel {

	/** The window's data component, through which the panel reaches the tool and the server. */
	public final BitopToolDataComponent listener;

	private JPanel controlsPanel;
	private final List bindings = new ArrayList();
	private final JLabel statusLabel = new JLabel(" ");

	protected BitopToolPanel(BitopToolContext context) {
		super(new BorderLayout());
		this.listener = (BitopToolDataComponent) context;
	}

	/** Builds the panel: beforeInitialize, then initialize. */
	public final void build() {
		beforeInitialize();
		initialize();
	}

	protected void beforeInitialize() {
	}

	protected abstract void initialize();

	protected abstract void destroy();

	/** Frees the panel (the frame closes): its listeners go, then what the subclass holds. */
	public final void release() {
		for (Iterator it = bindings.iterator(); it.hasNext();) {
			((Runnable) it.next()).run();
		}
		bindings.clear();
		destroy();
		removeAll();
	}

	/** The panel's status line and buttons row (south or west of the table). */
	protected JPanel getControlsPanel() {
		if (controlsPanel == null) {
			controlsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			controlsPanel.add(statusLabel);
		}
		return controlsPanel;
	}

	/** The panel's status line. */
	protected JComponent createStatusComponent() {
		return statusLabel;
	}

	/** Adds a button's listener, taken off again when the panel is freed. */
	protected void registerAction(AbstractButton button, ActionListener l) {
		button.addActionListener(l);
		bindings.add(ListenerBinding.bind(button, l));
	}

	/** Adds a table's model listener, taken off again when the panel is freed. */
	protected void addTableModelListener(final GTable table, final GTableModelListener l) {
		table.addGTableModelListener(l);
		bindings.add(new Runnable() {
			@Override
			public void run() {
				table.removeGTableModelListener(l);
			}
		});
	}

	public void refreshTable() {
	}

	public void refreshContent() {
	}

	/** The filters changed: the rows are shown again through them. */
	protected void applyFilters() {
	}

	/** Adds a table's data listener, taken off again when the panel is freed. */
	protected void addTableDataListener(final GTable table, final TableDataListener l) {
		table.addGTableListener(l);
		bindings.add(new Runnable() {
			@Override
			public void run() {
				table.removeGTableListener(l);
			}
		});
	}

	/** Shows a text in the panel's status line. */
	public void setStatusText(String text) {
		statusLabel.setText(text == null || text.length() == 0 ? " " : text);
	}

	// rows from the server

	/** A row from the server, handed to the Swing thread. */
	public void submitRowUpdate(final Object key, final Map values) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				updateRow(key, values);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) r.run();
		else SwingUtilities.invokeLater(r);
	}

	protected void updateRow(Object key, Map values) {
	}

	/** Empties the panel's rows (the subscription starts anew). */
	public void clear() {
		clearRows();
	}

	protected void clearRows() {
	}

	public void refreshView() {
	}

	protected void onEvent(Object event, Map results) {
	}

	// the frame's saved settings

	/** Adds the panel's settings rows for the frame's save. */
	public void collectSettings(List settings, String key, ToolFrame frame) {
		collectFrameData(settings, key, frame);
	}

	protected void collectFrameData(List settings, String key, ToolFrame frame) {
	}

	/** One saved setting of the frame (its key and value). */
	protected void setFrameData(String key, String value) {
	}

	/** All saved settings have come: the panel applies them. */
	protected void setFrameDataSetting() {
	}

	/** The first table of the panel (print and export act on it). */
	/** The window's context: its data component. */
	public BitopToolContext getContext() {
		return listener;
	}

	/** The table's rows, as they change, reach the listener. */
	protected void attachToTable(JTable table, javax.swing.event.TableModelListener l) {
		table.getModel().addTableModelListener(l);
	}

	/** The table's row selection, as it changes, reaches the listener. */
	protected void attachToTable(JTable table, javax.swing.event.ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
	}

	public JTable findTable() {
		return findTable(this);
	}

	private static JTable findTable(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JTable) return (JTable) cs[i];
			if (cs[i] instanceof Container) {
				JTable t = findTable((Container) cs[i]);
				if (t != null) return t;
			}
		}
		return null;
	}

	static boolean isEmpty(Map values) {
		if (values == null) return true;
		for (Iterator it = values.values().iterator(); it.hasNext();) {
			if (it.next() != null) return false;
		}
		return true;
	}
}
