package ixrelia.WebFramework;

import ixrelia.api.reporting.ExtentTestManager;
import ixrelia.api.utilities.FileReaderManager;
import ixrelia.web.actions.Navigation;
import ixrelia.web.actions.WaitForElement;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.ElementClickInterceptedException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.WindowType;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.io.FileHandler;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

public class BrowserFunctions {
	private WebDriverWait wait;
	/**
	 * The driver is taken from DriverFactory when the object is built. Every method except the
	 * screenshot helpers uses this captured driver, even if the factory later returns a different
	 * one.
	 */
	private WebDriver driver = DriverFactory.getDriver();
	private String frameName;
	/**
	 * The timeout is read once, when the class loads, and is shared by every instance. If the
	 * "timeout" key is missing it defaults to 30 seconds. A value that is not a whole number fails
	 * class initialisation with a NumberFormatException.
	 */
	public static final long waittime = Long.parseLong(FileReaderManager.getInstance().getConfigReader().get("timeout", "30"));

	private static String styleElement(String eleName) {
		return String.format("<span style='color: SeaGreen'><b>%s</b></span>", eleName);
	}

	private static String styleData(String data) {
		return String.format("<span style='color: RoyalBlue'><b>%s</b></span>", data);
	}

	public BrowserFunctions() {
		// This single wait backs most lookups. waitForElement and waitForElementAttribute replace
		// it, so its timeout can change during the object's life.
		wait = new WebDriverWait(driver, Duration.ofSeconds(waittime));
	}

