/*
 * Wraps a GTable in a scroll pane, with a downward-arrow toggle button in the upper-left corner
 * and a second small toggle button in the row header. setTable installs a TableViewport before
 * making the table the viewport view, then sizes the corner button to the row height. destroy
 * tears the table down and drops the reference.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.laf.themes.ArrowToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class TablePanel3 extends JPanel
{
	public JScrollPane pane;
	public GTable table;
	public JToggleButton bttCombo;
	public JToggleButton bttListener;
	public TitledBorder border;

	public TablePanel3()
	{
		super();
		this.setLayout(new BorderLayout());

		pane = new JScrollPane();
		bttCombo = new ArrowToggleButton(SwingConstants.SOUTH);
		bttCombo.setPreferredSize(new Dimension(20, 20));
		pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, bttCombo);

		bttListener = new JToggleButton();
		bttListener.setPreferredSize(new Dimension(20, 20));
		bttListener.setMinimumSize(new Dimension(20, 20));
		bttListener.setMaximumSize(new Dimension(20, 20));
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder());
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		// The setRowHeaderView call below puts p into the SideHeader viewport set here instead of
		// creating a new one.
		pane.setRowHeader(new SideHeader(this));
		pane.setRowHeaderView(p);
		p.add(bttListener);
		p.setPreferredSize(new Dimension(20, 40));


		add(pane, BorderLayout.CENTER);
		border = new TableBorder(this, BorderFactory.createEmptyBorder(), "");

		pane.setBorder(border);
	}

	public void setTable(GTable table)
	{
		this.table = table;
		// The custom viewport must be installed first, because setViewportView places the table
		// into whatever viewport is current.
		pane.setViewport(new TableViewport(this));
		pane.setViewportView(table);

		// Altezza e Larghezza angolo piccolo table in alto a sinistra
		int hh = table.getRowHeight();
		bttCombo.setPreferredSize(new Dimension(hh, hh));
	}

	public void destroy()
	{
		if (table != null)
		{
			table.destroy();
			table.setTransferHandler(null);
		}
		table = null;
	}

}
