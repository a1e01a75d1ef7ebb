/*
 * Callback through which the selection dialog returns the chosen recipients.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

public interface RecipientSelectionListener
{
    public void recipientsSelected( MemberSelectDialog mailComposePanel );
}
