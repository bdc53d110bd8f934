/*
 * Stands in for Minecraft's Main, which parses launch options and opens the game window; this one
 * instead fires the Fabric events by hand and gathers each action's output through play.
 */
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * Stand-in for the game's start: sets up a client in a world with the player and one target,
 * starts the mods that fabric.mod.json names as Fabric does, then plays the actions read from
 * standard input, one a line, printing after each what was drawn and the new chat lines.
 */
public final class Main {
    private static final String ACTIONS = "Actions: /COMMAND, hold mace|nothing, fall N, land, hit, shield, kill, "
            + "spawn, tick [N], hud, leave, join, menu, click TEXT";

    private final class_310 client = class_310.method_1551();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    public final class_746 player = new class_746(0.0D, 64.0D, 0.0D);
    public final class_638 world = new class_638();
    /** The living target, 2 blocks in front of the player. */
    public class_1309 target;
    private int chatPrinted;

    public Main() {
        client.field_1690 = new class_315();
        client.field_1772 = new class_327();
        player.mainHandStack = new class_1799(class_1802.field_49814);
        world.add(player);
        play("spawn");
        play("join");
        // Fabric runs client entrypoints at startup, before any world exists; here they start only
        // after the player has joined.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Fabric fires this callback with a real registry access; this passes null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    public static void main(String[] args) throws IOException {
        Main game = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                game.play(line).forEach(System.out::println);
            }
        }
    }

    /** Plays one action and returns what it printed. */
    public List<String> play(String action) {
        List<String> printed = new ArrayList<>();
        String[] words = action.split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        try {
            if (action.startsWith("/")) {
                // Commands run with a null source, whereas Fabric passes the player's
                // FabricClientCommandSource.
                dispatcher.execute(action.substring(1), null);
            } else {
                playAction(words[0], argument, printed);
            }
        } catch (CommandSyntaxException exception) {
            printed.add(exception.getMessage());
        } catch (IllegalArgumentException exception) {
            printed.add(ACTIONS);
        }
        for (; chatPrinted < player.chat.size(); chatPrinted++) {
            printed.add("chat: " + player.chat.get(chatPrinted));
        }
        return printed;
    }

    private void playAction(String action, String argument, List<String> printed) {
        switch (action) {
            case "hold" -> player.mainHandStack = new class_1799(switch (argument) {
                case "mace" -> class_1802.field_49814;
                case "nothing" -> null;
                default -> throw new IllegalArgumentException(argument);
            });
            case "fall" -> {
                player.onGround = false;
                player.field_6017 = Double.parseDouble(argument);
                player.velocity = new class_243(0.0D, -0.5D, 0.0D);
            }
            case "land" -> {
                player.onGround = true;
                player.field_6017 = 0.0D;
                player.velocity = new class_243(0.0D, 0.0D, 0.0D);
            }
            case "hit" -> AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, target, null);
            case "shield" -> {
                // Raised, the target turns to face the player; lowered, it turns away again.
                target.blocking = !target.blocking;
                target.lookDirection = new class_243(0.0D, 0.0D, target.blocking ? -1.0D : 1.0D);
            }
            case "kill" -> target.health = 0.0F;
            case "spawn" -> {
                if (target != null) {
                    world.remove(target);
                }
                target = new class_1309(0.0D, 64.0D, 2.0D);
                world.add(target);
            }
            case "tick" -> {
                for (int tick = argument.isEmpty() ? 1 : Integer.parseInt(argument); tick > 0; tick--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "hud" -> {
                class_332 context = new class_332();
                HudElementRegistry.render(context, new class_9779());
                printed.addAll(context.calls);
            }
            case "leave" -> {
                client.field_1724 = null;
                client.field_1687 = null;
            }
            case "join" -> {
                client.field_1724 = player;
                client.field_1687 = world;
            }
            case "menu" -> {
                ModMenuApi menu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
                // Mod Menu hands the parent screen to create; here it gets null.
                client.method_1507(menu.getModConfigScreenFactory().create(null));
                printScreen(printed);
            }
            case "click" -> {
                class_4185 button = client.screen == null ? null : client.screen.children.stream()
                        .filter(child -> child instanceof class_4185 found && found.getMessage().getString().startsWith(argument))
                        .map(class_4185.class::cast).findFirst().orElse(null);
                if (button == null) {
                    printed.add("No button starts with: " + argument);
                    return;
                }
                button.press();
                printScreen(printed);
            }
            default -> printed.add(ACTIONS);
        }
    }

    private void printScreen(List<String> printed) {
        if (client.screen == null) {
            printed.add("The screen closed.");
            return;
        }
        class_332 context = new class_332();
        client.screen.method_25394(context, 0, 0, 0.0F);
        printed.addAll(context.calls);
    }
}
