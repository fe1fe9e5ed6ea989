package ixrelia.api.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads one properties file from user.dir/resources, as ExcelReader finds workbooks.
 */
public class PropertiesReader {

	private final Properties properties = new Properties();

	public PropertiesReader(String fileName) {
		// Resolves to user.dir/resources/fileName, so the working directory decides which file is
		// read.
		String file = FileHelper.getFilePath("resources", fileName);
		try (FileInputStream fis = new FileInputStream(file)) {
			properties.load(fis);
		} catch (IOException e) {
			// A missing or unreadable file fails construction, with the path in the message.
			throw new RuntimeException("Unable to read " + file, e);
		}
	}

	/**
	 * Gives null for a missing key.
	 */
	public String get(String key) {
		return properties.getProperty(key);
	}

	public String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

}
