package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// This timer listener attached when a AutoScrollDropListener
//  is in dragEnter state to auto-scroll the buttons
class AutoScrollTimerListener implements ActionListener {

   final AutoScrollDropListener owner;

   AutoScrollTimerListener(AutoScrollDropListener owner) {
      this.owner = owner;
   }

   /**
    * Maps the cursor x to a scroll target: the edge zones jump to either end, and between them the
    * target is linear across the width.
    */
   public void actionPerformed(ActionEvent ae) {
      // Find actual and target scroll position (15 px edge margin)
      owner.startValue = owner.scrollBar.getValue();
      if (owner.lastPoint.x < 15) {
         owner.target = owner.scrollBar.getMinimum();
      } else if (owner.lastPoint.x > owner.size - 15) {
         owner.target = owner.scrollBar.getMaximum() - owner.size;
      } else {
         owner.target = (int) (owner.scrollBar.getMinimum() + ((owner.scrollBar
               .getMaximum() - owner.size) - owner.scrollBar.getMinimum())
               * ((owner.lastPoint.getX() - 15.0) / (owner.size - 30)));
      }
      owner.step = owner.target - owner.startValue;

      // Limit the step
      if (owner.step > owner.maxStep) {
         owner.step = (int) owner.maxStep;
      } else if (owner.step < -owner.maxStep) {
         owner.step = (int) -owner.maxStep;
      }
      // Scroll
      owner.scrollBar.setValue(owner.startValue + owner.step);

   }
}
