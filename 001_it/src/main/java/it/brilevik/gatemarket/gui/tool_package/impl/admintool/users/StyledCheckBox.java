/*
 * A checkbox whose painting is handed entirely to GuiConstants.paintStyled, passing its UI
 * delegate. It keeps the renderer given at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.Graphics;

import javax.swing.JCheckBox;

import it.brilevik.gatemarket.gui.util.GuiConstants;

class StyledCheckBox extends JCheckBox {
    private final CheckBoxCellRenderer renderer;

    StyledCheckBox(CheckBoxCellRenderer renderer) {
        this.renderer = renderer;
    }

    protected void paintComponent(Graphics g) {
        GuiConstants.paintStyled(this, ui, g);
    }
}
