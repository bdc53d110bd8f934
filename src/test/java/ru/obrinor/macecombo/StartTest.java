/*
 * Runs the game as a fresh Java process in a temporary run directory, writes a whole session to
 * its standard input and reads everything it prints. Each start is a new process, but the
 * directory stays for the whole test, so settings saved by one start are what the next start
 * reads.
 */
package ru.obrinor.macecombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game as its own process, in a run directory of the test's. */
class StartTest {
    @TempDir
    Path runDirectory;

    @Test
    void firstStartWritesTheDefaults() throws Exception {
        // An empty session starts the game and ends it, which is enough to write the settings
        // file.
        start("");

        String settings = Files.readString(runDirectory.resolve("config/mace_combo_counter.properties"));
        assertContainsAll(settings, "bestCombo=0", "killingMode=off", "hudPosition=top_right", "counterEnabled=true");
    }

    @Test
    void settingsChangedInOneStartAreReadByTheNext() throws Exception {
        // The first start scores x1 and changes three settings; the second start only prints them.
        start("fall 3\nhit\n/mace_combo_counter killing_mode on\n/mace_combo_counter set_position bottom left\n"
                + "/mace_combo_counter disable\n");

        // menu prints the config screen's labels in quotes.
        String printed = start("/mace_combo_counter show_best_combo\nmenu\n");
        assertContainsAll(printed, "chat: Best Mace Combo: x1", "\"The Best Combo: x1\"", "\"Counter: Off\"",
                "\"Killing Mode: On\"", "\"Counter Position: Bottom Left\"");
    }

    @Test
    void unknownOrGarbledValuesFallBackToTheirDefaults() throws Exception {
        // counterEnabled is absent and the other values cannot be read, so each setting falls back
        // to its default.
        Files.createDirectories(runDirectory.resolve("config"));
        Files.writeString(runDirectory.resolve("config/mace_combo_counter.properties"),
                "bestCombo=many\nkillingMode=sometimes\nhudPosition=middle\n");

        String printed = start("menu\n");
        assertContainsAll(printed, "\"The Best Combo: x0\"", "\"Counter: On\"", "\"Killing Mode: Off\"",
                "\"Counter Position: Top Right\"");
    }

    private String start(String session) throws Exception {
        // Only the location that holds Main goes on the class path of the child process.
        Path classes = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classes.toString(), Main.class.getName())
                .directory(runDirectory.toFile()).redirectErrorStream(true).start();
        // Closing the input ends the session.
        try (OutputStream input = game.getOutputStream()) {
            input.write(session.getBytes(StandardCharsets.UTF_8));
        }
        // redirectErrorStream merges errors into this output, so they appear in failure messages.
        String printed = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit fails the test, with all the output as the message.
        assertEquals(0, game.waitFor(), printed);
        return printed;
    }

    private static void assertContainsAll(String text, String... expected) {
        for (String part : expected) {
            assertTrue(text.contains(part), text);
        }
    }
}
