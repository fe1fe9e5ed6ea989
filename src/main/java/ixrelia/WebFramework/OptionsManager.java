/*
 * Builds the ChromeOptions used to start Chrome from two configuration sources. Options are added
 * only when the main config key "options" equals "chrome", ignoring case. In that case,
 * comma-separated "args" and "extensions" values come from the chrome options reader. Extension
 * names are resolved against an "extensions" folder under the working directory. In every other
 * case an empty ChromeOptions is returned.
 */
package ixrelia.WebFramework;

import ixrelia.api.utilities.FileReaderManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.openqa.selenium.chrome.ChromeOptions;

public class OptionsManager {

    /**
     * Read once when the class loads; a missing key becomes the empty string, so the check below
     * fails and no options are added.
     */
    private static String options = FileReaderManager.getInstance().getConfigReader().get("options", "");

    /**
     * To get the chromeOptions defined in the chrome options configuration
     *
     * @return ChromeOptions, containing all the arguments/extensions
     */
    public static ChromeOptions getChromeOptions() {

        ChromeOptions chromeOptions = new ChromeOptions();

        if (OptionsManager.options.equalsIgnoreCase("chrome")) {

            String arg = FileReaderManager.getInstance().getChromeOptionsReader().get("args", "");

            if (!arg.isEmpty()) {
                // Each piece is trimmed before use, so "--headless, --incognito" yields the two
                // arguments "--headless" and "--incognito".
                String[] args = arg.split(",");
                for (String argument : args) {
                    chromeOptions.addArguments(argument.trim());
                }
            }

            String extensions = FileReaderManager.getInstance().getChromeOptionsReader().get("extensions", "");

            if (!extensions.isEmpty()) {
                List<String> fileNames = Arrays.asList(extensions.split(","));

                // Extension paths are relative to user.dir, so the result depends on the directory
                // the JVM was started from.
                String folderPath = System.getProperty("user.dir") + File.separator + "extensions" + File.separator;

                List<File> files = fileNames.stream().map(fileName -> new File(folderPath + fileName)).collect(Collectors.toList());
                chromeOptions.addExtensions(files);
            }
        }
        return chromeOptions;
    }

}
