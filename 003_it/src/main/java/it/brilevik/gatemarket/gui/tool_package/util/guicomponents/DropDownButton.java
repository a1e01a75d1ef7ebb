/*
 * A button that shows a main button and an arrow button side by side, laid out by its own
 * DropDownButtonUI. The UI is created once and then kept: every later updateUI or setUI call
 * reuses it. Action listeners and arrow padding are forwarded to that UI's inner buttons. The
 * arrow icon and the small-arrow flag are stored here and announced through property change
 * events.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

public class DropDownButton extends JButton {
    private boolean useLargeArrowIcon = false;
    private Icon arrowIcon = null;
    /**
     * m_ui has no field initializer, so the value set while the superclass constructor runs
     * updateUI is not reset afterwards.
     */
    public DropDownButtonUI m_ui;

    public DropDownButton(Action action) {
        super(action);
    }

    public DropDownButton(String label) {
        super(label);
    }

    public DropDownButton(Icon icon) {
        super(icon);
    }

    public DropDownButton(String label, Icon icon) {
        super(label, icon);
    }

    public String getUIClassID() {
        return "DropDownButtonUI";
    }

    public void updateUI() {
        initUI();
    }

    /**
     * The passed ButtonUI is ignored; only the single DropDownButtonUI is used.
     */
    public void setUI(ButtonUI buttonUI) {
        initUI();
    }

    private void initUI() {
        if (m_ui != null)
            return;

        m_ui = new DropDownButtonUI(this);
        super.setUI(m_ui);
    }

    /**
     * Listeners go to the main button only, so clicks on the arrow button do not reach them.
     */
    public void addActionListener(ActionListener actionlistener) {
        getMainButton().addActionListener(actionlistener);
    }

    public void removeActionListener(ActionListener actionlistener) {
        getMainButton().removeActionListener(actionlistener);
    }

    public JButton getMainButton() {
        return ((DropDownButtonUI) getUI()).getMainButton();
    }

    public JButton getArrowButton() {
        return ((DropDownButtonUI) getUI()).getArrowButton();
    }

    /**
     * The flag is stored inverted. Example: while small is true, passing false stores
     * useLargeArrowIcon = true and fires the event with old value true and new value false.
     */
    public void setUseSmallArrowIcon(boolean flag) {
        boolean flag1 = !useLargeArrowIcon;
        useLargeArrowIcon = !flag;
        firePropertyChange("useSmallArrowIcon", flag1, flag);
    }

    public boolean isUseSmallArrowIcon() {
        return !useLargeArrowIcon;
    }

    public void setArrowIcon(Icon icon) {
        Icon icon1 = arrowIcon;
        arrowIcon = icon;
        firePropertyChange("arrowIcon", icon1, icon);
    }

    public Icon getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowPadding(int i) {
        ((DropDownButtonUI) getUI()).setArrowPadding(i);
    }

    public int getArrowPadding() {
        return ((DropDownButtonUI) getUI()).getArrowPadding();
    }
}
