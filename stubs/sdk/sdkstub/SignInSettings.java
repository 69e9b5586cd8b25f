// Helper of the sign-in stand-ins (Facebook Session/Request and Google+ Plus/Person); not part of
// any real SDK. Reads the signed-in user's profile from /signin.properties on the class path
// (source: stubs/sdk/signin.properties).
package sdkstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class SignInSettings {
    private static Properties settings;

    private SignInSettings() {
    }

    /** The value of key, or null when the file or the key is missing. */
    public static synchronized String get(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = SignInSettings.class.getResourceAsStream("/signin.properties")) {
                if (in != null) {
                    settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // No profile: every key reads as missing.
            }
        }
        return settings.getProperty(key);
    }
}
