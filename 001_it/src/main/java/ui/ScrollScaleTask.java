/*
 * One step of continuous zooming driven by a slider model. The model's value sets the rate of
 * change, and a nonzero value schedules the next step through updateSliderZoom.
 */
package ui;

import javax.swing.BoundedRangeModel;

class ScrollScaleTask implements Runnable {
	final long startTime;

	final BoundedRangeModel model;
	final ScaleAnimator owner;

	ScrollScaleTask(ScaleAnimator owner, long startTime, BoundedRangeModel model) {
		this.owner = owner;
		this.startTime = startTime;
		this.model = model;
	}

	@Override
	public void run() {
		long nextTime = System.currentTimeMillis();
		double seconds = (double)(nextTime - startTime) / 1000.0;
		int extent = model.getValue();
		double scale = owner.designUI.getScale();
		// E.g. value 50, 0.5 s after startTime, adds 2 * 50 * 0.5 / 1000 = 0.05 to the scale; a
		// negative value shrinks it.
		scale = scale + 2.0 * (((double)extent) * seconds) / 1000.0;
		owner.designUI.setScale(scale);

		if (extent != 0) owner.updateSliderZoom(nextTime, model);
	}

}
