package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

public class
ProportionalLayout
	implements LayoutManager2
{
	// Index of the component shown alone, filling the container; -1 for none.
	public int selectedIndex = -1;

	// The integer ratio between each component.
	public int [] ratios;
	private double [] weights;


	// The bounds of the first added component.
	private Rectangle bounds;

	

	// The orientation of the layout: 0 stacks the components in a column,
	// anything else places them in a row.
	private int orientation;

	// The gap in pixels between each component.
	private int gap;

	public ProportionalLayout () {

		this(0,4);
	}

	public ProportionalLayout (int o ,int g) {

		orientation = o;
		gap = g;

		// This placeholder is replaced when the first component is added.
		this.bounds = new Rectangle(10,20,30,40);
	}

	private void addRatio (Component c ,int r) {

		// The first component gets no share.
		if (ratios == null) {

			this.bounds = c.getBounds();

			ratios = new int [1];

			ratios[0] = 0;
		} else {

			// Otherwise we must add a new ratio.
			Container p = c.getParent();			

			// Default the index to the end.
			int index = ratios.length;

			// Use the component's position in its container, if it is already there.
			if (p != null) {

				// The last matching position wins; with no parent, the ratio is appended.
				for (int j = 0 ;j < p.getComponentCount() ;j++)
					if (c.equals(p.getComponent(j)))
						index = j;
			}

			// Snatch up the old array.
			int [] m = this.ratios;

			// Create a new array with enough to contain the new ratio.
			this.ratios = new int [ratios.length + 1];

			// Copy the old array up until where the new value will be placed.
			System.arraycopy (m,0,this.ratios,0,index);

			// Shift the values after the insertion point.
			if (index < this.ratios.length) {

				// Ratios from the insertion point onward move up one slot to keep the order of the
				// components.
				System.arraycopy (m,index,this.ratios,index + 1,this.ratios.length - index - 1);
			}

			// Set the new value.
			this.ratios[index] = r;
		}
	}

	public void addLayoutComponent (Component c ,Object r) { addRatio(c,((Number)r).intValue()); }

	public void addLayoutComponent (String r ,Component c) { addRatio(c,Integer.parseInt(r)); }

	public Dimension maximumLayoutSize (Container p) { return new Dimension (Integer.MAX_VALUE,Integer.MAX_VALUE); }

	public Dimension preferredLayoutSize (Container p) {

		Insets I = p.getInsets();

		int width = 0
			,height = 0;


		// Component 0 is skipped. The n-2 gaps sit between the n-1 laid-out components.
		for (int k = 1 ;k < p.getComponentCount() ;k++) {
			Component c = p.getComponent(k);

			Dimension p1 = c.getPreferredSize();

			if (orientation == 0) {
				if (width < p1.width)
					width = p1.width;

				height += p1.height;
			} else {
				if (height < p1.height)
					height = p1.height;

				width += p1.width;
			}
		}

		if (orientation == 0)
			height += gap * (p.getComponentCount() - 2);
		else width += gap * (p.getComponentCount() - 2);

		return new Dimension(
				I.left+width+I.right
				,I.top+height+I.bottom);

			} // END: preferredLayoutSize


	public Dimension minimumLayoutSize (Container p) {

		Insets I = p.getInsets();

		int width = 0
			,height = 0;
		
		for (int k = 1 ;k < p.getComponentCount() ;k++) {
			Component c = p.getComponent(k);

			Dimension p1 = c.getMinimumSize();

			if (orientation == 0) {
				if (width < p1.width)
					width = p1.width;
				
				height += p1.height;
			} else {
				if (height < p1.height)
					height = p1.height;

				width += p1.width;
			}
		}

		if (orientation == 0)
			height += gap * (p.getComponentCount() - 2);
		else width += gap * (p.getComponentCount() - 2);

		return new Dimension(
				I.left+width+I.right
				,I.top+height+I.bottom);

	} // END: minimumLayoutSize

	
	public float getLayoutAlignmentX (Container p) {

		return 0.5f;
	}

	public float getLayoutAlignmentY (Container p) {
		
		return 0.5f;
	}

	public void invalidateLayout (Container p) { }

	public void removeLayoutComponent (Component A) {

		Container p = A.getParent();

		int i = -1;

		// The position must be found before the component leaves its parent; if it is not found,
		// the ratios stay as they are.
		for (int m = 0 ;m < p.getComponentCount() ;m++)
			if (p.getComponent(m).equals(A)) i = m;

		// The removed component might be the selected one.
		if (this.selectedIndex == i) {

			this.selectedIndex = -1;
		} else if (i != -1 && i < this.selectedIndex) {

			this.selectedIndex--;
		}

		if (i == -1)
			return;

		int [] m = this.ratios;

		this.ratios = new int [m.length - 1];

		for (int j,k = j = 0 ;j < m.length ;j++) {

			if (j != i)
				this.ratios[k++] = m[j];
		}

	}

	// Turns the ratios into percentages of their sum.
	private void updateWeights () {

		weights = new double [this.ratios.length];

		// Weights are percentages of the ratio sum. Ratios {0,1,3} give 0, 25 and 75.
		if (this.ratios.length == 1)
			this.weights[0] = 0;
		else {

			int s = 0;

			for (int k = 0 ;k < this.ratios.length ;k++)
				s += this.ratios[k];

			for (int j = 0 ;j < weights.length ;j++)
				this.weights[j] = (double)(this.ratios[j] * 100) / s;
		}
	}

	public void layoutContainer (Container p) {

		if (this.ratios == null)
			return;

		updateWeights();

		Insets I = p.getInsets();

		int n = p.getComponentCount();

		// Position of the next component.
		int sx = I.left
			,sy = I.top;

		// The available width we have.
		int aw = p.getSize().width - I.left - I.right;

		// The available height we have.
		int ah = p.getSize().height - I.top - I.bottom;


		// When a component is selected it fills the whole area and all others are shrunk to nothing.
		if (selectedIndex != -1) {

			// The selected component fills the area from 0,0, without the insets; component 0 is
			// left untouched.
			for (int j = 1 ;j < p.getComponentCount() ;j++) {
			
				if (this.selectedIndex == j) {
					Component c = p.getComponent(selectedIndex);

					c.setBounds(0,0,aw,ah);
				} else {

					Component c = p.getComponent(j);

					c.setSize(0,0);
				}
			}

			return;
		}

		int k,a;

		// Role of [a]: the available space after the gaps are taken off.
		a = ((orientation == 0) ? ah :aw) - ((n - 2) * gap);

		// Role of [r]: the size given to each component.
		int [] r = new int [n];

		// Role of [w]: the total that has actually been allocated.
		int w = 0;

		for (k = 0; k < n ;k++) {
			// Example: a=100 with weights 0, 33.3 and 66.7 rounds to 0, 33 and 67.
			r[k] = (int) Math.round(weights[k] * a / 100.0);

			w += r[k];
		}

		// The last component takes up the rounding difference.
		r[n - 1] += a - w;

		for (k = 1; k < n ;k++) {
			// Only the size along the stacking axis changes; the other dimension stays the full
			// available size.
			if (orientation == 0)
				ah = r[k];
			else aw = r[k];

			p.getComponent(k).setBounds(sx,sy,aw,ah);

			if (orientation == 0)
				sy += r[k] + gap;
			else sx += r[k] + gap;
		}
	}

}
