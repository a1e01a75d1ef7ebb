package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A table panel of the bulletin board: one table, scrolling, over a status bar that shows the
 * last error of the panel's request.
 */
@SuppressWarnings("serial")
public class StatusTablePanel extends JPanel {

    public GTable table;
    private JScrollPane scrollPane;
    private final JLabel statusBar = new JLabel(" ");

    public StatusTablePanel() {
        setLayout(new BorderLayout(0, 0));
        add(statusBar, BorderLayout.SOUTH);
    }

    /** Holds one table: the previous one is removed first. */
    public void setTable(GTable table) {
        if (scrollPane != null)
            remove(scrollPane);
        this.table = table;
        scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
    }

    public void setStatusBarText(String text) {
        statusBar.setText(text);
    }
}
