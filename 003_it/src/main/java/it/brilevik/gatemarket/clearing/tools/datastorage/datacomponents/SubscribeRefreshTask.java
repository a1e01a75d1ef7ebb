/*
 * EDT task that empties a data component's model each time a subscribe is sent.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

class SubscribeRefreshTask implements Runnable{
	
	final DataComponent component;
	
    SubscribeRefreshTask(DataComponent component){
    	this.component = component;
    }
    
    public void run(){
    	if(component.model.getRowCount() > 0){
    		component.model.clearRows();
    	}
    }

}
