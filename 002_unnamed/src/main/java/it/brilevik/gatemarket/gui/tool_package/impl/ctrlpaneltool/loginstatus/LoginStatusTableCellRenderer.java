/*
 * Colors login-status tree-table cells by row type: untyped, member and service rows are gray,
 * server rows take the color of their own LoginEntry status, and user rows summarise the statuses
 * of their children. customizeRow reads the row's type attribute and dispatches to a helper.
 * updateGroupCell counts active and error children against the child count, and colorForStatus
 * maps one status code to a color. Only group rows override the cell text, and only in the login
 * status column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.AbstractLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class LoginStatusTableCellRenderer extends AbstractLabelTreeTableCellRenderer
{
	// background colors of statuses
	private static final Color grayColor = new Color(192, 192, 192);
	private static final Color activeColor = Color.GREEN;
	/**
	 * Used only for a user row whose children are partly active.
	 */
	private static final Color warningColor = Color.YELLOW;
	private static final Color readyColor = new Color(142, 233, 240);
	private static final Color errorColor = Color.RED;
		
	/**
	 * Implementation of abstract method
	 */
	@Override
	protected Color getBackgroundColor(	JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
										boolean isSelected, boolean hasFocus, int row, int column)
	{return null;}
	
	/**
	 * Implementation of abstract method
	 */
	@Override
	protected Color getForegroundColor(	JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
										boolean isSelected, boolean hasFocus, int row, int column)
	{return null;}

	/**
	 * Implementation of abstract method
	 */
	@Override
	protected void customizeRow(	JTable table, TreeRowData rowData, DefaultMutableTreeNode node,
									boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Read before the null check because the branches below compare it with the status column
		// keys.
		String columnName = table.getModel().getColumnName( column );
		
		// if row data is not available, then the cell's background will be white
		if( rowData == null ) 
		{
			setBackground(Color.WHITE);
			return;
		}
		
		// get the type of the node described by the row and change the colors accordingly
		Object type = rowData.getAttributes().get(CtrlPanelConstants.typeKey);
		// Rows without a type attribute are gray and stop here.
		if( type == null ) { setBackground(grayColor); return; }
		else if( type.equals(CtrlPanelConstants.memberNodeKey) ) { setBackground(grayColor); }
		else if( type.equals(CtrlPanelConstants.userNodeKey) )
		{
			// A user row is colored from its child nodes, not from its own data.
			updateGroupCell(node, columnName);
		}
		else if( type.equals(CtrlPanelConstants.serverNodeKey) )
		{ 
			// A server row is colored from the LoginEntry stored under the server login key in its
			// own attributes.
			updateUserCell( rowData, columnName );
		}
		else if( type.equals(CtrlPanelConstants.servicesMktKey) ) { setBackground(grayColor);
		}
	}

	private void updateUserCell(TreeRowData rowData, String columnName)
	{
		// A missing entry gives gray; a value of another type leaves the background untouched.
		Object loginEntry = rowData.getAttributes().get( CtrlPanelConstants.serverLoginKey );
		
		// if value is not present, then the cell's background will be shown gray
		if( loginEntry == null ) { setBackground(grayColor); return; }
		else if( loginEntry instanceof LoginEntry )
		{
			LoginEntry statusEntry = (LoginEntry)loginEntry;
			if( statusEntry == null ) { setBackground(grayColor); return; }
			colorForStatus( statusEntry.getStatus(), columnName );	
		}
	}

	// colors a group row from the login statuses of its children
	private void updateGroupCell( DefaultMutableTreeNode group, String columnName )
	{
		// get the children node and iterate all of them
		Enumeration members = group.children();
		// active counts children with activeCode and nonActive those with errorCode; children with
		// readyCode count in neither.
		int active = 0, nonActive = 0;;
		while(members.hasMoreElements())
		{
			// Each child must hold a TreeRowData user object, or the cast throws
			// ClassCastException.
			DefaultMutableTreeNode currentMember = (DefaultMutableTreeNode)members.nextElement();
			TreeRowData memberData = (TreeRowData)currentMember.getUserObject();
			if( memberData == null ) continue;
			
			Object memberStatus = memberData.get( CtrlPanelConstants.serverLoginKey );
			if( memberStatus == null ) continue;
			
			// A child value that is not a LoginEntry makes the whole row white and ends the
			// method.
			if( memberStatus instanceof LoginEntry )
			{
				LoginEntry entry = (LoginEntry)memberStatus;
				if( entry == null ) { continue; }
				byte status = entry.getStatus();
				if( status == LoginEntry.activeCode ) ++active;
				else if( status == LoginEntry.errorCode ) ++nonActive;				
			}
			else { setBackground(Color.WHITE); return; }
		}
		// Skipped children still count here, so they keep the group out of both the all-error and
		// the all-active cases. Example: one error child and one child with no entry give
		// nonActive 1 of 2 and active 0, so the row is shown as ready.
		int childrenCount = group.getChildCount();
		
		// set the status of the group
		if( nonActive == childrenCount )
		{
			// All children are in error; a group with no children also lands here, since both
			// counts are then zero.
			setBackground(errorColor);
			if( columnName.equals(CtrlPanelConstants.loginStatusLabelKey) )
			{
				setText(LoginEntry.statusTexts[2]);
				setHorizontalAlignment(JLabel.CENTER);
			}
			else
			{
				setHorizontalAlignment(JLabel.LEFT);
			}
		}
		else if( active == 0 )
		{
			// No active child and not all in error, for example two ready children: light blue
			// with "Not logged".
			setBackground(readyColor);
			if( columnName.equals(CtrlPanelConstants.loginStatusLabelKey) )
			{
				setText(LoginEntry.statusTexts[0]);
				setHorizontalAlignment(JLabel.CENTER);
			}
			else
			{
				setHorizontalAlignment(JLabel.LEFT);
			}
		}
		else if( active == childrenCount )
		{
			setBackground(activeColor);
			if( columnName.equals(CtrlPanelConstants.loginStatusLabelKey) )
			{
				setText(LoginEntry.statusTexts[1]);
				setHorizontalAlignment(JLabel.CENTER);
			}
			else
			{
				setHorizontalAlignment(JLabel.LEFT);
			}
		}
		else
		{
			// Mixed case, for example three children with one active and two in error: yellow, yet
			// the text still reads "Logged".
			setBackground(warningColor);
			if( columnName.equals(CtrlPanelConstants.loginStatusLabelKey) )
			{
				setText(LoginEntry.statusTexts[1]);
				setHorizontalAlignment(JLabel.CENTER);
			}
			else
			{
				setHorizontalAlignment(JLabel.LEFT);
			}
		}
	}

	private void colorForStatus( byte status, String columnName )
	{
		Color color = null;
		// A code outside 0 to 2 leaves color null, and that null is passed to setBackground as is.
		if( status == LoginEntry.readyCode ) color = readyColor;
		else if( status == LoginEntry.activeCode ) color = activeColor;
		else if( status == LoginEntry.errorCode ) color = errorColor; 
		setBackground( color );
		
		// Unlike group rows, both the status column and the server login column are centered here,
		// and the cell text is not changed.
		if( 	columnName.equals(CtrlPanelConstants.loginStatusLabelKey) ||
				columnName.equals(CtrlPanelConstants.serverLoginKey) )		
			setHorizontalAlignment(JLabel.CENTER);
		else setHorizontalAlignment(JLabel.LEFT);
	}

}
