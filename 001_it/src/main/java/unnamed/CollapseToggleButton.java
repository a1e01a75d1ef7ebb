package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Bottone del titolo del <code>CollapsibleComponent</code>.
 */

public class CollapseToggleButton extends JToggleButton implements CollapseTarget, ComponentListener, ItemListener, AncestorListener
{
	private CollapsibleComponent _collapsible;
	private Window parentWindow;
	
	/**
	 * Constraint associato al riquadro.
	 */
	private int position;


	/**
	 * Costruttore. Questa classe e' il pulsante singolo presente nella barra di apertura e chiusura del
	 * <code>CollapsibleComponent</code>.<br><br>
	 * 
	 * position = 1, riquadro posizionato sopra; 2, in alto a sinistra; 3, alla destra;
	 *            4, in basso a sinistra; 5, sotto; 6, in basso a destra;
	 *            7, alla sinistra; 8, in alto a destra;
	 *            default posizionato sotto.
	 * 
	 * @param c riferimento al <code>CollapsibleComponent</code>.
	 * @param position posizione del riquadro.
	 */
	public CollapseToggleButton( CollapsibleComponent c, int position)
	{
		super();
		this.position = position;
		setCollapsible (c);
		setRolloverEnabled (true);
		addItemListener( this);
		addAncestorListener( this);
	}
	
	/**
	 * Cerco la finestra genitrice del bottone.
	 */
	public void findParentWindow()
	{
		// Runs once: after a window is found, later calls return at once and no second listener is
		// added.
		if ( parentWindow != null)
		{
			return;
		}

		Container parent = this.getParent();
		
		// Walks up the containment chain until a Window is found; if the button is not in a window
		// yet, nothing is set.
		while ( !(parent instanceof Window) && parent != null)
		{
			parent = parent.getParent();
		}
		
		if ( (parent != null) && (parent instanceof Window))
		{
			parentWindow = (Window)parent;
			
			// Moves of the window then call componentMoved, which keeps the popup placed next to
			// the button.
			parentWindow.addComponentListener( this);
			
			if ( _collapsible != null)
			{
				_collapsible.setParentWindow(parentWindow);
			}
		}
	}
	
	private void setCollapsible( CollapsibleComponent c)
	{
		if ( c == null) // Forse una eccezione??
		{
			return;
		}
		
		_collapsible = c;
	}

	/**
	 * Listener associato allo stato del bottone.
	 * 
	 * @param _ginfo <code>ItemEvent</code>.
	 */
	public void itemStateChanged( ItemEvent _ginfo)
	{
		if (_collapsible == null)
		{
			return;
		}
		
		// Each toggle flips the state; only expanding recomputes the location, since a collapsed
		// popup needs no place.
		if ( _collapsible.isCollapsed())
		{		
			_collapsible.expand();
			updateLocation();
		}
		else
		{
			_collapsible.collapse();
		}
	}

	private void updateLocation()
	{
		if ((_collapsible != null) && ( _collapsible.isCollapsed() == false))
		{
			// A null location means neither the button nor its window is on screen, so the popup
			// keeps its last place.
			Point newLocation = this.getPopupLocation();
			if (newLocation != null)
				_collapsible.setLocation( newLocation);
		}		
	}
	
	/**
	 * Restituisce la locazione.
	 * 
	 * @return <code>Point</code> alla locazione.
	 */
	@Override
	public Point getPopupLocation()
	{
		java.awt.Point _xy = null;
		
		// getLocationOnScreen can throw when the component is not showing; any failure leaves the
		// location null.
		try
		{
			if (this.isDisplayable() && this.isShowing())
			{
				_xy = this.getLocationOnScreen();
			}
			else if (parentWindow != null && parentWindow.isDisplayable() && parentWindow.isShowing())
			{
				_xy = parentWindow.getLocationOnScreen();
			}					
		}
		catch (Exception _ex)
		{
		}
		
		if (_xy == null)
		{
			return null;
		}

		java.awt.Point newLocation = new Point();
		Dimension bounds = _collapsible.getPopupSize();
				
		// Top
		if ( position == 1)
		{
			// Centered above: with button x 100, width 40 and popup width 200, x = 100 + 20 - 100
			// = 20; y sits one pixel over the button.
			newLocation.x = _xy.x + (this.getWidth()>>1)- (bounds.width>>1);
			newLocation.y = _xy.y - (bounds.height+1);
		}
		// Bottom
		else if ( position == 5)
		{
			newLocation.x = _xy.x + (this.getWidth()>>1)- (bounds.width>>1);
			newLocation.y = _xy.y + this.getHeight() + 1;
		}
		// Left
		else if ( position == 7)
		{
			newLocation.x = _xy.x - bounds.width - 1;
			newLocation.y = _xy.y + (this.getHeight()>>1) - (bounds.height>>1);
		}
		// Right
		else if ( position == 3)
		{
			newLocation.x = _xy.x + getWidth() + 1;
			newLocation.y = _xy.y + (this.getHeight()>>1) - (bounds.height>>1);
		}
		// TopLeft
		else if ( position == 2)
		{
			newLocation.x = _xy.x;
			newLocation.y = _xy.y - (bounds.height + 1);
		}
		// BottomLeft
		else if ( position == 4)
		{
			newLocation.x = _xy.x;
			newLocation.y = _xy.y + (this.getHeight() + 1);
		}
		// TopRight
		else if ( position == 8)
		{
			newLocation.x = _xy.x + getWidth() - bounds.width;
			newLocation.y = _xy.y - (bounds.height + 1);
		}
		// BottomRight
		else if ( position == 6)
		{
			newLocation.x = _xy.x + getWidth() - bounds.width;
			newLocation.y = _xy.y + (this.getHeight() + 1);
		}
		// Default riquadro posizionato sotto
		else
		{
			newLocation.x = _xy.x;
			newLocation.y = _xy.y + (this.getHeight() + 1);
		}
		
		return newLocation;
	}
	
	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
		updateLocation();
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void ancestorAdded(AncestorEvent event)
	{
		findParentWindow();
		updateLocation();
	}

	public void ancestorRemoved(AncestorEvent event) {
		
	}

	public void ancestorMoved(AncestorEvent event) {
		
	}
	
	public void close()
	{
		// Detaches its own listeners and the component listener added to the window.
		this.removeItemListener(this);
		this.removeAncestorListener(this);
		if ( parentWindow != null)
		{
			parentWindow.removeComponentListener(this);
		}
		_collapsible = null;
		parentWindow = null;
		
	}
	
	public boolean isCollapsed()
	{
		if ( _collapsible == null)
			return false;
		
		return _collapsible.isCollapsed();
	}
}
