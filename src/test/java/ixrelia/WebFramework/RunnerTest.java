/*
 * Runs the example test sheet through Runner, then reads the flushed HTML report to check which
 * iterations ran, their categories and keywords, the failure details and the skipped steps.
 * keywordParametersOfLastIteration depends on the first test because it reads the data Runner kept
 * from the last iteration it ran.
 */
package ixrelia.WebFramework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import ixrelia.api.reporting.ExtentManager;
import ixrelia.api.utilities.FileHelper;
import ixrelia.api.utilities.FileReaderManager;
import ixrelia.demo.DemoSite;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.testng.annotations.Test;

public class RunnerTest {

    private static String report() throws Exception {
        // Flushes first so the file reflects everything logged so far.
        ExtentManager.getReporter().flush();
        return Files.readString(Path.of(FileHelper.getFilePath(FileReaderManager.getInstance().getConfigReader().get("reportPath"))));
    }

    private static boolean ran(String report, String iteration) {
        String[] nameAndNumber = iteration.split(" ");
        // Matches a test name followed by its iteration label in the report markup; for AllFruits
        // 1 the pattern looks for AllFruits</b>, a span tag, then (iteration : 1).
        return Pattern.compile(nameAndNumber[0] + "</b><span[^>]*>\\s*\\(iteration : " + nameAndNumber[1] + "\\)").matcher(report).find();
    }

    @Test
    public void runsExampleSheet() throws Exception {
        DemoSite.start();
        Runner.run(false);
        String report = report();
        for (String iteration : new String[] { "AllFruits 1", "AllFruits 2", "EnterOneName 2", "EnterTwoNames 1", "EnterTwoNames 2", "WrongHeading 1" })
            assertTrue(ran(report, iteration), iteration);
        // EnterOneName 1 must be absent even though its second iteration ran, so iterations are
        // skipped one by one.
        assertFalse(ran(report, "EnterOneName 1"));
        assertFalse(report.contains("NotRun"));
        for (String category : new String[] { "smoke", "form", "regression" })
            assertTrue(report.contains(">" + category + "<"), category);
        for (String keyword : new String[] { "enterName", "chooseFruit", "checkHeading", "logHeaders" })
            assertTrue(report.contains("ixrelia.demo.DemoKeywords." + keyword), keyword);
        assertTrue(report.contains("Test data: {"));
        // The searches below start from this index, which ties the mismatch message, the
        // screenshot and the skipped chooseFruit to the failing row.
        int failedRow = report.indexOf("Heading differs");
        assertTrue(failedRow > 0);
        assertTrue(report.indexOf("does not contains text", failedRow) > 0);
        assertTrue(report.indexOf("data:image/png;base64", failedRow) > 0);
        assertTrue(report.indexOf("Test method chooseFruit skipped", failedRow) > 0);
    }

    @Test(dependsOnMethods = "runsExampleSheet")
    public void keywordParametersOfLastIteration() throws Exception {
        // Parameter names lose their -p prefix and surrounding spaces and are looked up in the
        // last iteration's data. An unknown name throws, and an empty string gives null while
        // logging a message to the report.
        assertEquals(Runner.getKeywordParameters("-pname, -pfruit"), Map.of("name", "Linus", "fruit", "Apple"));
        assertThrows(RuntimeException.class, () -> Runner.getKeywordParameters("-pname,-pcolour"));
        assertNull(Runner.getKeywordParameters(""));
        assertTrue(report().contains("expecting test data parameter names"));
        Map<String, String> headers = Runner.getHeaders();
        assertEquals(headers.keySet(), Set.of("TestCaseName", "scenarioName", "Iteration", "name", "fruit", "heading"));
        assertEquals(headers.get("heading"), "Another Page");
    }

}
