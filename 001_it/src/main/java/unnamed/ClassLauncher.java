package unnamed;

/**
 * Starts a class by its name: the class's static main runs with no arguments.
 */
class ClassLauncher {
    void launch(String className) {
        try {
            Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
