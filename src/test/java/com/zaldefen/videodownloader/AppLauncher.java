package com.zaldefen.videodownloader;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's entry: runs {@link LaunchApp} (the host's part) outside surefire. */
public final class AppLauncher {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
