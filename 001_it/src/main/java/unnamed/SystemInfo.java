package unnamed;

/**
 * The running Java and system, as ComboEditUtil asks of them.
 */
class SystemInfo {

    /** The release's minor number in the 1.x scheme (1.5 is 5), or a larger one from Java 9 on. */
    private static int release() {
        String spec = System.getProperty("java.specification.version", "");
        try {
            return Integer.parseInt(spec.startsWith("1.") ? spec.substring(2) : spec);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isJdk14Above() {
        return release() >= 4;
    }

    /** 1.4 from its update 2 on, or any later release. */
    static boolean isJdk142Above() {
        if (release() != 4)
            return release() > 4;
        String version = System.getProperty("java.version", "");
        return version.compareTo("1.4.2") >= 0;
    }

    static boolean isJdk15Above() {
        return release() >= 5;
    }

    static boolean isMacOSX() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac os x");
    }
}
