/*
 * Wraps a ParamComponent and forwards every call to it. After each parameter event, it also stars
 * or unstars the owner panel's label for its row, depending on whether the event's text field
 * holds non-blank text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import unnamed.ParamComponent;
import unnamed.ParamEvent;
import unnamed.ParamEventBroker;
import unnamed.ValueChangeEvent;

class ValidatedTextWrapper implements ValueChangeEvent
{
    private ParamComponent delegate;
    private int rowIndex;
    private ParamPanel owner;

    public ValidatedTextWrapper (ParamComponent aComp, int aRow, ParamPanel aPnl)
    {
        super ();
        delegate=aComp;
        rowIndex=aRow;
        owner=aPnl;
    }

    /**
     * The delegate handles the event first, and then the text is read from the event's component.
     * Example: "  " unstars the label, " a " stars it, and null unstars it.
     */
    public void handleParamEvent (ParamEvent e)
    {
        delegate.handleParamEvent (e);
        String aValue=e.getTextComponent ().getText ();
        owner.setLabelStarred (rowIndex, aValue!=null && aValue.trim ().length ()!=0);
    }

    public void setEventBroker (ParamEventBroker aBroker)
    {
        delegate.setEventBroker (aBroker);
    }

    public void refresh ()
    {
        delegate.refresh ();
    }

    public void propagateValueChange (ValueChangeEvent aListener)
    {
        delegate.propagateValueChange (aListener);
    }

    public void setText (String value)
    {
        delegate.setText (value);
    }

    public String getText ()
    {
        return delegate.getText ();
    }
}
