/*
 * A JList whose cells are drawn by a check-box renderer and which listens for mouse and key input
 * through helper listeners that are each given this list. Every constructor passes its data to
 * JList and then calls init, so each way of building the list ends up with the same renderer,
 * listeners and selection mode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CheckBoxList extends JList
{

	/**
	 * Shared by all instances because it is static; it is an empty one-pixel inset on each side.
	 */
	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public CheckBoxList()
	{
		super();
		init();
	}

	public CheckBoxList(final Object[] listData)
	{
		super(listData);
		init();
	}

	public CheckBoxList(final Vector listData)
	{
		super(listData);
		init();
	}

	public CheckBoxList(final ListModel dataModel)
	{
		super(dataModel);
		init();
	}

	/**
	 * Runs after the JList constructor has set the data, so the renderer and listeners are
	 * attached whatever data source was used; single selection means at most one row is selected
	 * at a time.
	 */
	protected void init()
	{
		setCellRenderer(new CheckBoxCellRenderer(this));
		addMouseListener(new CheckBoxMouseListener(this));
		addKeyListener(new CheckBoxKeyListener(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	/**
	 * DEBUG
	 */
	static public void main(final String[] args)
	{
		// Each element is itself a JCheckBox, so the list shows three rows labelled A, B and C.
		final JCheckBox[] checkBoxes = { new JCheckBox("A"), new JCheckBox("B"), new JCheckBox("C") };
		final CheckBoxList checkBoxList = new CheckBoxList(checkBoxes);
		final JFrame frame = new JFrame();
		frame.add(checkBoxList);
		frame.pack();
		frame.setVisible(true);
	}
}
