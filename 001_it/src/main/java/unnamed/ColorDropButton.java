/*
 * A color button that shows the current color and opens a popup for choosing a new one. The
 * constructor builds a basic and an advanced picker, places them as cards of a CardLayout panel
 * inside a JPopupMenu, and listens to both. Clicking the button shows the popup on its first card
 * below the button, or hides it; the toggle button on the basic card moves to the next card. When
 * a picker reports an item, itemStateChanged stores it as the color, paints it, pushes it back
 * into both pickers, hides the popup and forwards the event to registered listeners.
 */
package unnamed;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class ColorDropButton extends JButton
        implements ItemSelectable, ActionListener, ItemListener, MouseListener {
    /**
     * Returned by getPreferredSize whatever the label or content, so layouts size the button at
     * 100 by 20.
     */
    private static final Dimension fixedSize = new Dimension(100, 20);
    /**
     * Read only when buildCardPanel runs in the constructor, as the toggle button's text;
     * assigning it later does not relabel that button.
     */
    public String label;
    private Color color;
    private JPanel cardPanel;
    /**
     * Basic picker at index 0, advanced at index 1; buildCardPanel depends on that order.
     */
    private List pickers;
    private Color secondaryColor;
    private List itemListeners;
    private JPopupMenu popup;
    /**
     * Set by mousePressed and cleared by mouseReleased; paintComponent uses it to choose the
     * pushed look of the arrow area.
     */
    private boolean pressed = false;
    private BasicSwatchPicker basicSwatch;
    private AdvancedSwatchPicker advancedSwatch;
    private JButton toggleButton;
    private JPanel buttonPanel;
    private boolean advancedEnabled;

    public ColorDropButton(Color c, String label) {
        this(c, label, false);
    }

    public ColorDropButton(Color c, String label, boolean advancedEnabled) {
        super();
        this.label = label;
        color = c;
        this.advancedEnabled = advancedEnabled;
        // secondaryColor is still null here, so both pickers are built with a null highlight;
        // setSecondaryColor below later gives them a real value through refreshSwatches.
        initPickers();
        cardPanel = buildCardPanel();
        popup = new JPopupMenu();
        popup.add(cardPanel);
        // Must follow initPickers, because refreshSwatches walks the pickers list.
        applyColor(c);
        // The highlight is the system text-highlight color brightened three times.
        setSecondaryColor(SystemColor.textHighlight.brighter().brighter().brighter());
        setFocusPainted(false);
        addActionListener(this);
        addMouseListener(this);
        setOpaque(false);
    }

    private void initPickers() {
        pickers = new ArrayList();
        basicSwatch = new BasicSwatchPicker(color, secondaryColor);
        basicSwatch.addItemListener(this);
        pickers.add(basicSwatch);
        advancedSwatch = new AdvancedSwatchPicker(color, secondaryColor, advancedEnabled);
        advancedSwatch.addItemListener(this);
        pickers.add(advancedSwatch);
    }

    /**
     * The first card holds the toggle button panel and the basic picker, which is added without a
     * constraint and so goes to the BorderLayout center; the second card is the advanced picker.
     * cl.first and cl.next in actionPerformed rely on this card order.
     */
    public JPanel buildCardPanel() {
        JPanel panel = new JPanel(new CardLayout());
        JPanel basicPanel = new JPanel(new BorderLayout());
        // Fixed insets of 1, 10, 3 and 10 replace whatever the border would report.
        toggleButton = new JButton(label) {
            public Insets getInsets() {
                return new Insets(1, 10, 3, 10);
            }
        };
        toggleButton.setActionCommand(deobfuscateString(""));
        toggleButton.addActionListener(this);
        toggleButton.setFocusPainted(false);
        buttonPanel = new JPanel();
        buttonPanel.add(toggleButton);
        basicPanel.add(buttonPanel, deobfuscateString(""));
        basicPanel.add((JComponent) pickers.get(0));
        panel.add(basicPanel, deobfuscateString(""));
        panel.add((JComponent) pickers.get(1), deobfuscateString(""));

        return panel;
    }

    public Dimension getPreferredSize() {
        return fixedSize;
    }

    /**
     * Paints through super.setBackground because this class's own setBackground ignores calls,
     * then syncs both pickers to the new color.
     */
    public void applyColor(Color c) {
        color = c;
        super.setBackground(color);
        refreshSwatches(null);
    }

    // the background is driven by the selected color only
    public void setBackground(Color c) {

    }

    /**
     * The new value reaches the pickers only through refreshSwatches.
     */
    public void setSecondaryColor(Color c) {
        secondaryColor = c;
        refreshSwatches(null);
    }

    /**
     * The popup is hidden even when no listener is registered. The picker's own event object is
     * kept in lastItemEvent, and its source is changed to this button only when there is at least
     * one listener.
     */
    private void fireItemEvent(ItemEvent evt) {
        lastItemEvent = evt;
        popup.setVisible(false);
        if (itemListeners != null && itemListeners.size() > 0) {
            lastItemEvent.setSource(this);
            for (int i = 0; i < itemListeners.size(); i++) {
                ((ItemListener) itemListeners.get(i)).itemStateChanged(lastItemEvent);
            }
        }

    }

    /**
     * The source argument is not used: every picker, including the one that raised the event, gets
     * the current color and highlight.
     */
    private void refreshSwatches(Object source) {
        for (int i = 0; i < pickers.size(); i++) {
            ColorSwatchPicker picker = (ColorSwatchPicker) pickers.get(i);
            picker.setSelectedColor(color);
            picker.highlightColor = secondaryColor;
        }
    }

    /**
     * The list is created on the first registration. Adding the same listener twice makes it
     * receive each event twice.
     */
    public void addItemListener(ItemListener listener) {
        if (itemListeners == null) {
            itemListeners = new ArrayList(1);
        }
        itemListeners.add(listener);
    }

    /**
     * Walks backwards so that removing by index skips no entry, and removes every equal entry.
     * Throws NullPointerException if addItemListener was never called, since only that method
     * creates the list.
     */
    public void removeItemListener(ItemListener listener) {
        for (int i = itemListeners.size() - 1; i >= 0; i--) {
            if (itemListeners.get(i).equals(listener)) {
                itemListeners.remove(i);
            }
        }
    }

    /**
     * Always a one-element array holding the current color, which is null if the button was built
     * with null.
     */
    public Object[] getSelectedObjects() {
        return new Color[]{color};
    }

    /**
     * The event item must be a Color or the cast throws ClassCastException. State is updated
     * before firing, so listeners that call getSelectedObjects see the new color.
     */
    public void itemStateChanged(ItemEvent evt) {
        color = (Color) evt.getItem();
        super.setBackground(color);
        refreshSwatches(evt.getSource());
        fireItemEvent(evt);
    }

    /**
     * JButton's constructor calls this through updateUI before any field of this class is
     * assigned, so it must not read them. When the named desktop property is set and the UI is
     * WindowsButtonUI, the Metal UI and an etched border are used instead; any exception leaves
     * the given UI in place.
     */
    public void setUI(ButtonUI ui) {
        try {
            Boolean override = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty(deobfuscateString(""));
            if (override != null && ui instanceof WindowsButtonUI) {
                ui = (ButtonUI) MetalButtonUI.createUI(this);
                this.setBorder(BorderFactory.createEtchedBorder());
            }
        } catch (Exception e) {
        }
        super.setUI(ui);
    }

    /**
     * Paints everything itself without calling super: fills with the color, then draws a separator
     * and a white arrow area at the right edge. For the default 100 by 20 size, the separator
     * lines sit at x 76 and 77 and the white area covers x 78 to 97 and y 2 to 17.
     */
    public void paintComponent(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
        Dimension size = getSize();
        // The pressed look draws both separator lines gray and moves the arrow one pixel right and
        // one down.
        if (pressed) {
            g.setColor(Color.GRAY);
            g.drawLine(size.width - 20 - 4, 2, size.width - 20 - 4, size.height - 4);
            g.drawLine(size.width - 20 - 3, 2, size.width - 20 - 3, size.height - 4);
            g.setColor(Color.WHITE);
            g.fillRect(size.width - 20 - 2, 2, 20, size.height - 4);
            drawArrow(g, size.width - 10 - 2, size.height / 2 - 1, 4, isEnabled());
        } else {
            g.setColor(Color.GRAY);
            g.drawLine(size.width - 20 - 4, 2, size.width - 20 - 4, size.height - 4);
            g.setColor(new Color(212, 208, 200));
            g.drawLine(size.width - 20 - 3, 2, size.width - 20 - 3, size.height - 4);
            g.setColor(Color.WHITE);
            g.fillRect(size.width - 20 - 2, 2, 20, size.height - 4);
            drawArrow(g, size.width - 10 - 3, size.height / 2 - 2, 4, isEnabled());
        }
    }

    /**
     * Draws a downward triangle of arrowHeight rows around x = arrowHeight / 2 - 1, each row two
     * pixels narrower than the one above. With width 4, x is 1 and the rows are 7, 5, 3 and 1
     * pixels wide, all centered on xOff + 1.
     */
    public void drawArrow(Graphics g, int xOff, int yOff, int width, boolean enabled) {
        Color oldColor = g.getColor();
        int y = 0;
        int arrowHeight = Math.max(width, 2);
        int x = arrowHeight / 2 - 1;
        // Both the translation and the color are undone at the end, so the caller's Graphics state
        // is left unchanged.
        g.translate(xOff, yOff);
        if (enabled) {
            g.setColor(Color.darkGray);
        } else {
            g.setColor(Color.gray);
        }
        for (int i = arrowHeight - 1; i >= 0; i--) {
            g.drawLine(x - i, y, x + i, y);
            y++;
        }
        g.translate(-xOff, -yOff);
        g.setColor(oldColor);
    }

    /**
     * Events from this button toggle the popup, and every opening starts on the first card. Any
     * other source whose command matches moves to the next card; CardLayout wraps around, so with
     * two cards this alternates between basic and advanced.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(this)) {
            if (!popup.isVisible()) {
                CardLayout cl = (CardLayout) cardPanel.getLayout();
                cl.first(cardPanel);
                popup.show(this, 0, getHeight());
            } else {
                popup.setVisible(false);
            }
        } else if (evt.getActionCommand().equals(deobfuscateString(""))) {
            CardLayout cl = (CardLayout) cardPanel.getLayout();
            cl.next(cardPanel);
        }
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
        // The constructor registers this listener on this button, so the source is cast to
        // ColorDropButton.
        if (((ColorDropButton) evt.getSource()).isEnabled()) {
            pressed = true;
            repaint();
        }
    }

    public void mouseClicked(MouseEvent evt) {

    }

    public void mouseReleased(MouseEvent evt) {
        if (((ColorDropButton) evt.getSource()).isEnabled()) {
            pressed = false;
            repaint();
        }

    }

    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Public field set by fireItemEvent to the last event it handled; null until a picker first
     * fires.
     */
    public ItemEvent lastItemEvent;

    // Decodes a string obfuscated with a repeating five-value XOR key
    private static String deobfuscateString(String codeStr) {
        char[] code = codeStr.toCharArray();
        int shift;
        int size = code.length;
        for (int i = 0; i < size; i++) {
            // The key is chosen by position modulo 5, so the sixth character reuses the first key.
            // The output has the same length as the input, and applying the method twice returns
            // the input.
            switch( i % 5 ) {
            case 0:
                shift = 125;
                break;
            case 1:
                shift = 77;
                break;
            case 2:
                shift = 87;
                break;
            case 3:
                shift = 82;
                break;
            default:
                shift = 100;
            }
            code[i] = (char)( code[i] ^ shift );
        }
        return new String(code);
    }

}
