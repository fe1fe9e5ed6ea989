/*
 * Keeps the current report test and its current node in static fields shared by every caller.
 * startTest creates a test in the one report from ExtentManager, startNode adds a node under
 * whichever test is current, and each set...MessageInReport method logs to the current node.
 * startTest must run before startNode, and startNode must run before any message, or the null
 * field throws.
 */
package ixrelia.api.reporting;

import com.aventstack.extentreports.ExtentTest;
import com.aventstack.extentreports.Status;

/**
 * Holds the current test (one per iteration) and its current node (one per keyword); messages are
 * logged to the node.
 */
public class ExtentTestManager {

    private static ExtentTest test;
    private static ExtentTest node;

    public static synchronized ExtentTest startTest(String testName, String description) {
        test = ExtentManager.getReporter().createTest(testName, description);
        return test;
    }

    public static synchronized ExtentTest getTest() {
        return test;
    }

    public static synchronized ExtentTest startNode(String nodeName) {
        // Each new node replaces the previous one as the log target.
        node = test.createNode(nodeName);
        return node;
    }

    public static synchronized ExtentTest getNode() {
        return node;
    }

    public static void setPassMessageInReport(String message) {
        getNode().log(Status.PASS, message);
    }

    public static void setFailMessageInReport(String message) {
        getNode().log(Status.FAIL, message);
    }

    public static void setInfoMessageInReport(String message) {
        getNode().log(Status.INFO, message);
    }

    public static void setWarningMessageInReport(String message) {
        getNode().log(Status.WARNING, message);
    }

    public static void setSkipMessageInReport(String message) {
        getNode().log(Status.SKIP, message);
    }

}
