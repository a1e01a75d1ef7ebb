/*
 * Reacts to the answer in the create-confirmation dialog. A YES value clears the frame's wait
 * state and sends the create request with the keys, side and legs captured at construction. A NO
 * answer, and any other property change on the option pane, puts the frame into the wait state
 * instead.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JOptionPane;

class CreateTmcConfirmListener implements PropertyChangeListener {

          final String[] keys;
          final String side;
          final List legs;
          final TailorMadeCombinationTool tool;

          CreateTmcConfirmListener(TailorMadeCombinationTool tool, String[] keys, String side, List legs){
            this.tool=tool;
            this.keys=keys;
            this.side=side;
            this.legs=legs;
          }

          @Override
          public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("value") &&
                (e.getNewValue() != null) &&
                (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
              // The cast relies on the yes/no pane reporting its choice as an Integer;
              // UNINITIALIZED_VALUE marks a pane that is still waiting for input.
              int optChoice = ( (Integer) e.getNewValue()).intValue();
              if (optChoice == JOptionPane.YES_OPTION) {
                tool.showFrameBusy(tool.getFrame(), false);
                tool.sendCreateRequest(keys, side, legs);
              }
              else {
                tool.showFrameBusy(tool.getFrame(), true);
              }
            }
            else {
              tool.showFrameBusy(tool.getFrame(), true);
            }
          }
        }
