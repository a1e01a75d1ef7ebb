/*
 * List model that reads the owning panel's lsExpireDates on every call, so its size and elements
 * always match that list and nothing is cached here.
 */
package unnamed;

import javax.swing.AbstractListModel;

class ExpireDatesListModel extends AbstractListModel {
		final PriceQuotationPanel outer;

		ExpireDatesListModel(PriceQuotationPanel priceQuotationPanel){
			this.outer = priceQuotationPanel;
		}

		@Override
		public Object getElementAt(int index) {
			return outer.lsExpireDates.get(index);
		}

		@Override
		public int getSize() {
			return outer.lsExpireDates.size();
		}
	}
