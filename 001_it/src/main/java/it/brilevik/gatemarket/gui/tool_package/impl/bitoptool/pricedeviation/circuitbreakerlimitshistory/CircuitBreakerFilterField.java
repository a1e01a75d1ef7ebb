/*
 * Extends the shared time field for the circuit breaker filter section. It keeps a reference to
 * that section, lays its parts out left-aligned with no gaps, and builds its inner text box as a
 * centred CircuitBreakerTextField.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JTextField;

class CircuitBreakerFilterField extends TimeField {
    String nullValue;

    final CircuitBreakerFilterSection filterSection;

    public int getMinimumHeight() {
        return 10;
    }

    public int getPreferredHeight() {
        return 22;
    }

    public CircuitBreakerFilterField(CircuitBreakerFilterSection filterSection, ToolIdentifier unit) {
        super(unit);
        this.filterSection = filterSection;
    }

    public CircuitBreakerFilterField(CircuitBreakerFilterSection filterSection, boolean isEditable, String text, ToolIdentifier unit) {
        super(isEditable, text, unit);
        this.filterSection = filterSection;
    }

    @Override
    public void setLayout(LayoutManager manager) {
        // The argument is ignored: whatever manager a caller passes, the field always gets a
        // left-aligned FlowLayout with zero horizontal and vertical gaps.
        super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    @Override
    protected void createField(boolean isEditable, String text) {
        // The placeholder for an empty time comes from the section's static nullTime and is set
        // before the text box is created.
        nullValue = CircuitBreakerFilterSection.nullTime;
        txt = new CircuitBreakerTextField(this, isEditable, text, this);
        txt.setHorizontalAlignment(JTextField.CENTER);
    }

    public void destroy() {
    }

}
