/*
 * Reruns the SAIL validation on every insert, removal or attribute change in any SAIL field,
 * including the password, so that group's Save button follows the text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SailFieldListener implements DocumentListener
{
final ConnectionSettingsPanel panel;

SailFieldListener(ConnectionSettingsPanel outer)
{
   this.panel = outer;
}

@Override
public void insertUpdate(DocumentEvent e)
{
   panel.validateSailFields();
}

@Override
public void removeUpdate(DocumentEvent e)
{
   panel.validateSailFields();
}

@Override
public void changedUpdate(DocumentEvent e)
{
   panel.validateSailFields();
}
}
