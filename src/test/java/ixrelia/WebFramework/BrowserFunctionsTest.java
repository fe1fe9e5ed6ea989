/*
 * Drives BrowserFunctions against the local demo site and checks both the browser state and the
 * report. The class starts the site and one report test. Each test method gets a fresh browser
 * from DriverFactory and its own report node named after the method, and the browser is quit after
 * every method. Most scenarios first run their successful steps and assert the node is not failed,
 * then provoke a failure and check that it was logged as FAIL while the test carried on.
 */
package ixrelia.WebFramework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import ixrelia.api.reporting.ExtentTestManager;
import ixrelia.demo.DemoSite;
import ixrelia.web.actions.Navigation;
import ixrelia.web.actions.WaitForElement;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import com.aventstack.extentreports.Status;

/**
 * Each test gets a browser at the demo page and a report node, as a keyword does.
 */
public class BrowserFunctionsTest {

    /**
     * Leading bytes an image must start with for isPng to accept it.
     */
    private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G' };
    private BrowserFunctions browser;
    private WebDriver driver;

    @BeforeClass
    public void startSite() throws Exception {
        DemoSite.start();
        // One report test for the whole class, started before any node because startNode needs a
        // current test.
        ExtentTestManager.startTest("BrowserFunctions", "actions on the demo page");
    }

    @BeforeMethod
    public void openPortal(Method method) {
        // A new driver per method keeps windows, frames and alerts of one scenario out of the
        // next; quit closes it afterwards.
        driver = DriverFactory.initDriver("demoPortal");
        // Naming the node after the method keeps each scenario's FAIL status separate; failed()
        // reads this node.
        ExtentTestManager.startNode(method.getName());
        browser = new BrowserFunctions();
    }

    @AfterMethod
    public void quit() {
        driver.quit();
    }

    private static boolean failed() {
        // A node's status reflects the worst entry logged to it, so after one FAIL it stays failed
        // and cannot show a second failure.
        return ExtentTestManager.getNode().getStatus() == Status.FAIL;
    }

    private static void assertFailedOnce() {
        assertTrue(failed());
        // A fresh node resets the status, so each later provoked failure is detected on its own.
        ExtentTestManager.startNode("after failure");
    }

    private static boolean isPng(byte[] image) {
        // copyOf pads a shorter array with zeros, so an image under four bytes cannot match.
        return Arrays.equals(Arrays.copyOf(image, 4), PNG);
    }

    @Test
    public void elementActions() throws Exception {
        By name = By.id("name");
        browser.enterText(name, "Ada", "Name");
        // getTextBoxValue reads the input's value, so it sees the typed text and then the cleared
        // field.
        assertEquals(browser.getTextBoxValue(name, "Name"), "Ada");
        browser.clearText(name, "Name");
        assertEquals(browser.getTextBoxValue(name, "Name"), "");
        assertEquals(browser.getText(By.id("heading"), "Heading"), "Demo Page");
        assertEquals(browser.getAttributeValue(By.id("city"), "value", "City"), "Paris");
        assertEquals(browser.getElementsList(By.tagName("li"), "Items").size(), 3);
        assertEquals(browser.getChildElementList(By.id("list"), By.tagName("li"), "List", "Items").get(2).getText(), "Three");
        browser.scrollToElement(By.id("outer"), "Frame");
        // Scrolling is checked through window.scrollY. Whole numbers come back from the script as
        // Long, hence the comparison with 0L.
        assertNotEquals(((JavascriptExecutor) driver).executeScript("return window.scrollY"), 0L);
        browser.moveToElement(By.id("outer"), "Frame");
        // The element from getElement and the text are passed to the script as arguments[0] and
        // arguments[1], in order.
        browser.executeJavaScript("arguments[0].textContent = arguments[1]", browser.getElement(By.id("heading"), "Heading"), "Changed");
        assertEquals(browser.getText(By.id("heading"), "Heading"), "Changed");
        browser.click(By.id("next"), "Link");
        assertEquals(browser.getPageTitle(), "Second Page");
        assertFalse(failed());
        // A missing element makes getElement log a failure and return null instead of throwing.
        assertNull(browser.getElement(By.id("missing"), "Missing"));
        assertFailedOnce();
    }

