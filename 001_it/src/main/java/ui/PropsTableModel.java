/*
 * Shows four fixed property rows (listened event, default value, from and to) with labels in
 * column 0 and values in column 1. Each row gets its own double-click editor: a combo box of event
 * subjects for row 0 and spinners for rows 1 to 3.
 */
package ui;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.ParamEventBroker;

public class PropsTableModel extends RowTable
{
   protected DefaultCellEditor editorListenedEventSubject;
   protected DefaultCellEditor editorDefValue;
   protected DefaultCellEditor editorFrom;
   protected DefaultCellEditor editorTo;

   public PropsTableModel( MetaTypePanel owner )
   {
      super( owner );

      ((DefaultTableModel)getModel()).addRow(new Object[2]);
      setValueAt("Listened Event", 0, 0);
      setValueAt(null, 0, 1);

      ((DefaultTableModel)getModel()).addRow(new Object[2]);
      setValueAt("Default Value", 1, 0);
      setValueAt(null, 1, 1);

      ((DefaultTableModel)getModel()).addRow(new Object[2]);
      setValueAt("From", 2, 0);
      setValueAt(null, 2, 1);

      ((DefaultTableModel)getModel()).addRow(new Object[2]);
      setValueAt("To", 3, 0);
      setValueAt(null, 3, 1);

      JComboBox eventsCB = new JComboBox();
      ( (DefaultComboBoxModel)eventsCB.getModel() ).addElement(" ");
      for (int i = 0; i < ParamEventBroker.eventSubjects.length; ++i)
         ( (DefaultComboBoxModel)eventsCB.getModel() ).addElement( ParamEventBroker.eventSubjects[i]);
      editorListenedEventSubject = new ListenedEventEditor(this, eventsCB);
      editorListenedEventSubject.setClickCountToStart(2);

      // Each spinner editor gets the row index it edits, 1, 2 or 3, matching the rows added above.
      editorDefValue = new SpinnerCellEditor(metaTypeInstanceTab, this, 1);
      editorDefValue.setClickCountToStart(2);

      editorFrom = new SpinnerCellEditor(metaTypeInstanceTab, this, 2);
      editorFrom.setClickCountToStart(2);

      editorTo = new SpinnerCellEditor(metaTypeInstanceTab, this, 3);
      editorTo.setClickCountToStart(2);

      setDefaultRenderer(Object.class, new BoldCellRenderer());
   }
   @Override
   protected boolean isValueColumn(int row, int column) 
   { 
      // Only column 1 holds values, and row 0 counts as one only while the current meta type
      // instance listens to events.
      if (column == 1)
      {
         if (row == 0)
            return metaTypeInstanceTab.getMetaTypeInstance().listensToEvents();
         else
            return true;
      }
      else
         return false; 
   }
   public TableCellEditor getCellEditor(int row, int column)
   {
      if (row == 0)
      {
         ( (DefaultComboBoxModel)( (JComboBox)editorListenedEventSubject.getComponent() ).getModel() ).setSelectedItem(null);
         return editorListenedEventSubject;
      }
      else if (row == 1)
         return editorDefValue;
      else if (row == 2)
         return editorFrom;
      else if (row == 3)
         return editorTo;
      else
         return super.getCellEditor(row, column);
   }
   public void clear()
   {
      // An open editor is cancelled first; cancelling discards its value, so it cannot be written
      // over the cells reset below.
      if (getEditingRow() != -1)
         getCellEditor().cancelCellEditing();

      setValueAt(" ", 0, 1);
      setValueAt(null, 1, 1);
      setValueAt(null, 2, 1);
      setValueAt(null, 3, 1);
   }
   public boolean editCellAt(int row, int column, EventObject event)
   {
      return super.editCellAt(row, column, event);
   }
   public boolean editCellAt(int row, int column)
   {
      return super.editCellAt(row, column);
   }
}
