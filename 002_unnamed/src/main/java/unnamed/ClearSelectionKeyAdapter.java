package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * si tratta di un KeyListener che cancella la selezione di una tavola.
 * Installa il keyListener sulla tabella
 * <pre>
 *  JTable current = null;
 *  (...)
 *  current.addKeyListener(new ClearSelectionKeyAdapter(KeyEvent.VK_ESCAPE));
 * </pre>
 * L'esempio sopra illustra il modo per costruire il listener
 *
 */
final class ClearSelectionKeyAdapter extends KeyAdapter {

   final int keyCode;

   /**
    * The key code is compared against keyReleased events only. The event source must be a JTable.
    */
   ClearSelectionKeyAdapter(int keyCode) {
      this.keyCode = keyCode;
   }

   @Override
   public void keyReleased(KeyEvent evt) {
      if (evt.getKeyCode() == keyCode) {
         JTable tbl = (JTable) evt.getSource();
         tbl.clearSelection();
      }
   }

}
