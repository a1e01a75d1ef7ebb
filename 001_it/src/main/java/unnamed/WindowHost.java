package unnamed;

/**
 * An owner of windows whose buttons act on them through its {@link WindowManager}.
 */
class WindowHost {

    final WindowManager windowManager;

    WindowHost(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
