/*
 * Shows three mutually exclusive radio buttons in a horizontal row and exposes the choice as index
 * 0, 1 or 2, with -1 when none is selected. The buttons share one ButtonGroup, so selecting one
 * clears the others, and setSelectedIndex, getSelectedIndex and getButtons all use the same button
 * order. Item events handed to itemStateChanged are re-fired to the panel's ItemListeners with the
 * panel as the item. Once accessibility support exists, they are also reported as accessibility
 * property changes. Layout and repaint requests on the panel itself are ignored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ThreeRadioPanel   extends JPanel implements ItemListener {
    JRadioButton oneButton;
    JRadioButton twoButton;
    JRadioButton threeButton;
    /**
     * Only the four-argument constructor fills this field; the three-label constructor groups the
     * buttons through a local variable, so here it stays null.
     */
    ButtonGroup group;

    public ThreeRadioPanel(String oneLabel, String twoLabel, String threeLabel, int selectedIndex){
        super();
        this.setLayout(new BoxLayout(this,
                BoxLayout.X_AXIS));
        // selectedIndex 1 preselects the second button and 2 the third; 0 and any other value,
        // such as -1 or 5, preselect the first.
        if (selectedIndex == 1){
            oneButton = new JRadioButton(oneLabel);
            twoButton = new JRadioButton(twoLabel, true);
            threeButton = new JRadioButton(threeLabel);
        }else if (selectedIndex == 2){
            oneButton = new JRadioButton(oneLabel);
            twoButton = new JRadioButton(twoLabel);
            threeButton = new JRadioButton(threeLabel, true);
        }
        else  {
            oneButton = new JRadioButton(oneLabel, true);
            twoButton = new JRadioButton(twoLabel);
            threeButton = new JRadioButton(threeLabel);
        }

        // Make the radio buttons opaque with a white background.
        oneButton.setOpaque(true);
        oneButton.setBackground(Color.WHITE);
        twoButton.setOpaque(true);
        twoButton.setBackground(Color.WHITE);
        threeButton.setOpaque(true);
        threeButton.setBackground(Color.WHITE);

        group = new ButtonGroup();
        group.add(oneButton);
        group.add(twoButton);
        group.add(threeButton);

        add(oneButton);
        add(twoButton);
        add(threeButton);
    }

    /**
     * Starts with no button selected, so getSelectedIndex returns -1 until a choice is made; this
     * constructor also paints the panel itself white.
     */
    public ThreeRadioPanel(String oneLabel, String twoLabel, String threeLabel){
        super();
        this.setLayout(new BoxLayout(this,
                BoxLayout.X_AXIS));

        oneButton = new JRadioButton(oneLabel);
        twoButton = new JRadioButton(twoLabel);
        threeButton = new JRadioButton(threeLabel);

        // Make the radio buttons opaque with a white background.
        oneButton.setOpaque(true);
        oneButton.setBackground(Color.WHITE);
        twoButton.setOpaque(true);
        twoButton.setBackground(Color.WHITE);
        threeButton.setOpaque(true);
        threeButton.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);
        ButtonGroup group = new ButtonGroup();
        group.add(oneButton);
        group.add(twoButton);
        group.add(threeButton);
        add(oneButton);
        add(twoButton);
        add(threeButton);
    }

    public void setSelectedIndex(int index){
        // Indexes outside 0 to 2 leave the current selection unchanged; because the buttons are
        // grouped, selecting the chosen one is what clears the others.
        if (index == 0){
            oneButton.setSelected(true);
            twoButton.setSelected(false);
            threeButton.setSelected(false);
        }else if (index == 1){
            oneButton.setSelected(false);
            twoButton.setSelected(true);
            threeButton.setSelected(false);
        }else if (index == 2){
            oneButton.setSelected(false);
            twoButton.setSelected(false);
            threeButton.setSelected(true);
        }
    }

    public void setAllBackground(Color c) {
        oneButton.setBackground(c);
        twoButton.setBackground(c);
        threeButton.setBackground(c);
       // Runs after the buttons so the panel background matches them; the repaint request this
       // triggers lands in the empty repaint override below.
       super.setBackground(c);
    }
    /**
     * Only the buttons get the colour; the panel's own foreground is left as it was.
     */
    public void setAllForeground(Color c) {
        oneButton.setForeground(c);
        twoButton.setForeground (c);
        threeButton.setForeground (c);
    }
    public int getSelectedIndex(){
        // Buttons are tested first to last, so -1 remains only when none is selected.
        int index = -1;
        if (oneButton.isSelected())
            index = 0;
        else if (twoButton.isSelected())
            index = 1;
        else if (threeButton.isSelected())
            index = 2;
        return index;
    }
    public JRadioButton[] getButtons () {
        // Builds a new array on each call; its positions 0 to 2 match the indices used by
        // setSelectedIndex.
        JRadioButton ret[] = null;
        ret = new JRadioButton[3];
         ret[0] = oneButton;
         ret[1] = twoButton;
         ret[2] = threeButton;
        return ret;
    }
    @Override
    public void itemStateChanged(ItemEvent event){
        fireItemStateChanged (event);
    }
    /**
     * Support for <code>ItemListener</code> event notification.
     * @param e the <code>ItemEvent</code> to be fired to notify that a
     * state change has occurred
     */
    protected void fireItemStateChanged(ItemEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        ItemEvent itemEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ItemListener.class) {
                // One event is built lazily and shared by every matching listener, so none is made
                // when no ItemListener is registered; its item is this panel while its source
                // stays the original selectable.
                if (itemEvent == null) {
                    itemEvent = new ItemEvent(e.getItemSelectable(),
                            ItemEvent.ITEM_STATE_CHANGED,
                            this, e.getStateChange());
                }
                ((ItemListener)listeners[i + 1]).itemStateChanged(itemEvent);
            }
        }
         // Fire accessibility change events
        if (accessibleContext != null) {
            // accessibleContext is non-null only once getAccessibleContext has built it; SELECTED
            // reports the value changing from 0 to 1, and any other state change reports 1 to 0.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                accessibleContext.firePropertyChange(
                        AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                        null, AccessibleState.SELECTED);
                accessibleContext.firePropertyChange(
                        AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
                        Integer.valueOf(0), Integer.valueOf(1));
            } else {
                accessibleContext.firePropertyChange(
                        AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                        AccessibleState.SELECTED, null);
                accessibleContext.firePropertyChange(
                        AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
                        Integer.valueOf(1), Integer.valueOf(0));
            }
        }
    }

    /**
     * These empty overrides make revalidate and the repaint variants do nothing on this panel, so
     * colour and selection changes made through the panel queue no layout or painting of it.
     */
    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle rctngl) {
    }

    @Override
    public void repaint() {
    }
}
