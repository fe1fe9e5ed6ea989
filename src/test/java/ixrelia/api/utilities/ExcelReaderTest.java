package ixrelia.api.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.testng.annotations.Test;

public class ExcelReaderTest {

    private final ExcelReader excel = new ExcelReader();

    @Test
    public void testDataOfAnIteration() {
        assertEquals(excel.getTestData("TestData.xlsx", "enteronename", "Demo", "2").get("name"), "Grace");
        assertNull(excel.getTestData("TestData.xlsx", "NoSuchCase", "Demo", "1"));
        assertNull(excel.getTestData("TestData.xlsx", "EnterOneName", "Demo", "3"));
        assertNull(excel.getTestData("TestData.xlsx", "EnterOneName", "NoSuchSheet", "1"));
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
