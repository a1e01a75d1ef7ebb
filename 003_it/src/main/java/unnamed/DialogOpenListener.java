/*
 * Opens the options dialog each time the action fires, passing the stored main window to
 * OptionsDialog.show.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOpenListener implements ActionListener
{
  final MainWindow mainWindow;

  DialogOpenListener( MainWindow mainWindow )
  {
    this.mainWindow = mainWindow;
  }

  @Override
  public void actionPerformed( ActionEvent e )
  {
    OptionsDialog.show( mainWindow );
  }
}
