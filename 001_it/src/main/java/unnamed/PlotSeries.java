package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

/*
	Base class of the chart plots.
	Subclasses supply drawing and data handling.
*/

public abstract class PlotSeries {

	// movability
	public boolean isLocked() { return false; }

	// plot kind codes
	public final static Byte KIND_ZERO   = new Byte ((byte)0x00);
	public final static Byte KIND_LINEAR = new Byte ((byte)0x01);
	public final static Byte KIND_SIMPLE = new Byte ((byte)0x01);
	public final static Byte KIND_THREE = new Byte ((byte)0x03);
	public final static Byte KIND_FIVE = new Byte ((byte)0x05);

	public abstract byte getKind();

	public abstract int getDimension();

	public abstract void paint (Graphics g);

	public abstract int computeIndex (int x, int y);

	public abstract void setColor (Color color);

	public abstract void applyData (java.util.Vector data);



	// 				DEFAULT COLOR
	
	public static final Color DEFAULT_COLOR = new Color(0x3163ff);


	public int defaultSpan = 3;
	

	public int selectedIndex;
	public ChartPanelBase chart;

		// one slot per point, plus a last slot used to move
		// the whole series
	public int[] xIndices;
	public double[] yValues;
	public Color[] colors;
	public int count;
	public int handleRadius = 5;
	public LocalizedMessages state;

	// EFFECT: set the chart, the number of elements defining
	//	the plot, and the number of colors, give a
	//	default value to the first color
	public PlotSeries (ChartPanelBase chart, int count, int colors) {
		this.chart = chart;
		this.count = count;
		// Each array gets one extra slot past the points; slot count is the series mover, not a
		// drawn point.
		this.xIndices = new int [count+1];
		this.yValues = new double [count+1];
		this.colors = new Color [colors];
		this.colors [0] = DEFAULT_COLOR;
	
		state = AppContext.getMessages();
	}


	// Be aware of dirty flag
	public boolean dirty;


	// EFFECT: sets this PlotSeries' state to deselected
	public void deselect() {
		selectedIndex = -1;
	}


	// EFFECT: true if a handle is selected
	public boolean isSelected () {
		return (selectedIndex != -1);
	}

		
	// the value for the data key is a list that holds,
	// for each point:
	// 1. the time of the point, or its offset past the
	//	last data point (type: Long)
	// 2. the y value of the point (type: Double)
	public HashMap getProperties () {
		HashMap map = new HashMap();

		map.put (ChartConstants.DIMENSION,
			new Integer (getDimension()));

		ArrayList data = new ArrayList();
			
		for (int x = 0; x < count; x++) {

			// A point before the last data index is stored as its time; any other is stored as an
			// offset past the last index. With 100 data points, index 105 becomes 6 and index 99
			// becomes 0.
			if (xIndices[x] < chart.getDataCount()-1)
				data.add (new Long (chart.getTime(
					xIndices[x])));
			else
				data.add (new Long (xIndices[x]
					- (chart.getDataCount()-1)));

			data.add (new Double (yValues[x]));
		}

		map.put (ChartConstants.DATA, data);

		map.put (ChartConstants.COLORS, getColors ());

		return map;
	}

// EFFECT: sets new index for one of the x values. 
// may do constraining. setting the last slot moves
// the whole series with it.
	public void setIndex(int index, int x) {
		if(index < 0 || index >= xIndices.length) return;

		if(xIndices[index] == x) return;
		// A locked series cannot move anything past the last data index.
		if(isLocked() && x >= chart.getDataCount()) return;

		// The mover's change is applied to every point, and the change is first clamped so no
		// point leaves the range from 0 to lim-1.
		if(index == count) {// ie it's the series-mover
			// keep the whole series within the allowed range
			int lim = chart.getDataCount()+chart.getOffset();
			if(this.isLocked()) lim = chart.getDataCount();
			int min = xIndices[0], max = xIndices[0];
			for(int xi = 0; xi < count; xi++) {
				if(xIndices[xi] < min) min = xIndices[xi];
				if(xIndices[xi] > max) max = xIndices[xi];
			}
			// Example: if the mover is at 10, the leftmost point is at 2 and x is 5, then x
			// becomes 8 so that point stops at 0.
			if(min+x-xIndices[count] < 0) x = xIndices[count]-min;
			if(max+x-xIndices[count] >= lim)
				x = lim-max + xIndices[count]-1;

			for(int arg = 0; arg < count; arg++)
				xIndices[arg] += x-xIndices[count];
				// shifts every point by the mover's change
		}
		// This runs after the shift, so the loop above sees the old mover value and computes the
		// delta from it.
		xIndices[index] = x;

	}
// EFFECT: convenience operation to mass-set colors
	public void setColors (java.util.List l) {
		// The list must hold at least colors.length entries; extra entries are ignored.
		for (int j = colors.length-1; j >= 0; j--)
			colors [j] = (Color) l.get(j);
	}

	public void setValue (int index, double value) {
		if(index < 0 || index >= yValues.length) return;

		if(yValues[index] == value) return;
		// Every point's y is shifted by the mover's change and then passed through the chart's
		// toScale.
		if(index == count) { // series mover
			for(int k = 0; k < count; k++) {
				yValues[k] = chart.toScale (
					yValues[k]+value-yValues[count]);
			}
		}
		yValues[index] = value;
	}

// REQUIRES: properly loaded data vector
// MODIFIES: this
// EFFECT: wrapper for the applyData method.
//	calls applyData and sets the dirty flag
	public void updateData (java.util.Vector data) {
		applyData (data);
		dirty = true;
	}


// REQUIRES: this, java.awt.Graphics g
// MODIFIES: java.awt.Graphics g
// EFFECT: draws the little handles that are the
//	'movers' on a mouse event
	public void drawHandles (Graphics g) {
		// Only the real points get a handle; the mover slot is not drawn.
		for (int j = 0; j < count; j++ ) {
			int datax = chart.xForIndex(xIndices[j]);
			int datay = chart.yForValue(yValues[j]);
			g.setColor (chart.getStyle().getColor((short)1));
			g.drawRect (datax-handleRadius,datay-
			handleRadius, 2*handleRadius,2*handleRadius);
		}
	}

// EFFECT: returns the index of the handle under the given
//	position, or -1 if there is none
	public int findHandle (int x, int y) {
		for (int j = 0; j < count; j++) {
			int datax = chart.xForIndex(xIndices[j]);
			int datay = chart.yForValue(yValues[j]);

			// The bounds are strict, so a position exactly on the handle's edge is not a hit.
			if(x > datax-handleRadius && x < datax+handleRadius && y > datay-handleRadius && y < datay+handleRadius)
				return j;
		}
		return -1;
	}


// EFFECT: gets a list (Collection) of colors defining the plot
	public java.util.List getColors () {
		java.util.List l = new java.util.ArrayList();
		for(int i = 0; i < colors.length; i++)
			l.add(colors[i]);

		return l;
	}
}
