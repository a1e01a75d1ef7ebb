package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;

/**
 * Follows the ScrollPaneLayout algorithm, but the horizontal scrollbar is never given bounds or
 * space; its need only toggles the owner's arrow buttons.
 */
class ScrollArrowLayout extends ScrollPaneLayout {

   final ArrowScrollPanel owner;

   /**
    * Constructs a new {@code ScrollArrowLayout}.
    */
   ScrollArrowLayout(final ArrowScrollPanel owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void layoutContainer(Container parent) {
      /* Sync the policy fields with the
       * JScrollPane. */
      JScrollPane scrollPane = (JScrollPane) parent;
      this.vsbPolicy = scrollPane.getVerticalScrollBarPolicy();
      this.hsbPolicy = scrollPane.getHorizontalScrollBarPolicy();
      // Bounds are used only for their size; the origin is reset so child rectangles are relative
      // to the pane.
      Rectangle availR = scrollPane.getBounds();
      availR.x = availR.y = 0;

      // Get the scrollPane's insets and subtract them
      // from the available area.
      Insets insets = parent.getInsets();
      availR.x = insets.left;
      availR.y = insets.top;
      availR.width -= insets.left + insets.right;
      availR.height -= insets.top + insets.bottom;

      boolean isLeftToRight = scrollPane.getComponentOrientation().isLeftToRight();

      //
      // Vertical layout of the column header.
      //
      final Rectangle colHeadR = new Rectangle(0, availR.y, 0, 0);

      if ((colHead != null) && (colHead.isVisible())) {
         int colHeadHeight = Math.min(availR.height,
                 colHead.getPreferredSize().height);
         colHeadR.height = colHeadHeight;
         availR.y += colHeadHeight;
         availR.height -= colHeadHeight;
      }

      //
      // Horizontal layout of the row header.
      //
      final Rectangle rowHeadR = new Rectangle(0, 0, 0, 0);
      if ((rowHead != null) && (rowHead.isVisible())) {
         int rowHeadWidth = Math.min(availR.width,
                 rowHead.getPreferredSize().width);
         rowHeadR.width = rowHeadWidth;
         availR.width -= rowHeadWidth;
         if (isLeftToRight) {
            rowHeadR.x = availR.x;
            availR.x += rowHeadWidth;
         } else {
            // Right-to-left places the row header to the right of the view area.
            rowHeadR.x = availR.x + availR.width;
         }
      }

      // ------------------------------------------------------------------
      final Border viewportBorder = scrollPane.getViewportBorder();
      final Insets vpbInsets;
      if (viewportBorder != null) {
         vpbInsets = viewportBorder.getBorderInsets(parent);
         availR.x += vpbInsets.left;
         availR.y += vpbInsets.top;
         availR.width -= vpbInsets.left + vpbInsets.right;
         availR.height -= vpbInsets.top + vpbInsets.bottom;
      } else {
         vpbInsets = new Insets(0, 0, 0, 0);
      }

      final Component view = (viewport != null) ? viewport.getView() : null;
      Dimension viewPrefSize = (view != null) ? view.getPreferredSize()
              : new Dimension(0, 0);
      Dimension extentSize = (viewport != null)
              ? viewport.toViewCoordinates(availR.getSize()) : new Dimension(0, 0);
      //
      boolean viewTracksViewportWidth = false;
      boolean viewTracksViewportHeight = false;
      //
      boolean isEmpty = (availR.width < 0 || availR.height < 0);
      Scrollable sv;
      if (isEmpty) {
         sv = null;
      } else if (view instanceof Scrollable) {
         sv = (Scrollable) view;
         viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
         viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();
      } else {
         sv = null;
      }

      // Decide whether a vertical scrollbar is needed. With the
      // as-needed policy it is required if the view is higher than the
      // viewport extent and does not track the viewport height.
      final Rectangle vsbR = new Rectangle(0, availR.y - vpbInsets.top, 0, 0);
      boolean vsbNeeded;
      if (isEmpty) {
         vsbNeeded = false;
      } else if (vsbPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
         vsbNeeded = true;
      } else if (vsbPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER) {
         vsbNeeded = false;
      } else { // vsbPolicy is VERTICAL_SCROLLBAR_AS_NEEDED
         vsbNeeded = !viewTracksViewportHeight
                 && (viewPrefSize.height > extentSize.height);
      }

      if ((vsb != null) && vsbNeeded) {
         // Does nothing, so availR is unchanged and the recomputed extent equals the previous one.
         adjustVerticalBar(true, availR, vsbR, vpbInsets, isLeftToRight);
         // recompute the extent size
         extentSize = viewport.toViewCoordinates(availR.getSize());
      }

      // Decide whether a horizontal scrollbar is needed. With the
      // as-needed policy it is required if the view is wider than the
      // viewport extent and does not track the viewport width.
      final Rectangle hsbR = new Rectangle(availR.x - vpbInsets.left, 0, 0, 0);
      boolean hsbNeeded;
      if (isEmpty) {
         hsbNeeded = false;
      } else if (hsbPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS) {
         hsbNeeded = true;
      } else if (hsbPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) {
         hsbNeeded = false;
      } else { // hsbPolicy is HORIZONTAL_SCROLLBAR_AS_NEEDED
         hsbNeeded = !viewTracksViewportWidth
                 && (viewPrefSize.width > extentSize.width);
      }

      if ((hsb != null) && hsbNeeded) {
         // Reserves no height: the arrow buttons sit outside the pane in the owner panel, so the
         // viewport keeps full height.
         adjustHorizontalBar(true, availR, hsbR, vpbInsets);

         // If we added the horizontal scrollbar and there isn't already
         // a vertical scrollbar (and the policy is not VERTICAL_SCROLLBAR_NEVER)
         // then we need to check to see if a vertical scrollbar is now needed.
         if ((vsb != null) && (vsbNeeded == false) && (vsbPolicy != ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)) {
            // Only reached when a horizontal bar is needed; with the panel's NEVER vertical policy
            // this block is skipped.
            Dimension newExtentSize
                    = viewport.toViewCoordinates(availR.getSize());
            vsbNeeded = viewPrefSize.height > newExtentSize.height;
            if (vsbNeeded) {
               adjustVerticalBar(true, availR, vsbR, vpbInsets, isLeftToRight);
            }
         }
      }

      // Viewport bounds are set before asking the Scrollable whether it tracks the viewport,
      // because that answer can depend on the current size.
      if (viewport != null) {
         // Set the viewport bounds now, because computing
         // the Scrollable tracksViewport{Width,Height} properties below
         // requires it.
         viewport.setBounds(availR);

         if (sv != null) {
            extentSize = viewport.toViewCoordinates(availR.getSize());
            boolean oldHSBNeeded = hsbNeeded;
            boolean oldVSBNeeded = vsbNeeded;
            viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
            viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();

            // Re-evaluated only for the as-needed policies; ALWAYS and NEVER keep the first
            // decision.
            if ((vsb != null) && (vsbPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED)) {
               boolean newVSBNeeded
                       = !viewTracksViewportHeight
                       && (viewPrefSize.height > extentSize.height);
               if (newVSBNeeded != vsbNeeded) {
                  vsbNeeded = newVSBNeeded;
                  adjustVerticalBar(vsbNeeded, availR, vsbR, vpbInsets, isLeftToRight);
                  extentSize = viewport.toViewCoordinates(availR.getSize());
               }
            }

            if ((hsb != null) && (hsbPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED)) {
               boolean newHSBbNeeded
                       = !viewTracksViewportWidth
                       && (viewPrefSize.width > extentSize.width);
               if (newHSBbNeeded != hsbNeeded) {
                  hsbNeeded = newHSBbNeeded;
                  adjustHorizontalBar(hsbNeeded, availR, hsbR, vpbInsets);
                  // check again whether a vertical scrollbar is now needed
                  if ((vsb != null) && (vsbNeeded == false) && (vsbPolicy != ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER)) {
                     extentSize = viewport.toViewCoordinates(availR.getSize());
                     vsbNeeded = viewPrefSize.height > extentSize.height;
                     if (vsbNeeded) {
                        adjustVerticalBar(true, availR, vsbR, vpbInsets, isLeftToRight);
                     }
                  }
               }
            }
            // Reset the viewport bounds if the need for
            // a scrollbar has changed.
            if ((oldHSBNeeded != hsbNeeded)
                    || (oldVSBNeeded != vsbNeeded)) {
               viewport.setBounds(availR);
            }

         } // end: if (sv != null) {
      } // end: if (viewport != null) {

      vsbR.height = availR.height + vpbInsets.top + vpbInsets.bottom;
      hsbR.width = availR.width + vpbInsets.left + vpbInsets.right;
      rowHeadR.height = availR.height + vpbInsets.top + vpbInsets.bottom;
      rowHeadR.y = availR.y - vpbInsets.top;
      colHeadR.width = availR.width + vpbInsets.left + vpbInsets.right;
      colHeadR.x = availR.x - vpbInsets.left;
      if (rowHead != null) {
         rowHead.setBounds(rowHeadR);
      }
      if (colHead != null) {
         colHead.setBounds(colHeadR);
      }

      if (vsb != null) {
         if (vsbNeeded) {
            vsb.setVisible(true);
            vsb.setBounds(vsbR);
         } else { // !vsbNeeded
            vsb.setVisible(false);
         }
      }

      // the arrow buttons are shown instead of the horizontal scrollbar
      if (hsb != null) {
         // Buttons show only when the view is wider than the viewport under the as-needed policy,
         // or always under ALWAYS.
         if (hsbNeeded) {
            owner.westButton.setVisible(true);
            owner.eastButton.setVisible(true);
         } else { // !hsbNeeded
            owner.westButton.setVisible(false);
            owner.eastButton.setVisible(false);
         }
      }

      // Corners use zero-height bar rectangles because no space is reserved for the bars.
      if (lowerLeft != null) {
         lowerLeft.setBounds(isLeftToRight ? rowHeadR.x : vsbR.x,
                 hsbR.y,
                 isLeftToRight ? rowHeadR.width : vsbR.width,
                 hsbR.height);
      }

      if (lowerRight != null) {
         lowerRight.setBounds(isLeftToRight ? vsbR.x : rowHeadR.x,
                 hsbR.y,
                 isLeftToRight ? vsbR.width : rowHeadR.width,
                 hsbR.height);
      }

      if (upperLeft != null) {
         upperLeft.setBounds(isLeftToRight ? rowHeadR.x : vsbR.x,
                 colHeadR.y,
                 isLeftToRight ? rowHeadR.width : vsbR.width,
                 colHeadR.height);
      }

      if (upperRight != null) {
         upperRight.setBounds(isLeftToRight ? vsbR.x : rowHeadR.x,
                 colHeadR.y,
                 isLeftToRight ? vsbR.width : rowHeadR.width,
                 colHeadR.height);
      }

      // revalidate the owner panel later
      owner.revalidateLater();
   }

   /**
    * Does nothing: no space is reserved for the vertical scrollbar.
    */
   private void adjustVerticalBar(boolean vsbNeeded, Rectangle availR, Rectangle vsbR, Insets vpbInsets, boolean isLeftToRight) {
   }

   /**
    * Reserves no space, leaving availR untouched; the local value is not used.
    */
   private void adjustHorizontalBar(boolean hsbNeeded, Rectangle availR, Rectangle hsbR, Insets vpbInsets) {
      int hsbHeight = hsbR.height;
   }
}
