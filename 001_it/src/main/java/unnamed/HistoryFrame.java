package unnamed;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/** The history of a care order, one row a record, its columns the fields the records carry. */
public class HistoryFrame extends JDialog {

    private final DefaultTableModel model = new DefaultTableModel();

    public HistoryFrame(JFrame owner, String title) {
        super(owner, title, false);
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setSize(700, 250);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** A record of the history: a new field adds its column. Records come on the tool's thread: the table changes on the event thread. */
    public void updateHistory(final Map record) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> updateHistory(record));
            return;
        }
        for (Iterator i = record.keySet().iterator(); i.hasNext();) {
            Object field = i.next();
            if (model.findColumn(String.valueOf(field)) < 0)
                model.addColumn(String.valueOf(field));
        }
        Vector row = new Vector();
        for (int c = 0; c < model.getColumnCount(); c++)
            row.add(record.get(model.getColumnName(c)));
        model.addRow(row);
    }
}
