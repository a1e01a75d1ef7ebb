/*
 * A text field whose tooltip shows its current text, falling back to any tooltip set on it when
 * the field is empty. The tooltip is pinned at the field's top-left corner and sized to the fixed
 * height given to the constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

class TooltipTextField extends JTextField {
	private int height;

	public TooltipTextField (int height) {
		super();
		this.height = height;
		// ToolTipManager only asks registered components for tooltip text, and getToolTipText is
		// overridden rather than set, so the field must register itself.
		ToolTipManager.sharedInstance().registerComponent (this);
	}

	/**
	 * Component coordinates: the tooltip covers the field's own top-left corner instead of
	 * following the mouse.
	 */
	public Point getToolTipLocation (MouseEvent e) {
		return new Point (0, 0);
	}

	public String getToolTipText() {
		String ttText = getText();
		if (ttText != null && ttText.length() > 0) {
			return ttText;
		}
		return super.getToolTipText();
	}

	public JToolTip createToolTip () {
		JToolTip ret = new FixedHeightToolTip (height);
		ret.setComponent (this);
		return ret;
	}
}
