import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.app.Headless;

// Starts the game once per test run, in MicroEmulator without a window, as the phone starts it.
final class Phone {
    // what the start printed on the error stream
    static String startErrors;

    private Phone() {
    }

    static synchronized void start() throws Exception {
        if (startErrors != null) {
            return;
        }
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true, "UTF-8"));
        try {
            Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
        } finally {
            System.setErr(err);
        }
        startErrors = errors.toString("UTF-8");
    }
}
