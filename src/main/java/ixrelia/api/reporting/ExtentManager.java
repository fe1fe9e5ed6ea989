package ixrelia.api.reporting;

import ixrelia.api.utilities.FileHelper;
import ixrelia.api.utilities.FileReaderManager;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.reporter.ExtentSparkReporter;

/**
 * One report for the whole run, written as one HTML file at the config key "reportPath".
 */
public class ExtentManager {

    private static ExtentReports extent;

    public static synchronized ExtentReports getReporter() {
        // Created once, on the first call. Synchronized so that concurrent first callers share one
        // report instead of each attaching a reporter.
        if (extent == null) {
            // Falls back to reports/ExtentReport.html under user.dir when "reportPath" is unset.
            String reportPath = FileReaderManager.getInstance().getConfigReader().get("reportPath", "reports/ExtentReport.html");
            extent = new ExtentReports();
            extent.attachReporter(new ExtentSparkReporter(FileHelper.getFilePath(reportPath)));
        }
        return extent;
    }

}
