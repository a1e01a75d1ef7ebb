/*
 * Runnable that clears the owning panel's parentView when run.
 */
package unnamed;

class ViewResetTask implements Runnable {
		final PriceQuotationPanel outer;

		ViewResetTask(PriceQuotationPanel priceQuotationPanel){
			this.outer = priceQuotationPanel;
		}

		@Override
		public void run() {
			outer.parentView = null;
		}
	}
