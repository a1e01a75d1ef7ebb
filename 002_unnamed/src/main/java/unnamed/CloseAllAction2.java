/*
 * A menu listener that reads controller from its TabMenuMouseAdapter at click time rather than at
 * construction, then calls closeAll. It therefore follows whatever controller the adapter holds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllAction2 implements ActionListener {
           final TabMenuMouseAdapter owner;
           
           CloseAllAction2(TabMenuMouseAdapter owner) {
               this.owner = owner;
           }
           
           @Override
           public void actionPerformed(ActionEvent evt) {
               owner.controller.closeAll();
           }
       }