	public WebElement getElement(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			// This waits only for presence in the DOM, not for visibility or enabled state. On
			// timeout it reports a failure and returns null, so callers that chain a method onto
			// the result fail inside their own catch block.
			return wait.until(ExpectedConditions.presenceOfElementLocated(loc));
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to locate element " + eleName + " due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to click on the given web element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, pass the elemnt name for reporting purpose.
	 */
	public void click(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			wait.until(ExpectedConditions.elementToBeClickable(loc)).click();
			ExtentTestManager.setInfoMessageInReport("Clicked on element " + eleName);
		} catch (ElementClickInterceptedException e) {
			ExtentTestManager.setInfoMessageInReport("Click event on element " + eleName + " intercepted");
			scrollToElement(loc, eleName);
			wait.until(ExpectedConditions.elementToBeClickable(loc)).click();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to click element " + eleName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to clear the text of a web element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, pass the name for reporting purpose
	 * @throws InterruptedException
	 */
	public void clearText(By loc, String eleName) throws InterruptedException {
		eleName = styleElement(eleName);
		try {
			WebElement ele = getElement(loc, eleName);
			clear(ele);

		} catch (InterruptedException e) {
			ExtentTestManager.setFailMessageInReport("Failed to clear the text from element " + eleName);
		}
	}

	private void clear(WebElement ele) throws InterruptedException {
		// Select-all uses Command on macOS and Control elsewhere. On Safari under macOS,
		// keystrokes are not used. The value is instead set to an empty string through JavaScript.
		if (System.getProperty("os.name").startsWith("Mac")) {
			if (driver instanceof SafariDriver) {
				ele.sendKeys("");
				executeJavaScript("arguments[0].value = ''", ele);
				// The 200 ms pauses give the browser time to apply select-all or the script before
				// the next step.
				Thread.sleep(200);
			} else {
				ele.sendKeys(Keys.chord(Keys.COMMAND, "a"));
				Thread.sleep(200);
				ele.sendKeys(Keys.BACK_SPACE);
			}
		} else {
			// Control+A and Delete are sent as one chord, so the selection and the deletion happen
			// in a single sendKeys call.
			ele.sendKeys(Keys.chord(Keys.CONTROL, "a", Keys.DELETE));
		}
		// This blocks until the "value" attribute is empty. It throws a TimeoutException after the
		// current wait timeout. Fields whose text is not held in "value" never satisfy this
		// condition.
		wait.until(ExpectedConditions.not(ExpectedConditions.attributeToBeNotEmpty(ele, "value")));
	}

	/**
	 * This method is used to enter the text in a web element
	 * 
	 * @param loc,         pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName,     pass the name for reporting purpose
	 * @param textToEnter, pass the text to type in the textbox
	 */
	public void enterText(By loc, String textToEnter, String eleName) {
		eleName = styleElement(eleName);
		try {
			WebElement ele = getElement(loc, eleName);
			// The field is cleared first, so the typed text replaces the old content instead of
			// being appended to it.
			clear(ele);
			ele.sendKeys(textToEnter);
			ExtentTestManager
					.setInfoMessageInReport("Entered text " + styleData(textToEnter) + " in element " + eleName);
		} catch (Exception e) {
			ExtentTestManager
					.setFailMessageInReport("Failed to enter text in element " + eleName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to get the text of a web element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, pass the name for reporting purpose
	 * @return, returns the text of a web element
	 */
	public String getText(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			return getElement(loc, eleName).getText();
		} catch (Exception e) {
			ExtentTestManager
					.setFailMessageInReport("Failed to get text from element " + eleName + " due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to get the attribute value of an web element
	 * 
	 * @param loc,       pass the locator informaion such as XPATH, CSS, etc
	 * @param attName,   pass the attribute name
	 * @param eleName,   pass the name for reporting purpose
	 * @return, returns the string of the attribute value
	 */
	public String getAttributeValue(By loc, String attName, String eleName) {
		eleName = styleElement(eleName);
		try {
			return getElement(loc, eleName).getAttribute(attName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to get " + attName + " attribute value from element " + eleName + " due to exception " + e);
			return null;
		}

	}

	/**
	 * This method is used to get the page title
	 * 
	 * @return, string of the title of the web page
	 */
	public String getPageTitle() {
		try {
			// This polls until the title is non-null. An empty title counts as ready.
			wait.until(webDriver -> webDriver.getTitle() != null);
			return driver.getTitle();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to get the page title due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to get the url of the web page
	 * 
	 * @return, string of the web page url
	 */
	public String getPageURL() {
		try {
			// This polls until the URL is non-null, then reads it a second time for the return
			// value.
			wait.until(webDriver -> webDriver.getCurrentUrl() != null);
			return driver.getCurrentUrl();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to get the page title due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to get the list of elements for the given locator info
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, pass the name for reporting purpose
	 * @return, returns a list of web elements
	 */
	public List<WebElement> getElementsList(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			// This does not wait. It returns an empty list when nothing matches, not null.
			return driver.findElements(loc);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to locate the element " + eleName + " web page due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to close the current browser context
	 */
	public void closeBrowser() {
		try {
			driver.close();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to close the browser due to exception " + e);
		}
	}

	/**
	 * This method is used to close all opended browser context
	 */
	public void closeBrowsers() {
		try {
			driver.quit();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to close the all opened browsers due to exception " + e);
		}
	}

	/**
	 * This method is used to find the child elements of a parent element, returns
	 * null is child element not found
	 * 
	 * @param parentLoc,      pass the parent ele locator informaion such as XPATH,
	 *                        CSS, etc
	 * @param childLoc,       pass the child ele locator informaion such as XPATH,
	 *                        CSS, etc
	 * @param parentEleName,  parent ele name for reporting purpose
	 * @param childEleName,   name of the child elements for reporting purpose
	 * @return, returns the list of child elements as a list
	 */
	public List<WebElement> getChildElementList(By parentLoc, By childLoc, String parentEleName,
			String childEleName) {
		try {
			// This waits until at least one child matches inside the parent. On timeout it logs an
			// info message, not a failure, and returns null.
			return wait.until(ExpectedConditions.presenceOfNestedElementsLocatedBy(parentLoc, childLoc));
		} catch (Exception e) {
			ExtentTestManager.setInfoMessageInReport("Failed to element ");
			return null;
		}
	}

	/**
	 * This method is used to scroll to the given element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, name of the element to scroll to for reporting purpose
	 */
	public void scrollToElement(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			WebElement element = getElement(loc, eleName);
			JavascriptExecutor js = (JavascriptExecutor) driver;
			// The "browserName" config key chooses the scroll script. If the key is missing,
			// equalsIgnoreCase on null throws, and the catch block reports it.
			String browserName = FileReaderManager.getInstance().getConfigReader().get("browserName");
			if (browserName.equalsIgnoreCase("chrome")) {
				// scrollIntoViewIfNeeded is a non-standard method. It is used only when the
				// configured browser is chrome.
				js.executeScript("arguments[0].scrollIntoViewIfNeeded(true);", element);
			} else {
				// Other browsers scroll the element to the top and then move the view up by 100
				// pixels. This leaves some space above the element.
				js.executeScript("arguments[0].scrollIntoView(true); window.scrollBy(0,-100);", element);
			}
			ExtentTestManager.setInfoMessageInReport("successfully scrolled to element " + eleName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to scroll to the element " + eleName + "due to exception " + e);
		}
	}

	/**
	 * This method is used execute ajvascript code on the given element
	 * 
	 * @param code, javascript code to execute, your code should start with
	 *              'arguments[0].' , example: "arguments[0].innerHTML"
	 * @param args, pass web element object
	 */
	public void executeJavaScript(String code, Object... args) {
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript(code, args);
	}

	/**
	 * This method is used to get the text box value
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, name of the element to get the value for reporting purpose
	 * @return string value of the given text box
	 */
	public String getTextBoxValue(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			return getAttributeValue(loc, "value", eleName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to get the value of text box due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used select the given option in the given drop down element
	 * 
	 * @param loc,        pass the locator informaion such as XPATH, CSS, etc
	 * @param option,     option to select
	 * @param eleName,    name of the element for reporting purpose
	 */
	public void selectDropdown(By loc, String option, String eleName) {
		eleName = styleElement(eleName);
		try {
			// This waits until the select has at least one option child before reading options, so
			// an options list that is still loading is not read as empty.
			wait.until(ExpectedConditions.presenceOfNestedElementsLocatedBy(loc, By.tagName("option")));
			Select select = new Select(getElement(loc, eleName));
			List<WebElement> options = select.getOptions();
			boolean flag = false;
			for (WebElement optionEle : options) {
				// The option text must match as a whole, ignoring case. Only the first matching
				// option is clicked. A missing option is reported as a failure, not thrown.
				if (optionEle.getText().equalsIgnoreCase(option)) {
					optionEle.click();
					flag = true;
					ExtentTestManager.setInfoMessageInReport(
							"Option " + styleData(option) + " selected from drop down element " + eleName);
					break;
				}
			}
			if (!flag)
				ExtentTestManager.setFailMessageInReport(
						eleName + " drop down does not contains option " + styleData(option));
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to select option " + styleData(option) + " in dropdown element " + eleName);
		}
	}

	/**
	 * This method is used to navigate back/forward to a page
	 * 
	 * @param navigation, navigation option
	 */
	public void navigate(Navigation navigation) {
		// Any constant other than BACK, FORWARD or REFRESH does nothing.
		switch (navigation) {
		case BACK:
			driver.navigate().back();
			ExtentTestManager.setInfoMessageInReport("Page navigated back");
			break;
		case FORWARD:
			driver.navigate().forward();
			ExtentTestManager.setInfoMessageInReport("Page navigated forward");
			break;
		case REFRESH:
			driver.navigate().refresh();
			ExtentTestManager.setInfoMessageInReport("Page refreshed");
			break;
		default:
			break;
		}
	}

	/**
	 * This method is used to get the list of options present in the given drop down element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc,
	 * @param eleName, drop down element name for reporting purpose
	 * @return, returns a list of strings that contains options in the drop down
	 */
	public List<String> getDropDownOptions(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			wait.until(ExpectedConditions.presenceOfNestedElementsLocatedBy(loc, By.tagName("option")));
			Select select = new Select(getElement(loc, eleName));
			// The option texts are returned in document order. If no option appears within the
			// wait, the method returns null.
			return select.getOptions().stream().map(option -> option.getText()).collect(Collectors.toList());
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to get options of the drop down element " + eleName + " due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to get the selected options of the given drop down element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc,
	 * @param eleName, drop down element for reporting purpose
	 * @return, returns a list of string which contains the selected options of the drop down
	 */
	public List<String> getDropDownSelectedOptions(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			wait.until(ExpectedConditions.presenceOfNestedElementsLocatedBy(loc, By.tagName("option")));
			Select select = new Select(getElement(loc, eleName));
			return select.getAllSelectedOptions().stream().map(option -> option.getText()).collect(Collectors.toList());
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to get selected options of the drop down element " + eleName + " due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to get the default selected option of the given element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc,
	 * @param eleName, drop down element name for reporting purpose
	 * @return, returns a String that contains the default selected option
	 */
	public String getDefaultDropDownOption(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			wait.until(ExpectedConditions.presenceOfNestedElementsLocatedBy(loc, By.tagName("option")));
			Select select = new Select(getElement(loc, eleName));
			// This gives the first selected option. In a single select with no explicit choice,
			// that is normally the first option.
			return select.getFirstSelectedOption().getText();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to get default selected option of the drop down element " + eleName + " due to exception " + e);
			return null;
		}
	}

	/**
	 * This method is used to move to element, this interacts with element like a user
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc,
	 * @param eleName, element name for reporting purpose
	 */
	public void moveToElement(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			WebElement element = getElement(loc, eleName);
			Actions actions = new Actions(driver);
			actions.moveToElement(element).build().perform();
			ExtentTestManager.setPassMessageInReport("Successfully moved to element " + eleName);
		} catch (Exception e) {
			ExtentTestManager
					.setFailMessageInReport("Failed to move to the element " + eleName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to switch to the given frame
	 * @param loc, pass the locator informaion such as XPATH, CSS, etc
	 * @param frameName, frame name for reporting purpose
	 */
	public void switchToFrame(By loc, String frameName) {
		try {
			wait.until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(loc));
			// The frame name is stored only after a successful switch. Later parent or main-page
			// messages use it, so after a failed switch they show the previous frame's name.
			this.frameName = styleElement(frameName);
			ExtentTestManager.setPassMessageInReport("Successfully swiched to " + frameName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to switch to frame " + frameName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to return to main page, from which switched to different frame
	 */
	public void switchToMainPage() {
		try {
			// This returns to the top-level document from any nesting depth. switchToParentFrame
			// moves up only one level.
			this.driver.switchTo().defaultContent();
			ExtentTestManager.setPassMessageInReport("Successfully switched to main page from frame " + this.frameName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to switch to main page from frame " + this.frameName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to return to parent frame from the deep nested child frame
	 */
	public void switchToParentFrame() {
		try {
			this.driver.switchTo().parentFrame();
			ExtentTestManager.setPassMessageInReport("Successfully switched to parent frame from " + this.frameName);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Failed to switch to parent frame from frame " + this.frameName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to accept(click ok) an alert
	 */
	public void acceptAlert() {
		try {
			// This throws at once if no alert is open. The text is read before accepting, because
			// it cannot be read after the alert closes.
			Alert alert = driver.switchTo().alert();
			String text = alert.getText();
			alert.accept();
			ExtentTestManager.setPassMessageInReport("Alert with text " + styleData(text) + " accepted");
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to accept alert due to exception " + e);
		}
	}

	/**
	 * This method is used to dismiss(cancel) an alert
	 */
	public void dismissAlert() {
		try {
			// The text is captured before dismissing for the same reason as in acceptAlert.
			Alert alert = driver.switchTo().alert();
			String text = alert.getText();
			alert.dismiss();
			ExtentTestManager.setPassMessageInReport("Alert with text " + styleData(text) + " dismissed");
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to cancel alert due to exception " + e);
		}
	}

	/**
	 * This method is used to select an option from the given list box
	 * @param loc, pass the locator informaion such as XPATH, CSS, etc
	 * @param eleName, element name for reporting purpose
	 * @param option, option to select
	 */
	public void selectListBox(By loc, String eleName, String option) {
		selectDropdown(loc, option, eleName);
	}

	/**
	 * This method is used to select multiple/single/none options from the given list box element
	 * 
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc,
	 * @param eleName, element name for reporting purpose
	 * @param options, options to select or none
	 */
	public void selectListBox(By loc, String eleName, String... options) {
		eleName = styleElement(eleName);
		try {
			// Each option goes through selectDropdown, which re-reads the options every time. An
			// empty array does nothing and reports nothing.
			if (options.length != 0) {
				for (String option : options)
					selectDropdown(loc, option, eleName);
			}
		} catch (Exception e) {	
			ExtentTestManager.setFailMessageInReport("unable to select multiple options from a list box " + eleName + " due to exception " + e);
		}
	}

	/**
	 * This method is used to unselect multiple/single/none options from the given selected list box element
	 * 
	 * @param element, selected list box element
	 * @param eleName, element name for reporting purpose
	 * @param options, options to unselect or none
	 */
	public void unSelectListBox(WebElement element, String eleName, String... options) {
		eleName = styleElement(eleName);
		try {
			// An empty options array is reported as a failure. This differs from selectListBox,
			// which silently does nothing.
			if (options.length != 0) {
				Select selectEle = new Select(element);
				List<WebElement> optnEles = selectEle.getOptions();
				for (String option : options) {
					for (WebElement optEle : optnEles) {
						String text = optEle.getText().toLowerCase();
						// The match is a case-insensitive substring. For example, "app" matches
						// "Apple" before "Pineapple" if Apple comes first. Only the first matching
						// option is considered for each requested value. An option that is already
						// unselected is left alone and logged.
						if (text.contains(option.toLowerCase())) {
							if (optEle.isSelected()) {
								optEle.click();
								ExtentTestManager.setInfoMessageInReport(option + " option unselected in " + eleName);
							} else
								ExtentTestManager
										.setInfoMessageInReport(option + " option is not selected to unselect in " + eleName);
							break;
						}
					}
				}
			} else
				ExtentTestManager.setFailMessageInReport("No options provided");
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Unable to unselect multiple options due to exception " + e);
		}
	}

	/**
	 * This method is used to wait for a specific condition on a given element
	 * @param loc, pass the locator informaion such as XPATH, CSS, etc
	 * @param waittime, waits up to specifi time unitl the condition is met
	 * @param condition, condition to wait for, refer to WaitForElement
	 */
	public void waitForElement(By loc, long waittime, WaitForElement condition) {
		try {
			// This replaces the shared wait field rather than a local one. Every later call on
			// this instance, such as click, getElement or waitForCondition, then uses this timeout
			// until it is replaced again. For example, a 5-second call here leaves click with a
			// 5-second limit.
			wait = new WebDriverWait(driver, Duration.ofSeconds(waittime));
			switch (condition) {
			case visibility:
				wait.until(ExpectedConditions.visibilityOfElementLocated(loc));
				break;
			case invisiblity:
				wait.until(ExpectedConditions.invisibilityOfElementLocated(loc));
				break;
			case presence:
				wait.until(ExpectedConditions.presenceOfElementLocated(loc));
				break;
			case clickable:
				wait.until(ExpectedConditions.elementToBeClickable(loc));
				break;
			case selected:
				wait.until(ExpectedConditions.elementSelectionStateToBe(loc, true));
				break;
			case unselected:
				wait.until(ExpectedConditions.elementSelectionStateToBe(loc, false));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Waiting for element " + condition + " for " + waittime + " seconds failed, due to exception " + e);
		}
	}

	/**
	 * This method is used to wait until the element contains/has the give text
	 * @param loc, pass the locator informaion such as XPATH, CSS, etc
	 * @param waittime, waits up to specifi time unitl the condition is met
	 * @param condition, condition to wait for, refer to WaitForElement
	 * @param eleTextOrAttValue, contained text or attribute value
	 */
	public void waitForElement(By loc, long waittime, WaitForElement condition, String eleTextOrAttValue) {
		try {
			// As in the other overload, the shared wait keeps this new timeout after the call
			// returns.
			wait = new WebDriverWait(driver, Duration.ofSeconds(waittime));
			switch (condition) {
			case containsText:
				// The element is looked up again on each poll, so a replaced element is found
				// afresh. Text comparison ignores case. hasText needs the whole text to match,
				// while containsText needs only a substring.
				wait.until(webDriver -> webDriver.findElement(loc).getText().toLowerCase().contains(eleTextOrAttValue.toLowerCase()));
				break;
			case hasText:
				wait.until(webDriver -> webDriver.findElement(loc).getText().toLowerCase().equals(eleTextOrAttValue.toLowerCase()));
				break;
			case containsValueText:
				// A missing "value" attribute gives null and throws inside the poll. The wait then
				// keeps retrying until it times out.
				wait.until(
						webDriver -> webDriver.findElement(loc).getAttribute("value").toLowerCase().contains(eleTextOrAttValue.toLowerCase()));
				break;
			case hasValueText:
				wait.until(
						webDriver -> webDriver.findElement(loc).getAttribute("value").toLowerCase().equals(eleTextOrAttValue.toLowerCase()));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Waiting for element " + condition + " for " + waittime + " seconds failed due to exception " + e);
		}
	}

	/**
	 * This method is used to wait until the element contains the given attribute and its value
	 * @param loc,     pass the locator informaion such as XPATH, CSS, etc
	 * @param waittime, waits up to specifi time unitl the condition is met
	 * @param attName, attribute name to wait for
	 * @param attValue, attribute value to wait for
	 */
	public void waitForElementAttribute(By loc, long waittime, String attName, String attValue) {
		try {
			// The shared wait keeps this timeout for later calls. The match is a case-insensitive
			// substring. For example, "Btn Active" satisfies the value "active".
			wait = new WebDriverWait(driver, Duration.ofSeconds(waittime));
			wait.until(ele -> ele.findElement(loc).getAttribute(attName).toLowerCase().contains(attValue.toLowerCase()));
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport(
					"Waiting for element attribute " + attName + " = " + attValue + " failed due to exception " + e);
		}
	}

	/**
	 * This uses the current shared wait. It returns the condition's first non-null, non-false
	 * result, or null after reporting a failure on timeout.
	 */
	public <V> V waitForCondition(Function<? super WebDriver, V> condition, String conditionDesc) {
		try {
			return wait.until(condition);
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Waiting for " + conditionDesc + " Failed due to exception " + e);
		}
		return null;
	}

	public boolean verifyElementDisplayed(By loc, String eleName) {
		try {
			// A visibility timeout is reported by waitForElement and does not stop this method.
			// The check then continues with getElement.
			waitForElement(loc, BrowserFunctions.waittime, WaitForElement.visibility);
			return getElement(loc, eleName).isDisplayed();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Verify element displayed failed due to exception " + e);
			return false;
		}
	}

	public boolean verifyElementDisabled(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			waitForElement(loc, BrowserFunctions.waittime, WaitForElement.visibility);
			// This returns true only when the element is found and not enabled. The result is
			// reported as a pass or a failure either way.
			boolean enabled = getElement(loc, eleName).isEnabled();
			if (enabled) {
				ExtentTestManager.setFailMessageInReport("Element " + eleName + " is not disabled");
				return false;
			} else {
				ExtentTestManager.setPassMessageInReport("Element " + eleName + " is disabled");
				return true;
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Verify element disabled failed due to exception " + e);
			return false;
		}
	}

	public boolean verifyElementSelected(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			// This waits for the selected state first. If it never becomes selected, the failure
			// is reported and isSelected gives the final answer.
			waitForElement(loc, BrowserFunctions.waittime, WaitForElement.selected);
			return getElement(loc, eleName).isSelected();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Verify element selection failed due to excepiton " + e);
			return false;
		}
	}

	public boolean verifyElementPresence(By loc, String eleName) {
		eleName = styleElement(eleName);
		try {
			// presenceOfAllElementsLocatedBy waits for at least one match, so a count of zero
			// never reaches the checks below. Instead, the timeout lands in the catch block and
			// returns false. Multiple matches still return true, but are logged.
			int size = wait.until(ExpectedConditions.presenceOfAllElementsLocatedBy(loc)).size();
			if (size == 1)
				return true;
			else if (size <= 1)
				return false;
			else {
				ExtentTestManager.setInfoMessageInReport(
						"Page contains multiple " + eleName + "s with locator information " + loc);
				return true;
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Verify element present in page failed due to exception " + e);
			return false;
		}
	}

	public String takeScreenshotAsFile(String fileName) {
		try {
			// The screenshot uses the factory's current driver, not the field. This lets the
			// static variant work without an instance.
			TakesScreenshot ts = (TakesScreenshot) DriverFactory.getDriver();
			File srcImg = ts.getScreenshotAs(OutputType.FILE);
			// The file is written under the working directory, in the configured
			// "screenshotsFolder", with ".png" added. For example, "login" with folder "shots"
			// becomes user.dir/shots/login.png. The returned absolute path is null on failure, and
			// the failure goes to stdout, not to the report.
			File desImg = new File(System.getProperty("user.dir") + File.separator + FileReaderManager.getInstance().getConfigReader().get("screenshotsFolder") + File.separator
							+ fileName + ".png");
			desImg.getParentFile().mkdirs();
			FileHandler.copy(srcImg, desImg);
			return desImg.getAbsolutePath();
		} catch (Exception e) {
			System.out.println("Failed to capture the screenshot due to exception " + e);
			return null;
		}
	}

	public static String takeScreenshot() {
		try {
			TakesScreenshot ts = (TakesScreenshot) DriverFactory.getDriver();
			// This returns the image as a Base64 string, which can be embedded in a report without
			// a file on disk.
			return ts.getScreenshotAs(OutputType.BASE64);
		} catch (Exception e) {
			System.out.println("Failed to capture the screenshot due to exception " + e);
			return null;
		}
	}

	public boolean verifyElementContainsText(By loc, String text, String eleName) {
		eleName = styleElement(eleName);
		try {
			// The check is a case-insensitive substring test. If getText returned null, the
			// exception is reported and false is returned.
			boolean status = getText(loc, eleName).toLowerCase().contains(text.toLowerCase());
			if (status) {
				ExtentTestManager
						.setPassMessageInReport("Element " + eleName + " contains text " + styleData(text));
			} else {
				ExtentTestManager.setFailMessageInReport(
						"Element " + eleName + " does not contains text " + styleData(text));
			}
			return status;
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to verify element contains text due to exception " + e);
			return false;
		}
	}

	public boolean verifyElementValueContainsText(By loc, String text, String eleName) {
		eleName = styleElement(eleName);
		try {
			String actValue = getAttributeValue(loc, "value", eleName);
			// A null value attribute makes this throw. The exception is reported and the method
			// falls through to return false.
			boolean status = actValue.toLowerCase().contains(text.toLowerCase());
			if (status) {
				ExtentTestManager.setPassMessageInReport("Element " + eleName + " value contains text " + styleData(text));
				return true;
			} else {
				ExtentTestManager.setFailMessageInReport(
						"Element " + eleName + " value does not contains text " + styleData(text) + ", it contains " + actValue);
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to verify element contains text due to exception " + e);
		}
		return false;
	}

	public static String getCopiedData() {
		try {
			// This reads the system clipboard as text through AWT. In a headless JVM, or when the
			// clipboard holds no text, it reports a failure and returns null.
			return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString();
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to get the copied data due to exception " + e);
			return null;
		}
	}

	public static void copyDataToClipboard(String dataToCopy) {
		StringSelection data = new StringSelection(dataToCopy);
		// This sets the clipboard without an ownership listener. The copied text is also written
		// into the report.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, null);
		ExtentTestManager.setInfoMessageInReport(dataToCopy + " copied to clipboard");
	}

	public void openNewWindowWithURL(String url) {
		try {
			// The driver moves its focus to the new window. Later calls act on that window until
			// the focus is switched back.
			driver.switchTo().newWindow(WindowType.WINDOW);
			driver.navigate().to(url);
			String pageURL = getPageURL();
			// The check passes when the final URL contains the requested one, ignoring case. A
			// redirect to another address only produces a warning. If getPageURL returned null,
			// the catch block reports it.
			if (pageURL.toLowerCase().contains(url.toLowerCase())) {
				ExtentTestManager.setInfoMessageInReport("Successfully Opened new window and navigated to url " + url);

			} else {
				ExtentTestManager.setWarningMessageInReport("Given URL is " + url + " but navigated to " + getPageURL());
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to open new windwow due to exception " + e);
		}
	}

	public void openNewTabWithURL(String url) {
		try {
			// As with a new window, the driver focus stays on the new tab after this call.
			driver.switchTo().newWindow(WindowType.TAB);
			driver.navigate().to(url);
			String pageURL = getPageURL();
			if (pageURL.toLowerCase().contains(url.toLowerCase())) {
				ExtentTestManager.setInfoMessageInReport("Successfully Opened new tab and navigated to url " + url);

			} else {
				ExtentTestManager.setWarningMessageInReport("Given URL is " + url + " but navigated to " + getPageURL());
			}
		} catch (Exception e) {
			ExtentTestManager.setFailMessageInReport("Failed to open new tab due to exception " + e);
		}
	}

}
