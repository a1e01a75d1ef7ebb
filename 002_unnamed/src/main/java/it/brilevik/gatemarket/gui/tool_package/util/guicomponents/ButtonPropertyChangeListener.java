/*
 * Copies property changes of the DropDownButton onto its main button so that both halves look and
 * behave alike. Changes to the arrow icon rebuild the arrow through the UI. Any other property
 * name becomes a JButton setter name, which is called by reflection with the new value. After that
 * call, the arrow button is resized to the main button's preferred height. Focusable and enabled
 * are also copied onto the arrow button.
 */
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

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

class ButtonPropertyChangeListener implements PropertyChangeListener {
        final private DropDownButton dropDownButton;
        final private DropDownButtonUI ui;

        ButtonPropertyChangeListener(final DropDownButtonUI ui, final DropDownButton dropDownButton) {
            this.ui = ui;
            this.dropDownButton = dropDownButton;
        }

        public void propertyChange(final PropertyChangeEvent evt) {
            final String property = evt.getPropertyName();

            // Ancestor changes are skipped and never forwarded to the main button.
            if (property.equals("ancestor")) {
                return;
            } else if (property.equals("useSmallArrowIcon") || property.equals("arrowIcon")) {
                this.ui.updateArrowIcon(this.dropDownButton);
                // The arrow's width comes from computeArrowWidth and its height from the main
                // button's preferred height, so both halves stay the same height.
                this.ui.arrowButton.setPreferredSize(new Dimension(this.ui.computeArrowWidth(), this.ui.mainButton.getPreferredSize().height));
                this.ui.arrowButton.setMaximumSize(new Dimension(this.ui.computeArrowWidth(), this.ui.mainButton.getPreferredSize().height));
            } else {
                final Object newValue = evt.getNewValue();
                final String upperCaseString = property.substring(0, 1).toUpperCase();
                // The setter name is built from the property name, so "toolTipText" becomes
                // "setToolTipText".
                final String setterName = "set" + upperCaseString + property.substring(1);
                // When the new value is null, the old value decides the parameter type. Clearing
                // the text therefore still resolves setText(String) and passes null.
                final Object typeValue = newValue != null ? newValue : evt.getOldValue();
                final Class<?> paramType;
                
                // Only these value types are forwarded; a null value of an object type takes its
                // type from the old value. Any other type, or a null primitive, stops handling with
                // no change. Boolean, Integer and Float map to primitive parameters.
                if (typeValue instanceof String)
                     paramType = String.class;
                else if (typeValue instanceof Action)
                    paramType = Action.class;
                else if (typeValue instanceof ActionMap)
                   paramType = ActionMap.class;
                else if (newValue instanceof Boolean)
                   paramType = Boolean.TYPE;
                else if (newValue instanceof Integer)
                   paramType = Integer.TYPE;
                else if (newValue instanceof Float)
                   paramType = Float.TYPE;
                else if (typeValue instanceof Icon)
                   paramType = Icon.class;
                else if (typeValue instanceof Color)
                   paramType = Color.class;
                else
                   return;
                
                // use the Java Reflection Framework to apply all properties to our mainButton
                try {
                    // getMethod finds only a public setter with exactly this parameter type. If
                    // the setter is missing or the call throws, the exception is printed and the
                    // resize below is skipped, but the focusable and enabled copy still runs.
                    final Method method = JButton.class.getMethod(setterName, new Class[] {paramType});
                    method.invoke(this.ui.mainButton, new Object[] {newValue});

                    // Resize the arrow button
                    this.ui.arrowButton.setPreferredSize(new Dimension(this.ui.computeArrowWidth(), this.ui.mainButton.getPreferredSize().height));
                    this.ui.arrowButton.setMaximumSize(new Dimension(this.ui.computeArrowWidth(), this.ui.mainButton.getPreferredSize().height));

                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Reaching this point for these two names means newValue was a Boolean, because a
                // null value would have ended handling above. Copying them keeps focus and enabled
                // state matched across both buttons.
                if (property.equals("focusable")) {
                    this.ui.arrowButton.setFocusable(((Boolean) newValue).booleanValue());
                } else if (property.equals("enabled")) {
                    this.ui.arrowButton.setEnabled(((Boolean) newValue).booleanValue());
                }
            }
        }
}
