/*
 * Counts consecutive airborne hits by the local player, shows the running count in a fading HUD
 * panel, keeps a best score, and persists settings to a properties file. The attack callback
 * filters each hit and then either scores it at once or, in killing mode ON, remembers the target
 * so the end-of-tick handler can score it later once the target is gone or has no health left.
 * Each tick the handler counts down the cooldown, ends the combo a few ticks after the player is
 * grounded, resolves the pending target and advances the fade timer. All state lives in static
 * fields shared by these callbacks, the HUD renderer and the client commands.
 */
package ru.obrinor.macecombo;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Because every field is static, all callbacks and commands read and write one shared set of combo
 * state, however many instances exist.
 */
public final class MaceComboClient implements ClientModInitializer {
    /**
     * Used as the config file name, the namespace of the HUD element id and the root command
     * literal.
     */
    public static final String MOD_ID = "mace_combo_counter";

    /** Сколько тиков после первого касания земли нужно, чтобы завершить combo. */
    private static final int GROUND_TICKS_TO_END_COMBO = 3;
    /** Плавное исчезновение combo длится 20 тиков, то есть ровно одну секунду. */
    private static final int FADE_OUT_TICKS = 20;
    /** Сколько тиков ждать смерть цели в режиме Killing Mode On. */
    private static final int PENDING_HIT_TIMEOUT_TICKS = 40;
    /** Минимальный интервал между очками в тиках. 5 = максимум 4 combo-очка в секунду. */
    private static final int COMBO_COOLDOWN_TICKS = 5;
    /** Минимальная обычная высота падения для старта combo. */
    private static final float REQUIRED_FALL_DISTANCE = 1.5F;
    /** Короткая защита сразу после удара, пока проверка земли не выполняется. */
    private static final int GROUND_CHECK_GRACE_AFTER_HIT_TICKS = 2;

    /**
     * Resolved once when the class loads, giving mace_combo_counter.properties inside the loader's
     * config directory.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve(MOD_ID + ".properties");

    /**
     * Live count of scored hits; finishComboWithFade sets it back to 0 while displayComboCount
     * keeps the final value for the fade.
     */
    private static int comboCount = 0;
    // Отдельное значение для HUD: при завершении combo оно ещё несколько тиков остаётся для fade out.
    private static int displayComboCount = 0;
    /**
     * Persisted score, raised only when comboCount passes it and set to 0 only by resetBestCombo.
     */
    private static int bestCombo = 0;
    /**
     * True from the first scored point until the ground check ends the combo or the state is
     * reset; it gates the ground check, the fade countdown and the HUD alpha.
     */
    private static boolean comboActive = false;
    /**
     * Counts only after groundComboEndStarted is set; reaching GROUND_TICKS_TO_END_COMBO ends the
     * combo.
     */
    private static int groundedTicks = 0;
    /**
     * Counts down from FADE_OUT_TICKS after a combo ends; getCurrentAlpha turns it into a ratio.
     */
    private static int fadeOutTicks = 0;
    /**
     * Set by each scored point; while above zero both canStartComboHit and addComboPoint refuse to
     * score.
     */
    private static int comboCooldownTicks = 0;
    private static int groundCheckGraceTicks = 0;
    /**
     * Latched on the first grounded tick, so groundedTicks keeps counting even if the player
     * leaves the ground again, until a new hit clears it.
     */
    private static boolean groundComboEndStarted = false;
    /**
     * -1 means no hit is waiting; any other value is the id of the entity hit in killing mode ON.
     */
    private static int pendingTargetId = -1;
    private static int pendingHitTicksLeft = 0;
    /**
     * These defaults match the fallbacks used by loadConfig.
     */
    private static HudPosition hudPosition = HudPosition.TOP_RIGHT;
    private static KillingMode killingMode = KillingMode.OFF;
    // Позволяет полностью отключить логику combo и убрать HUD с экрана.
    private static boolean counterEnabled = true;

    @Override
    public void onInitializeClient() {
        // Loading first means a missing file is written out with these defaults before any event
        // can change the fields.
        loadConfig();
        registerAttackCounter();
        registerTickLogic();
        registerHud();
        registerClientCommands();
    }

