package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the member context dialog on any action.
 */
class DispatchActionListener
    implements ActionListener
{
    final MemberContextDialog this$0;

    DispatchActionListener( MemberContextDialog contextdialog )
    {
        super();
        this$0 = contextdialog;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.close();
    }
}
