/*
 * A ChangeEvent subclass whose constructor records only the source object.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ChangeEvent;

public class OptionChangeEvent extends ChangeEvent
{

    public OptionChangeEvent(Object source)
    {
        super(source);
    }

    private Object value;
}
