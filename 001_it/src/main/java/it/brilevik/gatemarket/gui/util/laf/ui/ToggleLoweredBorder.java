package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.Color;

import javax.swing.plaf.metal.MetalToggleButtonUI;

import unnamed.CustomBevelBorder;

/**
 * The bevel border a toggle button of CustomMetalToggleButtonUI shows when it is selected.
 */
class ToggleLoweredBorder extends CustomBevelBorder {

    final MetalToggleButtonUI ui;

    ToggleLoweredBorder(MetalToggleButtonUI ui, int bevelType, Color highlight, Color shadow) {
        super(bevelType, highlight, shadow);
        this.ui = ui;
    }
}
