/*
 * A panel with a GridBagLayout and addComponent overloads that fill a GridBagConstraints from
 * positional arguments. The shorter overloads forward to the full one with defaults: span 1x1,
 * weights 100, and insets of top 0, left 5, bottom 0, right 0.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridBagPanel extends JPanel
{	public GridBagPanel()
	{
		super();
		this.setLayout(new GridBagLayout());
	}
	
	public void addComponent(Component c, int x, int y, int anchor)
	{
		addComponent(c, x, y, anchor, 1, 1, 100, 100, 0, 5, 0, 0);
	}
	public void addComponent(Component c, int x, int y, int anchor, int dimx, int dimy)
	{
		addComponent(c, x, y, anchor, dimx, dimy, 100, 100, 0, 5, 0, 0);
	}
	
	public void addComponent(Component c, int x, int y, int anchor, int dimx, int dimy, int weightx, int weighty)
	{
		addComponent(c, x, y, anchor, dimx, dimy, weightx, weighty, 0, 5, 0, 0);
	}
	
	/**
	 * The insets arguments follow the Insets constructor order: top, left, bottom, right. Fill
	 * stays at the GridBagConstraints default, so components keep their preferred size inside the
	 * cell.
	 */
	public void addComponent(Component c, int x, int y, int anchor, int dimx, int dimy, int weightx, int weighty, int insett, int insetl, int insetb, int insetr)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = weighty;
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = dimx;
		gridBagConstraints.gridheight = dimy;
		gridBagConstraints.anchor = anchor;
		gridBagConstraints.insets = new Insets(insett,insetl,insetb,insetr);
		this.add(c, gridBagConstraints);
	}
}
