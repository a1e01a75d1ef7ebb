/*
 * Builds a split button as a panel: a main ScaledIconButton, an ArrowButton2 that is given this
 * panel, and a JPopupMenu that is not added to the layout. The main button's look, listeners and
 * clicks are exposed here through methods that pass calls to it. The popup's items and listeners
 * are exposed the same way. The package-private showPopup and hidePopup open the popup just below
 * the main button and close it again. init fixes the preferred size once, from the text width and
 * a fixed height.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.PopupMenuListener;

import unnamed.ScaledIconButton;

/**
 * Panel pairing a main ScaledIconButton with an ArrowButton2 side by side, plus a JPopupMenu. Most
 * methods below forward to the main button or to the popup.
 */
public class CustomPopButton extends JPanel {

    /**
     * Receives the text, icon, action and button listeners. Disabling through setButtonEnabled
     * affects only this button.
     */
    private ScaledIconButton btPrincipalButton;
    /**
     * Created with a reference to this panel. Only setEnabled touches it after init.
     */
    private ArrowButton2 btPopupButton;
    /**
     * The menu opened by showPopup. Items are added through the add, insert and remove methods
     * below.
     */
    JPopupMenu popup;
    /**
     * Preferred size computed in init. After init the height is always 22, and the width is at
     * least 22.
     */
    public int m_height;
    public int m_width;
    Dimension preSize;

    public CustomPopButton(String text, ImageIcon icon) {
        init(text, icon);
    }

    public CustomPopButton() {
        init(null, null);
    }

    /**
     * Both constructors go through here. The null text and null icon from the no-argument
     * constructor give a 22 by 22 preferred size.
     */
    private void init(String text, ImageIcon icon) {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Both branches end at a height of 22: no icon gives 0, which the next check raises to 22.
        if (icon == null) {
            m_height = 0;
            m_width = 0;
        } else {
            m_height = 22;
            m_width = 22;
        }
        if (m_height == 0) {
            m_height = 22;
        }
        // Stored for later use and not used for layout here.
        preSize = new Dimension(10, m_height + 2);
        btPrincipalButton = new ScaledIconButton(text, icon);
        btPrincipalButton.setMargin(new Insets(0, 0, 0, 0));
        // Only the main button paints a focus mark. The arrow button does not.
        btPrincipalButton.setFocusPainted(true);
        btPopupButton = new ArrowButton2(this);
        btPopupButton.setFocusPainted(false);
        popup = new JPopupMenu();
        add(btPrincipalButton);
        add(btPopupButton);
        // pre-calc width
        if (text != null) {
            FontMetrics fm = btPrincipalButton.getFontMetrics(btPrincipalButton.getFont());
            m_width += fm.stringWidth(text) + m_height;
        }
        // With neither text nor icon the width would stay 0, so it falls back to a 22 pixel
        // square.
        if (m_width == 0) {
            m_width = 22;
        }
        // Fixed here. Later calls to setIcon or the text setters do not resize the panel.
        this.setPreferredSize(new Dimension(m_width, m_height));
    }

    /**
     * Takes a SwingConstants horizontal position such as LEFT or RIGHT, relative to the icon.
     */
    public void setTextPosition(int textPosition) {
        btPrincipalButton.setHorizontalTextPosition(textPosition);
    }

    public void setIcon(Icon icon) {
        btPrincipalButton.setIcon(icon);
    }

    public void setIconTextGap(int iconTextGap) {
        btPrincipalButton.setIconTextGap(iconTextGap);
    }

    public void setPressedIcon(Icon pressedIcon) {
        btPrincipalButton.setPressedIcon(pressedIcon);
    }

    public void setSelectedIcon(Icon selectedIcon) {
        btPrincipalButton.setSelectedIcon(selectedIcon);
    }

