/*
 * Zero-based column indices into a master test script row, which Runner uses to read each test
 * case's fields.
 */
package ixrelia.WebFramework;

public class TSHeaders {
    public static final int TESTCASENAME = 0;
    public static final int EXECUTE = 1;
    public static final int TESTDATAPATH = 2;
    public static final int ITERATIONMODE = 3;
    public static final int STARTITERATION = 4;
    public static final int STOPITERATION = 5;
    public static final int TAGS = 6;
    public static final int PORTAL = 7;

}
