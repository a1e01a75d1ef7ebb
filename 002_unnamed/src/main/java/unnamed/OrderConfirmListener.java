/*
 * Handles the answer to the order confirmation that opens once the broker reports the newly
 * created combination instrument. On YES it clears the wait state, passes the instrument and side
 * to the tool's listeners with false for is_TMC_Ready, and then announces creation for that side.
 * Other answers and property changes set the wait state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class OrderConfirmListener implements PropertyChangeListener {
          final Instrument instr;
          final String side;
          final TailorMadeCombinationTool tool;

          OrderConfirmListener(TailorMadeCombinationTool tool, Instrument instrument, String side){
            this.tool=tool;
            this.instr=instrument;
            this.side=side;
          }
          @Override
          public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("value") &&
                (e.getNewValue() != null) && (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
              int optChoice = ( (Integer) e.getNewValue()).intValue();
              if (optChoice == JOptionPane.YES_OPTION) {
                tool.showFrameBusy(tool.getFrame(), false);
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
