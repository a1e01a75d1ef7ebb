package unnamed;

/**
 * A tool's start of one class, held by the tool from its creation until it ends.
 */
class ToolSession {
    final LaunchingTool tool;
    final String className;

    ToolSession(LaunchingTool tool, String className) {
        this.tool = tool;
        this.className = className;
        tool.sessions.add(this);
    }

    void end() {
        tool.sessions.remove(this);
    }
}
