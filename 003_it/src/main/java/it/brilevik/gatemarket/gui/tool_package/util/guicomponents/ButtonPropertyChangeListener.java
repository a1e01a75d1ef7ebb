package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * PropertyChangeListener that updates all the fields of the Button when the value of some properties change.
 */
class ButtonPropertyChangeListener implements PropertyChangeListener {
	final private DropDownButton.DropDownButtonUI buttonUI;
	final private DropDownButton button;

	/**
	 * Constructor.
	 * @param buttonUI the UI of the DropDownButton.
	 * @param button the DropDownButton to which the listener is associated.
	 */
	ButtonPropertyChangeListener(DropDownButton.DropDownButtonUI buttonUI, DropDownButton button) {
		this.buttonUI = buttonUI;
		this.button = button;
	}


	/**
	 * @inheritDoc
	 * @param pce
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		String prop = pce.getPropertyName();
		// Ancestor changes are not forwarded to the inner buttons.
		if( prop.equals("ancestor") )
			return;
		// Arrow icon changes rebuild the icon and resize the arrow to the main button's height,
		// then stop.
		if( prop.equals("useSmallArrowIcon") || prop.equals("arrowIcon") ) {
			buttonUI.installArrowIcon(button);
			buttonUI.arrowButton.setPreferredSize(new Dimension(buttonUI.getArrowButtonWidth(),
			buttonUI.mainButton.getPreferredSize().height));
			buttonUI.arrowButton.setMaximumSize(new Dimension(buttonUI.getArrowButtonWidth(),
			buttonUI.mainButton.getPreferredSize().height));
			return;
		}

		// we're managing two buttons here, so just pass those properties
		// through which really should be passed through, and attempt to
		// set them.
		Object val = pce.getNewValue();
		// Builds the setter name from the property name, e.g. "toolTipText" gives
		// "setToolTipText".
		String mName = "set" + prop.substring(0, 1).toUpperCase() + prop.substring(1);
		Class c = Object.class;
		// Boolean, Integer and Float values look up the primitive parameter type, because JButton
		// setters take boolean, int or float. Any other value type, including null, is ignored.
		if( val instanceof String )
			c = String.class;
		else if( val instanceof Action )
			c = Action.class;
		else if( val instanceof ActionMap )
			c = ActionMap.class;
		else if( val instanceof Boolean )
			c = Boolean.TYPE;
		else if( val instanceof Integer )
			c = Integer.TYPE;
		else if( val instanceof Float )
			c = Float.TYPE;
		else if( val instanceof Icon )
			c = Icon.class;
		else if( val instanceof Color )
			c = Color.class;
		else
			return;
		try {
			Method m = JButton.class.getMethod(mName, new Class[] { c });
			m.invoke(buttonUI.mainButton, new Object[] { val });
			// set preferred size of arrow button to allow for new
			// values of parent button
			buttonUI.arrowButton.setPreferredSize(new Dimension(buttonUI.getArrowButtonWidth(),
			buttonUI.mainButton.getPreferredSize().height));
			buttonUI.arrowButton.setMaximumSize(new Dimension(buttonUI.getArrowButtonWidth(),
			buttonUI.mainButton.getPreferredSize().height));
		} catch(Exception e) {
			e.printStackTrace();
		}

		// These two are copied to the arrow button too, so both halves stay in step.
		if( prop.equals("focusable") )
			buttonUI.arrowButton.setFocusable(((Boolean) val).booleanValue());
		else if( prop.equals("enabled") )
			buttonUI.arrowButton.setEnabled(((Boolean) val).booleanValue());
	}
}
