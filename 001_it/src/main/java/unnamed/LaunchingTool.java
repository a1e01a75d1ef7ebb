package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool that starts classes by name through its launcher; it holds each start's session until the
 * session ends.
 */
class LaunchingTool {
    private final ClassLauncher launcher = new ClassLauncher();
    final List sessions = new ArrayList();

    ClassLauncher getLauncher() {
        return launcher;
    }
}
