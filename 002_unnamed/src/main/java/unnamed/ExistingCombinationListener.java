/*
 * Handles the answer to the dialog saying that the combination already exists. On YES it clears
 * the wait state, passes the existing instrument and the side to the tool's listeners with false
 * for is_TMC_Ready, and then reports creation for that side. Any other answer or property change
 * sets the frame's wait state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ExistingCombinationListener implements PropertyChangeListener {

          final Instrument instr;
          final String side;
          final TailorMadeCombinationTool tool;

          ExistingCombinationListener(TailorMadeCombinationTool tool, Instrument instr, String side){
            this.tool=tool;
            this.instr=instr;
            this.side=side;
          }

          @Override
          public void propertyChange(PropertyChangeEvent e) {

            if (e.getPropertyName().equals("value") &&
                (e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
              int optChoice = ( (Integer) e.getNewValue()).intValue();
              if (optChoice == JOptionPane.YES_OPTION) {
                tool.showFrameBusy(tool.getFrame(), false);
                // Listeners hear about the instrument before they get the created notice.
                tool.onInstrumentChanged(instr, false, side);
                tool.onTmcCreated(side);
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
