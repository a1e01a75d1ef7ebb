package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * <p>
 * ScrollUtils is a utility class containing methods to help with scrolling
 * JComponents, including JScrollPane.
 * </p>
 */
public abstract class ScrollUtils {

    // Reusable align types
    /** no scroll */
    public static final int NO_SCROLL = 0;
    /** no change */
    public static final int UNCHANGED = 1;
    /** match */
    public static final int MATCH_SIZE = 2;
    /** center */
    public static final int CENTER = 3;
    /** end */
    public static final int END = 4;
    // Reusable constants for align()
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 4;
    public static final int LEFT = 8;
    public static final int HORIZONTAL_CENTER = 16;
    public static final int RIGHT = 32;
    // Reusable shared data
    private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

    private ScrollUtils() {
    }

    /**
     * Aligns the visible rect of component based on the given parameter values.
     * @param component
     * @param align
     */
    public static void alignInVisibleRect(JComponent component, int align) {
        alignVisibleRect(component, (align & (LEFT | HORIZONTAL_CENTER | RIGHT)), (align & (TOP | MIDDLE | BOTTOM)));
    }

    /**
     * Aligns the visible rect of component based on the given parameter values.
     * @param component
     * @param hAlign
     * @param vAlign
     */
    public static void alignVisibleRect(JComponent component, int hAlign, int vAlign) {
        // use the visible rect to create a new one with stuff changed
        Rectangle visibleRect = component.getVisibleRect();
        Rectangle bounds = component.getBounds();

        // align
        switch (vAlign) {
            case TOP:
                visibleRect.y = 0;
                break;
            case MIDDLE:
                visibleRect.y = (bounds.height - visibleRect.height) / 2;
                break;
            case BOTTOM:
                visibleRect.y = bounds.height - visibleRect.height;
                break;
        }

        // align
        switch (hAlign) {
            case LEFT:
                visibleRect.x = 0;
                break;
            case HORIZONTAL_CENTER:
                visibleRect.x = (bounds.width - visibleRect.width) / 2;
                break;
            case RIGHT:
                visibleRect.x = bounds.width - visibleRect.width;
                break;
        }

        // scroll
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * 
     * @param component
     * @param rect
     * @param align
     */
    public static void scrollRectToVisibleAligned(JComponent component, Rectangle rect, int align) {
        scrollRectToVisibleAligned(component, rect, align, align);
    }

    /**
     * 
     * @param component
     * @param rect
     * @param hAlign
     * @param vAlign
     */
    public static void scrollRectToVisibleAligned(JComponent component, Rectangle rect, int hAlign, int vAlign) {

        // Copy the visible rect so we can add some useful computed values, if called for.
        Rectangle visibleRect = component.getVisibleRect();
        rect = new Rectangle(rect);

        // Horizontal Measure
        // If it's wider than the visible rect and we want to respect the left/right alignment
        if ((rect.width > visibleRect.width) && (hAlign != NO_SCROLL)) {

            // grandfather clause: don't do anything if it's already in
            if (hAlign == UNCHANGED) {
                if ((rect.x <= visibleRect.x) && ((rect.x + rect.width) >= (visibleRect.x + visibleRect.width))) {
                    rect.x = visibleRect.x;
                    rect.width = visibleRect.width;
                }
            } // center
            else {
                if (hAlign == CENTER) {
                    rect.x += (rect.width - visibleRect.width) / 2;
                } // end
                else if (hAlign == END) {
                    rect.x += (rect.width - visibleRect.width);
                }

                rect.width = visibleRect.width;
            } // otherwise leave it alone
        }
        // Vertical Measure
        // If it's taller than the visible rect and we want to respect the top/bottom alignment
        if ((rect.height > visibleRect.height) && (vAlign != NO_SCROLL)) {
            // grandfather clause: don't do anything if it's already in
            if (vAlign == UNCHANGED) {
                if ((rect.y <= visibleRect.y) && ((rect.y + rect.height) >= (visibleRect.y + visibleRect.height))) {
                    rect.y = visibleRect.y;
                    rect.height = visibleRect.height;
                }
            } else {
                if (vAlign == CENTER) {
                    // center
                    rect.y += (rect.height - visibleRect.height) / 2;
                } else if (vAlign == END) {
                    // end
                    rect.y += (rect.height - visibleRect.height);
                }
                // Use the visibleRect height
                rect.height = visibleRect.height;
            } // otherwise leave it alone
        }
        // Only scroll if the visible rect doesn't already contain the adjusted rect
        if (!visibleRect.contains(rect)) {
            component.scrollRectToVisible(rect);
        }
    }

    /**
     * This sets the minimum horizontal scrolling necessary to span the given area.  
     * If the area is already visible, this will do nothing.
     * @param component
     * @param rect
     */
    public static void scrollHorizontalSpan(JComponent component, Rectangle rect) {
        scrollHorizontalRange(component, rect.x, rect.x + rect.width);
    }

    /**
     * This sets the minimum horizontal scrolling necessary to span the given area.  
     * If the area is already visible, this will do nothing.
     * @param component
     * @param start
     * @param end
     */
    public static void scrollHorizontalRange(JComponent component, int start, int end) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.x <= start) && ((visibleRect.x + visibleRect.width) >= end)) {
            // we don't need to move.  visible area covers the range.
            return;
        }
        visibleRect.x = start;
        visibleRect.width = end - start;
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * This sets the minimum horizontal scrolling necessary to span the given area.  
     * balanced around the span.
     * @param component
     * @param rect
     * @param alignment The horizontal alignment to use if the span is wider than the visible area.
     */
    public static void scrollHorizontalSpanAligned(JComponent component, Rectangle rect, int alignment) {
        scrollHorizontalRangeAligned(component, rect.x, rect.x + rect.width, alignment);
    }

    /**
     * This sets the minimum horizontal scrolling necessary to span the given area.  
     * If the area is wider than the visible area, the justification will decide 
     * which side of the area will be visible.
     * @param component
     * @param start
     * @param end
     * @param justification The horizontal justification to use if the range is wider than the visible area. 
     */
    public static void scrollHorizontalRangeAligned(JComponent component, int start, int end, int justification) {
        Rectangle visibleRect = component.getVisibleRect();
        // copy so as to allow changes to be made.
        Rectangle safeVisibleRect = new Rectangle(visibleRect);

        // Minimize the spanned range.
        safeVisibleRect.x = start;

        safeVisibleRect.width = end - start;

        if ((safeVisibleRect.width > visibleRect.width) && (justification != NO_SCROLL)) {
            if (justification == UNCHANGED) {
                if ((safeVisibleRect.x <= visibleRect.x) && (safeVisibleRect.x + safeVisibleRect.width >= visibleRect.x + visibleRect.width)) {
                    // we don't need to move.  visible area covers the range.
                    safeVisibleRect.x = visibleRect.x;
                    safeVisibleRect.width = visibleRect.width;
                } // otherwise leave it alone
            } else {
                if (justification == CENTER) {
                    safeVisibleRect.x += (safeVisibleRect.width - visibleRect.width) / 2;
                } else if (justification == END) {
                    safeVisibleRect.x += safeVisibleRect.width - visibleRect.width;
                }
                safeVisibleRect.width = visibleRect.width;
            }
        }
        if (!visibleRect.contains(safeVisibleRect)) {
            component.scrollRectToVisible(safeVisibleRect);
        }
    }

    /**
     * This sets the minimum vertical scrolling necessary to span the given area.  
     * If the area is already visible, this will do nothing.
     * @param component
     * @param rect
     */
    public static void scrollVerticalSpan(JComponent component, Rectangle rect) {
        scrollVerticalRange(component, rect.y, rect.y + rect.height);
    }

    /**
     * This sets the minimum vertical scrolling necessary to span the given area.  
     * If the area is already visible, this will do nothing.
     * @param component
     * @param start
     * @param end
     */
    public static void scrollVerticalRange(JComponent component, int start, int end) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.y <= start) && ((visibleRect.y + visibleRect.height) >= end)) {
            // we don't need to move visible area covers the range.
            return;
        }
        visibleRect.y = start;
        visibleRect.height = end - start;
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * This sets the minimum vertical scrolling necessary to span the given area.  
     * balanced around the span.
     * @param component
     * @param rect
     * @param justification The vertical alignment to use if the span is taller than the visible area.
     */
    public static void scrollVerticalSpanAligned(JComponent component, Rectangle rect, int justification) {
        scrollVerticalRangeAligned(component, rect.y, rect.y + rect.height, justification);
    }

    /**
     * This sets the minimum vertical scrolling necessary to span the given area.  
     * If the area is taller than the visible area, the justification will decide 
     * which side of the area will be visible.
     * @param component
     * @param start
     * @param end
     * @param justification The vertical justification to use if the range is taller than the visible area. 
     */
    public static void scrollVerticalRangeAligned(JComponent component, int start, int end, int justification) {
        Rectangle visibleRect = component.getVisibleRect();
        // copy so as to allow changes to be made.
        Rectangle safeVisibleRect = new Rectangle(visibleRect);

        // Minimize the spanned range.
        safeVisibleRect.y = start;

        safeVisibleRect.height = end - start;

        // it's larger than the space we have
        if ((safeVisibleRect.height > visibleRect.height) && (justification != NO_SCROLL)) {
            if (justification == UNCHANGED) {
                if ((safeVisibleRect.y <= visibleRect.y) && (safeVisibleRect.y + safeVisibleRect.height >= visibleRect.y + visibleRect.height)) {
                    // if the safeRect is already inside the visibleRect, then
                    // setting them equal will mean no change happens.  This is how unchanged works.
                    safeVisibleRect.y = visibleRect.y;
                    safeVisibleRect.height = visibleRect.height;
                } // otherwise leave it alone
            } else {
                if (justification == CENTER) {
                    // center
                    safeVisibleRect.y += (safeVisibleRect.height - visibleRect.height) / 2;
                } // end
                else if (justification == END) {
                    safeVisibleRect.y += safeVisibleRect.height - visibleRect.height;
                }

                // Use the visibleRect height
                safeVisibleRect.height = visibleRect.height;
            }
        }
        if (!visibleRect.contains(safeVisibleRect)) {
            component.scrollRectToVisible(safeVisibleRect);
        }
    }

    /**
     * Centers the given rect within the component's viewable and inset area.<br>  
     * Note that the inset area may vary depending on the border used 
     * by the component (as of this writing). 
     * You may want to experiment with the two margins implementations and figure out which to use based on
     * your needs.  
     * By not respecting the insets, using 0,0 will result in the rect being placed at 0,0 if the component
     * cannot offer the requested centering due to insets.  Some components already respect margin area
     * for their bounds, so you may choose to not respect the margins in this case.
     * @param component
     * @param rect
     * @param ignoreInsets if true, the insets of the component are not taken into account.
     */
    public static void scrollRectToCenter(JComponent component, Rectangle rect, boolean ignoreInsets) {

        Rectangle visibleRect = component.getVisibleRect();
        visibleRect.x = rect.x - ((visibleRect.width - rect.width) / 2);
        visibleRect.y = rect.y - ((visibleRect.height - rect.height) / 2);

        Rectangle bounds = component.getBounds();

        Insets insets = ignoreInsets ? EMPTY_INSETS : component.getInsets();

        bounds.x = insets.left;
        bounds.y = insets.top;

        bounds.width -= (insets.left + insets.right);
        bounds.height -= (insets.top + insets.bottom);

        if (visibleRect.x < bounds.x) {
            visibleRect.x = bounds.x;
        }
        if (visibleRect.x + visibleRect.width > bounds.x + bounds.width) {
            visibleRect.x = bounds.x + bounds.width - visibleRect.width;
        }

        if (visibleRect.y < bounds.y) {
            visibleRect.y = bounds.y;
        }
        if (visibleRect.y + visibleRect.height > bounds.y + bounds.height) {
            visibleRect.y = bounds.y + bounds.height - visibleRect.height;
        }

        // scroll
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * This methods scrolls the component's view to calculate which portion of the given hoizontal span will be 
     * in the center of the view.  Translated to the component's coordinate system, the item located at 
     * rectangle.x+rectangle.width/2 should be the item aligned with the center of the viewport.
     * @param component
     * @param rectangle
     * @param ignoreInsets if true, the insets of the component are not taken into account.
     */
    public static void scrollHorizontalSpanCentered(JComponent component, Rectangle rectangle, boolean ignoreInsets) {
        scrollHorizontalRangeCentered(component, rectangle.x, rectangle.x + rectangle.width, ignoreInsets);
    }

    /**
     * This methods scrolls the component's view to calculate which portion of the given hoizontal span will be 
     * in the center of the view.  Translated to the component's coordinate system, the item located at 
     * (start+end)/2 should be the item aligned with the center of the viewport.
     * @param component
     * @param start
     * @param end
     * @param ignoreInsets if true, the insets of the component are not taken into account.
     */
    public static void scrollHorizontalRangeCentered(JComponent component, int start, int end, boolean ignoreInsets) {
        Rectangle bounds = component.getBounds();

        Insets insets = ignoreInsets ? EMPTY_INSETS : component.getInsets();

        bounds.x = insets.left;
        bounds.y = insets.top;

        bounds.width -= (insets.left + insets.right);
        bounds.height -= (insets.top + insets.bottom);

        Rectangle visibleRect = component.getVisibleRect();

        visibleRect.x = start - (visibleRect.width + start - end) / 2;

        if (visibleRect.x < bounds.x) {
            visibleRect.x = bounds.x;
        }
        if (visibleRect.x + visibleRect.width > bounds.x + bounds.width) {
            visibleRect.x = bounds.x + bounds.width - visibleRect.width;
        }

        // scroll
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * This methods scrolls the component's view to calculate which portion of the given vertical span will be 
     * in the center of the view.  Translated to the component's coordinate system, the item located at 
     * rectangle.y+rectangle.height/2 should be the item aligned with the center of the viewport.
     * @param component
     * @param rectangle
     * @param ignoreInsets if true, the insets of the component are not taken into account.
     */
    public static void scrollVerticalSpanCentered(JComponent component, Rectangle rectangle, boolean ignoreInsets) {
        scrollVerticalRangeCentered(component, rectangle.y, rectangle.y + rectangle.height, ignoreInsets);
    }

    /**
     * This methods scrolls the component's view to calculate which portion of the given vertical span will be 
     * in the center of the view.  Translated to the component's coordinate system, the item located at 
     * (start+end)/2 should be the item aligned with the center of the viewport.
     * @param component
     * @param start
     * @param end
     * @param ignoreInsets if true, the insets of the component are not taken into account.
     */
    public static void scrollVerticalRangeCentered(JComponent component, int start, int end, boolean ignoreInsets) {

        Rectangle bounds = component.getBounds();

        Insets insets = ignoreInsets ? EMPTY_INSETS : component.getInsets();

        bounds.x = insets.left;
        bounds.y = insets.top;

        bounds.width -= (insets.left + insets.right);
        bounds.height -= (insets.top + insets.bottom);

        Rectangle visibleRect = component.getVisibleRect();

        visibleRect.y = start - (visibleRect.height + start - end) / 2;

        if (visibleRect.y < bounds.y) {
            visibleRect.y = bounds.y;
        }
        if (visibleRect.y + visibleRect.height > bounds.y + bounds.height) {
            visibleRect.y = bounds.y + bounds.height - visibleRect.height;
        }

        // scroll
        component.scrollRectToVisible(visibleRect);
    }

    /**
     * Tests if a rect entirely falls within a component's <code>getVisibleRect</code> area.
     * This is the maximized central rect of the component, not dependent on the rect
     * currently at the top left of the component.
     * @param component
     * @param rect
     * @return if the rect is entirely within the visible area of the component
     */
    public static boolean isRectVisible(JComponent component, Rectangle rect) {
        return component.getVisibleRect().contains(rect);
    }

    /** Checks for plausible range visibility of a horizontal range 
     * @param component
     * @param start
     * @param end
     * @return if the range fits in a component
     */
    public static boolean isHorizontalRangeVisible(JComponent component, int start, int end) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.x <= start) && ((visibleRect.x + visibleRect.width) >= end)) {
            // we don't need to move.  visible area covers the range.
            return true;
        }
        return false;
    }

    public static boolean isHorizontalSpanVisible(JComponent component, Rectangle rect) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.x <= rect.x) && ((visibleRect.x + visibleRect.width) >= rect.x + rect.width)) {
            // we don't need to move.  visible area covers the range.
            return true;
        }
        return false;
    }

    public static boolean isVerticalRangeVisible(JComponent component, int start, int end) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.y <= start) && ((visibleRect.y + visibleRect.height) >= end)) {
            // we don't need to move visible area covers the range.
            return true;
        }
        return false;
    }

    public static boolean isVerticalSpanVisible(JComponent component, Rectangle rect) {
        Rectangle visibleRect = component.getVisibleRect();
        if ((visibleRect.y <= rect.y) && ((visibleRect.y + visibleRect.height) >= rect.y + rect.height)) {
            // we don't need to move visible area covers the range.
            return true;
        }
        return false;
    }
}
