/*
 * Titled border that keeps a reference to its frame and repaints the whole frame whenever the
 * title changes, so a new title appears at once. Each constructor mirrors a TitledBorder
 * constructor and adds the frame. CompanySupervisorFrame creates it with the title-only form and
 * changes the title through setInnerPanelTitle.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class InnerPanelTitleBorder extends TitledBorder {
    final CompanySupervisorFrame frame;

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, Border border) {
        super(border);
        this.frame = frame;
    }

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, Border border, String title) {
        super(border, title);
        this.frame = frame;
    }

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition) {
        super(border, title, titleJustification, titlePosition);
        this.frame = frame;
    }

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont) {
        super(border, title, titleJustification, titlePosition, titleFont);
        this.frame = frame;
    }

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, String title) {
        super(title);
        this.frame = frame;
    }

    public InnerPanelTitleBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont, titleColor);
        this.frame = frame;
    }

    @Override
    public void setTitle(String title) {
        // The frame is repainted after the superclass stores the title, so the repaint draws the
        // new text; a null frame would fail here.
        super.setTitle(title);
        frame.repaint();
    }
}
