/*
 * Runnable that loads one series into the exercise dialog as an early-exercise request. The
 * constructor only stores the market, series and display strings; run() records the in-the-money
 * amount for market and series, switches the panel to the plain view, restores the series frame,
 * fills the fields and sets the localized type label.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel;
import unnamed.ResourceBundleRegistry;

class EarlyExerciseSeriesTask implements Runnable {

	final String marketId, isin, seriesId, seriesName, expiryDate, strikePrice, priceType, seriesType;
	final ExerciseRequestTool tool;
	
	EarlyExerciseSeriesTask(final ExerciseRequestTool _tool, 
			final String _marketId, 
			final String _seriesId, 
			final String _isin, 
			final String _seriesName, 
			final String _expiryDate, 
			final String _strikePrice, 
			final String _priceType, 
			final String _seriesType) {
		this.tool = _tool;
		this.marketId = _marketId;
		this.seriesId = _seriesId;
		this.isin = _isin;
		this.seriesName = _seriesName;
		this.expiryDate = _expiryDate;
		this.strikePrice = _strikePrice;
		this.priceType = _priceType;
		this.seriesType = _seriesType;
	} 		
	
    @Override
    public void run() {
		final ExerciseRequestPanel erPanel = tool.exerciseRequestToolFrame.getDialogPanel();
		erPanel.putInTheMoneyAmount(this.marketId, this.seriesId);
		// Listeners stay off from here until the last line, so the view switch, frame restore and
		// field loading fire no listener reactions.
		erPanel.setListenersOn(false);
		erPanel.setExByExView(false, false);
		tool.restoreSeriesFrame();
		// The argument order differs from the constructor's: isin, name, expiry, market, strike,
		// price type, series type.
		erPanel.loadEarlyExercise(	this.isin,
									this.seriesName,
									this.expiryDate,
									this.marketId,
									this.strikePrice,
									this.priceType,
									this.seriesType);
		erPanel.setExType(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EARLY_EXERCISE_ITEM"));
		erPanel.setListenersOn(true);
	}
	
}
