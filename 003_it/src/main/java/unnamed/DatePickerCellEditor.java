/*
 * Edits table date cells through one JXDatePicker. Each constructor installs a month view that
 * also blocks non-working days. getTableCellEditorComponent loads the cell value into the shared
 * picker and, for the SpotSettlementDate column, caps the month view using the same row's
 * TermSettlementDate and ClassId. The value returned to the table is MM/dd/yy text, taken from the
 * picker or, when the picker is empty, from the default date. One editor and one picker serve
 * every row, so per-row state such as the upper bound is reset on each call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;

public class DatePickerCellEditor extends AbstractCellEditor implements TableCellEditor
{
  /**
   * Read only when the sdf field and the pickers are built, so changing it later does not affect
   * editors already constructed.
   */
  public static String DATE_FORMAT = "MM/dd/yy";
  private SimpleDateFormat sdf = new SimpleDateFormat(DatePickerCellEditor.DATE_FORMAT);

  /**
   * Fallback shown for values that are not dates, and returned as text when the picker is empty;
   * it stays null for the no-arg and Locale constructors.
   */
  private Date defaultDate;

  private final JXDatePicker datePicker;

  public DatePickerCellEditor() {
     datePicker = new JXDatePicker();
     datePicker.setFormats(new String[] { DatePickerCellEditor.DATE_FORMAT });
     EditorMonthView editorMonthView = new EditorMonthView(this);
     editorMonthView.setTraversable(true);
     datePicker.setMonthView(editorMonthView);
  }
  
  /**
   * Unlike the Date-and-Locale constructor, this one only stores the default as a fallback and
   * does not hand it to the picker.
   */
  public DatePickerCellEditor(Date defaultDate) {
    datePicker = new JXDatePicker();
    datePicker.setFormats(new String[] { DatePickerCellEditor.DATE_FORMAT });
    this.defaultDate = defaultDate;
    TermEditorMonthView termEditorMonthView = new TermEditorMonthView(this);
    termEditorMonthView.setTraversable(true);
    datePicker.setMonthView(termEditorMonthView);
  }
  
  public DatePickerCellEditor(Locale locale) {
     datePicker = new JXDatePicker(locale);
     datePicker.setFormats(new String[] { DatePickerCellEditor.DATE_FORMAT });
     LocaleMonthView localeMonthView = new LocaleMonthView(this);
     localeMonthView.setTraversable(true);
     datePicker.setMonthView(localeMonthView);
   }


  public DatePickerCellEditor(Date defaultDate, Locale locale) {
    datePicker = new JXDatePicker(defaultDate, locale);
    datePicker.setFormats(new String[] { DatePickerCellEditor.DATE_FORMAT });
    this.defaultDate = defaultDate;
    BoundedLocaleMonthView boundedLocaleMonthView = new BoundedLocaleMonthView(this);
    boundedLocaleMonthView.setTraversable(true);
    datePicker.setMonthView(boundedLocaleMonthView);
  }




  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // Strings are parsed as MM/dd/yy, e.g. "03/15/24"; unparsable text, null and other types fall
    // back to the default date.
    if ((value instanceof String)) {
      try {
        Date d = this.sdf.parse((String)value);
        this.datePicker.setDate(d); } catch (ParseException e) {
         System.err.println("JXDatePickerColumnEditor: error parsing date -> " + value);
        this.datePicker.setDate(this.defaultDate);
      }
    } else if ((value instanceof Date)) {
      this.datePicker.setDate((Date)value);
    } else if ((value instanceof Calendar)) {
      this.datePicker.setDate(((Calendar)value).getTime());
    } else   {
      this.datePicker.setDate(this.defaultDate);
    }
    
    GTable filterableTable = (GTable)table;
    // The column key is looked up by model index, so the check still matches after the user
    // reorders columns.
    String columnKey = filterableTable.getColumnController().getColumnInternalName(filterableTable.convertColumnIndexToModel(column));
    if ("SpotSettlementDate".equals(columnKey)) {
       // limit the spot date by the row's term settlement date
       Object rowKey = filterableTable.getRowController().convertRowViewToRowKey(row);
       Map<String,String> rowData = ((KeyedTableModel)table.getModel()).getRow(rowKey);
       String termSettlementDateText = rowData.get("TermSettlementDate");
       // With no term settlement date the upper bound is cleared, since this editor instance is
       // reused.
       if ( null == termSettlementDateText || termSettlementDateText.trim().length() == 0 ) {
          this.setUpperBound(null);
       } else {
          SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
          String classIdText = rowData.get("ClassId");
          // A missing or non-numeric ClassId stays -1 and takes the term-date branch.
          int classId = -1; 
          try { classId = Integer.parseInt(classIdText); } catch (NumberFormatException e) { }
          try {
             Date termSettlementDateVal = df.parse(termSettlementDateText);
             GregorianCalendar settlDate = new GregorianCalendar();
             // Class ids 32 to 35 cap the pick at tomorrow; any other id caps it one day before
             // the term date, e.g. term 03/15/24 gives 03/14/24.
             if ( classId > 31 && classId < 36) 
             {
                settlDate.setTime(new Date());
                settlDate.add(Calendar.DATE, 1);
             } else {
                settlDate.setTime(termSettlementDateVal);
                settlDate.add(Calendar.DATE, -1);
             }
             this.setUpperBound(settlDate.getTime());
          } catch (ParseException e) {
             System.err.println("termCellEditor::editingStopped->Invalid TermDate: "+termSettlementDateText);
          }
       }
    }
    
    return this.datePicker;
  }

  /**
   * Returns the text the table stores; unlike getDate, it falls back to the default date.
   */
  public String getDateText()
  {
    Date date = this.datePicker.getDate();
    // If neither the picker nor the default holds a date, the text is empty.
    if (date == null) date = this.defaultDate;
    if (date == null) return "";
    return this.sdf.format(date);
  }

  public Date getDate() {
     Date date = this.datePicker.getDate();
     return date;
   }


  @Override
  public boolean isCellEditable(EventObject e) {
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject e) {
    return true;
  }

  @Override
  public boolean stopCellEditing() {
    // The typed text is committed before the editing-stopped event goes out, so listeners reading
    // the value then get the committed date.
    try {
      this.datePicker.commitEdit();
    } catch (ParseException e) {
      System.err.println("JXDatePickerColumnEditor::stopCellEditing parsing erro: "+e.getMessage());
    }
    // editingStopped is fired even when commitEdit failed, and the method returns true in both
    // cases.
    super.stopCellEditing();
    return true;
  }

  @Override
  public void cancelCellEditing()
  {
    // Listeners hear of the cancel before the picker drops its uncommitted text.
    super.fireEditingCanceled();
    this.datePicker.cancelEdit();
  }
  
  /**
   * The bound setters act on whichever month view the constructor installed, so they also apply to
   * every later row, since the editor is shared.
   */
  public void setLowerBound(Date lb) {
    this.datePicker.getMonthView().setLowerBound(lb);
  }

  public void setUpperBound(Date ub) {
    this.datePicker.getMonthView().setUpperBound(ub);
  }
  
  public void setUnselectableDates(Date... d) {
    this.datePicker.getMonthView().setUnselectableDates(d);
  }
  
  public void setEditable(boolean editable) {
    this.datePicker.getEditor().setEditable(editable);
  }

  @Override
  public Object getCellEditorValue() {
    return getDateText();
  }
}
