/*
 * One step of an animation that slides a component between two points. Each run sets the
 * component's bounds once. It schedules another step through BirdsEyeViewPositioner until the
 * component is within 5 pixels of startPoint, 5 seconds have passed, or the component has left its
 * parent.
 */
package edit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

final class ComponentAnimator implements Runnable {
	
	final Component comp;
	final Point2D startPoint;
	final long startTime;
	final Point2D targetPoint;
	
	ComponentAnimator(Component comp, Point2D startPoint, long startTime, Point2D targetPoint) {
		this.comp = comp;
		this.startPoint = startPoint;
		this.startTime = startTime;
		this.targetPoint = targetPoint;
	}
	
	@Override
	public void run() {
		Dimension d = comp.getBounds().getSize();
		Point p = comp.getBounds().getLocation();
		double distStart = Point.distance(startPoint.getX(), 
				startPoint.getY(), 
				p.getX(), 
				p.getY());
		// Elapsed seconds since the animation began; each step passes the original startTime on,
		// so dt keeps growing across steps.
		double dt = (double)(System.currentTimeMillis() - startTime) / 1000;
		// exponential easing towards startPoint, rescheduled until close enough or after 5 seconds
		if (dt < 5 && distStart > 5 && comp.getParent() != null) {
			// Example with start x 100 and target x 200: at dt 0.1 the factor is e^-1, giving
			// 136.8, which the int cast truncates to 136.
			double aX = startPoint.getX() + 
					((targetPoint.getX() - startPoint.getX()) * Math.exp(-dt / 0.1));
			double aY = startPoint.getY() + 
					((targetPoint.getY() - startPoint.getY()) * Math.exp(-dt / 0.1));
			comp.setBounds((int)aX, (int)aY, d.width, d.height);
			BirdsEyeViewPositioner.scheduleMove(comp, startTime, targetPoint, startPoint);
		} else {
			// The cast requires startPoint to be a java.awt.Point.
			comp.setBounds(((Point) startPoint).x, ((Point) startPoint).y, d.width, d.height);
		}
	}
}
