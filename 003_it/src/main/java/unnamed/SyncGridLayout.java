/*
 * Grid layout for a floating popup that places only the children the popup reports as visible.
 * Rows or columns are derived from the visible count, and every cell gets the same size. Minimum
 * and preferred sizes use the largest child size times the grid dimensions, plus gaps and insets.
 * All three methods hold the tree lock and clear the returned list after use.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

class SyncGridLayout
extends GridLayout
{
	final FloatingPopup popup;


	public SyncGridLayout(FloatingPopup popup)
	{
		super();
		this.popup=popup;
	}


	public SyncGridLayout(FloatingPopup popup, int rows, int cols)
	{
		super(rows, cols);
		this.popup=popup;
	}


	public SyncGridLayout(FloatingPopup popup, int rows, int cols, int hgap, int vgap)
	{
		super(rows, cols, hgap, vgap);
		this.popup=popup;
	}


	@Override
	public void layoutContainer(Container parent)
	{
		synchronized(parent.getTreeLock())
		{
			Insets insets=parent.getInsets();
			List children=popup.visibleChildren(parent);
			int ncomponents=children.size();
			int nrows=getRows();
			int ncols=getColumns();
			int hgap=getHgap();
			int vgap=getVgap();
			boolean ltr=parent.getComponentOrientation().isLeftToRight();

			// With no visible children nothing is placed, which also avoids dividing by zero
			// columns below.
			if(ncomponents==0)
				return;

			// A positive row count wins and columns come by ceiling division, e.g. 5 children in 2
			// rows gives (5+2-1)/2 = 3 columns; otherwise rows are derived from a positive column
			// count.
			if(nrows > 0 )
				ncols=(ncomponents+nrows-1)/nrows;
			else
				nrows=(ncomponents+ncols-1)/ncols;

			// Interior size inside the insets; e.g. a width of 300, 3 columns and hgap 5 give
			// cells of (300-10)/3 = 96, with the 2 px remainder left empty.
			int w=parent.getWidth()-(insets.left+insets.right);
			int h=parent.getHeight()-(insets.top+insets.bottom);

			// cell size after subtracting the gaps
			w=(w-(ncols-1)*hgap)/ncols;
			h=(h-(nrows-1)*vgap)/nrows;

			if(ltr)
			{
				for(int c=0, x=insets.left; c < ncols; c++, x+=w+hgap)
				{
					for(int r=0, y=insets.top; r < nrows; r++, y+=h+vgap)
					{
						// Children fill row by row at index r*ncols+c, so with 3 columns the
						// second row starts at child 3; cells past the last child stay empty.
						int i=r * ncols+c;
						if(i < ncomponents)
							((Component)children.get(i)).setBounds(x, y, w, h);
					}
				}
			} else
			{
				// Right to left, the first column sits against the right inset, and each following
				// column steps left by one cell plus the gap.
				for(int c=0, x=parent.getWidth() - insets.right-w; c < ncols; c++, x-=w+hgap)
				{
					for(int r=0, y=insets.top; r < nrows; r++, y+=h+vgap)
					{
						int i=r * ncols+c;
						if(i < ncomponents)
							((Component)children.get(i)).setBounds(x, y, w, h);
					}
				}
			}
			children.clear();
			children=null;
		}
	}


	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension dim;

		synchronized(parent.getTreeLock())
		{
			Insets insets=parent.getInsets();
			int nrows=getRows();
			int ncols=getColumns();
			int hgap=getHgap();
			int vgap=getVgap();

			List children=popup.visibleChildren(parent);
			int ncomponents=children.size();
			if(nrows > 0)
				ncols=(ncomponents+nrows-1)/nrows;
			else
				nrows=(ncomponents+ncols-1)/ncols;

			int w=0;
			int h=0;
			for(Component comp: (List<Component>)children)
			{
				Dimension min=comp.getMinimumSize();
				if(w < min.width)
					w=min.width;
				if(h < min.height)
					h=min.height;
			}
			children.clear();
			children=null;
			dim=new Dimension(insets.left+insets.right+ncols*w+(ncols-1)*hgap, insets.top+insets.bottom+nrows*h+(nrows-1)*vgap);
		}
		return dim;
	}


	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension dim;

		synchronized(parent.getTreeLock())
		{
			Insets insets=parent.getInsets();
			List children=popup.visibleChildren(parent);
			int ncomponents=children.size();
			int nrows=getRows();
			int ncols=getColumns();

			if(nrows > 0)
				ncols=(ncomponents+nrows-1)/nrows;
			else
				nrows=(ncomponents+ncols-1)/ncols;
			
			int w=0;
			int h=0;
			for(Component comp: (List<Component>)children)
			{
				Dimension d=comp.getPreferredSize();
				if(w < d.width)
					w=d.width;
				
				if(h < d.height)
					h=d.height;
			}
			children.clear();
			children=null;
			dim=new Dimension(insets.left+insets.right+ncols*w+ (ncols-1)*getHgap(), insets.top+insets.bottom+nrows*h+(nrows-1)*getVgap());
		}
		return dim;
	}

}
