/*
 * EDT task that empties a data component's model after a reconnect that follows a crash.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

class ReconnectRefreshTask implements Runnable{
	
	final DataComponent component;
	
    ReconnectRefreshTask(DataComponent component){
    	this.component = component;
    }
    
    public void run(){
    	if(component.model.getRowCount() > 0){
    		component.model.clearRows();
    	}
    }

}