    private static void registerAttackCounter() {
        // Every path returns the same value, so the filters only decide whether the hit counts and
        // never change how the attack itself proceeds.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_310 client = class_310.method_1551();

            // Учитываются только удары текущего игрока.
            if (client.field_1724 == null || player != client.field_1724) {
                return class_1269.field_5811;
            }

            // Если счётчик выключен, удар не учитывается.
            if (!counterEnabled) {
                return class_1269.field_5811;
            }

            // Считаем только удар булавой по сущности.
            if (!player.method_5998(hand).method_31574(class_1802.field_49814)) {
                return class_1269.field_5811;
            }

            // Основное правило: combo-хит считается только в воздухе.
            if (player.method_24828()) {
                return class_1269.field_5811;
            }

            // Игрок должен хотя бы немного упасть и находиться в движении вниз.
            if (!canStartComboHit(player)) {
                return class_1269.field_5811;
            }

            // Удар в поднятый щит не добавляет combo, сам удар при этом не отменяется.
            if (isBlockedByShield(player, entity)) {
                return class_1269.field_5811;
            }

            // In OFF the point is added right away; in ON only the target is remembered, replacing
            // any earlier pending target.
            if (killingMode == KillingMode.OFF) {
                addComboPoint();
            } else {
                rememberPendingHit(entity);
            }

            // После каждого удара сбрасываем отсчёт приземления и даём короткую защиту от проверки земли.
            groundedTicks = 0;
            groundComboEndStarted = false;
            groundCheckGraceTicks = GROUND_CHECK_GRACE_AFTER_HIT_TICKS;
            // When no combo is active yet, as after a first hit in killing mode ON, comboActive
            // stays false and updateGroundState clears these ground fields again at the next tick
            // end.
            fadeOutTicks = 0;

            return class_1269.field_5811;
        });
    }

    private static void registerTickLogic() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player or world the whole current combo is dropped each tick, including the
            // displayed value and cooldown; bestCombo and settings are kept.
            if (client.field_1724 == null || client.field_1687 == null) {
                resetCurrentComboState();
                return;
            }

            if (!counterEnabled) {
                resetCurrentComboState();
                return;
            }

            // A combo ended by the ground check clears the pending hit before updatePendingHit
            // runs in the same tick, and updateFadeOut then counts the first fade tick at once, so
            // the panel is drawn from 19/20 alpha down to 1/20.
            updateCooldown();
            updateGroundState(client);
            updatePendingHit(client);
            updateFadeOut();
        });
    }

    /**
     * All three gates must pass: no cooldown, the first field at least REQUIRED_FALL_DISTANCE (1.4
     * fails, 1.5 passes), and the second value strictly below zero, so exactly 0 fails.
     */
    private static boolean canStartComboHit(class_1657 player) {
        if (comboCooldownTicks > 0) {
            return false;
        }

        if (player.field_6017 < REQUIRED_FALL_DISTANCE) {
            return false;
        }

        return player.method_18798().field_1351 < 0.0D;
    }

    /**
     * Only a living target holding the checked item in its active use can block; non-living
     * targets always return false.
     */
    private static boolean isBlockedByShield(class_1657 attacker, class_1297 target) {
        if (!(target instanceof class_1309 livingTarget)) {
            return false;
        }

        // Учитывается только активно поднятый щит.
        if (!livingTarget.method_6039()) {
            return false;
        }

        if (!livingTarget.method_6030().method_31574(class_1802.field_8255)) {
            return false;
        }

        class_243 targetLookDirection = livingTarget.method_5720().method_1029();
        class_243 attackerPosition = new class_243(attacker.method_23317(), attacker.method_23320(), attacker.method_23321());
        class_243 targetPosition = new class_243(livingTarget.method_23317(), livingTarget.method_23320(), livingTarget.method_23321());
        class_243 directionToAttacker = attackerPosition.method_1020(targetPosition).method_1029();

        // Щит блокирует только удары, пришедшие спереди от цели.
        double dot = targetLookDirection.method_1026(directionToAttacker);
        // A positive dot value means the attacker is less than 90 degrees off the target's facing:
        // straight ahead gives 1 and blocks, straight behind gives -1 and exactly side-on gives 0,
        // neither of which blocks.
        return dot > 0.0D;
    }

    /**
     * A point scored by an attack in tick t sets 5, which this reduces to 4 at that tick's end and
     * to 0 at the end of t+4, so the next point can come in tick t+5, four per 20 ticks.
     */
    private static void updateCooldown() {
        if (comboCooldownTicks > 0) {
            comboCooldownTicks--;
        }
    }

    /**
     * Trace after a scored hit: grace 2 drops to 1, then to 0, each tick returning early; on the
     * third tick a grounded player starts the end and groundedTicks goes 1, 2, 3, finishing the
     * combo on the fifth tick end.
     */
    private static void updateGroundState(class_310 client) {
        if (!comboActive) {
            groundComboEndStarted = false;
            groundedTicks = 0;
            groundCheckGraceTicks = 0;
            return;
        }

        // The early return also skips the ground test, so landing within the grace window only
        // starts the end on a later tick.
        if (groundCheckGraceTicks > 0) {
            groundCheckGraceTicks--;
            return;
        }

        // После первого касания земли combo завершается через несколько тиков, если не будет нового удара.
        if (client.field_1724.method_24828() && !groundComboEndStarted) {
            groundComboEndStarted = true;
            groundedTicks = 0;
        }

        if (groundComboEndStarted) {
            groundedTicks++;
            if (groundedTicks >= GROUND_TICKS_TO_END_COMBO) {
                finishComboWithFade();
            }
        }
    }

    /**
     * Leaving ON mode drops any pending hit, so a target remembered earlier can never score later.
     */
    private static void updatePendingHit(class_310 client) {
        if (killingMode != KillingMode.ON) {
            clearPendingHit();
            return;
        }

        if (pendingHitTicksLeft <= 0 || pendingTargetId == -1) {
            return;
        }

        // Decrementing before checking means a fresh pending hit of 40 is checked on at most 39
        // ticks and then cleared without a point.
        pendingHitTicksLeft--;

        if (pendingHitTicksLeft <= 0) {
            clearPendingHit();
            return;
        }

        // Когда combo уже завершается на земле, отложенная проверка kill не засчитывается.
        if (!canCountPendingKill(client)) {
            return;
        }

        class_1297 entity = client.field_1687.method_8469(pendingTargetId);
        // A missing entity id, as when the target despawned or left range, is scored the same as a
        // kill.
        if (entity == null) {
            // Если цель уже пропала, считаем хит успешным.
            addComboPoint();
            clearPendingHit();
            return;
        }

        // A present target that is not living, or still alive with health above zero, keeps
        // waiting until the timeout.
        if (entity instanceof class_1309 livingEntity) {
            // Цель мертва или её здоровье упало до нуля.
            if (!livingEntity.method_5805() || livingEntity.method_6032() <= 0.0F) {
                // If the cooldown is still running, addComboPoint ignores the call, yet the
                // pending hit is still cleared.
                addComboPoint();
                clearPendingHit();
            }
        }
    }

    private static boolean canCountPendingKill(class_310 client) {
        return client.field_1724 != null && client.field_1687 != null && groundedTicks < GROUND_TICKS_TO_END_COMBO;
    }

    /**
     * Only counts while no combo is active; a new point sets fadeOutTicks back to 0, which stops
     * the fade.
     */
    private static void updateFadeOut() {
        if (!comboActive && fadeOutTicks > 0) {
            fadeOutTicks--;
        }
    }

    /**
     * A newer hit replaces the older target and restarts the full 40-tick window, two seconds at
     * 20 ticks per second.
     */
    private static void rememberPendingHit(class_1297 entity) {
        pendingTargetId = entity.method_5628();
        pendingHitTicksLeft = PENDING_HIT_TIMEOUT_TICKS;
    }

    private static void registerHud() {
        // addLast draws this element after the other registered HUD elements, with id
        // mace_combo_counter:combo_counter_hud.
        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "combo_counter_hud"), MaceComboClient::renderHud);
    }

    private static void registerClientCommands() {
        // Both the one-word form such as set_position top_right and the two-word form set_position
        // top right reach the same positionCommand handler.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal(MOD_ID)
                        .then(ClientCommandManager.literal("set_position")
                                // Варианты позиции одним словом.
                                .then(positionCommand("top_center", HudPosition.TOP_CENTER))
                                .then(positionCommand("top_right", HudPosition.TOP_RIGHT))
                                .then(positionCommand("top_left", HudPosition.TOP_LEFT))
                                .then(positionCommand("bottom_center", HudPosition.BOTTOM_CENTER))
                                .then(positionCommand("bottom_right", HudPosition.BOTTOM_RIGHT))
                                .then(positionCommand("bottom_left", HudPosition.BOTTOM_LEFT))
                                .then(ClientCommandManager.literal("bottom")
                                        .then(positionCommand("right", HudPosition.BOTTOM_RIGHT))
                                        .then(positionCommand("left", HudPosition.BOTTOM_LEFT))
                                        .then(positionCommand("center", HudPosition.BOTTOM_CENTER)))
                                .then(ClientCommandManager.literal("top")
                                        .then(positionCommand("right", HudPosition.TOP_RIGHT))
                                        .then(positionCommand("left", HudPosition.TOP_LEFT))
                                        .then(positionCommand("center", HudPosition.TOP_CENTER))))
                        .then(ClientCommandManager.literal("killing_mode")
                                .then(killingModeCommand("off", KillingMode.OFF))
                                .then(killingModeCommand("on", KillingMode.ON)))
                        .then(ClientCommandManager.literal("show_best_combo")
                                .executes(context -> {
                                    sendClientMessage("Best Mace Combo: x" + bestCombo);
                                    return Command.SINGLE_SUCCESS;
                                }))
                        .then(ClientCommandManager.literal("reset_best_combo")
                                .executes(context -> {
                                    resetBestCombo();
                                    sendClientMessage("Best Mace Combo has been reset.");
                                    return Command.SINGLE_SUCCESS;
                                }))
                        // Включение/выключение счётчика и HUD.
                        .then(ClientCommandManager.literal("enable")
                                .executes(context -> {
                                    setCounterEnabled(true);
                                    sendClientMessage("Mace Combo Counter: enabled.");
                                    return Command.SINGLE_SUCCESS;
                                }))
                        .then(ClientCommandManager.literal("disable")
                                .executes(context -> {
                                    setCounterEnabled(false);
                                    sendClientMessage("Mace Combo Counter: disabled.");
                                    return Command.SINGLE_SUCCESS;
                                }))
        ));
    }

    /**
     * The reply uses the enum's commandName, so the two-word form top right is echoed back as
     * top_right.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> positionCommand(String name, HudPosition position) {
        return ClientCommandManager.literal(name).executes(context -> {
            setHudPosition(position);
            sendClientMessage("Mace Combo Counter position: " + position.commandName);
            return Command.SINGLE_SUCCESS;
        });
    }

    /**
     * Setting a mode also clears any pending hit and saves the config through setKillingMode.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> killingModeCommand(String name, KillingMode mode) {
        return ClientCommandManager.literal(name).executes(context -> {
            setKillingMode(mode);
            sendClientMessage("Killing Mode: " + mode.displayName);
            return Command.SINGLE_SUCCESS;
        });
    }

    private static void renderHud(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1690.field_1842 || !counterEnabled) {
            return;
        }

        // Nothing is drawn between combos; the panel appears only while a combo is active or its
        // fade still has ticks left.
        if (!comboActive && fadeOutTicks <= 0) {
            return;
        }

        if (displayComboCount <= 0) {
            return;
        }

        float alpha = getCurrentAlpha();
        if (alpha <= 0.0F) {
            return;
        }

        String comboText = "x" + displayComboCount;
        String title = "Mace Combo";
        int titleWidth = client.field_1772.method_1727(title);
        int comboTextWidth = client.field_1772.method_1727(comboText);
        // Widths are 12 + title + 8 + count + 6; with a 60 px title and a 12 px count that gives
        // 98, and since text starts at x + 9 the right gap is 98 - (9 + 60 + 8 + 12) = 9, matching
        // the left.
        int width = 12 + titleWidth + 8 + comboTextWidth + 6;
        int height = 24;

        HudPoint point = calculateHudPoint(client.method_22683().method_4486(), client.method_22683().method_4502(), width, height);
        int x = point.x;
        int y = point.y;

        int backgroundColor = applyAlpha(0xDD111111, alpha);
        // The border alpha is scaled twice: at full alpha 0xAA (170) times 0.55 is 93.5, which
        // rounds to 94.
        int borderColor = applyAlpha(0xAAFFFFFF, alpha * 0.55F);
        int innerHighlightColor = applyAlpha(0x22FFFFFF, alpha);

        drawPanel(context, x, y, width, height, backgroundColor, borderColor, innerHighlightColor);

        // Places the text 8 px below the panel's top edge within its 24 px height.
        int textY = y + 8;
        int titleX = x + 9;
        int comboX = titleX + titleWidth + 8;

        int titleColor = applyAlpha(0xFFE6E6E6, alpha);
        // Uses displayComboCount, so during the fade the colour tier matches the final count
        // rather than the reset comboCount.
        int comboColor = applyAlpha(getComboColor(displayComboCount), alpha);

        context.method_51433(client.field_1772, title, titleX, textY, titleColor, true);
        context.method_51433(client.field_1772, comboText, comboX, textY, comboColor, true);
    }

    /**
     * The four border strips are 1 px thick and stop 2 px short of each corner, leaving the
     * corners open; the background fills the area 1 px inside the outer edge and a 1 px highlight
     * row sits at y + 2.
     */
    private static void drawPanel(class_332 context, int x, int y, int width, int height, int backgroundColor, int borderColor, int innerHighlightColor) {
        context.method_25294(x + 2, y, x + width - 2, y + 1, borderColor);
        context.method_25294(x + 2, y + height - 1, x + width - 2, y + height, borderColor);
        context.method_25294(x, y + 2, x + 1, y + height - 2, borderColor);
        context.method_25294(x + width - 1, y + 2, x + width, y + height - 2, borderColor);

        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, backgroundColor);
        context.method_25294(x + 3, y + 2, x + width - 3, y + 3, innerHighlightColor);
    }

    /**
     * Bottom corner positions sit 8 px outside a 182 px strip centred on the screen; on a 480 by
     * 270 screen with a 98 px panel, BOTTOM_RIGHT gives x = 240 + 91 + 8 = 339, y = 225, and
     * BOTTOM_LEFT gives x = 240 - 91 - 8 - 98 = 43.
     */
    private static HudPoint calculateHudPoint(int screenWidth, int screenHeight, int width, int height) {
        int margin = 10;
        int hotbarWidth = 182;
        int hotbarHalf = hotbarWidth / 2;
        int screenCenterX = screenWidth / 2;

        int x;
        int y;

        switch (hudPosition) {
            case TOP_CENTER -> {
                // Центрируется всё окно целиком.
                x = (screenWidth - width) / 2;
                y = margin;
            }
            case TOP_RIGHT -> {
                x = screenWidth - width - margin;
                y = margin;
            }
            case TOP_LEFT -> {
                x = margin;
                y = margin;
            }
            case BOTTOM_CENTER -> {
                x = (screenWidth - width) / 2;
                y = screenHeight - 70;
            }
            case BOTTOM_RIGHT -> {
                x = screenCenterX + hotbarHalf + 8;
                y = screenHeight - 45;
            }
            case BOTTOM_LEFT -> {
                x = screenCenterX - hotbarHalf - 8 - width;
                y = screenHeight - 45;
            }
            // Java's definite-assignment rules do not treat a switch statement over an enum as
            // exhaustive, so this branch assigns x and y with the same values as TOP_RIGHT.
            default -> {
                x = screenWidth - width - margin;
                y = margin;
            }
        }

        // Clamping keeps the panel at least 10 px from every edge whenever the screen is large
        // enough.
        x = clamp(x, margin, screenWidth - width - margin);
        y = clamp(y, margin, screenHeight - height - margin);

        return new HudPoint(x, y);
    }

    /**
     * Three tiers: counts below 4, counts 4 and 5, and 6 or more, each fully opaque before
     * applyAlpha scales it.
     */
    private static int getComboColor(int combo) {
        if (combo >= 6) {
            return 0xFFFF4040;
        }
        if (combo >= 4) {
            return 0xFFFFD84A;
        }
        return 0xFFFFFFFF;
    }

    /**
     * Linear fade: with 10 of 20 ticks left the alpha is 0.5.
     */
    private static float getCurrentAlpha() {
        if (comboActive) {
            return 1.0F;
        }

        if (fadeOutTicks <= 0) {
            return 0.0F;
        }

        return fadeOutTicks / (float) FADE_OUT_TICKS;
    }

    /**
     * Only the top byte is scaled and the colour bits are kept; for example 0xDD (221) at 0.5
     * gives 110.5, which rounds to 111.
     */
    private static int applyAlpha(int argbColor, float alphaMultiplier) {
        alphaMultiplier = Math.max(0.0F, Math.min(1.0F, alphaMultiplier));
        int originalAlpha = (argbColor >>> 24) & 0xFF;
        int newAlpha = Math.round(originalAlpha * alphaMultiplier);
        return (newAlpha << 24) | (argbColor & 0x00FFFFFF);
    }

    /**
     * The file is written only when a new best is set, so going from a best of 3 to a combo of 7
     * saves four times, at 4, 5, 6 and 7.
     */
    private static void addComboPoint() {
        // Кулдаун не даёт засчитать больше одного очка за короткий промежуток.
        if (comboCooldownTicks > 0) {
            return;
        }

        comboCount++;
        displayComboCount = comboCount;

        if (comboCount > bestCombo) {
            bestCombo = comboCount;
            saveConfig();
        }

        // Each point restarts the ground grace window, cancels any started landing end or fade,
        // and starts the cooldown.
        comboActive = true;
        groundedTicks = 0;
        groundComboEndStarted = false;
        groundCheckGraceTicks = GROUND_CHECK_GRACE_AFTER_HIT_TICKS;
        fadeOutTicks = 0;
        comboCooldownTicks = COMBO_COOLDOWN_TICKS;
    }

    /**
     * displayComboCount, bestCombo and the cooldown are left untouched here.
     */
    private static void finishComboWithFade() {
        // Сама логика combo завершается сразу, но HUD показывает финальное значение ещё одну секунду.
        comboActive = false;
        comboCount = 0;
        groundedTicks = 0;
        groundComboEndStarted = false;
        groundCheckGraceTicks = 0;
        fadeOutTicks = FADE_OUT_TICKS;
        clearPendingHit();
    }

    /**
     * Unlike finishComboWithFade this also clears displayComboCount and fadeOutTicks, so the panel
     * disappears at once with no fade; bestCombo and settings stay as they are.
     */
    private static void resetCurrentComboState() {
        comboCount = 0;
        displayComboCount = 0;
        comboActive = false;
        groundedTicks = 0;
        groundComboEndStarted = false;
        groundCheckGraceTicks = 0;
        fadeOutTicks = 0;
        comboCooldownTicks = 0;
        clearPendingHit();
    }

    private static void clearPendingHit() {
        pendingTargetId = -1;
        pendingHitTicksLeft = 0;
    }

    public static int getBestCombo() {
        return bestCombo;
    }

    /**
     * Writes the file immediately so the reset survives a restart.
     */
    public static void resetBestCombo() {
        bestCombo = 0;
        saveConfig();
    }

    public static KillingMode getKillingMode() {
        return killingMode;
    }

    /**
     * Clearing the pending hit means a target remembered under the previous mode cannot score
     * after the switch.
     */
    public static void setKillingMode(KillingMode mode) {
        killingMode = mode;
        clearPendingHit();
        saveConfig();
    }

    public static KillingMode cycleKillingMode() {
        KillingMode[] values = KillingMode.values();
        // Advances in declaration order and wraps with the modulo, so OFF goes to ON and ON back
        // to OFF.
        int nextIndex = (killingMode.ordinal() + 1) % values.length;
        setKillingMode(values[nextIndex]);
        return killingMode;
    }

    public static HudPosition getHudPosition() {
        return hudPosition;
    }

    public static void setHudPosition(HudPosition position) {
        hudPosition = position;
        saveConfig();
    }

    public static HudPosition cycleHudPosition() {
        HudPosition[] values = HudPosition.values();
        // Declaration order sets the cycle, so BOTTOM_LEFT wraps around to TOP_CENTER.
        int nextIndex = (hudPosition.ordinal() + 1) % values.length;
        setHudPosition(values[nextIndex]);
        return hudPosition;
    }

    public static boolean isCounterEnabled() {
        return counterEnabled;
    }

    public static void setCounterEnabled(boolean enabled) {
        counterEnabled = enabled;
        // При выключении сразу сбрасываем состояние, чтобы при повторном включении не было старого fade/pending/cooldown.
        if (!counterEnabled) {
            resetCurrentComboState();
        }
        // Saves on every call, even when the value does not change.
        saveConfig();
    }

    public static boolean toggleCounterEnabled() {
        setCounterEnabled(!counterEnabled);
        return counterEnabled;
    }

    private static void loadConfig() {
        // A missing file is created from the current defaults rather than read.
        if (!Files.exists(CONFIG_PATH)) {
            saveConfig();
            return;
        }

        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(CONFIG_PATH)) {
            properties.load(inputStream);
            // Each key falls back on its own: a missing or non-numeric bestCombo gives 0, and an
            // unknown mode or position name gives the default shown.
            bestCombo = parseIntOrDefault(properties.getProperty("bestCombo"), 0);
            killingMode = KillingMode.fromConfigName(properties.getProperty("killingMode"), KillingMode.OFF);
            hudPosition = HudPosition.fromConfigName(properties.getProperty("hudPosition"), HudPosition.TOP_RIGHT);
            // Boolean.parseBoolean accepts only true in any letter case, so a value such as yes
            // turns the counter off.
            counterEnabled = parseBooleanOrDefault(properties.getProperty("counterEnabled"), true);
        } catch (IOException ignored) {
            bestCombo = 0;
            killingMode = KillingMode.OFF;
            hudPosition = HudPosition.TOP_RIGHT;
            counterEnabled = true;
        }
    }

    private static void saveConfig() {
        Properties properties = new Properties();
        properties.setProperty("bestCombo", Integer.toString(bestCombo));
        properties.setProperty("killingMode", killingMode.configName);
        // The position is stored by commandName, the same string HudPosition.fromConfigName
        // matches when loading.
        properties.setProperty("hudPosition", hudPosition.commandName);
        properties.setProperty("counterEnabled", Boolean.toString(counterEnabled));

        // Write failures are ignored, so changes then live only in memory until a later save
        // succeeds.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream outputStream = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(outputStream, "Mace Combo Counter settings");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * For example 12 parses to 12 and -3 to -3, while 12.5 or an empty value returns the default.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }

    private static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        return Boolean.parseBoolean(value);
    }

    /**
     * Messages are dropped silently when there is no player, which can happen for commands run
     * while the player is absent.
     */
    private static void sendClientMessage(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470(message), false);
        }
    }

    /**
     * When max is below min the lower bound wins; a 100 px wide screen with a 98 px panel gives
     * max = 100 - 98 - 10 = -8, so x becomes 10 and the panel runs past the right edge.
     */
    private static int clamp(int value, int min, int max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * configName is the text saved to the file, and displayName is what the command reply shows.
     */
    public enum KillingMode {
        OFF("off", "Off"),
        ON("on", "On");

        public final String configName;
        public final String displayName;

        KillingMode(String configName, String displayName) {
            this.configName = configName;
            this.displayName = displayName;
        }

        /**
         * Matching ignores letter case, so ON in the file still loads as ON; null or unknown text
         * returns defaultValue.
         */
        public static KillingMode fromConfigName(String configName, KillingMode defaultValue) {
            if (configName == null) {
                return defaultValue;
            }

            for (KillingMode mode : values()) {
                if (mode.configName.equalsIgnoreCase(configName)) {
                    return mode;
                }
            }

            return defaultValue;
        }
    }

    /**
     * commandName serves as the saved value, the loading key and the text echoed by position
     * commands.
     */
    public enum HudPosition {
        TOP_CENTER("top_center", "Top Center"),
        TOP_RIGHT("top_right", "Top Right"),
        TOP_LEFT("top_left", "Top Left"),
        BOTTOM_CENTER("bottom_center", "Bottom Center"),
        BOTTOM_RIGHT("bottom_right", "Bottom Right"),
        BOTTOM_LEFT("bottom_left", "Bottom Left");

        public final String commandName;
        public final String displayName;

        HudPosition(String commandName, String displayName) {
            this.commandName = commandName;
            this.displayName = displayName;
        }

        /**
         * Same lookup rule as KillingMode: case-insensitive, with defaultValue for null or unknown
         * text.
         */
        public static HudPosition fromConfigName(String configName, HudPosition defaultValue) {
            if (configName == null) {
                return defaultValue;
            }

            for (HudPosition position : values()) {
                if (position.commandName.equalsIgnoreCase(configName)) {
                    return position;
                }
            }

            return defaultValue;
        }
    }

    /**
     * Carries the panel's top-left corner from calculateHudPoint to renderHud.
     */
    private record HudPoint(int x, int y) {
    }
}
