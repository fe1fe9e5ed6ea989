/*
 * Reads test data from Excel workbooks in the resources folder under the working directory, using
 * Apache POI. getDataSheet reloads the workbook and picks a sheet by name, ignoring case.
 * getTestData then maps each header in row 0 to the cell text of the row that matches a test case
 * name and iteration. getTestCases lists the rows of the default file's first sheet that are
 * marked for execution. The fields workbook, testDataSheet, row and cell are shared, so the start
 * and end row lookups need a sheet set by an earlier getDataSheet or getTestData call.
 */
package ixrelia.api.utilities;

import ixrelia.WebFramework.TSHeaders;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelReader {

	private Workbook workbook;
	private Sheet sheet;
	private Row row;
	private Cell cell;
	private Sheet testDataSheet;
	private final DataFormatter formatter = new DataFormatter();

	private void setExcel(String testDataFile) {

		try {

			// An empty name falls back to the test_script_file config entry; a null name throws
			// here and lands in the catch below.
			testDataFile = (!testDataFile.isEmpty()) ? testDataFile
					: FileReaderManager.getInstance().getConfigReader().get("test_script_file");

			String file = System.getProperty("user.dir") + File.separator + "resources" + File.separator
					+ testDataFile;
			try (FileInputStream fis = new FileInputStream(file)) {
				if (file.endsWith("xlsx")) {
					workbook = new XSSFWorkbook(fis);
				} else {
					workbook = new HSSFWorkbook(fis);
				}
			}

		} catch (Exception e) {
			// After a failure, workbook and the data sheet are null, so callers then fail on them.
			workbook = null;
			testDataSheet = null;
			e.printStackTrace();
		}

	}

	/**
	 * Returns one string per column, from the row's first cell to its last. getLastCellNum is one
	 * past the last index, so cells in columns 0 to 3 give 4 entries, and a missing cell adds "".
	 */
	private ArrayList<String> getCellsData(Row row) {

		ArrayList<String> rowData = new ArrayList<>();

		short minCell = row.getFirstCellNum();
		short maxCell = row.getLastCellNum();

		for (int i = minCell; i < maxCell; i++) {

			cell = row.getCell(i);
			if (cell == null)
				rowData.add("");
			else {
				// A formula cell is read by the type of its last calculated value.
				switch (cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
				case STRING:
					String cellValue = cell.getStringCellValue();
					cellValue = (cellValue.trim().isEmpty()) ? "" : cellValue;
					rowData.add(cellValue);
					break;
				case NUMERIC:
					rowData.add(NumberToTextConverter.toText(cell.getNumericCellValue()));
					break;
				case BLANK:
					rowData.add("");
					break;
				case BOOLEAN:
					rowData.add(cell.getBooleanCellValue() ? "TRUE" : "FALSE");
					break;
				// Error cells add "" so later values keep their header columns.
				default:
					rowData.add("");
					break;
				}
			}
		}

		return rowData;
	}

	/**
	 * Reloads the workbook on each call and returns the first sheet whose name matches, ignoring
	 * case, also storing it in testDataSheet. Returns null when no sheet matches or loading
	 * failed.
	 */
	public Sheet getDataSheet(String testDataFile, String sheetName) {

		try {

			setExcel(testDataFile);
			int sheets = workbook.getNumberOfSheets();
			for (int i = 0; i < sheets; i++) {
				if (workbook.getSheetName(i).equalsIgnoreCase(sheetName)) {
					testDataSheet = workbook.getSheetAt(i);
					return workbook.getSheetAt(i);
				}
			}

			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}

	/**
	 * Column 0 holds the test case name and column 2 the iteration, both read as Excel shows them.
	 * Row 0 is the header. Any failure, including not found, returns null.
	 */
	public Map<String, String> getTestData(String testDataFile, String testCaseName, String sheetName, String iterNum) {

		try {

			ArrayList<String> rowData = new ArrayList<>();
			Map<String, String> data = new HashMap<>();
			Row headerRow;
			boolean rowFound = false, iterFound = false;

			testDataSheet = getDataSheet(testDataFile, sheetName);

			if (testDataSheet == null) {
				throw new RuntimeException(
						"Test data sheet not set properly, please check file names and sheet names and files are in resouces folder");
			}

			Iterator<Row> rows = testDataSheet.iterator();

			// All rows are scanned, the header included, so when several rows share the name and
			// iteration the last one wins. rowFound is set on the name alone, so the two errors
			// below can be told apart.
			while (rows.hasNext()) {
				row = rows.next();
				// formatCellValue gives "" for a missing cell and the shown text otherwise, so
				// iteration "1" matches a cell showing 1 but not "01".
				String tcName = formatter.formatCellValue(row.getCell(0));
				String inum = formatter.formatCellValue(row.getCell(2));
				if (tcName.equalsIgnoreCase(testCaseName)) {
					rowFound = true;
					if (inum.equals(iterNum)) {
						iterFound = true;
						rowData = getCellsData(row);
					}
				}
			}

			if (!rowFound)
				throw new RuntimeException(String.format("'%s'  test case not found in file -- '%s', sheet -- '%s'",
						testCaseName, testDataFile, sheetName));

			if (!iterFound)
				throw new RuntimeException(String.format(
						"Iteration number '%s' not found for test case -- '%s' in file -- '%s', sheet -- '%s'",
						iterNum, testCaseName, testDataFile, sheetName));

			headerRow = testDataSheet.getRow(0);
			// Every header first maps to "", so columns past the end of the data row still appear
			// as keys; a non-text header cell throws here and null is returned.
			headerRow.forEach(cell -> data.put(cell.getStringCellValue(), ""));

			// Value i pairs with header column i, which lines up when the data row starts at
			// column 0; a repeated header keeps its rightmost value.
			for (int i = 0; i < rowData.size(); i++) {
				String cellValue = rowData.get(i);
				String header = headerRow.getCell(i).getStringCellValue();
				if (header == null)
					throw new RuntimeException(String.format(
							"Header is null for cell value '%s' for test case '%s' in file -- '%s', sheet -- '%s' ",
							cellValue, testCaseName, testDataFile, sheetName));

				data.put(header, cellValue);
			}

			workbook.close();
			return data;

		} catch (Exception e) {

			System.out.println(e.getMessage());

		}
		return null;
	}

	public List<List<String>> getTestCases() {
		try {
			List<List<String>> data = new ArrayList<>();
			// Test cases come from the first sheet of the default file, keeping rows whose Execute
			// column says "yes" in any case.
			setExcel("");
			sheet = workbook.getSheetAt(0);

			Iterator<Row> rows = sheet.iterator();

			while (rows.hasNext()) {
				row = rows.next();
				System.out.println(row.getCell(TSHeaders.EXECUTE));
				if (formatter.formatCellValue(row.getCell(TSHeaders.EXECUTE)).equalsIgnoreCase("yes")) {

					data.add(getCellsData(row));
				}
			}
			return data;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private int getRowCount() {
		return testDataSheet.getLastRowNum() - testDataSheet.getFirstRowNum();
	}

	/**
	 * Needs testDataSheet already set. Scans from row 1 for column 0 text equal to the trimmed
	 * name, case included, and returns 0 when none matches or on error.
	 */
	public int getTestCaseStartRow(String testCaseName) {

		int startRow = 0;

		try {

			int rows = getRowCount();
			// Loop through rows.
			for (int i = 1; i <= rows; i++) {
				row = testDataSheet.getRow(i);
				cell = (row == null) ? null : row.getCell(0);
				if (formatter.formatCellValue(cell).equals(testCaseName.trim())) {
					startRow = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return startRow;

	}

	/**
	 * Returns the last row of the unbroken block that begins at the start row: with the name in
	 * rows 3 to 5 and row 6 different, i = 6 sets endRow to 5. An absent name starts at row 0, so
	 * a header unlike the name gives -1.
	 */
	public int getTestCaseEndRow(String testCaseName) {

		int endRow = 0;

		try {

			int startRow = getTestCaseStartRow(testCaseName);

			for (int i = startRow; i <= getRowCount(); i++) {
				endRow = i;
				row = testDataSheet.getRow(i);
				cell = (row == null) ? null : row.getCell(0);

				if (!formatter.formatCellValue(cell).equals(testCaseName.trim())) {
					endRow = i - 1;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return endRow;

	}

}
