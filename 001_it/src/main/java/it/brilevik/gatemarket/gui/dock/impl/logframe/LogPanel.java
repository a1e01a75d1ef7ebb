/*
 * Panel that holds the log table with a clear button below it. Rows added through addRow appear at
 * the top. A double click on a row passes that row's six displayed fields to the registered
 * LogPanelListener. The panel owns the model and the single renderer, which LogTable returns for
 * every cell, and the helper listener classes reach them through package access.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.Messages2;

public class LogPanel extends JPanel {

  /**
   * The level codes are also indexes into msgLevel: ERROR, 0, gives "Error" and INFO, 3, gives
   * "Info".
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

  public static final String[] msgLevel = {"Error", "Warning", "Debug", "Info"};

  JButton buttonClear;
  JTable table;
  LogCellRenderer renderer;
  LogTableModel dataModel = new LogTableModel();
  private LogPanelListener logPanelListener;

  public LogPanel() {
    renderer = new LogCellRenderer();
    this.setLayout(new BorderLayout());
    JPanel pNorth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // The panel with the clear button is placed below the table.
    add(pNorth, BorderLayout.SOUTH);
    buttonClear = new JButton(Messages2.translate(
        "LOG_FRAME_CLEAR_BUTTON"));
    buttonClear.addActionListener(new ClearListener(this));
    pNorth.add(buttonClear);
    table = new LogTable(this);
    table.addMouseListener(new RowDoubleClickListener(this));
    // With auto-resize off, columns keep their own widths and the scroll pane shows a horizontal
    // bar when they are wider than the view.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    add(new JScrollPane(table), BorderLayout.CENTER);
    table.setModel(dataModel);
    table.setDefaultRenderer(String.class, renderer);
  }

  private void handleRowDoubleClick(MouseEvent evt) {
    final Point pt = evt.getPoint();
    // rowAtPoint returns -1 for a click below the last row, and such clicks are ignored.
    final int row = table.rowAtPoint(pt);
    if (row != -1) {
      String index = (String) dataModel.getValueAt(row, 0);
      String date = (String) dataModel.getValueAt(row, 1);
      String time = (String) dataModel.getValueAt(row, 2);
      String source = (String) dataModel.getValueAt(row, 3);
      String type = (String) dataModel.getValueAt(row, 4);
      String message = (String) dataModel.getValueAt(row, 5);
      // A listener must be set with setLogPanelListener before any double click, because this
      // field is null until then.
      logPanelListener.showDetails(index, date, time, source, type, message);
    }
  }

  public void addRow(String[] col) {
    // The newest row becomes row 0 and shows the highest index.
    dataModel.addRow(col);
  }

  public void setLogPanelListener(LogPanelListener logPanelListener) {
    this.logPanelListener = logPanelListener;
  }

  // lets the mouse listener reach the private double-click handler
  static void onRowDoubleClick(LogPanel logPanel, MouseEvent evt) {
    logPanel.handleRowDoubleClick(evt);
  }
}
