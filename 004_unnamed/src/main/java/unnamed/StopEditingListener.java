package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Stops editing on the given editor when an action fires.
class StopEditingListener implements ActionListener {
  /**
   * Listener that closes editing on the given editor whenever an action event fires.
   */
  final ActionCellEditor editor;
  StopEditingListener( ActionCellEditor _editor )
  {
    editor = _editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent evt )
  {
    // Ends editing without reading the editor's value first.
    editor.fireEditingStopped();
  }

}
