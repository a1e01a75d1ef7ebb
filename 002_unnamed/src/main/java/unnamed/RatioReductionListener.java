/*
 * Handles the answer to the dialog reporting that the leg ratios were reduced by a common factor.
 * On YES it clears the wait state and continues with the existing-combination check, using the
 * same legs and side. Any other answer or property change sets the frame's wait state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class RatioReductionListener implements PropertyChangeListener {
          final List legs;
          final String side;
          final TailorMadeCombinationTool tool;

          RatioReductionListener(TailorMadeCombinationTool tool, List legs, String side){
            this.tool=tool;
            this.legs=legs;
            this.side=side;
          }
          @Override
          public void propertyChange(PropertyChangeEvent e) {

            // The frame is fetched once and may be null, which showFrameBusy ignores.
            JFrame frame = tool.getFrame();
            if (e.getPropertyName().equals("value") &&
                (e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
              int optChoice = ( (Integer) e.getNewValue()).intValue();
              if (optChoice == JOptionPane.YES_OPTION) {
                tool.showFrameBusy(frame, false);
                tool.checkExistingCombination(legs, side);
              }
              else {
                tool.showFrameBusy(frame, true);
              }
            }
            else {
              tool.showFrameBusy(frame, true);
            }

          }
        }
