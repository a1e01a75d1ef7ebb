/*
 * A JList whose rows are drawn by CheckItemRenderer, allow one selected row, and toggle an item's
 * checked state on a mouse press. Each toggle is reported to the single listener set with
 * setItemSelectionListener. Every constructor ends in init, so each list gets this setup, and its
 * model must hold CheckItems for the press handling to work.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class CheckList extends JList{

	/**
	 * Receives each click toggle; may be null, in which case toggles are only repainted.
	 */
	CheckListSelectionListener itemSelectionListener;

	public CheckList(ListModel dataModel){
		super(dataModel);
		init();
	}

	public CheckList(CheckItem[] listData){
		super(listData);
		init();
	}

	public CheckList(Vector<? extends Object> listData){
		super(listData);
		init();
	}

	public CheckList(){
		super();
		init();
	}

	public void setItemSelectionListener(CheckListSelectionListener itemSelectionListener){
		this.itemSelectionListener = itemSelectionListener;
	}

	private void init(){
		CheckItemRenderer renderer = new CheckItemRenderer();
		setCellRenderer(renderer);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Add a mouse listener to handle changing selection
		addMouseListener(new CheckListMouseListener(this));
	}

}
