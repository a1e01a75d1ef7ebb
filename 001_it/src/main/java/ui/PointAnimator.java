package ui;

import java.awt.Point;
import java.awt.geom.Point2D;

import unnamed.BaseCell;

/**
 * Implements an animator that moves a cell towards a <code>Point2D</code>
 * using an exponential time constant, so that it moves quickly at first and 
 * then comes to a halt.
 */
final class PointAnimator implements Runnable {
	
	final  BaseCell target;
	
	final Point2D endPoint;
	final Point2D startPoint;
	final long startTime;
	
	final StrategyGraph graphComponent;
	
	PointAnimator (
		BaseCell moveme,
		Point2D newPoint,
		Point2D startPoint,
		long startTime,
		StrategyGraph comp) {
			
			this.target =  moveme;
			this.startPoint =  newPoint;
			this.endPoint =  startPoint;
			this.startTime =	startTime;
			this.graphComponent = comp;
	}

	public void run() {	

		// Each run moves one step and schedules the next one through animateMove until the stop
		// test passes.
		Point2D pt =  target.getPosition();
		double distFromOld = Point.distance(startPoint.getX(), startPoint.getY(), pt.getX(), pt.getY());
		double halfDistance = Point.distance(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY());
		
		// elapsed seconds; the animation stops after 5 seconds
		double tPass = (System.currentTimeMillis() - startTime) / 1000.0;
		// Stops after 5 seconds, once the remaining distance is within 5% of the full distance, or
		// once the cell is no longer a root (grouped meanwhile), and then snaps to the final point.
		if (tPass >= 5 || !(distFromOld / halfDistance > 0.05) 
			|| StrategyGraph.isNotRootCell(this.graphComponent.getGraphLayoutCache(), target)) {
			target.setLocation(startPoint.getX(), startPoint.getY());
			// keep edges tidy, short
			BaseCell.refreshCells(new BaseCell[]{ target}, graphComponent);
		} else {
			// Offset decays with time constant 0.1 s. After 0.1 s, e^-1 ≈ 37% of the offset
			// remains; after 0.3 s, about 5%.
			double deltaX = (endPoint.getX() - startPoint.getX())
				* Math.exp(-tPass / 0.1)
				+ startPoint.getX();
			
			double deltaY = (endPoint.getY() - startPoint.getY())
				* Math.exp(-tPass / 0.1) + startPoint.getY();
			target.setLocation(deltaX, deltaY);
			BaseCell.refreshCells(
						new BaseCell[] {target}, graphComponent);
			StrategyGraph.animateMove(target, startTime, endPoint, startPoint, graphComponent);
		}
		}
}
