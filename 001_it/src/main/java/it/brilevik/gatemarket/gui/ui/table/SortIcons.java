package it.brilevik.gatemarket.gui.ui.table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

/**
 * This utility factory is used to get the correct sort icons to display in the header of the table
 * columns.
 *
 * @see SortIcon
 */
public class SortIcons {
   private static final Map iconCache = new HashMap();

   /**
    * Returns the desired icon to display.
    *
    * @param direction the direction the icon should point (descending, ascending or none)
    * @param n the sort order number
    * @return the corresponding icon
    */
   public static final ImageIcon sortIcon(int direction, String n) {
      ImageIcon icon = null;
      // Cached by number and direction, for example "2_1", so equal arguments return the same
      // shared instance.
      String key = n + '_' + direction;
      if (!iconCache.containsKey(key)) {
         icon = new SortIcon(direction, n);
         iconCache.put(key, icon);
      } else {
         icon = (ImageIcon) iconCache.get(key);
      }
      return icon;
   }

   /**
    * Returns the sort icon for the specified column.
    * 
    * @param column the column whose icon we need
    * @return the sort icon
    */
   public static Icon getColumnSortIcon(final GTable table, TableColumn column) {
      String number = null;
      Icon icon = SortIcon.UNSORTED;

      // A null table, an unsorted model or a column outside the sort list all get the UNSORTED
      // placeholder.
      if (table != null) {
         RowController3 columnModel = table.getRowController();
         if (columnModel.isUnsorted()) {
            return icon;
         }
         List sortableColumns = columnModel.getSortingColumn();
         // determine the correct icon
         int sorting_position = -1;
         if ((sorting_position = sortableColumns.indexOf(column.getIdentifier())) != -1) {
            // Sort orders are held in a list parallel to the sort column ids.
            Byte sorting_status = (Byte) columnModel.getSortingStatus().get(sorting_position);
            number = String.valueOf(sorting_position + 1);
            if (sortableColumns.size() == 1) {
               // if only one column is ordered, we don't print the order number
               number = "";
            }
            if (sorting_status.byteValue() == SortIcon.ASCENDING) {
               icon = UIManager.getIcon("Table.descendingSortIcon");
            } else if (sorting_status.byteValue() == SortIcon.DESCENDING) {
               icon = UIManager.getIcon("Table.ascendingSortIcon");
            }
         }
      }

      return icon;
   }
}
