package ixrelia.WebFramework;

import ixrelia.api.utilities.FileReaderManager;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.safari.SafariDriver;

/**
 * Starts the browser named by the config key "browserName" and keeps it for getDriver().
 */
public class DriverFactory {

    /**
     * Shared by every caller. Each initDriver call replaces it, so getDriver() only reaches the
     * browser started last.
     */
    private static WebDriver driver;

    public static WebDriver getDriver() {
        return driver;
    }

    /**
     * The portal names a config key that holds the URL to open.
     */
    public static WebDriver initDriver(String portal) {
        String browserName = FileReaderManager.getInstance().getConfigReader().get("browserName");
        // Matching ignores case. A missing "browserName" key gives null here, and this call then
        // throws a NullPointerException.
        if (browserName.equalsIgnoreCase("chrome"))
            driver = new ChromeDriver(OptionsManager.getChromeOptions());
        else if (browserName.equalsIgnoreCase("firefox"))
            driver = new FirefoxDriver();
        else if (browserName.equalsIgnoreCase("safari"))
            driver = new SafariDriver();
        else
            throw new RuntimeException("Unsupported browser '" + browserName + "'");
        // The value stored under the portal key is the URL loaded before the driver is returned.
        driver.get(FileReaderManager.getInstance().getConfigReader().get(portal));
        return driver;
    }

}
