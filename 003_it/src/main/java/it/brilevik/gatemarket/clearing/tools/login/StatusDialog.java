/*
 * Undecorated, non-modal status window. A bold tool-name label, a scrolling message area and a
 * two-column table sit on a dark bevelled panel. The public setters do not touch components
 * directly: each wraps its change in an updater task and passes it to GuiConstants.runOnEdt. The
 * table model, renderers, resize listener and focus listener all receive this dialog.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.login.DataSourceSelectionListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.IntHolder;

import unnamed.Constants;

public class StatusDialog extends JDialog {

	/**
	 * Package-private, so the same-package helper classes built with this dialog as argument can
	 * reach these components.
	 */
	JLabel toolLabel;
	JTextArea msgTextArea;
	JScrollPane scroll;
	JTable table;
	/**
	 * Fixed dialog size of 325 by 350; the message area's preferred width is taken from it.
	 */
	static final Dimension DIMENSION = new Dimension(325, 350);
	private JPanel panelSouth;
	private JPanel panel;

	public StatusDialog(JFrame jframe) {
		super(jframe);
		setModal(false);
		setUndecorated(true);
		Font font = Constants.DEFAULT_FONT;
		// A bold variant of the default font.
		font = font.deriveFont(Font.BOLD);
		panel = new JPanel(new BorderLayout());
		getContentPane().setLayout(new BorderLayout());
		toolLabel = new JLabel();
		toolLabel.setFont(font);
		toolLabel.setForeground(Color.WHITE);
		toolLabel.setOpaque(false);
		msgTextArea = new JTextArea();
		msgTextArea.setEditable(false);
		msgTextArea.setFont(Constants.DEFAULT_FONT);
		msgTextArea.setOpaque(false);
		JPanel labelPanel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(Constants.DIALOG_HEADER);

		// 40 pixels of empty space above and below the header label.
		labelPanel.setBorder(BorderFactory.createEmptyBorder(40, 0, 40, 0));
		labelPanel.add(label);
		labelPanel.setOpaque(false);

		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.setOpaque(false);
		headerPanel.add(labelPanel, BorderLayout.NORTH);
		headerPanel.add(toolLabel, BorderLayout.CENTER);
		scroll = new JScrollPane(msgTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setOpaque(false);
		headerPanel.add(scroll, BorderLayout.SOUTH);
		// Same width as the dialog and 100 pixels tall; the scrollbars appear only when the text
		// overflows.
		scroll.setPreferredSize(new Dimension(DIMENSION.width, 100));

		panel.add(headerPanel, BorderLayout.NORTH);
		panelSouth = new JPanel(new BorderLayout());
		panelSouth.setOpaque(false);
		table = new JTable();
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		// Column count and classes come from this model; the code below requires at least two
		// columns.
		table.setModel(new DataSourceSelectionListener(this));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setOpaque(false);
		table.setShowGrid(false);

		TableColumn tablecolumn = table.getColumnModel().getColumn(0);
		// Equal minimum, maximum and preferred widths pin the first column at 90 pixels, and
		// AUTO_RESIZE_OFF keeps the table from stretching it.
		int j = 90;
		tablecolumn.setMinWidth(j);
		tablecolumn.setMaxWidth(j);
		tablecolumn.setPreferredWidth(j);
		// Renderers are registered by column class. If both columns report the same class, the
		// second call replaces the first.
		table.setDefaultRenderer(table.getColumnClass(0), new WhiteCellRenderer(this));
		table.setDefaultRenderer(table.getColumnClass(1), new ProgressCellRenderer(this));
		table.addComponentListener(new FrameResizeListener(this));
		panelSouth.add(table, BorderLayout.NORTH);
		JComponent filler = (JComponent) Box.createVerticalStrut(8);
		filler.setOpaque(false);
		panel.add(panelSouth, BorderLayout.CENTER);
		panel.add(filler, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(panel, BorderLayout.CENTER);
		addFocusListener(new FocusReturnListener(this));
		// Dark background that shows through the non-opaque children.
		panel.setBackground(new Color(0x16202C));
		panelSouth.setOpaque(false);
		// 0 is JRootPane.NONE, which matches the undecorated dialog.
		getRootPane().setWindowDecorationStyle(0);
		setSize(DIMENSION);
	}

	public void centerOnScreen() {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer halves of the free space: a 1920 by 1080 screen puts the 325 by 350 dialog at
		// (797, 365).
		setLocation((dimension.width - getSize().width) / 2, (dimension.height - getSize().height) / 2);
	}

	public void setToolName(String s) {
		GuiConstants.runOnEdt(new ToolLabelUpdater(this, s));
	}

	public void setMessageText(String s) {
		// The MessageAppender task receives the text.
		GuiConstants.runOnEdt(new MessageAppender(this, s));
	}

	public void addEntry(String name, boolean add, int maximum) {
		GuiConstants.runOnEdt(new TableRowUpdater(this, add, name, maximum));
	}

	public void addEntryWithData(String s, IntHolder intholder) {
		// A null name is ignored and no task is queued.
		if (s != null) GuiConstants.runOnEdt(new RowValueUpdater(this, s, intholder));
	}

	/**
	 * JTextArea installs its own text cursor, so without this a cursor set on the dialog would not
	 * show over the message area.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		msgTextArea.setCursor(cursor);
	}
}
