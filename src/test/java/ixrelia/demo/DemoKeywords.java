package ixrelia.demo;

import ixrelia.WebFramework.BrowserFunctions;
import ixrelia.WebFramework.Runner;
import ixrelia.api.reporting.ExtentTestManager;

import java.util.Map;

import org.openqa.selenium.By;
import org.testng.Assert;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

/**
 * Keywords of the example master sheet, acting on the demo page.
 */
public class DemoKeywords {

    @Test
    @Parameters("strParams")
    public void enterName(String strParams) {
        Map<String, String> data = Runner.getKeywordParameters(strParams);
        BrowserFunctions browser = new BrowserFunctions();
        browser.enterText(By.id("name"), data.get("name"), "Name box");
        Assert.assertEquals(browser.getTextBoxValue(By.id("name"), "Name box"), data.get("name"));
    }

    @Test
    @Parameters("strParams")
    public void chooseFruit(String strParams) {
        Map<String, String> data = Runner.getKeywordParameters(strParams);
        BrowserFunctions browser = new BrowserFunctions();
        browser.selectDropdown(By.id("fruit"), data.get("fruit"), "Fruit drop down");
        Assert.assertEquals(browser.getDropDownSelectedOptions(By.id("fruit"), "Fruit drop down").get(0), data.get("fruit"));
    }

    @Test
    @Parameters("strParams")
    public void checkHeading(String strParams) {
        Map<String, String> data = Runner.getKeywordParameters(strParams);
        Assert.assertTrue(new BrowserFunctions().verifyElementContainsText(By.id("heading"), data.get("heading"), "Heading"));
    }

    @Test
    public void logHeaders() {
        ExtentTestManager.setInfoMessageInReport("Test data: " + Runner.getHeaders());
    }

}
