/*
 * Always-on-top window that lays out added components in a grid sized from the count of visible
 * ones, and shows it just below an origin component, kept within a screen. Items go into
 * mainPanel, whose PopupGridLayout asks getVisibleComponents for the cells. JComponent items are
 * also registered in the PopupAutoCloseListener's item list, which defines the inside of the
 * popup. setVisible(true) installs that listener as a global AWT mouse and focus listener, and
 * setVisible(false) or destroy removes it. The listener in turn hides and disposes the popup.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import com.sun.awt.AWTUtilities;

import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GridPopup extends LafWindowBase {

    /**
     * Global listener that treats clicks outside the registered items as a request to close;
     * created in init and set to null by destroy.
     */
    private PopupAutoCloseListener awtEventListener;
    /**
     * Both borders are 2 px on every side, so an item keeps the same size whichever of the two it
     * carries.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    private final Border matteBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK);
    private JPanel mainPanel;
    private GridLayout mainPanelLayout;
    
    public GridPopup(final Frame owner) {
        super(owner);
        init(owner);
    }
    
    /**
     * setLocationRelativeTo runs before any items exist; the real position is set again in every
     * showAt call.
     */
    private void init(final Frame owner) {
        this.setLocationRelativeTo(owner);
        this.setAlwaysOnTop(true);
        mainPanel = new JPanel();
        // Starts with GridLayout's default of one row and no fixed column count; showAt sets both
        // whenever they differ from the computed grid.
        mainPanelLayout = new PopupGridLayout(this);
        mainPanel.setLayout(mainPanelLayout);
        this.add(mainPanel);
        awtEventListener = new PopupAutoCloseListener(this);
        // The panel itself counts as inside, so clicks in the gaps between items do not close the
        // popup.
        awtEventListener.items.add(this.mainPanel);
    }
    
    public void removeItem(Component item) {
        mainPanel.remove(item);
        awtEventListener.items.remove(item);
    }
    
    /**
     * Non-JComponent items get no border and are not registered, so clicks on them count as inside
     * only through the panel's own rectangle.
     */
    public void addItem(Component item, boolean border) {
        
        mainPanel.add(item);
        item.setFocusable(false);
        if (JComponent.class.isAssignableFrom(item.getClass())) {
            JComponent jItem = (JComponent)item;
            jItem.setBorder(this.emptyBorder);
            awtEventListener.items.add(jItem);
        }
        // A button passes both checks, so it gets the empty border and registration above as well
        // as the hover listener here.
        if (AbstractButton.class.isAssignableFrom(item.getClass())) {
            AbstractButton bItem = (AbstractButton) item;
            bItem.setBorderPainted(false);
            bItem.setContentAreaFilled(false);
            item.addMouseListener(new ButtonHoverListener(bItem, this.emptyBorder, this.matteBorder));
        }
    }
    
    public void showAt(Component origin, int pos_x, int pos_y) {
        
        // Zero visible components still gives a 1×1 grid.
        int visibleComponents = this.getVisibleComponents(mainPanel).size();
        // Example: 7 visible items start at 4 columns and 1 row (7 / 4), then columns grow to 7, a
        // 1×7 grid; 9 items start at 4 columns and 2 rows, then grow to 5 columns, a 2×5 grid.
        Integer cols = Integer.valueOf(Math.max(1, Math.min(visibleComponents, 4)));
        int rows = Math.max(1, visibleComponents / cols);
        // grow the column count until the grid holds every visible component
        while (rows * cols < visibleComponents) {
            cols++;
        }
        // Layout and pack run only when the grid shape changes; otherwise the current window size
        // is kept.
        if (mainPanelLayout.getRows() != rows || mainPanelLayout.getColumns() != cols) {
            mainPanelLayout.setRows(rows);
            mainPanelLayout.setColumns(cols);
            mainPanel.doLayout();
            this.pack();
        }
        // Centres the popup on pos_x measured from the origin's left edge (half the width, plus 2
        // px further left) and puts its top at the origin's bottom edge; computeLocation then
        // keeps it on a screen.
        Point ploc = computeLocation(origin, (int)origin.getLocationOnScreen().getX() + pos_x - this.getWidth()/2 - 2, (int)origin.getLocationOnScreen().getY() + origin.getHeight());
        this.setLocation(ploc);  
        this.setVisible(true);
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }
    
    @Override
    public void setLocation(int x, int y) {
        super.setLocation(x, y);
    }
    
    @Override
    public void setVisible(boolean b) {
        if (b) {
            // The listener is registered before the window appears. Opacity goes back to fully
            // opaque in case a fade-out lowered it, and the listener ignores the first click event
            // that follows.
            Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
            AWTUtilities.setWindowOpacity(this, 1.0f);
            awtEventListener.skipNextClick = true;
        } else {
            // Hiding unregisters the listener and stops a pending fade-out, which also restores
            // full opacity.
            Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
            awtEventListener.stopHideTask();
        }
        super.setVisible(b);
    }
    
    /**
     * Call this last: the listener's destroy hides and disposes the popup, and the field is then
     * null while setVisible and addItem still use it.
     */
    public void destroy() {
        this.removeAll();
        if (awtEventListener != null) {
            awtEventListener.destroy();
            Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtEventListener);
            this.awtEventListener = null;
        }
    }
    
    /**
     * Builds a new list on each call, so callers may clear it; showAt and PopupGridLayout both use
     * it, which is why hidden components take no grid cell.
     */
    final List getVisibleComponents(final Container c) {
        final List visibleComponents = new ArrayList();
        for (Component component : c.getComponents()) {
            if (component.isVisible()) {
                visibleComponents.add(component);
            }
        }
        return visibleComponents;
    }
    
    /**
     * Returns the location unchanged when headless. Otherwise the bounds come from the first
     * raster screen containing the point, else from the owner's configuration, else from the
     * toolkit screen size.
     */
    Point computeLocation(Component owner, int pos_x, int pos_y) {
        
        Point ploc = new Point(pos_x, pos_y);
        
        if (GraphicsEnvironment.isHeadless()) {
            return ploc;
        }
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        
        GraphicsConfiguration gc = null;
        
        // find the raster screen that contains the location
        GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int j = 0; j < gs.length; j++) {
            if (gs[j].getType() != GraphicsDevice.TYPE_RASTER_SCREEN) continue;
            GraphicsConfiguration dgc = gs[j].getDefaultConfiguration();
            if (dgc.getBounds().contains(ploc)) {
                gc = dgc;
                break;
            }
        }
        
        if (gc == null && owner != null) gc = owner.getGraphicsConfiguration();
        Rectangle screenBounds;
        if (gc != null) 
            screenBounds = gc.getBounds();
        else 
            screenBounds = new Rectangle(toolkit.getScreenSize());
        
        // Clamping uses the preferred size, not the current size. Example: on a 1920×1080 screen
        // at 0,0, x 1850 and a preferred width of 200 give a right end of 2050, so x becomes 1720.
        Dimension dlgSize = this.getPreferredSize();
        
        long dlgRightEnd = (long)ploc.x + (long)dlgSize.width;// using long to avoid overflow
        // if right end of component goes of the screen then move it to left
        if (dlgRightEnd > (long)screenBounds.x + (long)screenBounds.width)
            ploc.x = screenBounds.x + screenBounds.width - dlgSize.width;
        long dlgBottomEnd = (long)ploc.y + (long)dlgSize.height;// using long to avoid overflow
        // if bottom end of component goes of the screen then move it up
        if (dlgBottomEnd > (long)screenBounds.y + (long)screenBounds.height)
            ploc.y = screenBounds.y + screenBounds.height - dlgSize.height;
        // if left end of component goes of the screen then move it to right
        if (ploc.x < screenBounds.x)
            ploc.x = screenBounds.x;
        // if top end of component goes of the screen then move it to bottom
        if (ploc.y < screenBounds.y)
            ploc.y = screenBounds.y;
        return ploc;
    }
    
}
