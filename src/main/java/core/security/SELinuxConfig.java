package core.security;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The SELinux mode, read from /sys/fs/selinux/enforce.
 */
public class SELinuxConfig {

    public static final String ENFORCE_PATH = "/sys/fs/selinux/enforce";

    /**
     * "Enforcing" or "Permissive", or null when the mode cannot be read.
     */
    public static String getStatus() {
        try (BufferedReader reader = new BufferedReader(new FileReader(ENFORCE_PATH))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            return "1".equals(line.trim()) ? "Enforcing" : "Permissive";
        } catch (Exception e) {
            return null;
        }
    }
}
