/*
 * HashMap from id to text whose toString joins the values with newlines and writes null as empty.
 * The order follows HashMap iteration, not insertion.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

class MessageMap2 extends HashMap{
	final ProgressDialog2 progressDialog;
	
	MessageMap2(ProgressDialog2 progressDialog){
		this.progressDialog = progressDialog;
	}
	
	@Override
	public String toString(){
		StringBuffer ret = new StringBuffer();
		
		for(Iterator i = this.values().iterator(); i.hasNext();){
			String s = (String)i.next();
			
			ret.append(s==null?"":s);
			//if there is another element after this append a newline
			if(i.hasNext()){
				ret.append("\n");
			}
		}
		
		return ret.toString();
	}
}
