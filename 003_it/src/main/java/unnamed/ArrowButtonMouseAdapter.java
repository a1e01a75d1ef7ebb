package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * MouseAdapter to handle the button events.
 *
 */
class ArrowButtonMouseAdapter extends MouseAdapter {

   private JScrollBar scrollbar;
   private int direction;
   private RepeatScrollAction scrollAction;
   /** The scroll timer. */
   private Timer scrollTimer;
   /** True if the mouse button is currently pressed. */
   boolean active;
   final ArrowScrollPanel owner;

   /**
    * Constructs a new {@code MouseAdapter}.
    */
   public ArrowButtonMouseAdapter(final ArrowScrollPanel owner, final JScrollBar bar, final int dir, final RepeatScrollAction repeatAction, final Timer timer) {
      super();
      this.owner = owner;
      this.scrollbar = bar;
      this.direction = dir;
      this.scrollAction = repeatAction;
      this.scrollTimer = timer;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Presses on a disabled bar or with other than the left button neither scroll nor start the
      // timer.
      if (!scrollbar.isEnabled()) {
         return;
      }

      if (SwingUtilities.isLeftMouseButton(e) == false) {
         return;
      }

      // scroll one unit immediately
      owner.scrollByUnits(scrollbar, direction, 1);

      // Start timer
      // Wait a little while, and then
      // start the repeating timer
      scrollTimer.stop();
      scrollAction.setDirection(direction);
      // Repeated ticks scroll by one unit, like the first step here.
      scrollAction.setScrollByBlock(false);
      scrollTimer.start();

      active = true;

      // Be sure the scrollbar has the focus so
      // that keyboard events can be processed.
      if (!scrollbar.hasFocus() && scrollbar.isRequestFocusEnabled()) {
         scrollbar.requestFocus();
      }
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      // Stops repeating on release regardless of which button was pressed.
      scrollTimer.stop();
      active = false;
      scrollbar.setValueIsAdjusting(false);
   }
}
