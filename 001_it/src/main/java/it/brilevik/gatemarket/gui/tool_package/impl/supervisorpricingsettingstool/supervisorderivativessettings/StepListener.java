package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.IntConsumer;

/** A button of a volatilities panel's Step volatilities: the volatilities it names go a step up or down (its operation). */
public class StepListener implements ActionListener {

	private final IntConsumer step;

	private final int operation;

	public StepListener(IntConsumer step, int operation) {
		this.step = step;
		this.operation = operation;
	}

	public void actionPerformed(ActionEvent e) {
		step.accept(operation);
	}
}