    @Test
    public void dropDownsAndListBoxes() {
        By fruit = By.id("fruit");
        By colors = By.id("colors");
        assertEquals(browser.getDropDownOptions(fruit, "Fruit"), List.of("Apple", "Banana", "Pineapple"));
        assertEquals(browser.getDefaultDropDownOption(fruit, "Fruit"), "Banana");
        // Lower-case pineapple still selects Pineapple, so option matching ignores case; likewise
        // green and red below unselect Green and Red.
        browser.selectDropdown(fruit, "pineapple", "Fruit");
        assertEquals(browser.getDropDownSelectedOptions(fruit, "Fruit"), List.of("Pineapple"));
        // Two selectListBox calls add to the selection rather than replace it: after Green, then
        // Red and Blue, all three are selected, reported in option order.
        browser.selectListBox(colors, "Colors", "Green");
        browser.selectListBox(colors, "Colors", "Red", "Blue");
        assertEquals(browser.getDropDownSelectedOptions(colors, "Colors"), List.of("Red", "Green", "Blue"));
        browser.unSelectListBox(browser.getElement(colors, "Colors"), "Colors", "green", "red");
        assertEquals(browser.getDropDownSelectedOptions(colors, "Colors"), List.of("Blue"));
        assertFalse(failed());
        // Kiwi is not an option; an unSelectListBox call with no values is the second provoked
        // failure.
        browser.selectDropdown(fruit, "Kiwi", "Fruit");
        assertFailedOnce();
        browser.unSelectListBox(browser.getElement(colors, "Colors"), "Colors");
        assertFailedOnce();
    }

    @Test
    public void pageWindowAndNavigation() {
        String url = browser.getPageURL();
        assertTrue(url.endsWith("/index.html"));
        assertEquals(browser.getPageTitle(), "Demo Page");
        browser.click(By.id("next"), "Link");
        browser.navigate(Navigation.BACK);
        assertEquals(browser.getPageTitle(), "Demo Page");
        browser.navigate(Navigation.FORWARD);
        assertEquals(browser.getPageTitle(), "Second Page");
        browser.navigate(Navigation.REFRESH);
        assertEquals(browser.getPageTitle(), "Second Page");
        browser.openNewWindowWithURL(url);
        // The second page's URL is derived from the first by replacing index with second.
        browser.openNewTabWithURL(url.replace("index", "second"));
        // Two opened handles plus the original give three. The driver is now on the new tab, whose
        // title is checked next.
        assertEquals(driver.getWindowHandles().size(), 3);
        assertEquals(browser.getPageTitle(), "Second Page");
        // closeBrowser closes only the current window, leaving two. closeBrowsers then ends them
        // all, so the last closeBrowser has nothing to close and must log a failure.
        browser.closeBrowser();
        assertEquals(driver.getWindowHandles().size(), 2);
        assertFalse(failed());
        browser.closeBrowsers();
        assertFalse(failed());
        browser.closeBrowser();
        assertFailedOnce();
    }

    @Test
    public void framesAndAlerts() {
        By where = By.id("where");
        browser.switchToFrame(By.id("outer"), "Outer frame");
        // Frames are entered one level at a time: inner is looked up inside outer, and
        // switchToParentFrame goes back exactly one level.
        browser.switchToFrame(By.id("inner"), "Inner frame");
        assertEquals(browser.getText(where, "Where"), "Inner frame");
        browser.switchToParentFrame();
        assertEquals(browser.getText(where, "Where"), "Outer frame");
        browser.switchToMainPage();
        assertEquals(browser.getText(By.id("heading"), "Heading"), "Demo Page");
        browser.click(By.id("alert"), "Alert");
        browser.acceptAlert();
        browser.click(By.id("confirm"), "Confirm");
        // A dismissed confirm writes cancel and an accepted one writes ok into the answer element,
        // which tells the two actions apart.
        browser.dismissAlert();
        assertEquals(browser.getText(By.id("answer"), "Answer"), "cancel");
        browser.click(By.id("confirm"), "Confirm");
        browser.acceptAlert();
        assertEquals(browser.getText(By.id("answer"), "Answer"), "ok");
        assertFalse(failed());
        // With no alert open, dismissAlert logs a failure; the missing frame below is the second
        // one.
        browser.dismissAlert();
        assertFailedOnce();
        browser.switchToFrame(By.id("missing"), "Missing frame");
        assertFailedOnce();
    }

