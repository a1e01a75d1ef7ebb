/*
 * Table model over a list of ToolFrames with Name, Description, Status and, optionally, Desk
 * columns. getValueAt and isCellEditable first store the row's frame in deskTable.currentFrame,
 * and the private status checks read that shared field, so they hold only for the row last
 * touched. Desk comes from mapOfDesk by frame key, else from DeskManager.deskPointAt with the
 * frame's desk index.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FrameTableModel extends AbstractTableModel {// The root menu list backing
                                                  // model
   List list;
   final FrameDeskTable deskTable;

   public FrameTableModel(FrameDeskTable deskTable, List list) {
	   super();
	   this.deskTable=deskTable;
      this.list = list;

   }

   /**
    * With the desk column hidden, four names give three columns.
    */
   public int getColumnCount() {
      if (deskTable.showDeskColumn) {
         return deskTable.columnNames.length;
      } else {
         return deskTable.columnNames.length - 1;
      }
   }

   public int getRowCount() {
      return list.size();
   }

   public Object getValueAt(int row, int column) {
      deskTable.currentFrame = (ToolFrame) list.get(row);
      if (column == 0) {
         return deskTable.currentFrame;
      } else if (column == 1) {
         return deskTable.currentFrame.getDescriptor().getDescription();
      } else if (column == 2) {
         // Order sets precedence: a frame still saving shows Saving even when disposed, and
         // Working is left for frames in none of the other states.
         if (isSaving()) {
            return "Saving";
         } else if (isLoading()) {
            return "Loading";
         } else if (isSaved()) {
            return "Saved";
         } else if (isSaveFailed()) {
            return "Save Failed";
         } else {
            return "Working";
         }
      } else {
         // mapOfDesk is null until setDesks runs, so this column needs it first.
         deskTable.currentDesk = (Point) deskTable.mapOfDesk.get(deskTable.currentFrame.getFrameKey());
         if (deskTable.currentDesk != null) {
            return deskTable.currentDesk;
         } else {
            deskTable.currentDesk = DeskManager.deskPointAt(deskTable.currentFrame.getDeskIndex());
            return deskTable.currentDesk;
         }
      }
   }

   private boolean isSaving() {
      return deskTable.currentFrame.isSavingData();
   }

   private boolean isLoading() {
      return deskTable.currentFrame.isLoadingData();
   }

   private boolean isSaveFailed() {
      return deskTable.currentFrame.isDisposed() && deskTable.currentFrame.saveFailed();
   }

   private boolean isSaved() {
      return deskTable.currentFrame.isDisposed() && deskTable.currentFrame.saveSucceeded();
   }

   public String getColumnName(int column) {
      return deskTable.columnNames[column];
   }

   /**
    * Only Name and Desk can be edited, and only while the frame's status would show Working.
    */
   public boolean isCellEditable(int row, int column) {
      deskTable.currentFrame = (ToolFrame) list.get(row);
      return (column == 0 || column == 3) && !isSaving() && !isLoading()
            && !isSaveFailed() && !isSaved();
   }
}
