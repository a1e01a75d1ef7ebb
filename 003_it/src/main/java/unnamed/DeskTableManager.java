/*
 * Keeps one FrameTableModel per desk name, created on first request by getDeskFrames, which hands
 * back the model's own frame list. Callers change that list directly and then call one of the
 * fireRow methods, because the list sends no table events itself. initialize must run before the
 * combo editor or the renderers are used, since they read the button grid it stores. selectModel
 * records the current desk that refreshCurrentDesk later repaints, and FrameTableModel writes its
 * per-cell scratch values into p and currentFrame here.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class DeskTableManager
{

  /**
   * The last entry, Desk, is left out of the table models when showDeskColumn is false.
   */
  String[] columnNames;
  /**
   * Scratch fields written by FrameTableModel on every cell read; they hold only the last row
   * read.
   */
  Point p;
  ToolFrame currentFrame;

  private DefaultTableCellRenderer defaultRenderer;

  /**
   * Desk name to its table model, filled lazily by getDeskFrames.
   */
  private Map modelsByDesk;

  private DefaultCellEditor defaultEditor;

  JToggleButton[][] buttonArray;
  /**
   * Tool name to desk Point, consulted for the Desk column before the frame's own desk is used.
   */
  Map mapOfDesk;

  /**
   * One Point per button cell, in row-major order, offered as the combo choices.
   */
  private Vector deskPoints;

  DeskChangeListener changeDeskListener;

  private DefaultCellEditor comboEditor;

  private JComboBox comboBox;

  private String currentDesk;

  private final String WORKING_LABEL = "Working";

  private final String SAVED = "Saved";

  private final String SAVING_LABEL = "Saving";

  private final String LOADING_LABEL = "Loading";

  private final String SAVE_FAILED_LABEL = "Save Failed";

  // whether the table models show the "Desk" column
  boolean showDeskColumn;

  public DeskTableManager(DeskChangeListener changeDeskListener,
                          boolean withDesk)
  {
    this.changeDeskListener = changeDeskListener;
    this.showDeskColumn = withDesk;
    modelsByDesk = new HashMap();
    columnNames = new String[]
                  {
                      "Name", "Description", "Status", "Desk"};
    deskPoints = new Vector();
    defaultRenderer = new FrameCellRenderer(this);
    defaultEditor = new DeskTitleCellEditor(this, new JTextField());
  }

  public DefaultTableCellRenderer getDefaultRenderer()
  {
    return defaultRenderer;
  }

  public List getDeskFrames(String deskName)
  {
    // Creates an empty model on first request, so a fresh desk still gets a list that callers can
    // fill.
    TableModel refTableModel = (TableModel) modelsByDesk.get(deskName);
    if (refTableModel == null)
    {
      List list = new ArrayList();
      refTableModel = createModel(list);
      modelsByDesk.put(deskName, refTableModel);
    }
    return getFrameList(refTableModel);
  }

  public void initialize(Map deskMap, JToggleButton[][] buttonArray)
  {
    this.mapOfDesk = deskMap;
    this.buttonArray = buttonArray;
    for (int i = 0; i < this.buttonArray.length; i++)
    {
      // Width is taken from row 0, so the grid is treated as rectangular; a 2x3 grid yields
      // (0,0),(0,1),(0,2),(1,0),(1,1),(1,2).
      for (int j = 0; j < this.buttonArray[0].length; j++)
      {
        deskPoints.add(new Point(i, j));
      }
    }
    comboBox = new JComboBox(deskPoints);
    comboBox.setRenderer(new DeskListCellRenderer(this));
    comboEditor = new DeskCellEditor(this, comboBox);
  }

  private TableModel createModel(List list)
  {
    return new FrameTableModel(this, list);
  }

  private List getFrameList(TableModel model)
  {
    if (model instanceof FrameTableModel) {
      return ((FrameTableModel) model).list;
    }
    // Null only for a model that createModel did not build.
    return null;
  }

  public TableModel selectModel(String deskName)
  {
    // Recorded even when the desk has no model and null is returned; refreshCurrentDesk checks for
    // that case.
    currentDesk = deskName;
    return (TableModel) modelsByDesk.get(deskName);
  }

  public void removeModel(String deskName)
  {
    modelsByDesk.remove(deskName);
  }

  public void fireRowInserted(String deskName, int pos)
  {
    // Throws NullPointerException if the desk has no model; pos is the index in the list returned
    // by getDeskFrames.
    AbstractTableModel model = (AbstractTableModel) modelsByDesk.get(deskName);
    model.fireTableRowsInserted(pos, pos);
  }

  public void fireRowDeleted(String deskName, int pos)
  {
    AbstractTableModel model = (AbstractTableModel) modelsByDesk.get(deskName);
    model.fireTableRowsDeleted(pos, pos);
  }

  public void fireRowUpdated(String deskname, int pos)
  {
    AbstractTableModel model = (AbstractTableModel) modelsByDesk.get(deskname);
    model.fireTableRowsUpdated(pos, pos);
  }

  public ToolFrame findFrame(String deskName, long serial)
  {
    AbstractTableModel model = (AbstractTableModel) modelsByDesk.get(deskName);
    if (model == null) return null;
    ToolFrame frame = null;
    boolean found = false;
    // Stops at the first row whose serial matches; frame still holds the last row read on a miss,
    // so found decides the result.
    for (int i = 0; i < model.getRowCount() && !found; i++)
    {
      frame = (ToolFrame) model.getValueAt(i, 0);
      found = frame.getToolFrameSerialNumber() == serial;
    }
    if (found) return frame;
    return null;
  }

  public TableCellEditor getDefaultEditor()
  {
    return defaultEditor;
  }

  public TableCellEditor getComboEditor()
  {
    return comboEditor;
  }

  // refreshes the model of the last selected desk
  public void refreshCurrentDesk()
  {
    // Does nothing before any desk is selected or after the selected desk's model is removed.
    if (currentDesk != null && modelsByDesk.get(currentDesk) != null)
    {
      ((AbstractTableModel) modelsByDesk.get(currentDesk)).fireTableDataChanged();
    }
  }

}
