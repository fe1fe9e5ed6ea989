/*
 * Checks that getFilePath joins user.dir with the optional folder and the file name, using the
 * platform separator.
 */
package ixrelia.api.utilities;

import static org.testng.Assert.assertEquals;

import java.io.File;

import org.testng.annotations.Test;

public class FileHelperTest {

    @Test
    public void pathWithAndWithoutFolder() {
        String dir = System.getProperty("user.dir") + File.separator;
        assertEquals(FileHelper.getFilePath("data", "a.csv"), dir + "data" + File.separator + "a.csv");
        assertEquals(FileHelper.getFilePath("a.csv"), dir + "a.csv");
    }

}
