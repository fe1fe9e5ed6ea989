/*
 * Checks end to end that DriverFactory opens the configured demo portal in headless Chrome, and
 * that a message logged to a report node reaches the HTML report file once the report is flushed.
 */
package ixrelia.WebFramework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ixrelia.api.reporting.ExtentManager;
import ixrelia.api.reporting.ExtentTestManager;
import ixrelia.api.utilities.FileHelper;
import ixrelia.api.utilities.FileReaderManager;
import ixrelia.demo.DemoSite;

import java.nio.file.Files;
import java.nio.file.Path;

import org.openqa.selenium.JavascriptExecutor;
import org.testng.annotations.Test;

public class DriverFactoryTest {

    @Test
    public void opensPortalAndReports() throws Exception {
        DemoSite.start();
        DriverFactory.initDriver("demoPortal");
        try {
            assertEquals(DriverFactory.getDriver().getTitle(), "Demo Page");
            assertEquals(DriverFactory.getDriver().getCurrentUrl(), FileReaderManager.getInstance().getConfigReader().get("demoPortal"));
            // HeadlessChrome in the user agent shows the Chrome options were applied.
            assertTrue(((JavascriptExecutor) DriverFactory.getDriver()).executeScript("return navigator.userAgent").toString().contains("HeadlessChrome"));
        } finally {
            // The browser is quit even when an assertion fails, before reporting begins.
            DriverFactory.getDriver().quit();
        }
        ExtentTestManager.startTest("Driver factory", "opens the portal");
        ExtentTestManager.startNode("report node");
        ExtentTestManager.setInfoMessageInReport("portal opened in headless chromium");
        // flush writes the report to disk; before that, the file need not hold the message.
        ExtentManager.getReporter().flush();
        String report = Files.readString(Path.of(FileHelper.getFilePath(FileReaderManager.getInstance().getConfigReader().get("reportPath"))));
        assertTrue(report.contains("portal opened in headless chromium"));
    }

}
