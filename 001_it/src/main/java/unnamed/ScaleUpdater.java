/*
 * Advances a print preview's zoom: each run adds to the scale in proportion to the model value and
 * the elapsed time, then schedules another run while the value is nonzero.
 */
package unnamed;

import javax.swing.BoundedRangeModel;

/**
 * Updates the preview scale according to the elapsed time and the model value.
 */
class ScaleUpdater implements Runnable
{
	final long startTime;
	final BoundedRangeModel model;
	final double startScale;
	final PrinterPreviewDialog owner;
	
	ScaleUpdater(PrinterPreviewDialog owner, long startTime, BoundedRangeModel model, double startScale)
	{
		this.owner = owner;
		this.startTime = startTime;
		this.model = model;
		this.startScale = startScale;
	}
			
	public void run()
	{
		long currentTime = System.currentTimeMillis();
		double deltaSec = (double) (currentTime - startTime) / 1000;
		int value = model.getValue();
		// Example: startScale 1.0, value 50 and 0.5 s elapsed give 1.0 + 2*50*0.5/1000 = 1.05.
		double newScale = startScale + 2.0 * value * deltaSec / 1000;
		owner.printerPreviewComponent.setScale(newScale);
		if(value != 0)
			owner.updateZoomLater(currentTime, model, newScale);
	}
}
