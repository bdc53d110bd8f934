/*
 * Drives the mod through text actions given to one shared game, then checks the HUD lines it draws
 * and the lines it prints back. Every test reuses the same game, client and settings file, so
 * reset puts back each setting a test may change before the next test runs. Those settings are the
 * F1 flag, the window size, the counter switch, killing mode, panel position and best combo. Reset
 * then joins, lands, takes the mace and spawns a target. The helper play feeds actions in order
 * and gathers what they print, and hud asks for the drawing of one frame.
 */
package ru.obrinor.macecombo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Plays the mod through the stand-in game, which starts it once for this class. */
class ComboTest {
    /**
     * Relative to the working directory, the same folder that FabricLoader's getConfigDir gives,
     * so the tests read what the mod saved.
     */
    private static final Path SETTINGS = Path.of("config", "mace_combo_counter.properties");
    /**
     * The panel background in the 480 by 270 window is 96 wide (469 - 373) and 22 high (33 - 11),
     * with its right edge 11 pixels from the window edge.
     */
    private static final String BACKGROUND_AT_TOP_RIGHT = "fill 373,11 469,33 #DD111111";

    private static Main game;
    private static final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        // Done before the game is created, so this class begins with no settings saved by an
        // earlier run.
        Files.deleteIfExists(SETTINGS);
        game = new Main();
    }

    @BeforeEach
    void reset() {
        // This is hudHidden, which the F1 test sets; left true, it would blank every later HUD
        // check.
        client.field_1690.field_1842 = false;
        // The F1 test shrinks the window to 300 by 100, and every top_right coordinate here
        // assumes 480 by 270.
        client.window = new class_1041(480, 270);
        // Disable followed by enable leaves the counter on with no combo shown, whatever state the
        // last test left.
        play("/mace_combo_counter disable", "/mace_combo_counter enable", "/mace_combo_counter killing_mode off",
                "/mace_combo_counter set_position top_right", "/mace_combo_counter reset_best_combo",
                "join", "land", "hold mace", "spawn");
    }

    @Test
    void maceHitsWhileFallingScoreOncePerCooldown() {
        // A mace hit after a fall of 3 shows x1.
        play("fall 3", "hit");
        assertHudShows("text \"x1\"");

        // Four ticks later, a hit does not raise the count yet.
        play("tick 4", "hit");
        assertHudShows("text \"x1\"");

        // On the fifth tick a hit does raise it, to x2.
        play("tick", "hit");
        assertHudShows("text \"x2\"");
    }

    @Test
    void comboEndsAfterLandingAndFadesOutOverOneSecond() {
        // Four ticks after landing, the title is still drawn with alpha FF.
        play("fall 3", "hit", "land", "tick 4");
        assertHudShows("text \"Mace Combo\" 381,18 #FFE6E6E6");

        // One tick later, the alpha byte has dropped to F2.
        play("tick");
        assertHudShows("text \"Mace Combo\" 381,18 #F2E6E6E6");

        // The panel is still drawn 23 ticks after landing (4 + 1 + 18) and is gone at 24.
        play("tick 18");
        assertHudShows("text \"x1\"");
        play("tick");
        assertEquals("", hud());
    }

    @Test
    void killingModeScoresOnlyOnceTheTargetDies() {
        // In killing mode a hit alone shows nothing, even three ticks later.
        play("/mace_combo_counter killing_mode on", "fall 3", "hit", "tick 3");
        assertEquals("", hud());

        // The count appears on the tick after the target dies.
        play("kill", "tick");
        assertHudShows("text \"x1\"");
    }

    @Test
    void hudShowsTitleAndCountAtTopRight() {
        play("fall 3", "hit");

        // The exact list fixes the draw order: four border strips, the background, the top strip,
        // the title and the count. The title starts 8 pixels in (373 + 8 = 381). "x1" is 12 pixels
        // wide at 6 pixels a character, so 449 + 12 = 461 ends 8 pixels before 469.
        assertEquals(List.of("fill 374,10 468,11 #5EFFFFFF", "fill 374,33 468,34 #5EFFFFFF", "fill 372,12 373,32 #5EFFFFFF",
                "fill 469,12 470,32 #5EFFFFFF", BACKGROUND_AT_TOP_RIGHT, "fill 375,12 467,13 #22FFFFFF",
                "text \"Mace Combo\" 381,18 #FFE6E6E6 shadow", "text \"x1\" 449,18 #FFFFFFFF shadow"), game.play("hud"));
    }

    @Test
    void setPositionTakesOneOrTwoWords() throws Exception {
        play("fall 3", "hit");

        // A known position is echoed in chat and moves the panel at once.
        assertEquals(List.of("chat: Mace Combo Counter position: bottom_left"), play("/mace_combo_counter set_position bottom_left"));
        assertHudShows("fill 44,226 140,248 #DD111111");
        assertEquals(List.of("chat: Mace Combo Counter position: top_center"), play("/mace_combo_counter set_position top center"));
        // The panel is centred on the 480-pixel width: 240 - 96 / 2 = 192.
        assertHudShows("fill 192,11 288,33 #DD111111");
        assertTrue(Files.readString(SETTINGS).contains("hudPosition=top_center"));

        // An unknown word prints a line starting with Unknown instead of a chat reply, and it
        // leaves the saved position as it was.
        assertTrue(play("/mace_combo_counter set_position middle").get(0).startsWith("Unknown"));
        assertTrue(Files.readString(SETTINGS).contains("hudPosition=top_center"));
    }

    @Test
    void killingModeCommandSwitchesTheMode() throws Exception {
        assertEquals(List.of("chat: Killing Mode: On"), play("/mace_combo_counter killing_mode on"));
        assertTrue(Files.readString(SETTINGS).contains("killingMode=on"));

        assertEquals(List.of("chat: Killing Mode: Off"), play("/mace_combo_counter killing_mode off"));
        assertTrue(Files.readString(SETTINGS).contains("killingMode=off"));
    }

    @Test
    void bestComboIsShownAndReset() {
        // Hits 5 ticks apart make x2. Landing and 30 ticks end that combo, and the new x1 combo
        // does not lower the best of 2.
        play("fall 3", "hit", "tick 5", "hit", "land", "tick 30", "fall 3", "hit");

        assertEquals(List.of("chat: Best Mace Combo: x2"), play("/mace_combo_counter show_best_combo"));
        assertEquals(List.of("chat: Best Mace Combo has been reset."), play("/mace_combo_counter reset_best_combo"));
        assertEquals(List.of("chat: Best Mace Combo: x0"), play("/mace_combo_counter show_best_combo"));
    }

    @Test
    void disableStopsCountingAndHidesThePanel() {
        play("fall 3", "hit");

        assertEquals(List.of("chat: Mace Combo Counter: disabled."), play("/mace_combo_counter disable"));
        // While the counter is disabled, a hit draws nothing.
        play("hit");
        assertEquals("", hud());

        assertEquals(List.of("chat: Mace Combo Counter: enabled."), play("/mace_combo_counter enable"));
        // Enabling again does not bring back the earlier combo.
        assertEquals("", hud());
        // The next hit counts from x1 instead of continuing the old combo.
        play("hit");
        assertHudShows("text \"x1\"");
    }

    @Test
    void modMenuScreenChangesTheSettingsAndReturnsToItsParent() {
        play("fall 3", "hit");
        class_437 parent = new class_437(class_2561.method_43470("Mods")) {
        };
        // Takes the first modmenu entrypoint found in any fabric.mod.json on the class path.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // Opening the screen runs its init at the window size, so its buttons exist before any
        // click.
        client.method_1507(modMenu.getModConfigScreenFactory().create(parent));

        // Each click changes one setting, and the printed screen shows the new label; the position
        // moves from Top Right to Top Left.
        assertTrue(String.join("\n", play("click Reset")).contains("\"The Best Combo: x0\""));
        assertTrue(String.join("\n", play("click Counter:")).contains("\"Counter: Off\""));
        assertTrue(String.join("\n", play("click Killing")).contains("\"Killing Mode: On\""));
        assertTrue(String.join("\n", play("click Counter Position")).contains("\"Counter Position: Top Left\""));
        // The same values must also be visible through the mod's getters, not only in the labels.
        assertEquals(List.of(false, MaceComboClient.KillingMode.ON, MaceComboClient.HudPosition.TOP_LEFT, 0),
                List.of(MaceComboClient.isCounterEnabled(), MaceComboClient.getKillingMode(),
                        MaceComboClient.getHudPosition(), MaceComboClient.getBestCombo()));

        play("click Done");
        // Done must reopen the very parent object that was passed to the factory.
        assertSame(parent, client.screen);
    }

    @Test
    void leavingTheWorldDropsTheComboAndKeepsTheBest() {
        // After leaving mid-combo and rejoining, no panel is drawn, but the best combo keeps its
        // x1.
        play("fall 3", "hit", "leave", "tick", "join");

        assertEquals("", hud());
        assertEquals(List.of("chat: Best Mace Combo: x1"), play("/mace_combo_counter show_best_combo"));
    }

    @Test
    void hitsThatDoNotScore() {
        play("fall 3");
        // onGround is forced true after the fall, so this hit comes from the ground and does not
        // score.
        game.player.onGround = true;
        play("hit");
        // A fall of 1 does not score.
        play("fall 1", "hit");
        play("fall 3");
        // Moving upward at 0.5 does not score, even after a fall of 3.
        game.player.velocity = new class_243(0.0D, 0.5D, 0.0D);
        play("hit");
        // A hit with no mace in hand does not score; the mace is then given back.
        play("fall 3", "hold nothing", "hit", "hold mace");
        // Another player falling with a mace.
        class_746 otherPlayer = new class_746(0.0D, 64.0D, 0.0D);
        // This player has the same mace and fall state as the local player. Its attack goes
        // straight to the callback and must not score here.
        otherPlayer.mainHandStack = game.player.mainHandStack;
        otherPlayer.onGround = false;
        otherPlayer.field_6017 = 3.0D;
        otherPlayer.velocity = game.player.velocity;
        AttackEntityCallback.EVENT.invoker().interact(otherPlayer, game.world, class_1268.MAIN_HAND, game.target, null);
        // A shield raised toward the attacker stops the hit from scoring.
        play("shield", "hit");
        assertEquals("", hud());

        // A raised shield turned away does not block.
        game.target.lookDirection = new class_243(0.0D, 0.0D, 1.0D);
        // This is the first hit in this test that scores.
        play("hit");
        assertHudShows("text \"x1\"");
    }

    @Test
    void pendingKillsAreConfirmedOnlyInTime() {
        play("/mace_combo_counter killing_mode on", "fall 3");
        // A bare entity has no health, so it never counts as dead.
        class_1297 notLiving = new class_1297(0.0D, 64.0D, 2.0D);
        game.world.add(notLiving);
        // Attacking that entity must not leave a pending kill that shows up later.
        AttackEntityCallback.EVENT.invoker().interact(game.player, game.world, class_1268.MAIN_HAND, notLiving, null);
        play("tick 45");
        // A kill 39 ticks after the hit, confirmed on the 40th tick, no longer scores.
        play("hit", "tick 39", "kill", "tick");
        assertEquals("", hud());

        // Once the hit target is replaced by a new spawn, one tick is enough for x1 to show.
        play("spawn", "hit", "spawn", "tick");
        assertHudShows("text \"x1\"");

        // A kill confirmed after landing adds nothing: the count and the best combo both stay at
        // 1.
        play("tick 5", "hit", "land", "tick 5", "kill", "tick");
        assertHudShows("text \"x1\"");
        assertEquals(1, MaceComboClient.getBestCombo());
    }

    @Test
    void countColourStepsUpAtFourAndSix() {
        play("fall 3");
        List<String> colours = new ArrayList<>();
        for (int hit = 1; hit <= 6; hit++) {
            // Five ticks pass between hits, so each hit raises the count by one.
            play("hit", "tick 5");
            // Picks out the colour of the count text; \d matches a single digit, which is enough
            // for x1 to x6.
            colours.add(hud().replaceAll("(?s).*text \"x\\d\" \\d+,\\d+ (#\\w+).*", "$1"));
        }

        // Counts 1 to 3 are white, 4 and 5 share one colour, and 6 gets another.
        assertEquals(List.of("#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFD84A", "#FFFFD84A", "#FFFF4040"), colours);
    }

    @Test
    void panelHiddenWithF1AndKeptInsideTheMarginsOfASmallWindow() {
        play("fall 3", "hit");
        // With the F1 flag set, nothing is drawn.
        client.field_1690.field_1842 = true;
        assertEquals("", hud());

        client.field_1690.field_1842 = false;
        client.window = new class_1041(300, 100);
        play("/mace_combo_counter set_position bottom_right");
        // The right edge 289 is 11 pixels inside the width of 300, and the bottom 78 is 22 pixels
        // inside the height of 100.
        assertHudShows("fill 193,56 289,78 #DD111111");
    }

    private static List<String> play(String... actions) {
        List<String> printed = new ArrayList<>();
        for (String action : actions) {
            printed.addAll(game.play(action));
        }
        return printed;
    }

    private static String hud() {
        // Returns an empty string when nothing was drawn, which the tests compare with "".
        return String.join("\n", game.play("hud"));
    }

    private static void assertHudShows(String drawn) {
        String hud = hud();
        // The whole HUD is the failure message, so a failure shows what was drawn instead.
        assertTrue(hud.contains(drawn), hud);
    }
}