    public void addActionListener(ActionListener listener) {
        btPrincipalButton.addActionListener(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        btPrincipalButton.addChangeListener(listener);
    }

    public void addItemListener(ItemListener listener) {
        btPrincipalButton.addItemListener(listener);
    }

    /**
     * Clicks the main button in code and fires its action listeners, not the popup.
     */
    public void doClick() {
        btPrincipalButton.doClick();
    }

    /**
     * pressTime is how long, in milliseconds, the button shows as pressed.
     */
    public void doClickWithPressTime(int pressTime) {
        btPrincipalButton.doClick(pressTime);
    }

    public Action getAction() {
        return btPrincipalButton.getAction();
    }

    public String getActionCommand() {
        return btPrincipalButton.getActionCommand();
    }

    public ActionListener[] getActionListeners() {
        return btPrincipalButton.getActionListeners();
    }

    public Icon getDisabledIcon() {
        return btPrincipalButton.getDisabledIcon();
    }

    public Icon getDisabledSelectedIcon() {
        return btPrincipalButton.getDisabledSelectedIcon();
    }

    public int getDisplayedMnemonicIndex() {
        return btPrincipalButton.getDisplayedMnemonicIndex();
    }

    public int getHorizontalAlignment() {
        return btPrincipalButton.getHorizontalAlignment();
    }

    public int getHorizontalTextPosition() {
        return btPrincipalButton.getHorizontalTextPosition();
    }

    public Icon getIcon() {
        return btPrincipalButton.getIcon();
    }

    public int getIconTextGap() {
        return btPrincipalButton.getIconTextGap();
    }

    public ItemListener[] getItemListeners() {
        return btPrincipalButton.getItemListeners();
    }

    public int getMnemonic() {
        return btPrincipalButton.getMnemonic();
    }

    /**
     * The main button's live model, not that of the arrow button.
     */
    public ButtonModel getModel() {
        return btPrincipalButton.getModel();
    }

    public long getMultiClickThreshhold() {
        return btPrincipalButton.getMultiClickThreshhold();
    }

    public Icon getPressedIcon() {
        return btPrincipalButton.getPressedIcon();
    }

    public Icon getRolloverIcon() {
        return btPrincipalButton.getRolloverIcon();
    }

    public Icon getRolloverSelectedIcon() {
        return btPrincipalButton.getRolloverSelectedIcon();
    }

    public Icon getSelectedIcon() {
        return btPrincipalButton.getSelectedIcon();
    }

    public Object[] getSelectedObjects() {
        return btPrincipalButton.getSelectedObjects();
    }

    public String getText() {
        return btPrincipalButton.getText();
    }

    public int getVerticalAlignment() {
        return btPrincipalButton.getVerticalAlignment();
    }

    public int getVerticalTextPosition() {
        return btPrincipalButton.getVerticalTextPosition();
    }

    public void removeActionListener(ActionListener listener) {
        btPrincipalButton.removeActionListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        btPrincipalButton.removeChangeListener(listener);
    }

    public void removeItemListener(ItemListener listener) {
        btPrincipalButton.removeItemListener(listener);
    }

    public void setAction(Action action) {
        btPrincipalButton.setAction(action);
    }

    public void setActionCommand(String actionCommand) {
        btPrincipalButton.setActionCommand(actionCommand);
    }

    public void setDisabledIcon(Icon disabledIcon) {
        btPrincipalButton.setDisabledIcon(disabledIcon);
    }

    public void setDisabledSelectedIcon(Icon disabledSelectedIcon) {
        btPrincipalButton.setDisabledSelectedIcon(disabledSelectedIcon);
    }

    /**
     * Unlike setEnabled, this leaves the arrow button and the panel as they are, so the popup can
     * still be opened.
     */
    public void setButtonEnabled(boolean b) {
        btPrincipalButton.setEnabled(b);
    }

    public void setHorizontalAlignment(int alignment) {
        btPrincipalButton.setHorizontalAlignment(alignment);
    }

    /****************************** Metodi Swing pop up menu **************************************/
    public void removeMenuItem(JMenuItem mnu) {
        popup.remove(mnu);
    }

    /**
     * These add overloads put a JMenuItem, a String (made into a new item) or an Action into the
     * popup rather than into this panel, and return the item created or added.
     */
    public JMenuItem add(JMenuItem menuItem) {
        return popup.add(menuItem);
    }

    public JMenuItem add(String s) {
        return popup.add(s);
    }

    public JMenuItem add(Action a) {
        return popup.add(a);
    }

    public void addMenuKeyListener(MenuKeyListener l) {
        popup.addMenuKeyListener(l);
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        popup.addPopupMenuListener(l);
    }

    public void addSeparator() {
        popup.addSeparator();
    }

    /**
     * Returns the live popup, so changes made through it show in this control.
     */
    public JPopupMenu getPopupMenu() {
        return popup;
    }

    public int getComponentIndex(Component c) {
        return popup.getComponentIndex(c);
    }

    public MenuKeyListener[] getMenuKeyListeners() {
        return popup.getMenuKeyListeners();
    }

    public PopupMenuListener[] getPopupMenuListeners() {
        return popup.getPopupMenuListeners();
    }

    public SingleSelectionModel getSelectionModel() {
        return popup.getSelectionModel();
    }

    public MenuElement[] getSubElements() {
        return popup.getSubElements();
    }

    /**
     * index is a position in the popup's item list. The component is placed there, and later items
     * move down.
     */
    public void insert(Action a, int index) {
        popup.insert(a, index);
    }

    public void insert(Component component, int index) {
        popup.insert(component, index);
    }

    public void menuSelectionChanged(boolean isIncluded) {
        popup.menuSelectionChanged(isIncluded);
    }

    /**
     * Passes the event straight to the popup's menu-element handling.
     */
    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
        popup.processMouseEvent(event, path, manager);
    }

