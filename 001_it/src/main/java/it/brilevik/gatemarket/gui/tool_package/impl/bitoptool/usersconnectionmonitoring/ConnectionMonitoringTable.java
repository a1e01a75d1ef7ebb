/*
 * Table for the connection view whose default row controller is a ConnectionRowController. The
 * table passes itself as both constructor arguments and keeps the controller until destroy
 * releases it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class ConnectionMonitoringTable extends GTable {
	
	private ConnectionRowController controller;
	
	public ConnectionMonitoringTable(TableModel model, ContainerSettings settings, TextSettings textSettings) {
		super(model, settings, textSettings);		
	}
	
	@Override
	public void destroy(){
		super.destroy();
		this.controller = null;
	}
	
	@Override
	protected RowController3 createDefaultRowController() {
		// Called when GTable needs a default controller; the new controller is kept in the field
		// as well as returned.
		this.controller=new ConnectionRowController(this, this);
		return this.controller;
	}
	
	@Override
	public void setRowController(RowController3 controller){
		super.setRowController(controller);
	}
}
