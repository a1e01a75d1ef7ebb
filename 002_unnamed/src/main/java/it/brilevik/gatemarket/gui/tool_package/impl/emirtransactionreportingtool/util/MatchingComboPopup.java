/*
 * Spinner field whose text part is an AlignmentComboModel, shown centered.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import unnamed.SpinnerField;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class MatchingComboPopup extends SpinnerField
{

    public MatchingComboPopup(ToolIdentifier toolWindowState)
    {
        super(toolWindowState);
    }

    public MatchingComboPopup(boolean readWrite, String mask, ToolIdentifier toolWindowState)
    {
        super(readWrite, mask, toolWindowState);
    }

    @Override
    protected void createField(boolean readWrite, String mask)
    {
        txt = new AlignmentComboModel(readWrite, mask, this);
        // 0 is SwingConstants.CENTER.
        txt.setHorizontalAlignment(0);
    }

    @Override
    public boolean isEmpty()
    {
        // Counts as empty when the text is the placeholder default, null or empty, or still holds
        // any dash, so a time with even one unfilled zone is treated as empty.
        return (txt.getDefaultText().equals(getText())) || (getText() == null) || (getText().isEmpty()) || (getText().contains("-"));
    }
}
