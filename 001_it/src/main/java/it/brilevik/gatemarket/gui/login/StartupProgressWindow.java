/*
 * Builds the startup window once, in the constructor. The layout has a title, a bold tool label, a
 * scrolling message area and a table of per-market progress rows, framed by a bevel and a line
 * border. The window starts at the base size and grows as the progress table grows, through a
 * resize listener on the table. Each public update method packages its arguments into a task
 * object specific to that update.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.util.IntHolder;

import java.awt.AWTPermission;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Undecorated splash window showing startup messages and a per-market progress table; its public
 * update methods run their work through GuiConstants.runOnEdt.
 */
public class StartupProgressWindow extends JWindow {
    /**
     * Bold label placed under the title in the header block.
     */
    JLabel toolLabel;
    JTextArea msgTextArea;
    JScrollPane scroll;
    /**
     * Progress table with column 0 pinned at 90 pixels for labels and column 1 drawn by a
     * ProgressCellRenderer.
     */
    JTable table;
    /**
     * DIMENSION is shared; a window that fails the permission check uses its own copy, 17 pixels
     * taller.
     */
    static final Dimension DIMENSION = new Dimension(325, 250);
    /**
     * Holds the table in its north slot, so the table keeps its preferred height and any extra
     * space stays below the rows.
     */
    private JPanel panelSouth;
    /**
     * Main panel: the header block is north, the table panel is in the center and an 8-pixel strut
     * is south.
     */
    private JPanel panel;

    public StartupProgressWindow(JFrame frame) {
        super(frame);
        JPanel titlePanel;
        JPanel jp;
        JComponent jc;
        SecurityManager sm;
        JRootPane rootPane;
        // The tool label uses a bold form of the default font, while the messages use the plain
        // font.
        Font f = Constants.DEFAULT_FONT;
        Font boldFont = f.deriveFont(Font.BOLD);
        this.panel = new JPanel(new BorderLayout());
        this.getContentPane().setLayout(new BorderLayout());
        this.toolLabel = new JLabel();
        this.toolLabel.setFont(boldFont);
        this.toolLabel.setOpaque(false);
        this.msgTextArea = new JTextArea();
        this.msgTextArea.setEditable(false);
        this.msgTextArea.setFont(Constants.DEFAULT_FONT);
        titlePanel = new JPanel(new BorderLayout());
        titlePanel.add(new JLabel(Constants.STARTUP_TITLE));
        titlePanel.setOpaque(false);
        jp = new JPanel(new BorderLayout());
        jp.setOpaque(false);
        jp.add(titlePanel, "North");
        jp.add(this.toolLabel, "Center");
        // The message area scrolls both ways when needed. It is sized below to the base width of
        // 325 and a height of 100.
        this.scroll = new JScrollPane(this.msgTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.scroll.setOpaque(false);
        jp.add(this.scroll, "South");
        this.scroll.setPreferredSize(new Dimension(DIMENSION.width, 100));
        this.panel.add(jp, "North");
        this.panelSouth = new JPanel(new BorderLayout());
        this.panelSouth.setOpaque(false);
        this.table = new JTable();
        this.table.setRowSelectionAllowed(false);
        this.table.setColumnSelectionAllowed(false);
        // The model comes from DataSourceSelectionListener and must supply a column 0 for the
        // fixed width set below.
        this.table.setModel(new DataSourceSelectionListener(this));
        // Auto-resizing is off so the label column keeps its fixed 90-pixel width.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setOpaque(false);
        this.table.setShowGrid(false);
        // Setting the minimum, maximum and preferred widths all to 90 pins the label column at
        // exactly 90 pixels.
        TableColumn column = this.table.getColumnModel().getColumn(0);
        int labelsSize = 90;
        column.setMinWidth(labelsSize);
        column.setMaxWidth(labelsSize);
        column.setPreferredWidth(labelsSize);
        // Renderers are registered by column class. If both columns report the same class, the
        // second call replaces the first for both columns.
        this.table.setDefaultRenderer(this.table.getColumnClass(0), new HeaderMouseHandler(this));
        this.table.setDefaultRenderer(this.table.getColumnClass(1), new ProgressCellRenderer());
        // Height changes of the table are passed to FrameResizeListener, which adds them to this
        // window's height.
        this.table.addComponentListener(new FrameResizeListener(this));
        this.panelSouth.add(this.table, "North");
        // An 8-pixel transparent strut leaves a gap under the table.
        jc = (JComponent)Box.createVerticalStrut(8);
        jc.setOpaque(false);
        this.panel.add(this.panelSouth, "Center");
        this.panel.add(jc, "South");
        this.panel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getContentPane().add(this.panel, "Center");
        this.addFocusListener(new EditorPanel(this));
        // The size is copied, so adding to its height below never changes the shared DIMENSION.
        Dimension size = new Dimension(DIMENSION);
        try {
            // Without a security manager, no check runs and the window stays 325 by 250.
            sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkPermission(new AWTPermission("showWindowWithoutWarningBanner"));
            }
        }
        catch (SecurityException se) {
            // 17 pixels are added to this window's height, for example 250 becomes 267.
            size.height += 17;
        }
        this.setSize(size);
        rootPane = this.getRootPane();
        // Falls back to black when the look and feel defines no activeCaptionBorder color. The
        // same one-pixel line border is used twice in a compound border, which gives a two-pixel
        // outline.
        Color borderColor = UIManager.getColor("activeCaptionBorder");
        Border border = BorderFactory.createLineBorder(borderColor != null ? borderColor : Color.BLACK);
        rootPane.setBorder(BorderFactory.createCompoundBorder(border, border));
    }

    /**
     * Centers the window using its current size, so call it after the size is final. The shift by
     * one halves the spare space: on a 1920 by 1080 screen, a 325 by 250 window lands at 797, 415.
     */
    public void setInCenterOfScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(screenSize.width - this.getSize().width >> 1, screenSize.height - this.getSize().height >> 1);
    }

    /**
     * The error text is handed to a ClearButtonHandler task created for this window.
     */
    public void showErrorMessage(String message) {
        GuiConstants.runOnEdt(new ClearButtonHandler(this, message));
    }

    /**
     * The text to append is handed to an AbstractSetupPanel task.
     */
    public void appendMessage(String message) {
        GuiConstants.runOnEdt(new AbstractSetupPanel(this, message));
    }

    /**
     * The isError flag travels with the text in a DataSourceInfo task.
     */
    public void addMessage(String message, boolean isError) {
        GuiConstants.runOnEdt(new DataSourceInfo(this, message, isError));
    }

    /**
     * The visible flag, market name and value travel together in one RowDataModel task.
     */
    public void setProgress(String market, boolean visible, int value) {
        GuiConstants.runOnEdt(new RowDataModel(this, visible, market, value));
    }

    /**
     * The market's value arrives as an IntHolder and is passed on in a ColumnRenderer task.
     */
    public void setProgressValue(String market, IntHolder value) {
        GuiConstants.runOnEdt(new ColumnRenderer(this, market, value));
    }
}
