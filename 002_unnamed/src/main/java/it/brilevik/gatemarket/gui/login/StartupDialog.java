package it.brilevik.gatemarket.gui.login;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.security.Permission;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import sun.security.util.SecurityConstants;

import it.brilevik.gatemarket.logger.AppLogger;

import unnamed.Constants;
import unnamed.IntValue;
import unnamed.MainFrame;

/**
 * This dialog is shown while the user logs in and the tools are loaded.
 * 
 */
public class StartupDialog extends JDialog {
	/**
	 * This Dimension is static and shared; an instance that fails the permission check uses its own
	 * copy, 17 pixels taller.
	 */
	static final Dimension DIMENSION = new Dimension(325, 250);

	JLabel toolLabel;

	JTextArea msgTextArea;

	private JScrollPane scroll;

	private JTable table;

	private JPanel panelSouth;

	private JPanel panel;

	/**
	 * Creates a new startup dialog. The dialog is hidden by default.
	 * 
	 * @param parent
	 *            The parent to the newly created startup dialog
	 */
	public StartupDialog(JFrame parent) {
		super(parent);
		setModal(false);
		setUndecorated(true);
		// The tool label uses a bold form of the default font.
		Font titleFont = Constants.DEFAULT_FONT.deriveFont(Font.BOLD);
		panel = new JPanel(new BorderLayout());
		getContentPane().setLayout(new BorderLayout());
		toolLabel = new JLabel();
		toolLabel.setFont(titleFont);
		toolLabel.setOpaque(false);
		msgTextArea = new JTextArea();
		msgTextArea.setEditable(false);
		msgTextArea.setFont(Constants.DEFAULT_FONT);
		msgTextArea.setOpaque(false);
		JPanel traderPanel = new JPanel(new BorderLayout());
		traderPanel.add(new JLabel(Constants.loadScaledIcon(
				Constants.traderPathIcon, 207, 40)));
		traderPanel.setOpaque(false);
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);
		topPanel.add(traderPanel, BorderLayout.NORTH);
		topPanel.add(toolLabel, BorderLayout.CENTER);
		// set some scroll bars to handle multiple errors
		scroll = new JScrollPane(msgTextArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setOpaque(false);
		topPanel.add(scroll, BorderLayout.SOUTH);
		// The message area is fixed at 100 pixels high, and a scrollbar appears once errors exceed
		// that.
		scroll.setPreferredSize(new Dimension(DIMENSION.width, 100));
		panel.add(topPanel, BorderLayout.NORTH);
		panelSouth = new JPanel(new BorderLayout());
		panelSouth.setOpaque(false);
		table = new JTable();
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setModel(new TaskTableModel(this));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setOpaque(false);
		table.setShowGrid(false);
		TableColumn column = table.getColumnModel().getColumn(0);
		// Min, max and preferred widths are all set to 90, which pins the name column at 90
		// pixels.
		column.setMinWidth(90);
		column.setMaxWidth(90);
		column.setPreferredWidth(90);
		// Renderers are chosen by column class, so they apply to any column of the same class.
		table.setDefaultRenderer(table.getColumnClass(0),
				new TransparentCellRenderer(this));
		table.setDefaultRenderer(table.getColumnClass(1),
				new ProgressCellRenderer(this));
		table.addComponentListener(new WindowResizeListener(this));
		panelSouth.add(table, BorderLayout.NORTH);
		Component south = Box.createVerticalStrut(8);
		((JComponent) south).setOpaque(false);
		panel.add(panelSouth, BorderLayout.CENTER);
		panel.add(south, BorderLayout.SOUTH);
		panel.setBackground(UIManager.getDefaults().getColor(
				"ToolTip.background"));
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(panel, BorderLayout.CENTER);
		// The listener gets this dialog, which lets it act on the dialog when focus is lost.
		addFocusListener(new FocusLostRefocusListener(this));
		Dimension size = new Dimension(DIMENSION);
		try {
			// if the top-level window permission is denied, the dialog is
			// made taller
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				// If the top-level window permission is unavailable, the check uses the
				// all-permission instead.
				Permission perm = SecurityConstants.AWT.TOPLEVEL_WINDOW_PERMISSION;
				if (perm == null) {
					perm = SecurityConstants.ALL_PERMISSION;
				}
				sm.checkPermission(perm);
			}
		} catch (SecurityException e) {
			// 17 pixels are added to the height, for example 250 becomes 267.
			size.height += 17;
		}
		setSize(size);
	}

	/**
	 * CEnter the dialog on the screen
	 */
	public void centerOnScreen() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// With a 1024x768 screen and a 325x250 dialog, the dialog lands at (349, 259).
		setLocation((screenSize.width - getSize().width) / 2,
				(screenSize.height - getSize().height) / 2);
	}

	/**
	 * Shows the given text in the tool label and logs it.
	 * 
	 * @param text
	 *            the message to show
	 */
	public void showMessage(String text) {
		toolLabel.setText(text);
		// Every message shown is also logged at SEVERE level and appended to the text area.
		logError(text);
	}

	/**
	 * Logs an error message to the logger and shows in to the startup dialog at
	 * the same time
	 * 
	 * @param text
	 *            the message to log
	 */
	public void logError(String text) {
		AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, text);
		appendText(text, false);
	}

	/**
	 * Appends the given string to the text area
	 * 
	 * @param text
	 *            the message to append
	 * @param suppressNewline
	 *            true to do not add a 'carriage return' and false
	 *            otherwise
	 */
	public void appendText(String text, boolean suppressNewline) {
		msgTextArea.append(text);
		if (!suppressNewline) {
			msgTextArea.append("\n");
		}
		JScrollBar bar = scroll.getVerticalScrollBar();
		if (bar != null) {
			// The scrollbar is moved to the full view height, which keeps the newest line in view.
			bar.setValue(scroll.getViewport().getViewSize().height);
		}
	}

	/**
	 * Adds a task row when startIncrease is true, otherwise removes the row of
	 * the given tool, or all rows when toolName is null.
	 */
	public void updateRow(String toolName, boolean startIncrease, int monitor) {
		if (startIncrease) {
			TaskEntry entry = new TaskEntry(this);
			entry.name = toolName;
			// The progress value starts at 0, and monitor is used as its upper bound.
			entry.value = new int[] { 0, monitor };
			// The new entry is handed to the model at row 0, column 0; how it gets stored is up to
			// the model.
			table.setValueAt(entry, 0, 0);
		} else {
			if (toolName != null) {
				((TaskTableModel) table.getModel()).removeEntry(toolName);
			} else {
				((TaskTableModel) table.getModel()).clearEntries();
			}
		}
	}

	/**
	 * Sets the progress value of the row of the given tool, if there is one.
	 */
	public void setRowValue(String toolName, IntValue number) {
		if (toolName != null) {
			int row = ((TaskTableModel) table.getModel())
					.indexOfEntry(toolName);
			// A tool without a row is ignored.
			if (row != -1) {
				table.setValueAt(number, row, 1);
			}
		}
	}
}
