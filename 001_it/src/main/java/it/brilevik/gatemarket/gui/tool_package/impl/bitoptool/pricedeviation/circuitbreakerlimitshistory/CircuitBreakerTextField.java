package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

/** The text of a history time field: "--:--:--" stands for no time. */
class CircuitBreakerTextField extends unnamed.TimeField {

	final CircuitBreakerFilterField field;

	CircuitBreakerTextField(CircuitBreakerFilterField field, boolean isEditable, String text, it.brilevik.gatemarket.gui.util.TimeField father) {
		super(isEditable, text, father);
		this.field = field;
	}

	@Override
	public void setText(String t) {
		super.setText(t == null ? field.nullValue : t);
	}
}
