/*
 * Runnable that loads one series together with a position into the exercise dialog as an
 * exercise-by-exception request. run() records the in-the-money amount for the market and series,
 * switches the panel to the by-exception view, restores the series frame, loads series data plus
 * quantity, side, account and member, and sets the localized type label.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel;
import unnamed.ResourceBundleRegistry;

class ExerciseByExceptionSeriesTask implements Runnable {

	final String marketId, isin, seriesId, seriesName, expiryDate, exerciseFlag, strikePrice, priceType, positionQty, positionSide, accountCode, memberCode;
	final ExerciseRequestTool tool;
	
	ExerciseByExceptionSeriesTask(final ExerciseRequestTool _tool, 
			final String _marketId, 
			final String _seriesId, 
			final String _exerciseFlag,
			final String _isin, 
			final String _seriesName, 
			final String _expiryDate, 
			final String _strikePrice, 
			final String _priceType, 
			final String _positionQty, 
			final String _positionSide, 
			final String _accountCode, 
			final String _memberCode) {
		this.tool = _tool;
		this.marketId = _marketId;
		this.seriesId = _seriesId;
		this.exerciseFlag = _exerciseFlag;
		this.isin = _isin;
		this.seriesName = _seriesName;
		this.expiryDate = _expiryDate;
		this.strikePrice = _strikePrice;
		this.priceType = _priceType;
		this.positionQty = _positionQty;
		this.positionSide = _positionSide;
		this.accountCode = _accountCode;
		this.memberCode = _memberCode;
	} 		
	
	@Override
	public void run() {
		final ExerciseRequestPanel erPanel = tool.exerciseRequestToolFrame.getDialogPanel();
		erPanel.putInTheMoneyAmount(this.marketId, this.seriesId);
		// Listener callbacks stay off until the last line, so the view switch and field loading
		// act as one programmatic update.
		erPanel.setListenersOn(false);
		// The second flag is true only when exerciseFlag is exactly "I"; null or any other value
		// gives false, since equals is called on the literal.
		erPanel.setExByExView(true, "I".equals(exerciseFlag));		
		tool.restoreSeriesFrame();
		erPanel.loadExceptionExercise(	this.isin,
										this.seriesName,
										this.expiryDate,
										this.marketId,
										this.strikePrice,
										this.priceType,
										this.positionQty,
										this.positionSide,
										this.accountCode,
										this.memberCode);
		erPanel.setExType(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXERCISE_BY_EXCEPTION_ITEM"));
		erPanel.setListenersOn(true);
	}
	
}
