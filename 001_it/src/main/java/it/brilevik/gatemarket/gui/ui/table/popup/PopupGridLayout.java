/*
 * GridLayout variant for GridPopup that places only the components the popup reports as visible,
 * so hidden items take no cell and do not count toward the grid size. Each of the three layout
 * methods fetches a fresh visible list from popup.getVisibleComponents and derives the missing
 * dimension by ceiling division, as GridLayout does. The size queries make every cell as large as
 * the largest component, while placement gives every cell an equal share of the parent.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

class PopupGridLayout extends GridLayout{

    /**
     * Used only for getVisibleComponents, which filters the container passed in; no other popup
     * state is read.
     */
    final GridPopup popup;

    public PopupGridLayout(GridPopup popup) {
        super();
        this.popup = popup;
    }

    public PopupGridLayout(GridPopup popup, int rows, int cols) {
        super(rows, cols);
        this.popup = popup;
    }

    public PopupGridLayout(GridPopup popup, int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
        this.popup = popup;
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();

            List components = popup.getVisibleComponents(parent);

            int ncomponents = components.size();
            int nrows = getRows();
            int ncols = getColumns();
            int hgap = getHgap();
            int vgap = getVgap();
            boolean ltr = parent.getComponentOrientation().isLeftToRight();

            // With no visible components there is nothing to place, and returning here also avoids
            // dividing by a zero column count below.
            if (ncomponents == 0) {
                return;
            }
            // A fixed row count wins, as in GridLayout: 5 components over 2 rows give (5 + 1) / 2
            // = 3 columns; with rows at 0 the columns are fixed and the rows derived.
            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            
            int w = parent.getWidth() - (insets.left + insets.right);
            int h = parent.getHeight() - (insets.top + insets.bottom);
            // Every cell gets an equal share after the gaps; pixels left over from the integer
            // division stay unused.
            w = (w - (ncols - 1) * hgap) / ncols;
            h = (h - (nrows - 1) * vgap) / nrows;

            if (ltr) {
                // Walks column by column but indexes row-major, so component i lands at row i /
                // ncols, column i % ncols; with 5 components in a 2×3 grid, index 5 does not exist
                // and the last cell stays empty.
                for (int c = 0, x = insets.left; c < ncols; c++, x += w + hgap) {
                    for (int r = 0, y = insets.top; r < nrows; r++, y += h + vgap) {
                        int i = r * ncols + c;
                        if (i < ncomponents) {
                            ((Component)components.get(i)).setBounds(x, y, w, h);
                        }
                    }
                }
            } else {
                // Right-to-left starts at the rightmost cell and steps left, so column 0 is on the
                // right while the row-major order stays the same.
                for (int c = 0, x = parent.getWidth() - insets.right - w; c < ncols; c++, x -= w + hgap) {
                    for (int r = 0, y = insets.top; r < nrows; r++, y += h + vgap) {
                        int i = r * ncols + c;
                        if (i < ncomponents) {
                            ((Component)components.get(i)).setBounds(x, y, w, h);
                        }
                    }
                }
            }
            
            // The list is a fresh copy, so clearing it leaves the container untouched.
            components.clear();
            components = null;
        }
    }    
    
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int nrows = getRows();
            int ncols = getColumns();
            int hgap = getHgap();
            int vgap = getVgap();

            List components = popup.getVisibleComponents(parent);
            int ncomponents = components.size();

            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            // Every cell takes the largest minimum width and height among visible components.
            // Example: 3 components in 1 row with widths 40, 60 and 50, height 20 and no gaps give
            // 3 × 60 = 180 by 20, plus insets.
            int w = 0;
            int h = 0;
            Dimension dim;
            for (Iterator it = components.iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                dim = comp.getMinimumSize();
                if (w < dim.width) {
                    w = dim.width;
                }
                if (h < dim.height) {
                    h = dim.height;
                }
            }
            components.clear();
            components = null;
            return new Dimension(insets.left + insets.right + ncols * w + (ncols - 1) * hgap, insets.top + insets.bottom + nrows * h + (nrows - 1) * vgap);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {

            Insets insets = parent.getInsets();
            List components = popup.getVisibleComponents(parent);
            int ncomponents = components.size();
            int nrows = getRows();
            int ncols = getColumns();
            
            // Same calculation as minimumLayoutSize but with preferred sizes; GridPopup.pack sizes
            // the window from this.
            if (nrows > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
            } else {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            int w = 0;
            int h = 0;
            
            Dimension dim;
            for (Iterator it = components.iterator(); it.hasNext();) {
                Component comp = (Component) it.next();
                dim = comp.getPreferredSize();
                if (w < dim.width) {
                    w = dim.width;
                }
                if (h < dim.height) {
                    h = dim.height;
                }
            }
            components.clear();
            components = null;
            return new Dimension(insets.left + insets.right + ncols * w + (ncols - 1) * getHgap(), insets.top + insets.bottom + nrows * h + (nrows - 1) * getVgap());
        }
    }
    
}
