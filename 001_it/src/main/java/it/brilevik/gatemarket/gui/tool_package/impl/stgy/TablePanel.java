package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model whose fireStateChanged can be called from outside.
 *
 */
class TablePanel extends SpinnerNumberModel
{
    /**
     *
     * @param value
     * @param minimum
     * @param maximum
     * @param stepSize
     */
    public TablePanel(Number value, Comparable minimum, Comparable maximum, Number stepSize)
    {
        super(value, minimum, maximum, stepSize);
    }

    @Override
    public void fireStateChanged()
    {
        super.fireStateChanged();
    }

}
