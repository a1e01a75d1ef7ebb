/*
 * Holds the log table, its model and its shared renderer, plus a Clear button under the table. New
 * rows go into the model at the top. A double click on a row reads its six displayed values from
 * the model and hands them to the registered LogPanelListener. The level constants index msgLevel,
 * and the key constants name both broker message fields and table columns.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.Messages2;

/**
 * Pannello per la visualizzazione del log messages.
 */
public class LogPanel extends JPanel {
    /**
     * Level codes are the positions of their labels in msgLevel, e.g. DEBUG (2) shows as "Debug";
     * LogCellRenderer checks msgLevel[ERROR] to colour error rows.
     */
    public static final Integer ERROR = new Integer(0);
    public static final Integer WARNING = new Integer(1);
    public static final Integer DEBUG = new Integer(2);
    public static final Integer INFO = new Integer(3);
    public static final String DATE = "Date";
    public static final String TIME = "Time";
    public static final String SOURCE = "Source";
    public static final String TYPE = "Type";
    public static final String MESSAGE = "Message";
    public static final String MARK = "Mark";

    public static final String msgLevel[] = {"Error", "Warning", "Debug", "Info"};
    JButton buttonClear;
    JTable table;
    LogCellRenderer renderer;
    /**
     * Created at field initialisation, so the model exists before the constructor sets up the
     * table; the listeners, the renderer and LogTable reach these package-private fields directly.
     */
    LogTableModel dataModel = new LogTableModel(this);
    private LogPanelListener logPanelListener;

    public LogPanel() {
        // The renderer must exist before LogTable is built, since LogTable returns this field for
        // every cell.
        renderer = new LogCellRenderer(this);
        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        add(panel, BorderLayout.SOUTH);
        buttonClear = new JButton(Messages2.translate("LOG_FRAME_CLEAR_BUTTON"));
        buttonClear.addActionListener(new ClearButtonListener(this));
        panel.add(buttonClear);

        table = new LogTable(this);
        table.addMouseListener(new LogTableMouseListener(this));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        add(new JScrollPane(table), BorderLayout.CENTER);
        table.setModel(dataModel);

        table.setDefaultRenderer(String.class, renderer);
    }

    /**
     * Mostro il dettaglio per la riga selezionata.
     * Mi faccio dare il dato ancora senza formattazione e lo passo a chi di dovere.
     */
    void showDetailsForRow(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 when the click lands below the last row, and then nothing happens.
        if (row != -1) {
            String strIndex = (String) dataModel.getValueAt(row, 0);
            String strDate = (String) dataModel.getValueAt(row, 1);
            String strTime = (String) dataModel.getValueAt(row, 2);
            String strSource = (String) dataModel.getValueAt(row, 3);
            String strType = (String) dataModel.getValueAt(row, 4);
            String strMessage = (String) dataModel.getValueAt(row, 5);
            // A listener must be set before the first double click; LogFrame sets itself in its
            // constructor.
            logPanelListener.showDetails(strIndex, strDate, strTime, strSource, strType, strMessage);
        }
    }

    public void addRow(String[] row) {
        dataModel.addRow(row);
    }

    public void setLogPanelListener(LogPanelListener logPanelListener) {
        this.logPanelListener = logPanelListener;
    }
}