    @Test
    public void waits() {
        By city = By.id("city");
        browser.waitForElement(By.id("agree"), 1, WaitForElement.unselected);
        // containsText with DEMO and hasText with demo page both match the heading Demo Page, so
        // these checks ignore case. hasText with only demo fails further down because it must
        // match the whole text.
        browser.waitForElement(By.id("heading"), 1, WaitForElement.containsText, "DEMO");
        browser.waitForElement(By.id("heading"), 1, WaitForElement.hasText, "demo page");
        // Start triggers the delayed page changes that the five-second waits below expect.
        browser.click(By.id("start"), "Start");
        browser.waitForElement(By.id("later"), 5, WaitForElement.visibility);
        browser.waitForElement(By.id("busy"), 5, WaitForElement.invisiblity);
        browser.waitForElement(By.id("added"), 5, WaitForElement.presence);
        browser.waitForElement(By.id("locked"), 5, WaitForElement.clickable);
        browser.waitForElement(By.id("agree"), 5, WaitForElement.selected);
        browser.waitForElement(city, 5, WaitForElement.containsValueText, "LYO");
        browser.waitForElement(city, 5, WaitForElement.hasValueText, "lyon");
        browser.waitForElementAttribute(city, 5, "class", "READY");
        // waitForCondition hands back the condition's result, here the later element's text. A
        // condition that never holds yields null and a logged failure, as checked at the end.
        assertEquals(browser.waitForCondition(d -> d.findElement(By.id("later")).getText(), "later text"), "Done at last");
        assertFalse(failed());
        browser.waitForElement(By.id("missing"), 1, WaitForElement.presence);
        assertFailedOnce();
        browser.waitForElement(By.id("heading"), 1, WaitForElement.hasText, "demo");
        assertFailedOnce();
        // A class value that never appears makes the attribute wait time out after one second and
        // log a failure.
        browser.waitForElementAttribute(city, 1, "class", "busy");
        assertFailedOnce();
        assertNull(browser.waitForCondition(d -> d.getTitle().equals("Other"), "other title"));
        assertFailedOnce();
    }

    @Test
    public void verifications() {
        assertTrue(browser.verifyElementDisplayed(By.id("heading"), "Heading"));
        // The verify methods return false for a hidden, enabled, unselected or absent element
        // instead of failing the test.
        assertFalse(browser.verifyElementDisplayed(By.id("later"), "Later"));
        assertTrue(browser.verifyElementDisabled(By.id("locked"), "Locked"));
        assertFalse(browser.verifyElementDisabled(By.id("name"), "Name"));
        assertFalse(browser.verifyElementSelected(By.id("agree"), "Agree"));
        browser.click(By.id("agree"), "Agree");
        assertTrue(browser.verifyElementSelected(By.id("agree"), "Agree"));
        assertTrue(browser.verifyElementPresence(By.id("heading"), "Heading"));
        // Presence holds for a locator matching several elements, here the list items.
        assertTrue(browser.verifyElementPresence(By.tagName("li"), "Item"));
        assertTrue(browser.verifyElementContainsText(By.id("heading"), "demo", "Heading"));
        assertFalse(browser.verifyElementContainsText(By.id("heading"), "other", "Heading"));
        // par matching the value Paris shows the value check ignores case.
        assertTrue(browser.verifyElementValueContainsText(By.id("city"), "par", "City"));
        assertFalse(browser.verifyElementValueContainsText(By.id("city"), "rome", "City"));
        assertFalse(browser.verifyElementPresence(By.id("missing"), "Missing"));
    }

    @Test
    public void screenshots() throws Exception {
        Path file = Path.of(browser.takeScreenshotAsFile("demo"));
        // takeScreenshotAsFile writes under user.dir/screenshots and adds .png to the given name.
        assertEquals(file, Path.of(System.getProperty("user.dir"), "screenshots", "demo.png"));
        assertTrue(isPng(Files.readAllBytes(file)));
        // takeScreenshot is static and returns Base64 text, decoded here to check the same leading
        // bytes.
        assertTrue(isPng(Base64.getDecoder().decode(BrowserFunctions.takeScreenshot())));
    }

    @Test
    public void clipboard() {
        BrowserFunctions.copyDataToClipboard("copied text");
        // Reading the text back through getCopiedData checks the whole clipboard round trip, not
        // just the copy.
        assertEquals(BrowserFunctions.getCopiedData(), "copied text");
    }

}
