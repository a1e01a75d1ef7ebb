package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * The panel of details a limits window shows beside its table: its content (createPanel), the rows it
 * gives the table (createRows), and what it does as it is shown (onActivate) and hidden (onDeactivate).
 */
public abstract class LimitsDetailPanel extends JPanel implements AncestorListener {

	protected final BitopToolContext listener;
	protected final ColumnRenderer renderer;

	protected LimitsDetailPanel(BitopToolContext listener, ColumnRenderer renderer) {
		super(new BorderLayout());
		this.listener = listener;
		this.renderer = renderer;
		add(createPanel(), BorderLayout.CENTER);
		addAncestorListener(this);
	}

	protected abstract JPanel createPanel();

	protected abstract List createRows();

	protected abstract void onActivate();

	protected abstract void onDeactivate();

	@Override
	public void ancestorAdded(AncestorEvent e) {
		onActivate();
	}

	@Override
	public void ancestorRemoved(AncestorEvent e) {
		onDeactivate();
	}

	@Override
	public void ancestorMoved(AncestorEvent e) {
	}
}
