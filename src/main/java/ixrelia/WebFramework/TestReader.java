/*
 * Builds a TestNG suite in memory and runs it. createTestSuite must be called first. It creates
 * the suite with the status listener and a "portal" parameter, discarding any earlier suite. Each
 * createTest call then adds one XmlTest that runs a single method of one class and carries a
 * "strParams" parameter. run() hands the current suite to a new TestNG instance.
 */
package ixrelia.WebFramework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.TestNG;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlInclude;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

public class TestReader {
    XmlSuite suite;

    public void createTestSuite(String suiteName, String portal) {
        List<String> listeners = new ArrayList<>();
        // Registered by class name, so TestStatusListener gets the suite start, failure and skip
        // events of this run.
        listeners.add("ixrelia.api.reporting.TestStatusListener");
        suite = new XmlSuite();
        suite.setName(suiteName);
        suite.setListeners(listeners);
        suite.setParameters(Collections.singletonMap("portal", portal));
    }

    public void createTest(String testName,String className, String methodName, String strParams){
        List<XmlInclude> includeMethods = new ArrayList<>();
        includeMethods.add(new XmlInclude(methodName));
        XmlClass testClass = new XmlClass();
        try {
            // If the class cannot be loaded, the stack trace is printed and the test is still
            // added, but without a class.
            testClass.setClass(Class.forName(className));
            testClass.setIncludedMethods(includeMethods);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> testParameters = new HashMap<>();
        testParameters.put("strParams", strParams);
        // Passing the suite to the constructor attaches the test to it, so nothing else is needed
        // to register it.
        XmlTest test = new XmlTest(suite);
        test.setName(testName);
        test.setParameters(testParameters);
        test.setXmlClasses(Arrays.asList(testClass));

    }


    public void run(boolean parallel){
        TestNG tng = new TestNG();
        tng.setXmlSuites(Arrays.asList(suite));
        tng.run();
    }

}
