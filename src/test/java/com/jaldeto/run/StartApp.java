package com.jaldeto.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/**
 * The start command (build/start.sh): runs the app from its launcher under Robolectric with the server stand-in on
 * 127.0.0.1, plays the steps file named by -Dsteps (one step a line) and prints the result of each. Without steps
 * it starts the app and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        List<String> lines = steps.isEmpty() ? Collections.singletonList("screen")
                : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
        PrintStream out = new PrintStream(Files.newOutputStream(Paths.get(System.getProperty("out", "target/start-output.txt"))), true, "UTF-8");
        StandInServer server = StandInServer.start(0);
        try {
            AppDriver driver = new AppDriver(server);
            out.print("> launch (server at " + driver.server() + ")\n" + driver.launch());
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                out.print("> " + line + "\n" + driver.step(line));
            }
        } finally {
            server.stop();
            out.close();
        }
    }
}
