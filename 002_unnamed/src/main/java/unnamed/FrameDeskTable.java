/*
 * Keeps one FrameTableModel per key, each backed by a list that callers fill through getFrameList
 * and announce with the fireRow methods. It also shares one renderer, one title editor and one
 * desk editor across all tables. setDesks must run before the desk column is rendered or edited,
 * because those parts index buttonArray and read mapOfDesk. The models write the row being read
 * into currentFrame and currentDesk.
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

// A model for the menu frame list table in the explorer
public class FrameDeskTable {

   String[] columnNames;
   Point currentDesk;
   ToolFrame currentFrame;
   private DefaultTableCellRenderer renderer;
   /**
    * Maps each key to its table model; models are created lazily by getFrameList.
    */
   private Map tableModels;
   private DefaultCellEditor frameEditor;
   JToggleButton[][] buttonArray;
   /**
    * Frame key to desk Point; the model checks it before falling back to the frame's desk index.
    */
   Map mapOfDesk;
   private Vector deskPoints;
   DeskChangeListener changeDeskListener;
   private DefaultCellEditor comboEditor;
   private JComboBox comboBox;
   private String activeKey;
   private final String STATUS_WORKING = "Working";
   private final String STATUS_SAVED = "Saved";
   private final String STATUS_SAVING = "Saving";
   private final String STATUS_LOADING = "Loading";
   private final String STATUS_SAVE_FAILED = "Save Failed";
   /**
    * When false, the models report one column fewer, hiding Desk.
    */
   boolean showDeskColumn;

   /**
    * Create a new FrameDeskTable; showDeskColumn toggles the desk column
    */
   public FrameDeskTable(DeskChangeListener changeDeskListener, boolean showDeskColumn) {
      this.changeDeskListener = changeDeskListener;
      this.showDeskColumn = showDeskColumn;
      tableModels = new HashMap();
      // Desk must stay last, since hiding it only drops the final column.
      columnNames = new String[]{"Name", "Description", "Status", "Desk"};
      deskPoints = new Vector();
      renderer = new FrameTableCellRenderer(this);
      frameEditor = new DeskTitleCellEditor(this, new JTextField());

   }

   // Accessor used to set cell renderer
   public DefaultTableCellRenderer getRenderer() {
      return renderer;
   }

   /**
    * Returns the live list behind the key's model, creating an empty model on first use. Changes
    * to the list show only after the matching fireRow call.
    */
   public List getFrameList(String key) {
      TableModel model = (TableModel) tableModels.get(key);
      if (model == null) {
         model = createModel(new ArrayList());
         tableModels.put(key, model);
      }
      return getModelList(model);
   }

   public void setDesks(Map mapOfDesk, JToggleButton[][] buttonArray) {
      this.mapOfDesk = mapOfDesk;
      this.buttonArray = buttonArray;
      // Adds points in row-major order: a 2 by 3 grid gives (0,0), (0,1), (0,2), (1,0), and so on.
      // With zero rows, buttonArray[0] is never read.
      for (int row = 0; row < this.buttonArray.length; row++) {
         for (int column = 0; column < this.buttonArray[0].length; column++) {
            deskPoints.add(new Point(row, column));
         }
      }
      comboBox = new JComboBox(deskPoints);
      comboBox.setRenderer(new DeskListCellRenderer(this));
      comboEditor = new DeskCellEditor(this, comboBox);
   }

   private TableModel createModel(List list) {
      return new FrameTableModel(this, list);
   }

   // Returns the underlying concrete list
   private List getModelList(TableModel model) {
      // Gives null for any model type other than FrameTableModel.
      if (model instanceof FrameTableModel) {
         return ((FrameTableModel) model).list;
      }
      return null;
   }

   // Returns the model for the key and remembers it as the active one
   public TableModel getTableModel(String key) {
      // Sets activeKey even when no model exists; a later refresh then does nothing.
      activeKey = key;
      return (TableModel) tableModels.get(key);
   }

   /**
    * Removing the active key leaves refresh with nothing to repaint.
    */
   public void removeModel(String key) {
      tableModels.remove(key);
   }

   /**
    * These three cast the stored model directly, so a key with no model throws
    * NullPointerException.
    */
   public void fireRowInserted(String key, int index) {
      ((AbstractTableModel) tableModels.get(key)).fireTableRowsInserted(index, index);
   }

   public void fireRowDeleted(String key, int index) {
      ((AbstractTableModel) tableModels.get(key)).fireTableRowsDeleted(index, index);
   }

   public void fireRowUpdated(String key, int index) {
      ((AbstractTableModel) tableModels.get(key)).fireTableRowsUpdated(index, index);
   }

   // Finds a frame by id if there
   public ToolFrame findFrame(String key, long id) {
      AbstractTableModel model = (AbstractTableModel) tableModels.get(key);
      if (model == null) {
         return null;
      }
      ToolFrame frame = null;
      boolean found = false;
      // Stops at the first row whose frame id matches. Returns null when no row matches or the key
      // has no model.
      for (int i = 0; (i < model.getRowCount()) && !found; i++) {
         frame = (ToolFrame) model.getValueAt(i, 0);
         found = frame.getFrameId() == id;
      }
      if (found) {
         return frame;
      } else {
         return null;
      }
   }

   public TableCellEditor getFrameEditor() {
      return frameEditor;
   }

   public TableCellEditor getDeskEditor() {
      return comboEditor;
   }

   /**
    * Repaints only the model last fetched through getTableModel.
    */
   public void refresh() {
      AbstractTableModel model = activeKey == null ? null : (AbstractTableModel) tableModels.get(activeKey);
      if (model != null) {
         model.fireTableDataChanged();
      }
   }

}
