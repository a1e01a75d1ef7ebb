/*
 * Table filter that keeps rows whose FILTER_FIELD value appears in the list, and marks each
 * matching row with "Y" in FLAG_FIELD. A row marked this way stays accepted on later passes even
 * after the list changes, so the marks build up over time. An empty list accepts every row and
 * marks none.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValueListFilter implements TableFilter {
   String columnKey;
   protected List list;
   final ConnectionMonitoringPanel owner;

   public ValueListFilter(ConnectionMonitoringPanel owner) {
      this.owner = owner;
      // The model is read by the string form of FILTER_FIELD.
      this.columnKey = String.valueOf(BitopToolConstants.FILTER_FIELD);
      this.list = new ArrayList();
   }

   @Override
   public boolean accept(Map values, Object row, GTable table) {
      if (this.list != null && !this.list.isEmpty()) {
         // Without a table the value is null, so the row passes only when the list contains null.
         Object value = table == null ? null : ((KeyedTableModel) table.getModel()).getValueAt(row, this.columnKey);
         boolean contains = this.list.contains(value);
         if (contains) {
            try {
               if (table != null) {
                  String flag = (String) ((KeyedTableModel) table.getModel()).getValueAt(row, BitopToolConstants.FLAG_FIELD);
                  // Writes "Y" only when the flag is not already set, which avoids a redundant
                  // model update on each pass.
                  if (flag == null || !flag.equals("Y")) {
                     ((KeyedTableModel) table.getModel()).setValueAt("Y", row, BitopToolConstants.FLAG_FIELD);
                  }
               }
            } catch (TableException e) {
               // The stack trace is printed and the row is still accepted, since contains is true.
               e.printStackTrace();
            }
         } else {
            // Rows flagged by an earlier match stay visible
            Object flag = table == null ? null : ((KeyedTableModel) table.getModel()).getValueAt(row, BitopToolConstants.FLAG_FIELD);
            if (flag != null && flag.equals("Y")) {
               return true;
            }
         }
         return contains;
      } else {
         return true;
      }
   }

   public void setList(List list) {
      // Copies the given elements into the existing list, so later changes to the caller's list do
      // not reach this filter; a null argument throws at addAll after the old contents are already
      // cleared.
      this.list.clear();
      this.list.addAll(list);
   }
}
