/*
 * Text-field cell editor whose committed value goes through QuotationHelper.toUnderlying against
 * the shared underLyings list, so the table receives that result rather than the typed text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class UnderlyingCellEditor extends DefaultCellEditor
{
  UnderlyingCellEditor(PriceQuotationToolFrame frame, JTextField textField)
  {
    super(textField);
  }

  @Override
  public Object getCellEditorValue()
  {
    Object value = super.getCellEditorValue();
    value = QuotationHelper.toUnderlying(QuotationHelper.underLyings, value);
    return value;
  }
}
