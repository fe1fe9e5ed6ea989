/*
 * Links a TestNG run to the browser driver and the report, and stops the remaining methods after a
 * failure. At suite start a driver is created for the suite's "portal" parameter, and each test
 * context opens a report node. A failure sets hasFailures and attaches a screenshot to the current
 * node. From then on, beforeInvocation throws SkipException for later method invocations seen by
 * this instance. At suite end the report is flushed and the driver quit. Once any test is skipped,
 * isSkip stays set, and later failures are neither screenshotted nor counted.
 */
package ixrelia.api.reporting;

import ixrelia.WebFramework.BrowserFunctions;
import ixrelia.WebFramework.DriverFactory;

import org.testng.IInvokedMethod;
import org.testng.IInvokedMethodListener;
import org.testng.ISuite;
import org.testng.ISuiteListener;
import org.testng.ITestContext;
import org.testng.ITestListener;
import org.testng.ITestResult;
import org.testng.SkipException;

public class TestStatusListener implements ITestListener, ISuiteListener, IInvokedMethodListener {
    /**
     * Read under this instance's lock in beforeInvocation.
     */
    private boolean hasFailures = false;
    /**
     * Set by the first skip and never cleared.
     */
    private boolean isSkip=false;



    private String getTestMethodName(ITestResult iTestResult){
        return iTestResult.getMethod().getConstructorOrMethod().getName();
    }

    @Override
    public void onStart(ITestContext iTestContext) {
        System.out.println("Initializing TestClass - "+iTestContext.getName());
        String name = iTestContext.getName();
        // The context name is the XmlTest name, which Runner builds as "Class.method", so each
        // node matches one keyword.
        ExtentTestManager.startNode( name);

    }

    @Override
    public void onFinish(ITestContext iTestContext) {
        System.out.println("Finishing TestClass - "+iTestContext.getName());
    }

    @Override
    public void onTestStart(ITestResult iTestResult) {
        String name =getTestMethodName(iTestResult);
        System.out.println("Initializing test method "+name+" start");



    }

    @Override
    public void onTestSuccess(ITestResult iTestResult) {

        System.out.println("Test method "+getTestMethodName(iTestResult)+" succeed");
    }

    @Override
    public void onTestFailure(ITestResult iTestResult) {
        if(!isSkip) {
            System.out.println("Test method " + getTestMethodName(iTestResult) + " failed");
            hasFailures = true;
            // The screenshot comes from the browser as it is when the failure is reported and is
            // attached to the current node as base64.
            String base64Image = BrowserFunctions.takeScreenshot();
            ExtentTestManager.getNode().addScreenCaptureFromBase64String(base64Image, "Screenshot-img");
        }
    }

    @Override
    public void onTestSkipped(ITestResult iTestResult) {
    	isSkip=true;
        System.out.println("Test method " + getTestMethodName(iTestResult) + " skipped");
        ExtentTestManager.setSkipMessageInReport("Test method " + getTestMethodName(iTestResult) + " skipped");
    }

    @Override
    public void onTestFailedButWithinSuccessPercentage(ITestResult iTestResult) {
        System.out.println("Test failed but it is in defined success ratio "+getTestMethodName(iTestResult));
    }

    @Override
    public void onStart(ISuite suite) {
        DriverFactory df = new DriverFactory();
        // The portal value is the suite parameter set by TestReader.createTestSuite.
        df.initDriver(suite.getParameter("portal"));
    }

    @Override
    public void onFinish(ISuite suite) {
        // The report is flushed before the driver quits, so a failure in quit does not lose the
        // report.
        ExtentManager.getReporter().flush();
        DriverFactory.getDriver().quit();

    }

    @Override
    public void beforeInvocation(IInvokedMethod method, ITestResult testResult) {
        synchronized(this){
            if (hasFailures) {
                // Throwing SkipException here is how methods after a failure are skipped instead
                // of run.
                throw new SkipException("Skipping this test");
            }
        }
    }

    @Override
    public void afterInvocation(IInvokedMethod method, ITestResult testResult) {

    }
    

}
