/*
 * Updates the book node for one code in the admin frame, using the MemberBIC value from the given
 * properties.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

class SetMemberBicTask implements Runnable {

    final String code;
    final Properties properties;
    final LeiAdminTool tool;

    SetMemberBicTask(LeiAdminTool tool, String code, Properties properties) {
        this.tool = tool;
        this.code = code;
        this.properties = properties;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
	public void run() {
        // If MemberBIC is absent, getProperty returns null, and that null is passed on to
        // updateBookNode.
        tool.frame.updateBookNode(code, properties.getProperty("MemberBIC"));
    }
}
