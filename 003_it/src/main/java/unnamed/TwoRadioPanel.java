/*
 * Shows two mutually exclusive radio buttons side by side and exposes the choice as index 0 or 1,
 * or -1 when neither is selected. One ButtonGroup keeps at most one button selected, and
 * setSelectedIndex, getSelectedIndex and getButtons share the same button order. Item events
 * passed to itemStateChanged are re-fired to registered ItemListeners with the panel as the item,
 * plus accessibility property changes once accessibility support exists. The panel's own layout
 * and repaint requests are dropped, so property changes made through it queue no painting of it.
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

public class TwoRadioPanel  extends JPanel implements ItemListener {
    JRadioButton oneButton;
    JRadioButton twoButton;
    /**
     * Set only by the three-argument constructor; the two-label constructor uses a local group, so
     * this stays null there.
     */
    ButtonGroup group;

    public TwoRadioPanel(String oneLabel, String twoLabel, boolean selected){
        super();
        this.setLayout(new BoxLayout(this,
                BoxLayout.X_AXIS));
        // true preselects the second button and false the first, so one button is always chosen at
        // start.
        if (selected){
            oneButton = new JRadioButton(oneLabel);
            twoButton = new JRadioButton(twoLabel, true);
        }
        else  {
            oneButton = new JRadioButton(oneLabel, true);
            twoButton = new JRadioButton(twoLabel);
        }

        // Make the radio buttons opaque with a white background.
        oneButton.setOpaque(true);
        oneButton.setBackground(Color.WHITE);
        twoButton.setOpaque(true);
        twoButton.setBackground(Color.WHITE);

        group = new ButtonGroup();
        group.add(oneButton);
        group.add(twoButton);

        add(oneButton);
        add(twoButton);
    }

    /**
     * Neither button starts selected, so getSelectedIndex is -1 until one is chosen; this
     * constructor also sets the panel background to white.
     */
    public TwoRadioPanel(String oneLabel, String twoLabel){
        super();
        this.setLayout(new BoxLayout(this,
                BoxLayout.X_AXIS));

        oneButton = new JRadioButton(oneLabel);
        twoButton = new JRadioButton(twoLabel);

        // Make the radio buttons opaque with a white background.
        oneButton.setOpaque(true);
        oneButton.setBackground(Color.WHITE);
        twoButton.setOpaque(true);
        twoButton.setBackground(Color.WHITE);
        setBackground(Color.WHITE);

        ButtonGroup group = new ButtonGroup();
        group.add(oneButton);
        group.add(twoButton);
        add(oneButton);
        add(twoButton);
    }

    public void setSelectedIndex(int index){
        // Other indices, such as 2 or -1, change nothing; selecting one button through the group
        // clears the other.
        if (index == 0){
            oneButton.setSelected(true);
            twoButton.setSelected(false);
        }else if (index == 1){
            oneButton.setSelected(false);
            twoButton.setSelected(true);
        }
    }

    public void setAllBackground(Color c) {
        oneButton.setBackground(c);
        twoButton.setBackground(c);
       // The panel's own setBackground triggers a repaint, which the empty override below ignores.
       super.setBackground(c);
    }
    public void setAllForeground(Color c) {
        oneButton.setForeground(c);
        twoButton.setForeground(c);
    }
    public int getSelectedIndex(){
        // -1 is returned only when neither button is selected.
        int index = -1;
        if (oneButton.isSelected())
            index = 0;
        else if (twoButton.isSelected())
            index = 1;
        return index;
    }
    public JRadioButton[] getButtons () {
        JRadioButton ret[] = null;
        ret = new JRadioButton[2];
         ret[0] = oneButton;
         ret[1] = twoButton;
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
                // Built once, only if some ItemListener is registered, and shared by all of them;
                // the source is still the original selectable.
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
            // A SELECTED change reports the accessible value moving from 0 to 1; a deselection
            // reports 1 to 0.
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
     * These empty overrides discard revalidate and the repaint calls for this panel.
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
