/*
 * Timer callback that scrolls a bar one step per tick, either by block or by one unit, in the
 * stored direction. It stops the firing timer once the bar reaches its end in that direction.
 * Direction and mode may be changed between ticks.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollBar;
import javax.swing.Timer;

public class ScrollBarRepeater implements ActionListener {
    private JScrollBar scrollbar;
    /**
     * Positive values scroll toward the maximum and negative values toward the minimum; with zero,
     * the timer is never stopped here.
     */
    int direction;
    boolean scrollByBlock;
    final ScrollController owner;

    public ScrollBarRepeater(ScrollController controller, JScrollBar bar) {
        
        owner = controller;
        direction = 1;
        scrollbar = bar;
        direction = 1;
        scrollByBlock = false;
    }

    public ScrollBarRepeater(ScrollController controller, JScrollBar bar, int i, boolean flag) {
        
        owner = controller;
        direction = 1;
        scrollbar = bar;
        direction = i;
        scrollByBlock = flag;
    }

    public void setDirection(int i) {
        direction = i;
    }

    public void setScrollByBlock(boolean flag) {
        scrollByBlock = flag;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if(scrollByBlock)
            ScrollController.scrollByBlock(scrollbar, direction);
        else
            ScrollController.scrollByUnits(scrollbar, direction, 1);
        // The bar is at its end when value plus visible amount reaches the maximum; for example,
        // value 90, extent 10 and maximum 100 stops the timer. The event source must be a Timer.
        if(direction > 0 && scrollbar.getValue() + scrollbar.getVisibleAmount() >= scrollbar.getMaximum())
            ((Timer)actionevent.getSource()).stop();
        else
        if(direction < 0 && scrollbar.getValue() <= scrollbar.getMinimum())
            ((Timer)actionevent.getSource()).stop();
    }
}
