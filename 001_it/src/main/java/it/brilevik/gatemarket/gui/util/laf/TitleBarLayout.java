/*
 * Lays out a title bar held by an UndecTitlePane, taking every child from the pane's fields at
 * layout time. layoutContainer puts the menu bar on the left and the attached window-control
 * buttons right to left from the far edge. It then passes the pane's left and right button groups
 * through layoutButtons, which wraps them into rows against one shared width budget. First-row
 * buttons go into the container, and later-row buttons go to the matching popup button through
 * detach and release unless another parent holds them. Positions then shift by the offset from
 * clipTitle, separators fill in around whatever shows, and the glass pane spans from after the
 * menu bar to the leftmost control button.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.AbstractButton;

public class TitleBarLayout implements LayoutManager {

    /**
     * Supplies the gaps, heights and every child that this layout positions.
     */
    final UndecTitlePane pane;

    /**
     * Alignment codes for layoutRow, matching its case 0 and case 2.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 2;

    protected TitleBarLayout(UndecTitlePane pane) {
        this.pane = pane;
    }

    /**
     * Both callbacks are empty because children are read from the pane's fields during layout, so
     * constraint names play no part.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Returns a square of the title-bar height; the width is not derived from the children.
     */
    public Dimension preferredLayoutSize(Container parent) {
        int height = pane.getTitleBarHeight();
        return new Dimension(height, height);
    }

    /**
     * Sums 2 * hgap, plus width + 2 * hgap for the menu bar and for each control button that has a
     * parent. Each group adds one more slot: its sole button when it has exactly one, otherwise
     * its popup button. With hgap 2, a 20-wide close button, no left buttons, a 16-wide left popup
     * and one 30-wide right button: 4 + 24 + 20 + 34 = 82.
     */
    public Dimension minimumLayoutSize(Container c) {
        int height = pane.getTitleBarHeight();
        int hgap = pane.getHgap();
        int width = 2 * hgap;

        if (pane.menuBar != null)
            width += pane.getComponentWidth(pane.menuBar) + 2 * hgap;

        if (pane.closeButton != null && pane.closeButton.getParent() != null)
            width += pane.getComponentWidth(pane.closeButton) + 2 * hgap;

        if (pane.maxButton != null && pane.maxButton.getParent() != null)
            width += pane.getComponentWidth(pane.maxButton) + 2 * hgap;

        if (pane.iconifyButton != null && pane.iconifyButton.getParent() != null)
            width += pane.getComponentWidth(pane.iconifyButton) + 2 * hgap;

        if (pane.alwaysOnTopButton != null && pane.alwaysOnTopButton.getParent() != null)
            width += pane.getComponentWidth(pane.alwaysOnTopButton) + 2 * hgap;

        ArrayList leftButtons = new ArrayList();
        ArrayList rightButtons = new ArrayList();

        pane.collectVisibleButtons(leftButtons, rightButtons);

        int count = leftButtons.size();
        if (count == 1) {
            width += pane.getComponentWidth((Component) leftButtons.get(0)) + 2 * hgap;
        } else {
            width += pane.getComponentWidth(pane.leftPopupButton) + 2 * hgap;
        }

        count = rightButtons.size();
        if (count == 1) {
            width += pane.getComponentWidth((Component) rightButtons.get(0)) + 2 * hgap;
        } else {
            width += pane.getComponentWidth(pane.rightPopupButton) + 2 * hgap;
        }

        return new Dimension(width, height);
    }

    public void layoutContainer(Container c) {
        // Holding the AWT tree lock keeps the hierarchy steady while children are added, removed
        // and moved below.
        synchronized (c.getTreeLock()) {
            boolean ltr = pane.isLeftToRight();
            int hgap = pane.getHgap();
            int w = pane.getWidth();
            int h = pane.getHeight();
            // hgap also serves as the vertical margin: h 24 and hgap 4 give height 20 and buttonY
            // (4 / 2) - 1 = 1.
            int buttonHeight = h - pane.getHgap();
            int buttonY = Math.max(0, (h - buttonHeight) / 2 - 1);
            // x is the right-hand cursor; each control button or popup placed moves it left by its
            // width plus hgap.
            int x = w - hgap;
            int leftX = hgap;

            ButtonBounds[] leftButtonBounds = null;
            ButtonBounds[] rightButtonBounds = null;
            int availableWidth = 0;

            if (pane.menuBar != null) {
                // The width is the menu bar's preferred width and the height is the button height.
                pane.menuBar.setBounds(pane.getHgap(), buttonY, pane.getComponentWidth(pane.menuBar), buttonHeight);
            }

            // Control buttons are squares of buttonHeight, placed from the right in the order
            // close, maximise, iconify, always-on-top, and each counts only while it has a parent.
            if (pane.closeButton != null && pane.closeButton.getParent() != null) {
                pane.closeButton.setBounds(x - buttonHeight, buttonY, buttonHeight, buttonHeight);

                x -= buttonHeight + hgap;
            }

            // The maximise button also needs ToolkitUtils.isSupported to accept 6, here and in the
            // glass-pane step.
            if (pane.maxButton != null && pane.maxButton.getParent() != null && ToolkitUtils.isSupported(Toolkit.getDefaultToolkit(), 6)) {
                pane.maxButton.setBounds(x - buttonHeight, buttonY, buttonHeight, buttonHeight);

                x -= buttonHeight + hgap;
            }

            if (pane.iconifyButton != null && pane.iconifyButton.getParent() != null) {
                pane.iconifyButton.setBounds(x - buttonHeight, buttonY, buttonHeight, buttonHeight);

                x -= buttonHeight + hgap;
            }

            if (pane.alwaysOnTopButton != null && pane.alwaysOnTopButton.getParent() != null) {
                pane.alwaysOnTopButton.setBounds(x - buttonHeight, buttonY, buttonHeight, buttonHeight);

                x -= buttonHeight + hgap;
            }

            ArrayList rightButtons = new ArrayList();
            ArrayList leftButtons = new ArrayList();

            pane.collectVisibleButtons(leftButtons, rightButtons);

            int rightButtonWidth = pane.getComponentWidth(pane.rightPopupButton);
            // The right popup gets a slot only when the right group has buttons, so an empty group
            // takes no width.
            if (!rightButtons.isEmpty() && pane.rightPopupButton != null && pane.rightPopupButton.getParent() != null) {
                pane.rightPopupButton.setBounds(x - rightButtonWidth, buttonY, rightButtonWidth, buttonHeight);

                x -= rightButtonWidth + hgap;
            }

            // Width claimed at the right edge so far; it becomes the right inset for the button
            // rows.
            int rightOffset = w - x;

            if (pane.menuBar != null) {
                leftX = pane.menuBar.getX() + pane.getComponentWidth(pane.menuBar) + hgap;
            } else {
                leftX = hgap;
            }
            // leftX reserves room for the left popup whenever the left group is non-empty; the
            // later shift by ciao subtracts that reservation again.
            int leftButtonWidth = 0;
            if (!leftButtons.isEmpty()) {
                leftButtonWidth = pane.getComponentWidth(pane.leftPopupButton);
                leftX += leftButtonWidth + hgap;
            }

            Insets buttonInsets = c.getInsets();
            buttonInsets.left = leftX;
            buttonInsets.right = rightOffset;
            // Space between the insets: a 400-wide container with leftX 100, rightOffset 120 and
            // hgap 4 gives 176.
            availableWidth = c.getWidth() - (buttonInsets.left + buttonInsets.right + pane.hgap);
            // A one-element array lets consumeSpace draw one budget down across both groups. The
            // right popup's slot, and a sole right button's width, come off before either group is
            // laid out.
            int[] para = new int[1];
            para[0] = availableWidth;
            para[0] -= pane.getComponentWidth(pane.rightPopupButton) + 2 * hgap;

            if (rightButtons.size() == 1)
                para[0] -= pane.getComponentWidth((Component) rightButtons.get(0)) + 2 * hgap;

            leftButtonBounds = new ButtonBounds[leftButtons.size()];
            rightButtonBounds = new ButtonBounds[rightButtons.size()];
            // The left group runs first, so it spends the shared budget first and the right group
            // wraps sooner when space is short.
            layoutButtons(buttonInsets, leftButtons, para, availableWidth, ltr, LEFT, c, leftButtonBounds);
            layoutButtons(buttonInsets, rightButtons, para, availableWidth, ltr, RIGHT, c, rightButtonBounds);

            // total width of the buttons that fit on the first row
            int usedWidth = 0;
            for (int i = 0; i < leftButtons.size(); i++) {
                AbstractButton b = (AbstractButton) leftButtons.get(i);
                ButtonBounds bb = leftButtonBounds[i];

                // Only the first row's y marks a button as shown; such a button moves from the
                // left popup into the container if it is not there already. A later-row button
                // that another parent holds is left alone. Otherwise it is removed from the
                // container, detached and released.
                if (bb.y == buttonInsets.top + pane.vgap) {
                    usedWidth += bb.width + pane.hgap;
                    if (b != pane.leftPopupButton && b != pane.rightPopupButton && b.getParent() != c) {
                        pane.leftPopupButton.detach(b);
                        c.add(b);
                    }
                } else if (null != b.getParent() && b.getParent() != c) {
                } else {
                    c.remove(b);
                    pane.leftPopupButton.detach(b);
                    pane.leftPopupButton.release(b);
                }
            }

            // Same sorting for the right group, against the right popup.
            for (int i = 0; i < rightButtons.size(); i++) {
                AbstractButton b = (AbstractButton) rightButtons.get(i);
                ButtonBounds bb = rightButtonBounds[i];
                if (bb.y == buttonInsets.top + pane.vgap) {
                    usedWidth += bb.width + pane.hgap;
                    if (b != pane.leftPopupButton && b != pane.rightPopupButton) {
                        if (b.getParent() == null || b.getParent() != c) {
                            pane.rightPopupButton.detach(b);
                            c.add(b);
                        }
                    }
                } else if (null != b.getParent() && b.getParent() != c) {
                } else {
                    c.remove(b);
                    pane.rightPopupButton.detach(b);
                    pane.rightPopupButton.release(b);
                }
            }


            // When the right popup ends up holding one button no wider than itself, that button is
            // taken out and shown in the popup's slot.
            AbstractButton rightSingle = null;
            if (pane.rightPopupButton.getButtonCount() == 1) {
                rightSingle = pane.rightPopupButton.getButtonAt(0);
                if (null != rightSingle) {
                    int lpb = pane.getComponentWidth(rightSingle);
                    if (lpb <= rightButtonWidth) {
                        pane.rightPopupButton.detach(rightSingle);
                        rightSingle.setBounds(pane.rightPopupButton.getX(), buttonY, lpb, buttonHeight);
                        c.add(rightSingle);
                    }
                }
            }

            // Separators restart at zero bounds; below, getX() == 0 means not yet placed, so the
            // fallbacks fill only those.
            pane.sep1.setBounds(0, 0, 0, 0);
            pane.sep2.setBounds(0, 0, 0, 0);
            pane.sep3.setBounds(0, 0, 0, 0);
            pane.sep4.setBounds(0, 0, 0, 0);

            // First element of clipTitle's result for the width left after the shown buttons; it
            // serves as the x offset for the left buttons and the glass pane.
            int ciao = (Integer) pane.clipTitle(availableWidth - usedWidth)[0];

            ButtonBounds lastLeftVisibleButton = null;
            for (int i = 0; i < leftButtons.size(); i++) {
                AbstractButton b = (AbstractButton) leftButtons.get(i);
                ButtonBounds bb = leftButtonBounds[i];
                // Each shown button shifts by ciao minus the popup reservation. sep1 goes before
                // the group only if index 0 is shown, and sep2 goes after it only if the last
                // index is.
                if (bb.y <= buttonInsets.top + pane.vgap) {
                    bb.x = ciao + bb.x - (leftButtonWidth + hgap);
                    b.setBounds(bb.x, bb.y, bb.width, bb.height);
                    lastLeftVisibleButton = bb;

                    if (i == 0) {
                        pane.sep1.setBounds(bb.x - 2, buttonY, pane.getComponentWidth(pane.sep1), buttonHeight);
                    }
                    if (i == leftButtons.size() - 1) {
                        pane.sep2.setBounds(bb.x + bb.width + 1, buttonY, pane.getComponentWidth(pane.sep2), buttonHeight);
                    }

                }
            }

            int rightSize = rightButtons.size();
            for (int i = 0; i < rightSize; i++) {
                AbstractButton b = (AbstractButton) rightButtons.get(i);
                ButtonBounds bb = rightButtonBounds[i];
                if (bb.y <= buttonInsets.top + pane.vgap) {
                    // A sole right button is right-aligned to the popup's slot: popup x 300, popup
                    // width 16 and button width 30 give x 286.
                    if (rightSize == 1) {
                        bb.x = pane.rightPopupButton.getX() + rightButtonWidth - bb.width;
                    }
                    b.setBounds(bb.x, bb.y, bb.width, bb.height);
                    if (i == 0) {
                        pane.sep3.setBounds(bb.x - 2, buttonY, pane.getComponentWidth(pane.sep3), buttonHeight);
                    }
                    if (i == rightButtons.size() - 1) {
                        pane.sep4.setBounds(bb.x + bb.width + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
                    }

                }
            }

            // An empty left popup gets zero bounds. With one button no wider than the popup, that
            // button shows in the popup's place; otherwise the popup itself shows. Either sits
            // after the last shown left button, else left of a sole right button, else left of the
            // right popup.
            int buttonCount = pane.leftPopupButton.getButtonCount();
            if (buttonCount > 0) {
                if (buttonCount == 1) {
                    AbstractButton button = pane.leftPopupButton.getButtonAt(0);
                    if (null != button) {
                        int lpb = pane.getComponentWidth(button);
                        if (lpb <= leftButtonWidth) {
                            pane.leftPopupButton.detach(button);
                            pane.leftPopupButton.setBounds(0, 0, 0, 0);
                            if (null != lastLeftVisibleButton)
                                button.setBounds(lastLeftVisibleButton.x + lastLeftVisibleButton.width + hgap, lastLeftVisibleButton.y, lpb, buttonHeight);
                            else if (rightSize == 1)
                                button.setBounds(((AbstractButton) rightButtons.get(0)).getX() - pane.getComponentWidth((java.awt.Component) rightButtons.get(0)) - hgap * 2, buttonY, lpb, buttonHeight);
                            else
                                button.setBounds(pane.rightPopupButton.getX() - leftButtonWidth - hgap * 2, buttonY, lpb, buttonHeight);


                            if (pane.sep1.getX() == 0) {
                                pane.sep1.setBounds(button.getX() - 2, buttonY, pane.getComponentWidth(pane.sep3), buttonHeight);
                            }
                            if (pane.sep2.getX() == 0) {
                                pane.sep2.setBounds(button.getX() + leftButtonWidth + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
                            }
                            c.add(button);
                        } else {
                            if (null != lastLeftVisibleButton)
                                pane.leftPopupButton.setBounds(lastLeftVisibleButton.x + lastLeftVisibleButton.width + hgap, lastLeftVisibleButton.y, leftButtonWidth, buttonHeight);
                            else if (rightSize == 1)
                                pane.leftPopupButton.setBounds(((AbstractButton) rightButtons.get(0)).getX() - pane.getComponentWidth((java.awt.Component) rightButtons.get(0)) - hgap * 2, buttonY, leftButtonWidth, buttonHeight);
                            else
                                pane.leftPopupButton.setBounds(pane.rightPopupButton.getX() - leftButtonWidth - hgap * 2, buttonY, leftButtonWidth, buttonHeight);


                            if (pane.sep1.getX() == 0) {
                                pane.sep1.setBounds(pane.leftPopupButton.getX() - 2, buttonY, pane.getComponentWidth(pane.sep3), buttonHeight);
                            }
                            if (pane.sep2.getX() == 0) {
                                pane.sep2.setBounds(pane.leftPopupButton.getX() + leftButtonWidth + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
                            }
                        }
                    }
                } else {
                    if (null != lastLeftVisibleButton)
                        pane.leftPopupButton.setBounds(lastLeftVisibleButton.x + lastLeftVisibleButton.width + hgap, lastLeftVisibleButton.y, leftButtonWidth, buttonHeight);
                    else if (rightSize == 1)
                        pane.leftPopupButton.setBounds(((AbstractButton) rightButtons.get(0)).getX() - pane.getComponentWidth((java.awt.Component) rightButtons.get(0)) - hgap * 2, buttonY, leftButtonWidth, buttonHeight);
                    else
                        pane.leftPopupButton.setBounds(pane.rightPopupButton.getX() - leftButtonWidth - hgap * 2, buttonY, leftButtonWidth, buttonHeight);

                    if (pane.sep1.getX() == 0) {
                        pane.sep1.setBounds(pane.leftPopupButton.getX() - 2, buttonY, pane.getComponentWidth(pane.sep3), buttonHeight);
                    }
                    if (pane.sep2.getX() == 0) {
                        pane.sep2.setBounds(pane.leftPopupButton.getX() + leftButtonWidth + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
                    }
                }
            } else {
                pane.leftPopupButton.setBounds(0, 0, 0, 0);
            }

            // The right popup is hidden when it holds no buttons.
            boolean hasVisibleRightButtons = pane.rightPopupButton.getButtonCount() > 0;
            pane.rightPopupButton.setVisible(hasVisibleRightButtons);

            // Fallback separators bracket the right popup, or the single button taken out of it.
            if (pane.sep3.getX() == 0) {
                pane.sep3.setBounds(pane.rightPopupButton.getX() - 2, buttonY, pane.getComponentWidth(pane.sep3), buttonHeight);
            }

            if (pane.sep4.getX() == 0) {
                if (rightSingle != null)
                    pane.sep4.setBounds(rightSingle.getX() + pane.getComponentWidth(rightSingle) + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
                else if (hasVisibleRightButtons)
                    pane.sep4.setBounds(pane.rightPopupButton.getX() + rightButtonWidth + 1, buttonY, pane.getComponentWidth(pane.sep4), buttonHeight);
            }

            // The end is hgap left of the leftmost attached control button, checked in reverse
            // placement order. The start follows the menu bar, shifted by ciao. Example: w 500,
            // hgap 4, always-on-top at 380, a 60-wide menu bar and ciao 100 give start 164 and
            // width 212.
            if (pane.glassPane != null) {
                int end = 0;

                if (pane.alwaysOnTopButton != null && pane.alwaysOnTopButton.getParent() != null)
                    end = pane.alwaysOnTopButton.getX() - hgap;
                else if (pane.iconifyButton != null && pane.iconifyButton.getParent() != null)
                    end = pane.iconifyButton.getX() - hgap;
                else if (pane.maxButton != null && pane.maxButton.getParent() != null && ToolkitUtils.isSupported(Toolkit.getDefaultToolkit(), 6))
                    end = pane.maxButton.getX() - hgap;
                else if (pane.closeButton != null && pane.closeButton.getParent() != null)
                    end = pane.closeButton.getX() - hgap;
                else
                    end = w - hgap;

                // end is 0 when that control button sits at x = hgap; the full width is used
                // instead.
                if (end == 0)
                    end = w - hgap;

                int start = hgap;
                if (pane.menuBar != null)
                    start = hgap + pane.getComponentWidth(pane.menuBar);

                start += ciao;
                pane.glassPane.setBounds(start, buttonY, end - start, buttonHeight);
            }
        }
    }

    /**
     * Subtracts width from the budget and clamps at zero: 10 less 24 leaves 0.
     */
    private void consumeSpace(int[] p, int width) {
        p[0] = width >= p[0] ? 0 : p[0] - width;
    }

    /**
     * Uses the same formula as buttonHeight in layoutContainer, so row buttons match the control
     * buttons.
     */
    private int getButtonHeight() {
        return pane.getHeight() - pane.getHgap();
    }

    // Wraps the buttons into rows; only those on the first row stay in the title bar.
    private void layoutButtons(Insets in, ArrayList al, int[] para, int availWidth, boolean ltr, int horAlignment, Container c, ButtonBounds[] buttonBounds) {
        // The budget is read once on entry, and a button fits while x + width + hgap <= budget.
        // With budget 100, hgap 4 and widths 40, 40, 40, the first two reach x 84; the third would
        // need 128, so it starts row two.
        int x = 0;
        int y = in.top + pane.vgap;

        int start = 0;
        int len = al.size();
        int availableWidth = para[0];
        int availHeight = getButtonHeight();

        for (int i = 0; i < len; i++) {
            Component comp = (Component) al.get(i);

            int prefWidth = pane.getComponentWidth(comp);
            comp.setSize(prefWidth, availHeight);
            boolean fits = x + prefWidth + pane.hgap <= availableWidth;

            if (!fits) {
                // If the very first button does not fit, this lays out an empty row and the first
                // button starts row two.
                layoutRow(al, in.left + pane.hgap, y, availWidth - x, availHeight, start, i, ltr, horAlignment, c, para, in, buttonBounds);
                x = prefWidth;
                y += pane.vgap + availHeight;
                start = i;
            } else {
                if (x > 0)
                    x += pane.hgap;

                x += prefWidth;
            }
        }

        // Closes the last row, which may be the only one.
        layoutRow(al, in.left + pane.hgap, y, availWidth - x, availHeight, start, len, ltr, horAlignment, c, para, in, buttonBounds);
    }

    /**
     * Sets bounds for indexes start to len - 1 and charges each width plus hgap to the shared
     * budget. In left-to-right mode, RIGHT adds the row's leftover width, pushing the group to its
     * right end; in right-to-left mode LEFT does so. buttonX then mirrors the cursor from the
     * container's right edge.
     */
    private int layoutRow(ArrayList buttons, int x, int y, int availWidth, int thisRowHeight, int start, int len, boolean ltr, int horAlignment, Container c, int[] para, Insets in, ButtonBounds[] buttonBounds) {
        switch (horAlignment) {
            case 0:
                x += ltr ? 0 : availWidth;
                break;
            case 2:
                x += ltr ? availWidth : 0;
                break;
            default:
                break;
        }

        // A group with one button pins ym to the first row, so a lone button always stays in the
        // title bar. Otherwise prefHeight equals thisRowHeight, and ym is just y.
        boolean multiRow = buttons.size() > 1;

        for (int i = start; i < len; i++) {
            AbstractButton button = (AbstractButton) buttons.get(i);
            if (button.isVisible()) {
                int prefHeight = getButtonHeight();
                int ym = multiRow ? y + (thisRowHeight - prefHeight) / 2 : in.top + pane.vgap;
                int prefWidth = pane.getComponentWidth(button);
                int buttonX = ltr ? x : c.getWidth() - x - prefWidth;

                buttonBounds[i] = new ButtonBounds(pane, buttonX, ym, prefWidth, prefHeight);
                int gap = prefWidth + pane.hgap;
                x += gap;
                consumeSpace(para, gap);
            }
        }

        return thisRowHeight;
    }
}
