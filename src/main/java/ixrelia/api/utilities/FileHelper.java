/*
 * Builds a path under the working directory, optionally through one folder: ("data", "a.txt")
 * gives <user.dir>/data/a.txt, and an empty folder name skips that segment.
 */
package ixrelia.api.utilities;

import java.io.File;

public class FileHelper {
	
	public static String getFilePath(String folderName, String fileName)	{
		StringBuilder path = new StringBuilder();
		path.append(System.getProperty("user.dir")).append(File.separator);
		if(!folderName.isEmpty())
			path.append(folderName).append(File.separator);
		
		path.append(fileName);
		return path.toString();
	}
	
	public static String getFilePath(String fileName)	{
		return getFilePath("", fileName);
		
	}

}
