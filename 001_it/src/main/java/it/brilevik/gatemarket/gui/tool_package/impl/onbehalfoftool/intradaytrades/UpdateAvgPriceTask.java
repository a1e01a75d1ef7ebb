/*
 * Runnable that writes a size and an average price into the frame's buy fields for side "B" or its
 * sell fields for side "S". A null value shows as empty text, and any other side leaves the fields
 * unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

/**
 * Task in charge to manage avgPrice and size field update.
 */
class UpdateAvgPriceTask implements Runnable {

	final Double size;

	final Double avgPrice;

	final String side;

	final IntradayTradesFrame frame;

	UpdateAvgPriceTask(IntradayTradesFrame frame, Double adSz, Double price, String side_) {
		this.frame = frame;
		size = adSz;
		this.avgPrice = price;
		this.side = side_;
	}

	@Override
	public void run() {

		// Double.toString formats the value, so a size of 2 appears as "2.0".
		String sSize = (size != null ? Double.toString(size.doubleValue())
				: "");

		String sPrice = (avgPrice != null ? Double.toString(avgPrice
				.doubleValue()) : "");

		if (side.equals("B")) {
			frame.buySize.setText(sSize);
			frame.buyAvgPrice.setText(sPrice);
		}
		else if (side.equals("S")) {
			frame.sellSize.setText(sSize);
			frame.sellAvgPrice.setText(sPrice);
		}
	}
}
