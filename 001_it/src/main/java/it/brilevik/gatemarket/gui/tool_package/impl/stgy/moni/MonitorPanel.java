package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.LineNumberField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * The output of a strategy instance: the lines the instance writes, each after its client
 * timestamp, kept to the last maxRows lines (0 keeps all). The text can be copied (all or the
 * selection) and cleared from a popup menu; the limit is typed in the bar above.
 */
public class MonitorPanel extends JPanel {

    final JTextArea textArea = new JTextArea();
    int maxRows;
    /** the log every line also goes to (the alerts' shared one), or null */
    private JTextPane log;
    /** run when the output is cleared */
    private Runnable callback;
    private static JTextPane sharedTextPane;

    /** An alerts or errors window's panel: its lines in the given color, also written to the log. */
    public MonitorPanel(ToolIdentifier toolId, int maxRows, Color color, JTextPane log) {
        this(toolId, maxRows, null);
        textArea.setForeground(color);
        this.log = log;
    }

    /** the log of the alerts of all the strategies */
    public static synchronized JTextPane getSharedTextPane() {
        if (sharedTextPane == null) {
            sharedTextPane = createTextPane();
        }
        return sharedTextPane;
    }

    public static JTextPane createTextPane() {
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        return pane;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * @param extraButtons more components for the bar above the output, or null
     */
    public MonitorPanel(ToolIdentifier toolId, int maxRows, JComponent extraButtons) {
        super(new BorderLayout());
        this.maxRows = maxRows;
        textArea.setEditable(false);

        LineNumberField rowsField = new LineNumberField();
        rowsField.setColumns(6);
        rowsField.setText(String.valueOf(maxRows));
        rowsField.addKeyListener(new MaxRowsKeyListener(this, rowsField));
        JButton clear = new JButton(ToolInstance.getI18NString(toolId, "CLEAR"));
        clear.addActionListener(new ClearButtonListener(this));
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        bar.add(new JLabel(ToolInstance.getI18NString(toolId, "MAX_ROWS")));
        bar.add(rowsField);
        bar.add(clear);
        if (extraButtons != null) {
            bar.add(extraButtons);
        }

        JPopupMenu popup = new JPopupMenu();
        JMenuItem item = new JMenuItem(ToolInstance.getI18NString(toolId, "COPY_SELECTION"));
        item.addActionListener(new CopySelectionListener(this));
        popup.add(item);
        item = new JMenuItem(ToolInstance.getI18NString(toolId, "COPY_ALL"));
        item.addActionListener(new CopyAllListener(this));
        popup.add(item);
        item = new JMenuItem(ToolInstance.getI18NString(toolId, "CLEAR"));
        item.addActionListener(new ClearMenuListener(this));
        popup.add(item);
        textArea.addMouseListener(new PopupMouseAdapter(this, popup));

        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /** The component that shows the output (a drop target of the monitor). */
    public Component getOutputArea() {
        return textArea;
    }

    /** Adds a line "timestamp message" and drops the oldest lines past maxRows. */
    public void append(String clientTimestamp, String message) {
        textArea.append((clientTimestamp == null ? "" : clientTimestamp + " ") + message + "\n");
        if (maxRows > 0 && textArea.getLineCount() - 1 > maxRows) {
            try {
                textArea.replaceRange(null, 0, textArea.getLineStartOffset(textArea.getLineCount() - 1 - maxRows));
            } catch (BadLocationException e) {
                textArea.setText("");
            }
        }
        textArea.setCaretPosition(textArea.getDocument().getLength());
        if (log != null) {
            try {
                log.getDocument().insertString(log.getDocument().getLength(),
                        (clientTimestamp == null ? "" : clientTimestamp + " ") + message + "\n", null);
            } catch (BadLocationException e) {
                // the log keeps what it has
            }
        }
    }

    public void clear() {
        textArea.setText("");
        if (callback != null) {
            callback.run();
        }
    }

    void copyToClipboard(String text) {
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
