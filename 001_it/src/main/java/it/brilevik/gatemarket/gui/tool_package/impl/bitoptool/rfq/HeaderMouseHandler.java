package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

/** The text of an RFQ time field: "--:--:--" stands for no time. */
class HeaderMouseHandler extends unnamed.TimeField {

	final RFQDateField field;

	HeaderMouseHandler(RFQDateField field, boolean showTime, String format, it.brilevik.gatemarket.gui.util.TimeField father) {
		super(showTime, format, father);
		this.field = field;
	}

	@Override
	public void setText(String t) {
		super.setText(t == null ? field.nullValue : t);
	}
}
