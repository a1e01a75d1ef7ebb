/*
 * Time field for the RFQ filter panel that calls the panel's notifyTimeFilter on each value change
 * it reports. It fixes its preferred size at 10 by 22, always lays out left-aligned with no gaps,
 * and builds its text field as a centered HeaderMouseHandler.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

import unnamed.ValueListener3;

class RFQDateField extends TimeField {

	final FilterPanel panel;
	/**
	 * Taken from FilterPanel.nullTime when createField runs.
	 */
	String nullValue;

	public int getPreferredWidth() {
		return 10;
	}

	public int getPreferredHeight() {
		return 22;
	}

	public RFQDateField(final FilterPanel owner, final ToolIdentifier ti) {
		super(ti);
		this.panel = owner;
		notifyPanel();
	}

	public RFQDateField(final FilterPanel owner, boolean fullDay,
			final String format, final ToolIdentifier ti) {
		super(fullDay, format, ti);
		this.panel = owner;
		notifyPanel();
	}

	/** A time typed or set goes to the panel's time filter. */
	private void notifyPanel() {
		addListener(new ValueListener3() {
			@Override
			public void valueChanged(String value) {
				panel.notifyTimeFilter();
			}
		});
	}

	@Override
	public void setLayout(final LayoutManager lmg) {
		// The requested layout is ignored; a left-aligned FlowLayout with zero gaps is installed
		// instead.
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}

	@Override
	protected void createField(boolean showTime, final String format) {
		this.nullValue = FilterPanel.nullTime;
		this.txt = new HeaderMouseHandler(this, showTime, format, this);
		this.txt.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void destroy() {
	}

}
