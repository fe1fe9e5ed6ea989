package ixrelia.demo;

import ixrelia.WebFramework.Runner;

/**
 * Runs the example master sheet against the demo page.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        DemoSite.start();
        try {
            Runner.run(false);
        } finally {
            DemoSite.stop();
        }
    }

}
