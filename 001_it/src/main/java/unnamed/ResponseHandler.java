/*
 * Reply callback for a data-source request. A successful result stores the reply's data on the
 * owner and processes it. A failed one reports the flag and info to the owner's handler and then
 * ends the owner.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

class ResponseHandler implements ReplyListener {
    final DataSourceListener owner;

    ResponseHandler(DataSourceListener owner) {
      this.owner=owner;
    }
    @Override
    public void onResult(boolean result, ReceiveMessage msg, String info) {        
        if(result){ 
          // Assumes every successful reply is an InquireMessageData; any other type throws
          // ClassCastException here.
          owner.responseData = ((InquireMessageData)msg).getData(); 
          owner.processResponseData(owner.responseData); 
        }
        else {
          owner.notifyHandler(result, info);
          owner.end();
        }
      }
      @Override
      public void onEvent(boolean result, ReceiveMessage msg, String info) {}
}
