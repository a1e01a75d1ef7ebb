package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ArrowScrollPanel extends JPanel {

   final JButton eastButton;
   final JButton westButton;

   /**
    * The scroll pane.
    */
   public final JScrollPane pane;

   /**
    * Constructor
    *
    * @param comp the component to place in this panel
    */
   public ArrowScrollPanel(final Component comp) {
      // Horizontal gap of 5 pixels separates the arrow buttons from the scroll pane.
      setLayout(new BorderLayout(5, 0));
      this.pane = new JScrollPane();
      // The custom layout hides the horizontal scrollbar and instead toggles the arrow buttons, so
      // the buttons must exist before the first layout pass.
      this.pane.setLayout(new ScrollArrowLayout(this));

      // insert component in scrollpane, set desired sizes
      this.pane.setViewportView(comp);
      // The pane's preferred size follows the view; call again when the view's preferred size
      // changes.
      updatePreferredSize(comp);

      this.westButton = new JButton((ImageIcon) ResourceLoader.getProperty(null, "gif_ARROW_LEFT"));
      this.eastButton = new JButton((ImageIcon) ResourceLoader.getProperty(null, "gif_ARROW_RIGHT"));

      LSEGLafControl.get().setStyle(eastButton, ":bizlaf:Plain");
      LSEGLafControl.get().setStyle(westButton, ":bizlaf:Plain");

      // Each arrow click moves 10 pixels; each timer tick while held moves 20, because the repeat
      // action scrolls by block.
      this.pane.getHorizontalScrollBar().setUnitIncrement(10);
      this.pane.getHorizontalScrollBar().setBlockIncrement(20);
      // Vertical scrolling is disabled; the layout also reserves no space for a vertical bar.
      this.pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

      final RepeatScrollAction scrollAction = new RepeatScrollAction(this, pane.getHorizontalScrollBar());
      // Holding a button repeats after 300 ms and then every 60 ms until release or the end of the
      // range.
      final Timer scrollTimer = new Timer(60, scrollAction);
      scrollTimer.setInitialDelay(300);

      // Both buttons share one action and one timer; the pressed button sets the direction before
      // the timer starts.
      eastButton.addMouseListener(new ArrowButtonMouseAdapter(this, pane.getHorizontalScrollBar(), 1, scrollAction, scrollTimer));
      westButton.addMouseListener(new ArrowButtonMouseAdapter(this, pane.getHorizontalScrollBar(), -1, scrollAction, scrollTimer));

      add(westButton, BorderLayout.WEST);
      add(pane, BorderLayout.CENTER);
      add(eastButton, BorderLayout.EAST);
   }

   /**
    * Updates the preferred size of the panel contained.
    *
    * @param comp the component
    */
   public void updatePreferredSize(final Component comp) {
      pane.setPreferredSize(comp.getPreferredSize());
   }

   /**
    * Scrolls the specified scrollbar by the specified number of units. If the
    * value that results from scrolling by those units lies outside the scroll
    * bar's legal range, the value is moved as closed as possible to that legal
    * range.
    *
    * @param bar  The scrollbar that should be scrolled
    * @param direction  Positive to scroll forward, negative to scroll back
    * @param units  The number of scroll units
    */
   final void scrollByUnits(final JScrollBar bar, final int direction, int units) {
      // Scrolls at most units steps and stops early once the value no longer changes, e.g. at the
      // minimum or maximum.
      int increment;
      int previousValue;
      int newValue;
      //
      // modify to scroll the specified
      // number of units
      for (int delta = 0; delta < units; delta++) {
         // get the amount to scroll by,
         // and the direction to scroll
         if (direction > 0) {
            increment = bar.getUnitIncrement(direction);
         } else {
            increment = -bar.getUnitIncrement(direction);
         }
         previousValue = bar.getValue();
         newValue = previousValue + increment;

         // check when the increment causes the value
         // to overflow. If this
         // happens, move the new value to max.
         // Ditto when it is below the minimum.
         if ((increment > 0) && (newValue < previousValue)) {
            newValue = bar.getMaximum();
         } else if ((increment < 0) && (newValue > previousValue)) {
            newValue = bar.getMinimum();
         }
         // stop when the value does not change,
         // otherwise set the new value
         if (previousValue == newValue) {
            break;
         }
         bar.setValue(newValue);
      }
   }

   /**
    * Scrolls the specified scrollbar by blocks.
    *
    * @param bar  The scrollbar that should be scrolled
    * @param direction  Positive to scroll forward, negative to scroll back
    */
   final void scrollByBlock(JScrollBar bar, int direction) {
      int value = bar.getValue();
      //
      int increment = (direction > 0 ? +1 : -1) * bar.getBlockIncrement(direction);
      int newValue = value + increment;
      // check when the increment causes the value
      // to overflow. If this
      // happens, move the new value to max or min
      // as appropriate.
      if ((increment > 0) && (newValue < value)) {
         newValue = bar.getMaximum();
      } else if ((increment < 0) && (newValue > value)) {
         newValue = bar.getMinimum();
      }
      bar.setValue(newValue);
   }

   /**
    * Revalidates this panel later on the event dispatch thread.
    */
   final void revalidateLater() {
      // Deferred because it is called from inside layoutContainer; revalidating synchronously
      // would re-enter layout.
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            invalidate();
            revalidate();
         }
      });
   }

}
