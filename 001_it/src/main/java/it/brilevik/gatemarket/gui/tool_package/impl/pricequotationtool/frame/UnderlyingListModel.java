/*
 * List model read directly from the static QuotationHelper.underLyings list; size and elements are
 * looked up on each call and no copy is held, and the frame argument is unused.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;

import javax.swing.AbstractListModel;

class UnderlyingListModel extends AbstractListModel
{
  UnderlyingListModel(PriceQuotationToolFrame frame)
  {
  }

  @Override
  public Object getElementAt(int index)
  {
    return QuotationHelper.underLyings.get(index);
  }

  @Override
  public int getSize()
  {
    return QuotationHelper.underLyings.size();
  }
}
