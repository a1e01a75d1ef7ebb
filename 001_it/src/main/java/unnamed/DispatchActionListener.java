/*
 * Action listener that closes the given MemberContextDialog on any action, whatever the event's
 * source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DispatchActionListener
    implements ActionListener
{
    final MemberContextDialog contextDialog;

    DispatchActionListener( MemberContextDialog contextDialog )
    {
        super();
        this.contextDialog = contextDialog;
    }

    public void actionPerformed( ActionEvent e )
    {
        contextDialog.close();
    }
}
