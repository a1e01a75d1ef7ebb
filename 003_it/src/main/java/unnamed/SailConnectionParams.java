package unnamed;

/**
 * One SAIL connection of the firm (admin tool's settings): address, port, user and password,
 * priority ("1" primary, "2" backup) and whether the password is to be saved.
 */
public class SailConnectionParams {

    private final String ip;
    private final String port;
    private final String username;
    private final String password;
    private final String priority;
    private final boolean savePwd;

    public SailConnectionParams(String ip, String port, String username, String password, String priority, boolean savePwd) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.priority = priority;
        this.savePwd = savePwd;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPriority() {
        return priority;
    }

    public boolean isSavePwd() {
        return savePwd;
    }
}
