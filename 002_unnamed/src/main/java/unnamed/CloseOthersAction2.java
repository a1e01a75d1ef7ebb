package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs closeOthers on the controller: every tab but the selected one is closed.
 */
class CloseOthersAction2 implements ActionListener {
           final TabMenuMouseAdapter owner;
           CloseOthersAction2(TabMenuMouseAdapter owner) {
               this.owner = owner;
           }
           @Override
           public void actionPerformed(ActionEvent evt) {
               owner.controller.closeOthers();
           }
       }
