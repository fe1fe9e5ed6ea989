/*
 * Runs MailHelper against a local mail.tm-like stub. Setup starts stubs/MailTmStub.java as a
 * separate Java process on two free ports, waits until its SMTP port accepts connections, then
 * points the mailtm.api property at its HTTP port. Mails are delivered over raw SMTP, and the last
 * test points the property at a port with no listener before restoring it.
 */
package ixrelia.api.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * MailHelper against the mail.tm stand-in of stubs/, started as the README starts it.
 */
public class MailHelperTest {

    private Process stub;
    private int smtpPort;

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is released when the socket closes, so the stub can bind it.
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public void startStub() throws Exception {
        int httpPort = freePort();
        smtpPort = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the single-file source through the current JDK's java launcher; inheritIO puts the
        // stub's output in the test log.
        stub = new ProcessBuilder(java, "stubs/MailTmStub.java", "" + httpPort, "" + smtpPort).inheritIO().start();
        // Polls up to 100 times at 200 ms, about 20 seconds, and fails early if the process exits.
        for (int tries = 0; !reachable(smtpPort); tries++) {
            assertTrue(tries < 100 && stub.isAlive(), "stand-in did not start");
            Thread.sleep(200);
        }
        // Set once the stub is up, so MailHelper sends its API requests there.
        System.setProperty("mailtm.api", "http://localhost:" + httpPort);
    }

    private static boolean reachable(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @AfterClass(alwaysRun = true)
    public void stopStub() {
        System.clearProperty("mailtm.api");
        // Runs even after failures, so neither the property nor the process leaks into other test
        // classes.
        stub.destroy();
    }

    private void sendMail(String to, String text) throws Exception {
        try (Socket socket = new Socket("localhost", smtpPort);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            // The message text is followed by a line holding a single dot, which ends the SMTP
            // DATA section.
            String[] commands = { "HELO test", "MAIL FROM:<sender@example.test>", "RCPT TO:<" + to + ">", "DATA",
                    "Subject: Confirm\r\n\r\n" + text + "\r\n.", "QUIT" };
            // Reads the server greeting first; each command then needs a 2xx or 3xx reply, as 354
            // after DATA is.
            in.readLine();
            for (String command : commands) {
                out.print(command + "\r\n");
                out.flush();
                assertTrue(in.readLine().matches("[23].*"), command);
            }
        }
    }

    @Test
    public void freshAddressEachCall() {
        String first = MailHelper.getRandomMailID();
        String second = MailHelper.getRandomMailID();
        assertNotEquals(first, second);
        assertTrue(first.endsWith("@mailstub.test"), first);
        assertTrue(second.endsWith("@mailstub.test"), second);
    }

    @Test
    public void urlFromMail() throws Exception {
        String address = MailHelper.getRandomMailID();
        // With the inbox still empty, getURLFromMail throws.
        assertThrows(RuntimeException.class, MailHelper::getURLFromMail);
        sendMail(address, "Welcome!\r\nConfirm at http://localhost/confirm?token=a1b2 to start.");
        // Only the URL comes back, without the words around it.
        assertEquals(MailHelper.getURLFromMail(), "http://localhost/confirm?token=a1b2");
    }

    @Test
    public void unreachableServiceFails() throws Exception {
        String api = System.getProperty("mailtm.api");
        // A freshly freed port has no listener, so the API call fails and getRandomMailID must
        // raise a RuntimeException; finally restores the stub address for the other tests.
        System.setProperty("mailtm.api", "http://localhost:" + freePort());
        try {
            assertThrows(RuntimeException.class, MailHelper::getRandomMailID);
        } finally {
            System.setProperty("mailtm.api", api);
        }
    }

}
