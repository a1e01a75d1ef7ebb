package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A class to manage navigation between the scrollable
 * and locked tables
 */
class SplitKeyHandler extends KeyAdapter {
	
	final SplitTable splitTable;
	
	SplitKeyHandler(SplitTable table){
		super();
		splitTable = table;
	}
	
	public void keyPressed(KeyEvent e){
		/**
		 * Locked table is active
		 */
		if(e.getSource() == splitTable.gLockedTable){
			/**
			 * Right arrow key navigates from the locked to the movable table
			*/
			if(e.getKeyCode() == KeyEvent.VK_RIGHT){
				// Moves right from the locked table into the scrollable table. The return keeps
				// the Tab branch from also handling the key.
				splitTable.navigateForward(splitTable.gLockedTable, splitTable.gScrollableTable, e, true);
				return;
			}
			/** 
			 * Tab key navigates from the locked to the movable table
			 */
			if(e.getKeyCode() == KeyEvent.VK_TAB){
				/** 
				 * Shift-tab navigates backward from the locked table
				 */
				if(e.isShiftDown())
					splitTable.moveFocusToLast(splitTable.gLockedTable, splitTable.gScrollableTable, e, false);
				else{
				/**
				 * Tabbing forward navigates from the left to the right component of the split table
				 */
					splitTable.navigateForward(splitTable.gLockedTable, splitTable.gScrollableTable, e, true);
				}
			}
		}
		/**
		 * Scrollable table is active
		 */
		else
		if(e.getSource() == splitTable.gScrollableTable){
			/**
			 * Left arrow key shifts focus from the movable table to the locked table
			 */
			if(e.getKeyCode() == KeyEvent.VK_LEFT){
				// Left arrow in the scrollable table moves back into the locked table.
				splitTable.moveFocusToLast(splitTable.gScrollableTable, splitTable.gLockedTable, e, true);
				return;
			}
			/**
			 * Tab key shifts focus from the movable table to the locked table
			 */
			if(e.getKeyCode() == KeyEvent.VK_TAB)
			/**
			 * shift-tab navigates from the right to the left component of the split table
			 */
				if(e.isShiftDown()){
					// Shift-Tab in the scrollable table moves back to the locked table, using the
					// same call as the left arrow.
					splitTable.moveFocusToLast(splitTable.gScrollableTable, splitTable.gLockedTable, e, true);
				} 
				else{
				/**
				 * Tabbing forward navigates from the right to the left component of the split table
				 */
					splitTable.navigateForward(splitTable.gScrollableTable, splitTable.gLockedTable, e, false);
				}
		}
	}
	
}
