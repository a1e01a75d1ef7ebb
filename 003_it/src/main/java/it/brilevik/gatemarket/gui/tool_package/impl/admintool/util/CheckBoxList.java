/*
 * A single-selection JList whose model elements are JCheckBox objects: CheckBoxRenderer draws each
 * box as its row, and the mouse and key adapters flip a box's checked state on a press or on
 * Enter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CheckBoxList extends JList {
	/**
	 * Shared by all lists as the border for rows that are not selected; the renderer swaps in the
	 * look-and-feel focus border for the selected row.
	 */
	protected static Border     noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public CheckBoxList() {
		super();
		init();
	}

	public CheckBoxList(final Object[] listData) {
	    super(listData);
	    init();
	}

	public CheckBoxList(final Vector listData) {
	    super(listData);
	    init();
	}

	public CheckBoxList(final ListModel dataModel) {
	    super(dataModel);
	    init();
	}

	protected void init(){
		setCellRenderer(new CheckBoxRenderer(this));
		addMouseListener(new CheckBoxMouseAdapter(this));
		addKeyListener(new CheckBoxKeyAdapter(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	//To test the class
	public static void main(String[] args){

		JCheckBox[] jArr = {
				new JCheckBox("A"),
				new JCheckBox("B"),
				new JCheckBox("C")
		};

		JList jl = new CheckBoxList(jArr);
		JFrame f = new JFrame();

		f.add(jl);
		f.pack();
		f.setVisible(true);
	}
}
