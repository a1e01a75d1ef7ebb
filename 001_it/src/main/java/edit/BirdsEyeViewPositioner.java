/*
 * Keeps the bird's-eye view overlay pinned to one of four corners of the graph's visible area. It
 * moves the overlay on every component event, on a birdsViewCorner property change from the graph
 * and on setCorner. One shared instance is created lazily and registers itself with the graph.
 * Each reposition finds the target corner in graph coordinates and converts it to the anchor
 * component's coordinates. It then either sets the bounds at once or, once the view has been
 * placed and animation is enabled, queues a ComponentAnimator on the event queue.
 */
package edit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.StrategyGraph;
import ui.BirdsEyeView;

import unnamed.IconLoader;

/**
 * Manages the position of the BirdsEyeView with optional animated move if the
 * Component was previously positioned.
 *
 */
class BirdsEyeViewPositioner extends MouseAdapter implements ComponentListener, PropertyChangeListener {

	private final BirdsEyeView birdsEyeView;

	private JComponent anchorComponent;
	private StrategyGraph scrollPane;
	/**
	 * Starts at 0, the top-left corner, until a corner event or setCorner changes it.
	 */
	private int corner;
    private static BirdsEyeViewPositioner instance;

    private Dimension lastSize;
    /**
     * False until the first direct placement; after that, moves are animated whenever animation is
     * enabled.
     */
    private boolean positioned = false;

    /**
     * Restituisce l'unica istanza che gestisce il movimento della finestrella
     * del BirdsEyeView, in reazione al cambiamento dell'angolo del designer.
     *
     * @param view The component that is to be managed.
     */
    public static synchronized BirdsEyeViewPositioner getInstance(BirdsEyeView view, JComponent anchorComponent, StrategyGraph scrollpane) {
    	// Arguments of later calls are ignored, so the first view, anchor and graph stay bound to
    	// the shared instance.
    	if (instance == null)
    		instance = new BirdsEyeViewPositioner(view, anchorComponent,scrollpane);
    	return instance;
    }

    private BirdsEyeViewPositioner(final BirdsEyeView view, final JComponent anchorComponent, final StrategyGraph scrollpane) {
        super();
        this.birdsEyeView = view;
        this.anchorComponent = anchorComponent;
        this.scrollPane = scrollpane;
        lastSize = view.getSize();
        // Registering here lets birdsViewCorner changes fired by the graph reach propertyChange.
        scrollpane.addPropertyChangeListener(this);
    }

    /**
     * Fired when the client window is hidden.
     *
     * @param componentEvent The ComponentEvent.
     */
    @Override
    public void componentHidden(ComponentEvent componentEvent) {
        // Hiding repositions too, so all four component callbacks take the same path.
        reposition(scrollPane, anchorComponent);
    }

    /**
     * Fired when the client window is moved.
     *
     * @param componentEvent The ComponentEvent.
     */
    @Override
    public void componentMoved(final ComponentEvent componentEvent) {
        reposition(scrollPane, anchorComponent);
    }

	/**
     * Fired when the client window is resized.
     *
     * @param componentEvent The ComponentEvent.
     */
    @Override
    public void componentResized(final ComponentEvent componentEvent) {
        reposition(scrollPane, anchorComponent);
    }

	/**
     * Fired when the client window is shown.
     *
     * @param componentEvent The ComponentEvent that triggered this position update.
     */
    @Override
    public void componentShown(final ComponentEvent componentEvent) {
        reposition(scrollPane, anchorComponent);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	// A double left click fires birdsViewCorner on the view itself with Boolean values false
    	// and true, leaving the reaction to the view's listeners.
    	if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
    		birdsEyeView.firePropertyChange("birdsViewCorner"
    				,false, true);
    	}
    }
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if(evt.getPropertyName().equals("birdsViewCorner")) {
		// The new value is read as an Integer corner index.
		Integer crn = (Integer) evt.getNewValue();

		this.corner= crn.intValue();
		reposition(scrollPane,anchorComponent);
		}

	}

	/**
	 * Sets the corner without firing any event and moves the view right away.
	 */
	public void setCorner(int corner) {
    	this.corner= corner;
    	reposition(scrollPane, anchorComponent);
	}

    @Override
    public void mouseEntered(MouseEvent e) {
    	super.mouseEntered(e);
    }

	@Override
	public void mouseExited(MouseEvent e) {
    	super.mouseExited(e);
    }



	// angoli: 0 alto-sinistra, 1 alto-destra, 2 basso-destra, 3 basso-sinistra
	private boolean isBottomAligned() {
        return corner == 2 || corner == 3;
    }

    private boolean isRightAligned() {
    	return corner == 1 || corner == 2;
    }

	final void reposition(final StrategyGraph scrollpane, final JComponent anchorComponent) {
	    final Rectangle visibleRect = scrollpane.getVisibleRect();

	    final Rectangle navigationWindowRect = birdsEyeView.getBounds();
	    final Dimension navigationWindowSize = navigationWindowRect.getSize();

		// Right alignment shifts x by the visible width minus the overlay width, and bottom
		// alignment shifts y the same way; visible rect (100,50,800,600), overlay 200x150, corner
		// 2 gives (700,500).
		Point navigationWindowUpperLeftPoint = new Point(
				visibleRect.x
						+ (isRightAligned() ? visibleRect.width
							- navigationWindowSize.width : 0),

				visibleRect.y + (isBottomAligned() ? visibleRect.height
						- navigationWindowSize.height : 0));

		// The overlay lives in the anchor component, so the graph-space point is translated into
		// the anchor's coordinate space.
		Point locationOnAnchorComponent = SwingUtilities.convertPoint(
				scrollpane, navigationWindowUpperLeftPoint, anchorComponent);

	    // The first placement always sets bounds directly, since there is no earlier location to
	    // animate from.
	    if (IconLoader.isAnimationEnabled() && positioned)
	        scheduleMove(birdsEyeView,
	        		System.currentTimeMillis(),
					navigationWindowRect.getLocation(),
					locationOnAnchorComponent);
	    else {
	        // The overlay keeps its size; only its location changes.
	        birdsEyeView.setBounds(
	        		locationOnAnchorComponent.x,
					locationOnAnchorComponent.y,
					navigationWindowSize.width,
					navigationWindowSize.height);
	        positioned = true;
	    }

	}

	/**
	 * Only queues the animator with the start time, the current location and the target; the move
	 * itself runs later on the AWT event thread.
	 */
	static void scheduleMove(
    		Component component,
            long scheduledTime,
            Point2D startPoint,
            Point2D endPoint
    ) {

    	EventQueue.invokeLater(new ComponentAnimator(component,endPoint,scheduledTime, startPoint) );


    }

}
