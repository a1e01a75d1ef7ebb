/*
 * Shows components as an always-on-top grid dialog just below a caller component. addItem puts
 * each component into the grid panel, registers JComponents with the PopupEventListener's
 * components collection, and gives buttons a HoverBorderListener. showAt sizes the grid from the
 * visible children, repacks only when the grid shape changes, and keeps the dialog on screen with
 * fitOnScreen before showing it. setVisible registers the PopupEventListener for toolkit-wide
 * mouse and focus events only while the dialog is shown.
 */
package unnamed;

import com.sun.awt.AWTUtilities;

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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class FloatingPopup extends JDialog {

	private JPanel mainPanel;
	private GridLayout mainPanelLayout;
	
	private PopupEventListener popupEventListener;
	
	/**
	 * Both borders have 2-pixel insets on every side, so swapping one for the other on hover
	 * leaves the button's size and the grid layout unchanged.
	 */
	private final Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	private final Border matteBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK);
	

	public FloatingPopup(Frame owner) {
		super(owner);
		initialize(owner);
	}


	private void initialize(Frame owner) {
		setLocationRelativeTo(owner);
		setAlwaysOnTop(true);
		mainPanel = new JPanel();
		mainPanelLayout = new SyncGridLayout(this);
		mainPanel.setLayout(mainPanelLayout);
		add(mainPanel);

		popupEventListener = new PopupEventListener(this);
		popupEventListener.components.add(mainPanel);
	}


	public void removeItem(Component component) {
		mainPanel.remove(component);
		popupEventListener.components.remove(component);
	}


	public void addItem(Component comp, boolean focusable) {
		mainPanel.add(comp);
		comp.setFocusable(false);
		// if the component to be added
		// is a JComponent
		if (comp instanceof JComponent) {
			JComponent jComponent = (JComponent) comp;
			jComponent.setBorder(this.emptyBorder);
			this.popupEventListener.components.add(jComponent);
		}
		// An AbstractButton is also a JComponent, so a button gets the blank border and the
		// listener registration above and then the hover listener here.
		if (comp instanceof AbstractButton) {
			((AbstractButton) comp).setBorderPainted(false);
			((AbstractButton) comp).setContentAreaFilled(false);
			HoverBorderListener listener = new HoverBorderListener(
					(AbstractButton) comp, this.emptyBorder,
					this.matteBorder);
			comp.addMouseListener(listener);
		}
	}
	
	public void showAt(Component caller, int xOffset, int yOffset) {
		List components = visibleChildren(mainPanel);
		int componentsNum = components.size();
		// at most four columns to start with, widened until all items fit
		int columns = Math.max(1, Math.min(componentsNum, 4));
		// Worked numbers: 5 visible items give 4 columns and 1 row, and since 4 < 5 columns grows
		// to 5, a 1x5 grid. 9 items give 4 columns and 2 rows, then 5 columns. With no visible
		// items both stay 1.
		int rows = Math.max(1, componentsNum / columns);
		while (rows * columns < componentsNum) {
			columns++;
		}
		if ((mainPanelLayout.getRows() != rows)
				|| (mainPanelLayout.getColumns() != columns)) {
			mainPanelLayout.setRows(rows);
			mainPanelLayout.setColumns(columns);
			mainPanel.doLayout();
			pack();
		}
		// The dialog is centred on the caller's screen x plus xOffset, shifted 2 more pixels left,
		// with its top at the caller's bottom edge; caller x 100, xOffset 50 and width 200 give x
		// 48.
		setLocation(
				fitOnScreen(caller, (int) caller
						.getLocationOnScreen().getX()
						+ xOffset - getWidth() / 2 - 2,
                        (int) caller.getLocationOnScreen().getY()
                        + caller.getHeight()));
		setVisible(true);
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
			// The listener is added on show and removed
			// on hide so it runs only while visible.
			Toolkit.getDefaultToolkit().addAWTEventListener(this.popupEventListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
			AWTUtilities.setWindowOpacity(this, 1.0F);
			this.popupEventListener.suppressClick = true;
		} else {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this.popupEventListener);
			this.popupEventListener.cancelHideTask();
		}
		// The superclass call comes last, so on show the listener is already registered when the
		// window appears.
		super.setVisible(b);
	}

	public void destroy() {
		removeAll();
		// The null check makes a second destroy skip the listener work; addItem, removeItem and
		// setVisible use this field, so they must not run after destroy.
		if (popupEventListener != null) {
			this.popupEventListener.destroy();
			Toolkit.getDefaultToolkit().removeAWTEventListener(this.popupEventListener);
			this.popupEventListener = null;
		}
	}
	
	List visibleChildren(Container parent) {
		List visibleComponents;
		visibleComponents = new ArrayList();
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i].isVisible()) {
				visibleComponents.add(components[i]);
			}
		}
		return visibleComponents;
	}
	
	// moves the point so that a window of the preferred size stays on the screen
	Point fitOnScreen(Component component, int x, int y) {
		Point point = new Point(x, y);
        if(GraphicsEnvironment.isHeadless())
            return point;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Rectangle rectangle = null;
        GraphicsConfiguration graphicsconfiguration = null;
        GraphicsEnvironment graphicsenvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice screenDevices[] = graphicsenvironment.getScreenDevices();
        // The first raster screen whose bounds contain the requested top-left point is chosen.
        for(int i = 0; i < screenDevices.length; i++)
            // raster screens only
            if(screenDevices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration deviceConfiguration = screenDevices[i].getDefaultConfiguration();
                if(deviceConfiguration.getBounds().contains(point)) {
                    graphicsconfiguration = deviceConfiguration;
                    break;
                }
            }
        // If no screen contains the point, the component's own configuration is used, and failing
        // that the toolkit screen size at origin 0,0.
        if(graphicsconfiguration == null && component != null) {
            graphicsconfiguration = component.getGraphicsConfiguration();
        }
        if(graphicsconfiguration != null)
            rectangle = graphicsconfiguration.getBounds();
        else
            rectangle = new Rectangle(toolkit.getScreenSize());
        Dimension dm = getPreferredSize();
        // The sums use long so a point near Integer.MAX_VALUE cannot wrap to a negative edge.
        long right = (long) point.x + dm.width;
        long bottom = (long) point.y + dm.height;
        // Right and bottom overflow is fixed first by pulling the window back: screen width 1920,
        // x 1800 and width 300 give right 2100, so x becomes 1620. The left and top clamps run
        // last, so a window larger than the screen is pinned to its top-left corner.
        if(right > rectangle.x + rectangle.width)
            point.x = rectangle.x + rectangle.width - dm.width;
        if(bottom > rectangle.y + rectangle.height)
            point.y = rectangle.y + rectangle.height - dm.height;
        if(point.x < rectangle.x)
            point.x = rectangle.x;
        if(point.y < rectangle.y)
            point.y = rectangle.y;
        return point;
	}


}
