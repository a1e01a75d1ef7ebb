/*
 * Asks for a web app path, prefilled with the selected app's name and path. It splits the answer
 * into a name and a path. If an app with that name exists, its path is updated; otherwise a new
 * app is added and selected.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class WebAppAddListener implements ActionListener {
 
	final Admin admin;

    WebAppAddListener(final Admin admin_) { admin=admin_; }

    public void actionPerformed(ActionEvent ae) {
    	String defaultValue=null;
    	Object obj=admin.webApps.getSelectedItem();
    	if(obj!=null) defaultValue=((WebApp)obj).getName()+((WebApp)obj).getPath();
    	String webAppName = (String)JOptionPane.showInputDialog(
    			admin,
                "Enter a Web App path",
                "Add",
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                defaultValue);
    	// Cancelling the dialog returns null and leaves the list unchanged.
    	if(webAppName==null) return;
    	obj=null;
    	String path=null,name=null;
    	try {
    		int i=0;
        	// One leading slash is skipped, the name runs up to the next slash, and the path keeps
        	// that slash: "/demo/servlet/X" gives the name "demo" and the path "/servlet/X".
        	if(webAppName.charAt(i)=='/') ++i;
        	int e=webAppName.indexOf('/',i);
        	name=webAppName.substring(i,e);
        	path=webAppName.substring(e);
    	}
    	catch(Exception exc) {
    		// Empty input makes charAt throw, and input with no second slash makes indexOf return
    		// -1 so substring throws; either way nothing is added.
    		return;
    	}
    	
        // Apps are matched by name only, so entering an existing name with a new path updates that
        // app instead of adding a second one.
        for(int i=0;i<admin.webApps.getItemCount();++i) {
        	if(((WebApp)admin.webApps.getItemAt(i)).getName().equals(name)) {
        		//already in the list: update its path
        		((WebApp)admin.webApps.getItemAt(i)).setPath(path);
        		admin.webApps.setSelectedItem(admin.webApps.getItemAt(i));
        		// The label is set directly because selecting an item that is already selected
        		// raises no item event.
        		admin.labelWebAppPath.setText(path);        		
        		return;
        	}
        }
        WebApp webApp=new WebApp(name,path);
        admin.webApps.addItem(webApp);
        admin.webApps.setSelectedItem(webApp);
    }
    
}
