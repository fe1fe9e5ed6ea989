/*
 * Drives test execution from a master test script sheet. run() loads every test case row, and
 * getScriptDetails copies the row's columns into instance fields. The row's data sheet is then
 * loaded, and its iteration mode picks which data rows to run. Each iteration stores its data row
 * in the static testData map and opens a report test. It then builds a TestNG suite through
 * TestReader from the row's keyword cells and runs it. Test methods read testData through
 * getKeywordParameters and getHeaders, so those return the iteration that is currently executing.
 */
package ixrelia.WebFramework;

import ixrelia.api.reporting.ExtentTestManager;
import ixrelia.api.utilities.ExcelReader;
import ixrelia.api.utilities.FileReaderManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Runner {

    /**
     * Reused across iterations; each createTestSuite call replaces the suite it holds.
     */
    TestReader reader = new TestReader();
    ExcelReader excel = new ExcelReader();
    /**
     * Kept apart from excel so the loaded data sheet does not disturb the master sheet reader.
     */
    ExcelReader dataExcel = new ExcelReader();
    String scriptName;
    String testDataFile;
    String testDataSheet;
    String iterationMode;
    int startIter;
    int stopIter;
    /**
     * Static and overwritten on every iteration with the current data row's column names.
     */
    static String[] headers;
    List<String> keywords;
    String testCaseName;
    String methodName;
    String strParams;
    int iterNum;
    String[] tags;
    private String testTagName;
    /**
     * Static so that the static accessors below can serve the data row of the running iteration.
     */
    private static Map<String, String> testData = new HashMap<String, String>();
    boolean parallel;
    private String portal;

    /**
     * Get the details of the specific script from the master test script excle sheet
     */
    private void getScriptDetails(List<String> testCase) {
        scriptName = testCase.get(TSHeaders.TESTCASENAME);
        // The data path cell must hold "file,sheet", for example "Data.xlsx,Login"; without a
        // comma the next line fails with ArrayIndexOutOfBoundsException.
        testDataFile = testCase.get(TSHeaders.TESTDATAPATH).split(",")[0];
        testDataSheet = testCase.get(TSHeaders.TESTDATAPATH).split(",")[1];
        iterationMode = testCase.get(TSHeaders.ITERATIONMODE);
        // Both iteration cells are parsed for every mode, so a non-numeric value throws
        // NumberFormatException even under RunAllIterations.
        startIter = Integer.parseInt(testCase.get(TSHeaders.STARTITERATION));
        stopIter = Integer.parseInt(testCase.get(TSHeaders.STOPITERATION));
        // Keyword cells start at column 8, right after the PORTAL column; this is a view of the
        // row list, not a copy.
        keywords = testCase.subList(8, testCase.size());
        tags=testCase.get(TSHeaders.TAGS).split(",");
        portal=testCase.get(TSHeaders.PORTAL);
    }

    /**
     * To run the test scripts from the master test script excle sheet.
     */
    public static void run(boolean parallel) {
        // One Runner serves all rows, so each row's details overwrite the previous row's fields.
        Runner runner = new Runner();
        runner.parallel = parallel;
        List<List<String>> testCases = runner.excel.getTestCases();
        if (testCases.size() == 0) {
            throw new RuntimeException("No test cases to run");
        }

        for (List<String> testCase : testCases) {
            runner.getScriptDetails(testCase);
            runner.dataExcel.getDataSheet(runner.testDataFile, runner.testDataSheet);

            // Mode names are matched exactly and case-sensitively; any other value stops the whole
            // run with an exception.
            if (runner.iterationMode.equals("RunAllIterations"))
                runner.runAllIterations();
            else if (runner.iterationMode.equals("RunOneIteration"))
                runner.runOneIteration(runner.startIter);
            else if (runner.iterationMode.equals("RunRangeOfIterations"))
                runner.runRangeOfIterations();
            else
                throw new RuntimeException(String.format("Invalid iteration mode '%s' for testcase '%s'", runner.iterationMode, runner.scriptName));
        }
        // Reached only when every row ran without throwing.
        runner.killProcess();
    }

    private void killProcess() {
        String osName = System.getProperty("os.name").toLowerCase();
        String browserName = FileReaderManager.getInstance().getConfigReader().get("browserName");
        // Stays empty when the browser is neither chrome nor firefox. OS names matching neither
        // branch, such as macOS, do nothing here.
        String serviceName = "";

        if (osName.startsWith("win")) {
            if (browserName.equals("chrome"))
                serviceName = "chromedriver.exe";
            else if (browserName.equals("firefox"))
                serviceName = "geckodriver.exe";
            if (isOSProcessRunning("tasklist", serviceName))
                killOSProcess("taskkill /IM %s /F", serviceName);
        } else if (osName.contains("nix") || osName.contains("nux")) {
            if (browserName.equals("chrome"))
                serviceName = "chromedriver";
            else if (browserName.equals("firefox"))
                serviceName = "geckodriver";
            // "ps a" lists processes, and their output lines are searched for the driver name.
            if (isOSProcessRunning("ps a", serviceName))
                killOSProcess("killall %s", serviceName);
        }
    }

    /**
     * Returns true at the first output line containing serviceName. If the command cannot be
     * started, the IOException is printed and false is returned.
     */
    private boolean isOSProcessRunning(String cmd, String serviceName) {
        String line;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = reader.readLine()) != null) {
                if (line.contains(serviceName)) {
                    return true;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Destroying the listing also closes its output, read to the end or not.
            if (p != null)
                p.destroy();
        }
        return false;
    }

    private void killOSProcess(String cmd, String serviceName) {
        try {
            System.out.println("Closing chromedriver process");
            // The service name fills the %s slot, for example "taskkill /IM chromedriver.exe /F".
            // The process is started without waiting for it to finish.
            Runtime.getRuntime().exec(String.format(cmd, serviceName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the test data for the given parameters
     * <p>
     * To give the multiple test data values in shared steps
     */
    public static Map<String, String> getKeywordParameters(String strParams) {
        // An empty string records a failure in the report and returns null, so callers must handle
        // null.
        if (!strParams.isEmpty()) {
            Map<String, String> data = new HashMap<String, String>();
            // Each comma-separated entry is trimmed and its first two characters dropped: "-pUser,
            // -pPass" gives the names "User" and "Pass". Any name absent from testData throws.
            List<String> paramNames = Arrays.asList(strParams.split(",")).stream()
                    .map(param -> param.trim().substring("-p".length())).collect(Collectors.toList());
            for (String paramName : paramNames) {
                if (testData.containsKey(paramName)) {
                    data.put(paramName, testData.get(paramName));
                } else
                    throw new RuntimeException(paramName + " doesn't exists in test data file");
            }
            return data;
        } else {
            ExtentTestManager.setFailMessageInReport("This method is expecting test data parameter names in test script excel, but none provided");
            return null;
        }

    }

    /**
     * To get the test data for the columns names available in the given test data
     * sheet
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> data = new HashMap<String, String>();
        // headers is null until the first iteration has run, so calling this earlier fails. Since
        // headers are testData's own keys, only a null cell value triggers the exception.
        List<String> paramNames = Arrays.asList(headers).stream().map(String::trim).collect(Collectors.toList());
        for (String paramName : paramNames) {
            String paramValue = testData.get(paramName);
            if (paramValue != null) 
                data.put(paramName, paramValue);
             else 
                throw new RuntimeException(paramName + " doesn't exists");
        }
        return data;
    }

    /**
     * To run the given range of iterations
     */
    private void runRangeOfIterations() {

        // The range is inclusive; if startIter exceeds stopIter, nothing runs.
        if (startIter == stopIter)
            runOneIteration(startIter);
        else
            for (int i = startIter; i <= stopIter; i++) {
                iterNum = i;
                runOneIteration(iterNum);
            }

    }

    /**
     * To start the execution of given iteration
     */
    private void runOneIteration(int iter) {

        iterNum = iter;

        // The data row is chosen by the iteration number passed as a string.
        testData = dataExcel.getTestData(testDataFile, scriptName, testDataSheet, Integer.toString(iterNum));
        headers = testData.keySet().toArray(new String[0]);
        // The "scenarioName" column becomes the report description; if it is missing, the text
        // "null" is shown.
        testTagName=testData.get("scenarioName");
        
        ExtentTestManager.startTest("<div><b style='text-transform: capitalize;'>" + scriptName
                + "</b><span style='color:rgb(0, 59, 252); text-transform: capitalize; font-size: smaller;'>      (iteration : "
                + iter + ")</span></div>","<p style='color:rgb(0, 59, 252); text-transform: capitalize;'><b>"+testTagName+"</b></p>");
        // Each tag from the master row becomes a report category of this iteration's test.
        for (String tag:tags) {
        	ExtentTestManager.getTest().assignCategory(tag);
		}
        reader.createTestSuite(scriptName, portal);

        for (String keyword : keywords) {
            if (!keyword.isEmpty()) {
                // A keyword cell holds parts separated by a comma plus newline.
                // "pkg.LoginTest,\nlogin,\n-pUser" gives class pkg.LoginTest, method login and
                // params "-pUser". A cell with one part fails at the method lookup.
                List<String> scripts = new ArrayList<String>(Arrays.asList(keyword.split(",\n")));
                testCaseName = scripts.get(0);
                methodName = scripts.get(1);


                // Params are taken from the first hyphen anywhere in the whole cell, so a hyphen
                // in the class or method name would shift the start.
                strParams = scripts.size() > 2 ? keyword.substring(keyword.indexOf("-")) : "";
                reader.createTest(testCaseName + "." + methodName, testCaseName, methodName, strParams);
            }
        }

        // Runs this iteration's suite before the next iteration begins.
        reader.run(parallel);
    }

    /**
     * To start the execution of all iterations from the given test data sheet
     */
    private void runAllIterations() {

        // get the start and stop iteration numbers
        startIter = dataExcel.getTestCaseStartRow(scriptName);
        // The data sheet's own row span for this script replaces the iteration numbers read from
        // the master row.
        stopIter = dataExcel.getTestCaseEndRow(scriptName);
        for (int i = startIter; i <= stopIter; i++) {
            iterNum = i;
            runOneIteration(iterNum);
        }
    }

}
