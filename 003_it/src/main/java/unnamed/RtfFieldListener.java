/*
 * Reruns the RTF validation on every insert, removal or attribute change in any field it is
 * attached to, so the Save button follows the current text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RtfFieldListener implements DocumentListener
{
final ConnectionSettingsPanel panel;

RtfFieldListener(ConnectionSettingsPanel outer)
{
   this.panel = outer;
}

@Override
public void insertUpdate(DocumentEvent e)
{
   panel.validateRtfFields();
}

@Override
public void removeUpdate(DocumentEvent e)
{
   panel.validateRtfFields();
}

@Override
public void changedUpdate(DocumentEvent e)
{
   panel.validateRtfFields();
}
}
