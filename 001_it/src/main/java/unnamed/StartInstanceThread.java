package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/** Resumes an instance (Submit.SM.ResumeInstance) or suspends it (Submit.SM.SuspendInstance). */
public class StartInstanceThread extends InstanceStateThread {

    public StartInstanceThread(StgyMonitorToolFrame moni, Instance instance, boolean resume) {
        super(moni, instance, resume ? "ResumeInstance" : "SuspendInstance");
    }
}
