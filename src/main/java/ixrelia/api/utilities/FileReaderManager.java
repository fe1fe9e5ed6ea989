/*
 * Holds one eagerly built instance that loads each properties file on its first request and
 * returns the same reader after that. The getters are synchronized, so concurrent first calls
 * still load each file only once.
 */
package ixrelia.api.utilities;

/**
 * One instance holds the readers of the config and the Chrome options files.
 */
public class FileReaderManager {

	private static final FileReaderManager instance = new FileReaderManager();
	private PropertiesReader configReader;
	private PropertiesReader chromeOptionsReader;

	private FileReaderManager() {
	}

	public static FileReaderManager getInstance() {
		return instance;
	}

	public synchronized PropertiesReader getConfigReader() {
		if (configReader == null)
			configReader = new PropertiesReader("config.properties");
		return configReader;
	}

	public synchronized PropertiesReader getChromeOptionsReader() {
		if (chromeOptionsReader == null)
			chromeOptionsReader = new PropertiesReader("chromeOptions.properties");
		return chromeOptionsReader;
	}

}