    /**
     * Removes the popup component at the index. An index outside the item list goes to the popup's
     * own checks.
     */
    public void removePopupItemAt(int pos) {
        popup.remove(pos);
    }

    public void removeMenuKeyListener(MenuKeyListener l) {
        popup.removeMenuKeyListener(l);
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        popup.removePopupMenuListener(l);
    }

    /**
     * When false, the popup is shown in a heavyweight window, which lets it appear over
     * heavyweight components.
     */
    public void setLightWeightPopupEnabled(boolean aFlag) {
        popup.setLightWeightPopupEnabled(aFlag);
    }

    public void setPopupSize(Dimension d) {
        popup.setPopupSize(d);
    }

    public void setPopupSize(int x, int y) {
        popup.setPopupSize(x, y);
    }

    /**
     * Marks the component as the popup's selected element through its selection model.
     */
    public void setSelectedComponent(Component c) {
        popup.setSelected(c);
    }

    public void setSelectionModel(SingleSelectionModel model) {
        popup.setSelectionModel(model);
    }

    /**
     * x and y are in the coordinate space of c.
     */
    public void showPopupAt(Component c, int x, int y) {
        popup.show(c, x, y);
    }

    /**
     * Closes the popup without removing its items.
     */
    final void hidePopup() {
        popup.setVisible(false);
    }

    /**
     * Opens the popup at the main button's left edge. The vertical offset is the button's y within
     * this panel plus its height, so the menu drops just below the button.
     */
    final void showPopup() {
        Dimension d = btPrincipalButton.getSize();
        showPopupAt(btPrincipalButton, 0, btPrincipalButton.getY() + d.height);
    }

    /**
     * Sets the tooltip on the main button only, so the arrow shows none.
     */
    public void setButtonToolTipText(String toolTipText) {
        btPrincipalButton.setToolTipText(toolTipText);
    }

    public void addButtonMouseListener(MouseListener listener) {
        btPrincipalButton.addMouseListener(listener);
    }

    public void addButtonKeyListener(KeyListener listener) {
        btPrincipalButton.addKeyListener(listener);
    }

    /**
     * Enables or disables the panel and both buttons together. The null checks cover calls made
     * before init has created the buttons.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (btPrincipalButton != null) {
            btPrincipalButton.setEnabled(enabled);
        }
        if (btPopupButton != null) {
            btPopupButton.setEnabled(enabled);
        }
    }

    /**
     * Standalone demo: shows a control with text "Apply" and no icon in a bare frame.
     */
    public static void main(String[] args) {
        CustomPopButton newPop = new CustomPopButton("Apply", null);
        JFrame frm = new JFrame();
        frm.getContentPane().add(newPop);
        frm.setVisible(true);
    }
}
