package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollBar;
import javax.swing.Timer;

/**
 * ActionListener for repeated scrolling.
 *
 */
class RepeatScrollAction implements ActionListener {

   /**
    * Read on each timer tick, so a press can change direction while the timer is stopped.
    */
   int direction;
   boolean scrollByBlock;
   private JScrollBar scrollbar;
   final ArrowScrollPanel owner;

   /**
    * Constructor. Creates a new scroller that will scroll the specified
    * scrollbar by units in the positive direction (value of 1).
    *
    * @param owner the component owner of the scroll bar
    * @param bar the scroll bar
    */
   public RepeatScrollAction(final ArrowScrollPanel owner, JScrollBar bar) {
      super();
      this.owner = owner;
      // Unit scrolling forward by default; ArrowButtonMouseAdapter switches to block mode on every
      // press.
      this.direction = 1;
      scrollbar = bar;
      direction = 1;
      scrollByBlock = false;
   }

   /**
    * Creates a new scroller to be used by a scrollbar
    *
    * @param owner the component owner of the scroll bar
    * @param bar the scrollbar that should be scrolled
    * @param d positive to scroll forward, negative to scroll back
    * @param block scroll by block
    */
   public RepeatScrollAction(final ArrowScrollPanel owner, JScrollBar bar, int d, boolean block) {
      super();
      this.owner = owner;
      direction = 1;
      scrollbar = bar;
      direction = d;
      scrollByBlock = block;
   }

   /**
    * Sets the scrolling direction.
    *
    * @param d positive to scroll forward, negative to scroll back
    */
   public void setDirection(int d) {
      direction = d;
   }

   /**
    * Sets the scroll mode.
    *
    * @param block scroll by block
    */
   public void setScrollByBlock(boolean block) {
      scrollByBlock = block;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      // One step per tick, either a block or a single unit in the current direction.
      if (scrollByBlock) {
         owner.scrollByBlock(scrollbar, direction);
      } else {
         owner.scrollByUnits(scrollbar, direction, 1);
      }

      // Stop the timer when the scrollbar reaches its end.

      if ((direction > 0)
              && (scrollbar.getValue() + scrollbar.getVisibleAmount()
              >= scrollbar.getMaximum())) {
         ((Timer) ae.getSource()).stop();
      } else if ((direction < 0) && (scrollbar.getValue() <= scrollbar.getMinimum())) {
         ((Timer) ae.getSource()).stop();
      }
   }

}
