/*
 * Table for one member's and user's API limits that writes each accepted edit back into a shared
 * ThrottlingState. MemberApiPanel supplies the state and the current member and user. Without a
 * state, edits only change the table model.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Map;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class RuleTable extends EditableRuleTable {

	private ThrottlingState globalStruct;
	private String actualMember;
	private String actualUser;
	
	public RuleTable(TableModel dm, ContainerSettings tableSettings,
			TextSettings texts) {
		super(dm, tableSettings, texts);
	}
	
	public void setGlobalStruct(ThrottlingState g){
		this.globalStruct=g;
	}
	public void setSelection(String m,String u) {
		this.actualUser=u;
		this.actualMember=m;
	}
	
	@Override
	public void setValueAt(final Object value, final int viewRow, int viewColumn) {
		
		// The model is updated first, so the typed text is stored even when no state is set.
		super.setValueAt(value, viewRow, viewColumn);
		if (this.globalStruct==null) {
			return;
		}
		 
		 final int row = viewRow;
		 // Sorting can reorder view rows, so the row is turned into its model key before the row
		 // map is read.
		 final Object rowKey = this.rowController.convertRowViewToRowKey(row);
		 if (value != null) {
			 final Map mapValuesByColumn = ((KeyedTableModel) getModel()).getRow(rowKey);
			 ThrottlingRule row_struct=(ThrottlingRule)mapValuesByColumn.get(ThrottlingConstants.ROW_STRUCT_KEY);
			 
			 // An empty cell means the limit was cleared.
			 if (!("".equals(value))) {
		        Integer new_maxNumQueries=-1;
		        try {
		        	   new_maxNumQueries=Integer.parseInt((String)value);
		        	   if (row_struct==null ){
		        		   // A new rule is created only while a member and user are selected.
		        		   // rulesChanged makes MemberApiPanel reload its rows the next time it is
		        		   // shown, and indexChanged is raised as well.
		        		   if (this.actualMember!=null &&
		        			   this.actualUser!=null) {
			                   // maxNumQueries added !
		        			   ThrottlingRule rule=new ThrottlingRule(this.actualMember,this.actualUser,(String)mapValuesByColumn.get("Api"),new_maxNumQueries);
		                	   globalStruct.addRule(rule);
		                	   globalStruct.indexChanged=true;
		                	   this.globalStruct.rulesChanged=true;
		        		   }
		        	   } else {
		        		   // This is the rule object held in the state, so changing it in place
		        		   // changes the stored limit.
		        		   row_struct.maxNumQueries=new_maxNumQueries;
		        	   }
		           } catch (NumberFormatException pe) {
		        	   // Text that does not parse sets the cell to "-1" through a recursive call,
		        	   // which stores -1 as the rule's limit, as ThrottlingTable does for an API.
		        	   this.setValueAt(""+new_maxNumQueries,viewRow,viewColumn);
		           }
		 	} else {
		 		// Clearing a row that has no rule changes nothing.
		 		if (row_struct!=null ){
	        		   // maxNumQueries removed !
		 			   globalStruct.removeRule(row_struct);
	        	}
		 		
	 		}
		 }
	}

}
