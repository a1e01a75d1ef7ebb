/*
 * Scroll pane layout that places the viewport, the row and column headers, both scroll bars and
 * the four corners much as Swing's ScrollPaneLayout does. It differs when the column header
 * prefers no height: the header then takes the height of the tallest column header cell of the
 * JTable shown in the row header. Space is taken from the pane in a fixed order: insets, then the
 * column header at the top, the row header at the side, the viewport border, and finally the
 * scroll bars. The scroll bar choice is rechecked once the viewport has its bounds.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

class SettingsScrollPaneLayout extends ScrollPaneLayout {
   final SplitTable dualTablePane;

   SettingsScrollPaneLayout(SplitTable owner) {
      this.dualTablePane = owner;
   }

   @Override
   public void layoutContainer(Container container) {
      JScrollPane pane = (JScrollPane)container;
      this.vsbPolicy = pane.getVerticalScrollBarPolicy();
      this.hsbPolicy = pane.getHorizontalScrollBarPolicy();
      // The available area is the pane's size less its insets, placed at the top-left inset. For
      // example, a 300x200 pane with 2-pixel insets gives (2,2,296,196).
      Rectangle bounds = pane.getBounds();
      bounds.y = 0;
      bounds.x = 0;
      Insets insets = container.getInsets();
      bounds.x = insets.left;
      bounds.y = insets.top;
      bounds.width -= insets.left + insets.right;
      bounds.height -= insets.top + insets.bottom;
      boolean leftToRight = pane.getComponentOrientation().isLeftToRight();
      // Starts at the top inset; its x and width are set near the end of the method.
      Rectangle colHeadBounds = new Rectangle(0, bounds.y, 0, 0);
      int size;
      if(this.colHead != null && this.colHead.isVisible()) {
         // Header height is capped at the available height.
         size = this.colHead.getPreferredSize().height;
         size = Math.min(bounds.height, size);
         // an empty column header takes its height from the header cells of the row header table
         if(size <= 0 && this.rowHead != null) {
            Component view = this.rowHead.getView();
            if(view instanceof JTable) {
               JTable table = (JTable)view;
               Enumeration columns = table.getColumnModel().getColumns();
               int columnIndex = -1;

               // Each column uses its own header renderer or, failing that, the table header's
               // default one. A column with neither is skipped, and the tallest rendered cell
               // wins.
               while(columns.hasMoreElements()) {
                  TableColumn column = (TableColumn)columns.nextElement();
                  ++columnIndex;
                  TableCellRenderer renderer = column.getHeaderRenderer();
                  if(renderer == null) {
                     if(table.getTableHeader() == null) {
                        continue;
                     }

                     renderer = table.getTableHeader().getDefaultRenderer();
                  }

                  Object rendererComponent = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, columnIndex);
                  Component headerComponent = (Component)rendererComponent;
                  size = Math.max(size, headerComponent.getPreferredSize().height);
               }
            }
         }

         // The header strip comes off the top. For example, a 20-pixel header taken from
         // (2,2,296,196) leaves (2,22,296,176).
         colHeadBounds.height = size;
         bounds.y += size;
         bounds.height -= size;
      }

      Rectangle rowHeadBounds = new Rectangle(0, 0, 0, 0);
      // Row header width is capped at the available width. Left to right, the header takes the
      // left strip and moves the area right; right to left, it sits at the right edge.
      if(this.rowHead != null && this.rowHead.isVisible()) {
         size = this.rowHead.getPreferredSize().width;
         size = Math.min(bounds.width, size);
         rowHeadBounds.width = size;
         bounds.width -= size;
         if(leftToRight) {
            rowHeadBounds.x = bounds.x;
            bounds.x += size;
         } else {
            rowHeadBounds.x = bounds.x + bounds.width;
         }
      }

      // Viewport border insets shrink the viewport area. They are kept so that the headers and
      // bars can span the border later.
      Border viewportBorder = pane.getViewportBorder();
      Insets borderInsets;
      if(viewportBorder != null) {
         borderInsets = viewportBorder.getBorderInsets(container);
         bounds.x += borderInsets.left;
         bounds.y += borderInsets.top;
         bounds.width -= borderInsets.left + borderInsets.right;
         bounds.height -= borderInsets.top + borderInsets.bottom;
      } else {
         borderInsets = new Insets(0, 0, 0, 0);
      }

      Component viewComponent = this.viewport != null?this.viewport.getView():null;
      Dimension viewPrefSize = viewComponent != null?viewComponent.getPreferredSize():new Dimension(0, 0);
      // Extent is the available size in view coordinates. It is compared with the view's preferred
      // size to decide on scroll bars.
      Dimension extentSize = this.viewport != null?this.viewport.toViewCoordinates(bounds.getSize()):new Dimension(0, 0);
      boolean tracksWidth = false;
      boolean tracksHeight = false;
      // With negative space no scroll bar is shown and Scrollable tracking is not consulted.
      boolean invalidBounds = bounds.width < 0 || bounds.height < 0;
      Scrollable scrollable;
      if(!invalidBounds && viewComponent instanceof Scrollable) {
         scrollable = (Scrollable)viewComponent;
         tracksWidth = scrollable.getScrollableTracksViewportWidth();
         tracksHeight = scrollable.getScrollableTracksViewportHeight();
      } else {
         scrollable = null;
      }

      Rectangle vsbBounds = new Rectangle(0, bounds.y - borderInsets.top, 0, 0);
      boolean vsbNeeded;
      // Policy 22 is VERTICAL_SCROLLBAR_ALWAYS and 21 is NEVER. Otherwise the bar is shown as
      // needed: only when the view does not track the viewport height and is taller than the
      // extent.
      if(invalidBounds) {
         vsbNeeded = false;
      } else if(this.vsbPolicy == 22) {
         vsbNeeded = true;
      } else if(this.vsbPolicy == 21) {
         vsbNeeded = false;
      } else {
         vsbNeeded = !tracksHeight && viewPrefSize.height > extentSize.height;
      }

      if(this.vsb != null && vsbNeeded) {
         this.adjustVerticalScrollBar(true, bounds, vsbBounds, borderInsets, leftToRight);
         // The bar narrowed the area, so the extent is recomputed before the horizontal check.
         extentSize = this.viewport.toViewCoordinates(bounds.getSize());
      }

      Rectangle hsbBounds = new Rectangle(bounds.x - borderInsets.left, 0, 0, 0);
      boolean hsbNeeded;
      // The horizontal bar follows the same rule: 32 is ALWAYS and 31 is NEVER. Otherwise the view
      // must be wider than the extent and must not track the width.
      if(invalidBounds) {
         hsbNeeded = false;
      } else if(this.hsbPolicy == 32) {
         hsbNeeded = true;
      } else if(this.hsbPolicy == 31) {
         hsbNeeded = false;
      } else {
         hsbNeeded = !tracksWidth && viewPrefSize.width > extentSize.width;
      }

      if(this.hsb != null && hsbNeeded) {
         this.adjustHorizontalScrollBar(true, bounds, hsbBounds, borderInsets);
         // The horizontal bar lowers the area, which can make the view taller than the viewport.
         // The vertical bar is therefore rechecked unless it is already shown or its policy is
         // NEVER.
         if(this.vsb != null && !vsbNeeded && this.vsbPolicy != 21) {
            extentSize = this.viewport.toViewCoordinates(bounds.getSize());
            vsbNeeded = viewPrefSize.height > extentSize.height;
            if(vsbNeeded) {
               this.adjustVerticalScrollBar(true, bounds, vsbBounds, borderInsets, leftToRight);
            }
         }
      }

      // Tracking can depend on the viewport size, so after the bounds are set the flags are read
      // again and the as-needed bars are decided again. Adjusting with false gives back the bar's
      // width or height.
      if(this.viewport != null) {
         this.viewport.setBounds(bounds);
         if(scrollable != null) {
            Dimension viewExtent = this.viewport.toViewCoordinates(bounds.getSize());
            boolean oldHsbNeeded = hsbNeeded;
            boolean oldVsbNeeded = vsbNeeded;
            tracksWidth = scrollable.getScrollableTracksViewportWidth();
            tracksHeight = scrollable.getScrollableTracksViewportHeight();
            boolean needed;
            if(this.vsb != null && this.vsbPolicy == 20) {
               needed = !tracksHeight && viewPrefSize.height > viewExtent.height;
               if(needed != vsbNeeded) {
                  vsbNeeded = needed;
                  this.adjustVerticalScrollBar(needed, bounds, vsbBounds, borderInsets, leftToRight);
                  viewExtent = this.viewport.toViewCoordinates(bounds.getSize());
               }
            }

            if(this.hsb != null && this.hsbPolicy == 30) {
               needed = !tracksWidth && viewPrefSize.width > viewExtent.width;
               if(needed != hsbNeeded) {
                  hsbNeeded = needed;
                  this.adjustHorizontalScrollBar(needed, bounds, hsbBounds, borderInsets);
                  if(this.vsb != null && !vsbNeeded && this.vsbPolicy != 21) {
                     viewExtent = this.viewport.toViewCoordinates(bounds.getSize());
                     vsbNeeded = viewPrefSize.height > viewExtent.height;
                     if(vsbNeeded) {
                        this.adjustVerticalScrollBar(true, bounds, vsbBounds, borderInsets, leftToRight);
                     }
                  }
               }
            }

            // Viewport bounds are set again only if a bar decision changed.
            if(oldHsbNeeded != hsbNeeded || oldVsbNeeded != vsbNeeded) {
               this.viewport.setBounds(bounds);
            }
         }
      }

      // Bars and headers extend over the viewport border insets, so they line up with the border's
      // outer edge.
      vsbBounds.height = bounds.height + borderInsets.top + borderInsets.bottom;
      hsbBounds.width = bounds.width + borderInsets.left + borderInsets.right;
      rowHeadBounds.height = bounds.height + borderInsets.top + borderInsets.bottom;
      rowHeadBounds.y = bounds.y - borderInsets.top;
      colHeadBounds.width = bounds.width + borderInsets.left + borderInsets.right;
      colHeadBounds.x = bounds.x - borderInsets.left;
      if(this.rowHead != null) {
         this.rowHead.setBounds(rowHeadBounds);
      }

      if(this.colHead != null) {
         this.colHead.setBounds(colHeadBounds);
      }

      if(this.vsb != null) {
         if(vsbNeeded) {
            this.vsb.setVisible(true);
            this.vsb.setBounds(vsbBounds);
         } else {
            this.vsb.setVisible(false);
         }
      }

      if(this.hsb != null) {
         if(hsbNeeded) {
            this.hsb.setVisible(true);
            this.hsb.setBounds(hsbBounds);
         } else {
            this.hsb.setVisible(false);
         }
      }

      // Corners fill the gaps. Left to right, the lower-left corner lines up with the row header
      // and the lower-right with the vertical bar, mirrored right to left. The lower corners take
      // the horizontal bar's row and the upper ones the column header's.
      if(this.lowerLeft != null) {
         this.lowerLeft.setBounds(leftToRight?rowHeadBounds.x:vsbBounds.x, hsbBounds.y, leftToRight?rowHeadBounds.width:vsbBounds.width, hsbBounds.height);
      }

      if(this.lowerRight != null) {
         this.lowerRight.setBounds(leftToRight?vsbBounds.x:rowHeadBounds.x, hsbBounds.y, leftToRight?vsbBounds.width:rowHeadBounds.width, hsbBounds.height);
      }

      if(this.upperLeft != null) {
         this.upperLeft.setBounds(leftToRight?rowHeadBounds.x:vsbBounds.x, colHeadBounds.y, leftToRight?rowHeadBounds.width:vsbBounds.width, colHeadBounds.height);
      }

      if(this.upperRight != null) {
         this.upperRight.setBounds(leftToRight?vsbBounds.x:rowHeadBounds.x, colHeadBounds.y, leftToRight?vsbBounds.width:rowHeadBounds.width, colHeadBounds.height);
      }

   }

   /**
    * Showing takes the bar's preferred width, capped at the available width and never below 0,
    * from the area; for example, a 16-pixel bar taken from 280 leaves 264. Left to right, the bar
    * sits after the area and its right border inset. Hiding gives back the width barBounds already
    * had.
    */
   private void adjustVerticalScrollBar(boolean show, Rectangle available, Rectangle barBounds, Insets borderInsets, boolean leftToRight) {
      int oldWidth = barBounds.width;
      if(show) {
         int barWidth = Math.max(0, Math.min(this.vsb.getPreferredSize().width, available.width));
         available.width -= barWidth;
         barBounds.width = barWidth;
         if(leftToRight) {
            barBounds.x = available.x + available.width + borderInsets.right;
         } else {
            barBounds.x = available.x - borderInsets.left;
            available.x += barWidth;
         }
      } else {
         available.width += oldWidth;
      }

   }

   /**
    * Showing takes the bar's height from the bottom of the area and places the bar under it, past
    * the bottom border inset. Hiding gives back the height barBounds already had.
    */
   private void adjustHorizontalScrollBar(boolean show, Rectangle available, Rectangle barBounds, Insets borderInsets) {
      int oldHeight = barBounds.height;
      if(show) {
         int barHeight = Math.max(0, Math.min(available.height, this.hsb.getPreferredSize().height));
         available.height -= barHeight;
         barBounds.y = available.y + available.height + borderInsets.bottom;
         barBounds.height = barHeight;
      } else {
         available.height += oldHeight;
      }

   }
}
