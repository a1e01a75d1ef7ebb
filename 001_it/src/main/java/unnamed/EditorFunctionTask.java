/*
 * Runnable that reads FUNC_CODE from the given properties and asks the owner's editor to run that
 * function, passing whether the inquiry request is the last one; a missing property passes a null
 * code.
 */
package unnamed;

import java.util.Properties;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

class EditorFunctionTask implements Runnable {
    final Properties funcProperties;
    final InquireMessageData requestContext;
    final ToolOwner owner;
    
    EditorFunctionTask(final ToolOwner toolOwner, final Properties props, final InquireMessageData req) {
        this.owner = toolOwner;
        this.funcProperties = props;
        this.requestContext = req;
    }
    
    @Override
    public void run() {
        final String funcCode = this.funcProperties.getProperty("FUNC_CODE");
        this.owner.editor.runFunction(funcCode, this.requestContext.isLastOne());
    }
}
