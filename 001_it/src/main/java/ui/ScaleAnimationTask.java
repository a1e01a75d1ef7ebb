/*
 * One step of a scale animation on the owner's design UI. Each step computes a scale from the time
 * elapsed since startTime and either sets it and schedules another step through the owner, or sets
 * fromScale and stops.
 */
package ui;

class ScaleAnimationTask implements Runnable {
	final long startTime;
	final double fromScale;
	final double toScale;

	final ScaleAnimator owner;

	ScaleAnimationTask(ScaleAnimator owner, long startTime, double fromScale, double toScale) {
		this.owner = owner;
		this.startTime = startTime;
		this.fromScale = fromScale;
		this.toScale = toScale;
	}

	@Override
	public void run() {
		long nextTime = System.currentTimeMillis();
		double seconds = ((double)(nextTime - startTime))/1000.0;

		double displacement = Math.abs(fromScale - toScale);
		// How far the current scale still is from toScale, compared below with the full distance.
		double remainingDisplacement = Math.abs(owner.designUI.getScale() - toScale);

		// fixes the max time available to animate the scale change to 5 seconds:
		if (seconds < 5.0 && remainingDisplacement / displacement < 0.95) {
			// Exponential curve with a 0.1 s time constant: from 1 to 2 it gives 2 at 0 s and
			// about 1.37 at 0.1 s.
			double scale = fromScale + (toScale - fromScale) * Math.exp(-seconds/0.1);
			owner.designUI.setScale(scale);
			owner.scheduleScaleUpdate(startTime, toScale, fromScale);
		} else {
			// The last step leaves the design UI at fromScale.
			owner.designUI.setScale(fromScale);
		}
	}
}
