/*
 * Month view that the Date-only editor constructor installs; it rejects a date when the SwingX
 * bounds do, or when DateUtil.isNonWorkingDay reports it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.DateUtil;

import java.util.Date;

import org.jdesktop.swingx.JXMonthView;

class TermEditorMonthView extends JXMonthView {
   TermEditorMonthView(DatePickerCellEditor editor) {
      this.editor = editor;
   }
   
   @Override
   public boolean isUnselectableDate(Date date) {
      return super.isUnselectableDate(date) || DateUtil.isNonWorkingDay(date);
   }

   final DatePickerCellEditor editor;
}
