/*
 * Asks the loader's template service for templates. A negative request result or an empty array
 * puts an error in the status bar. Otherwise each template not already present is added, the list
 * is sorted and the status text is cleared. Every path ends by calling end.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

class TemplateLoadTask implements Runnable {
	final TemplateLoader context;

	TemplateLoadTask(TemplateLoader context) {
		this.context = context;
	}

	public void run() {
		if (context.templateService.requestTemplates() < 0) {
			context.moni
				.setStatusBarText(new StringBuffer("Error getting Templates").toString());
			context.end();
		} else {
			StgyClass[] templates = context.templateService
				.getTemplates();
			if (templates.length == 0) {
				context.moni
					.setStatusBarText(new StringBuffer("Error getting Templates").toString());
				context.end();
			} else {
				for (int i = 0; i < templates.length; i++) {
					context.tool.getTemplateList().addItemIfAbsent(templates[i]);
				}

				context.tool.getTemplateList().sort();
				context.moni.setStatusBarText("");
				context.end();
			}
		}
	}

}
