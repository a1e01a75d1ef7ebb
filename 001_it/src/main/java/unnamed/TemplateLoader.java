package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * Loads the templates new classes start from (the classes the strategy server marks TEMPLATE=Y)
 * into the tool's template list, off the event thread: for a monitor (its status bar tells of a
 * failure), or for an editor, which then builds its elements.
 */
public class TemplateLoader extends DataSourceListener {

    final TemplateService templateService = new TemplateService();
    private final StgyEditor editor;

    public TemplateLoader(StgyTool tool, StgyEditor editor) {
        super(tool);
        this.editor = editor;
    }

    public TemplateLoader(StgyMonitorToolFrame moni) {
        super(moni);
        this.editor = null;
    }

    @Override
    public void start() {
        if (moni != null) {
            ToolFrame.setWaitState(moni, false);
            moni.setStatusBarText("Loading Templates...");
            new Thread(new TemplateLoadTask(this), "stgy templates").start();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    templateService.requestTemplates();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            for (StgyClass template : templateService.getTemplates()) {
                                tool.getTemplateList().addItemIfAbsent(template);
                            }
                            tool.getTemplateList().sort();
                            end();
                        }
                    });
                }
            }, "stgy templates").start();
        }
    }

    /** on the event thread: the monitor leaves its wait state; an editor builds its elements */
    @Override
    public void end() {
        if (moni != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ToolFrame.setWaitState(moni, true);
                }
            });
        } else {
            if (StgyEditor.sharedDefinitions == null) {
                StgyEditor.loadSharedDefinitions();
            }
            editor.initializeElements();
        }
    }

    /** Asks the strategy server for the templates and waits for them. */
    class TemplateService {
        private StgyClass[] templates = new StgyClass[0];

        /** the number of templates, or -1 when the server refused */
        int requestTemplates() {
            final CountDownLatch done = new CountDownLatch(1);
            final boolean[] ok = new boolean[1];
            StgyStatusPoller poller = new StgyStatusPoller(tool, "*");
            poller.setActionHandler(new it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler() {
                public void handle(boolean success, DataSourceListener source, String msg) {
                    ok[0] = success;
                    done.countDown();
                }
            });
            poller.start();
            try {
                done.await();
            } catch (InterruptedException e) {
                return -1;
            }
            templates = poller.getTemplates();
            return ok[0] ? templates.length : -1;
        }

        StgyClass[] getTemplates() {
            return templates;
        }
    }
}
