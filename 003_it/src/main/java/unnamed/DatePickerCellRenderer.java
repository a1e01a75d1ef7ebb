/*
 * Draws date cells with one shared JXDatePicker formatted MM/dd/yyyy and reloads its date on every
 * render call. Cell strings are read in yyyyMMdd form, while Date and Calendar values are used
 * directly. Anything else, or an unparsable string, shows the default date, which is null unless a
 * Date constructor supplied one.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;

import org.jdesktop.swingx.JXDatePicker;

public class DatePickerCellRenderer extends BaseCellRenderer
{
  private static String FORMAT = "MM/dd/yyyy";
  private JXDatePicker datePicker;

  private Date defaultDate;

  public DatePickerCellRenderer()
  {
    this.datePicker = new JXDatePicker();
    this.datePicker.setFormats(new String[] { DatePickerCellRenderer.FORMAT });
  }
  

  public DatePickerCellRenderer(Date defaultDate) {
    this.datePicker = new JXDatePicker(defaultDate);
    this.datePicker.setFormats(new String[] { DatePickerCellRenderer.FORMAT });
    this.defaultDate = defaultDate;
  }

  public DatePickerCellRenderer(Locale locale) {
    this.datePicker = new JXDatePicker(locale);
    this.datePicker.setFormats(new String[] { DatePickerCellRenderer.FORMAT });
  }
  
  public DatePickerCellRenderer(Date defaultDate, Locale locale) {
    this.datePicker = new JXDatePicker(defaultDate, locale);
    this.datePicker.setFormats(new String[] { DatePickerCellRenderer.FORMAT });
    this.defaultDate = defaultDate;
  }

  
  /**
   * Passes the raw cell value through unchanged; the date conversion happens in
   * getTableCellRendererComponent.
   */
  @Override
  public Object getVisibleValue(Object valueObject, int row, int column, Object rowKey, String columnKey, GTable table) {
     return valueObject;
  }

  @Override
  public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // For example, "20240315" is parsed and displayed as 03/15/2024.
    if ((value instanceof String)) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      Date d = null;
      try {
        d = sdf.parse((String)value);
        this.datePicker.setDate(d); } catch (ParseException e) {
        System.err.println("JXDatePickerColumnRender: error parsing date -> " + value);
        this.datePicker.setDate(this.defaultDate);
      }
    } else if ((value instanceof Date)) {
      this.datePicker.setDate((Date)value);
    } else if ((value instanceof Calendar)) {
      this.datePicker.setDate(((Calendar)value).getTime());
    } else   {
      this.datePicker.setDate(this.defaultDate);
    }

    // The selection and focus arguments are unused and no superclass rendering is called, so no
    // selection or focus styling is applied here.
    return this.datePicker;
  }

}
