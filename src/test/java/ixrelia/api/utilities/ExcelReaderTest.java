/*
 * Tests ExcelReader on the shipped TestData.xlsx and on a workbook written during setup. The
 * written sheet holds typed cells: numbers, booleans and cached formula results must come back as
 * the text Excel shows. Its blank row and unrelated row must not disturb how a test case's block
 * of rows is found. Lookups that match nothing return null or 0 rather than throwing.
 */
package ixrelia.api.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class ExcelReaderTest {

    private final ExcelReader excel = new ExcelReader();

    // ExcelReader looks under resources/, so this workbook, written to the build folder, is named from there.
    private static final String TYPED = "../target/TypedCells.xlsx";

    /**
     * Cells as Excel users type them: numeric iterations, a boolean, formulas, a cleared row and a
     * missing row.
     */
    @BeforeClass
    public void writeTypedWorkbook() throws Exception {
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(FileHelper.getFilePath("resources", TYPED))) {
            Sheet sheet = workbook.createSheet("Typed");
            Row header = sheet.createRow(0);
            String[] headers = { "TestCaseName", "scenarioName", "Iteration", "active", "total", "name" };
            for (int i = 0; i < headers.length; i++)
                header.createCell(i).setCellValue(headers[i]);
            // Row 1 is created empty, so the first data row is 2 and the block search must pass
            // over the blank row.
            sheet.createRow(1);
            for (int iteration = 1; iteration <= 2; iteration++) {
                Row row = sheet.createRow(iteration + 1);
                row.createCell(0).setCellValue("Typed");
                row.createCell(1).setCellValue("Typed cells");
                // Iteration is stored as a number, yet it is looked up as the string 1, so the
                // reader has to render whole numbers without a decimal part.
                row.createCell(2).setCellValue(iteration);
                row.createCell(3).setCellValue(iteration == 1);
                // The total cell holds a formula such as 1+1, and the name cell joins text with
                // the iteration.
                row.createCell(4).setCellFormula(iteration + "+1");
                row.createCell(5).setCellFormula("\"Ada\"&" + iteration);
            }
            sheet.createRow(5).createCell(0).setCellValue("Other");
            // evaluateAll stores each formula's result in the file, which is what the reader
            // returns, for example total 2 for iteration 1.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
            workbook.write(out);
        }
    }

    @Test
    public void testDataOfAnIteration() {
        // The name enteronename finds EnterOneName, so the test case lookup ignores case; sheet
        // demo further down does the same.
        assertEquals(excel.getTestData("TestData.xlsx", "enteronename", "Demo", "2").get("name"), "Grace");
        assertNull(excel.getTestData("TestData.xlsx", "NoSuchCase", "Demo", "1"));
        assertNull(excel.getTestData("TestData.xlsx", "EnterOneName", "Demo", "3"));
        assertNull(excel.getTestData("TestData.xlsx", "EnterOneName", "NoSuchSheet", "1"));
    }

    @Test
    public void typedCellsKeepTheirColumns() {
        assertEquals(excel.getTestData(TYPED, "Typed", "Typed", "1"),
                Map.of("TestCaseName", "Typed", "scenarioName", "Typed cells", "Iteration", "1", "active", "TRUE", "total", "2", "name", "Ada1"));
        assertEquals(excel.getTestData(TYPED, "Typed", "Typed", "2").get("active"), "FALSE");
        excel.getDataSheet(TYPED, "Typed");
        assertEquals(excel.getTestCaseStartRow("Typed"), 2);
        // The Typed block ends at row 3 because row 4 was never created and row 5 starts Other.
        assertEquals(excel.getTestCaseEndRow("Typed"), 3);
        assertEquals(excel.getTestCaseStartRow("Other"), 5);
    }

    @Test
    public void testCasesMarkedYes() {
        List<String> names = excel.getTestCases().stream().map(row -> row.get(0)).collect(Collectors.toList());
        assertEquals(names, List.of("AllFruits", "EnterOneName", "EnterTwoNames", "WrongHeading"));
    }

    @Test
    public void blockOfATestCase() {
        excel.getDataSheet("TestData.xlsx", "demo");
        assertEquals(excel.getTestCaseStartRow("EnterOneName"), 3);
        assertEquals(excel.getTestCaseEndRow("EnterOneName"), 4);
        assertEquals(excel.getTestCaseStartRow("WrongHeading"), 8);
        assertEquals(excel.getTestCaseEndRow("WrongHeading"), 8);
        assertEquals(excel.getTestCaseStartRow("NoSuchCase"), 0);
    }

}
