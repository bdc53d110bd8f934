/*
 * Builds the mod's settings view as a set of buttons that read and change values held in
 * MaceComboClient. Each click handler first calls a MaceComboClient method that changes a setting,
 * then rebuilds a label from one of the static text helpers, which read the value back, so each
 * label shows the state after the change. The Done button shows the parent again. Drawing paints a
 * full backdrop and title before the superclass draws the buttons.
 */
package ru.obrinor.macecombo;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public final class MaceComboConfigScreen extends class_437 {
    /**
     * Shown again when Done is pressed; it is whatever the caller passed in.
     */
    private final class_437 parent;
    /**
     * Kept as a field because the reset handler, not this button's own handler, has to relabel it.
     */
    private class_4185 bestComboButton;
    private class_4185 enabledButton;
    private class_4185 killingModeButton;
    private class_4185 positionButton;

    public MaceComboConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Mace Combo Counter"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // All buttons are placed relative to half the width; with a width of 400, centerX is 200
        // and the 180-wide column runs from 110 to 290.
        int centerX = this.field_22789 / 2;

        // Display-only button; its label is refreshed when the best combo is reset
        this.bestComboButton = this.method_37063(
                class_4185.method_46430(getBestComboText(), button -> {
                        })
                        .method_46436(
                                class_7919.method_47407(class_2561.method_43470(
                                        "The Best Combo:\nShows the highest mace combo saved on this client.\nThis value is stored in the mod config file."
                                ))
                        )
                        .method_46434(centerX - 90, 44, 180, 20)
                        .method_46431()
        );

        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Reset Best Combo"), button -> {
                            // The reset runs before the label is rebuilt, so getBestComboText
                            // reads the value left after the reset.
                            MaceComboClient.resetBestCombo();
                            this.bestComboButton.method_25355(getBestComboText());
                        })
                        .method_46436(
                                class_7919.method_47407(class_2561.method_43470(
                                        "Reset Best Combo:\nDeletes the saved best combo and sets it back to x0."
                                ))
                        )
                        .method_46434(centerX - 90, 70, 180, 20)
                        .method_46431()
        );

        this.enabledButton = this.method_37063(
                class_4185.method_46430(getEnabledButtonText(), button -> {
                            // Toggling first means the label rebuilt on the next line shows the
                            // new state rather than the old one.
                            MaceComboClient.toggleCounterEnabled();
                            button.method_25355(getEnabledButtonText());
                        })
                        .method_46436(
                                class_7919.method_47407(class_2561.method_43470(
                                        "Counter Enabled:\nIf On, the mod will count mace combos and show the HUD.\nIf Off, the counter will not count hits and will not show the HUD."
                                ))
                        )
                        .method_46434(centerX - 90, 96, 180, 20)
                        .method_46431()
        );

        // This button and the position button share the row at y 130, on either side of the
        // centre; with centerX 200 this one spans 10 to 190 and the other 210 to 400, leaving a
        // 20-pixel gap.
        this.killingModeButton = this.method_37063(
                class_4185.method_46430(getKillingModeButtonText(), button -> {
                            // The mode is advanced first and the label then takes displayName from
                            // the mode now in effect.
                            MaceComboClient.cycleKillingMode();
                            button.method_25355(getKillingModeButtonText());
                        })
                        .method_46436(
                                class_7919.method_47407(class_2561.method_43470(
                                        "Killing Mode:\nIf On, counter will add +1 only when player kills entity with a mace.\nIf Off, counter will add +1 when player hits entity with a mace."
                                ))
                        )
                        .method_46434(centerX - 190, 130, 180, 20)
                        .method_46431()
        );

        this.positionButton = this.method_37063(
                class_4185.method_46430(getPositionButtonText(), button -> {
                            MaceComboClient.cycleHudPosition();
                            button.method_25355(getPositionButtonText());
                        })
                        .method_46436(
                                class_7919.method_47407(class_2561.method_43470(
                                        "Counter Position:\nChanges where the combo counter is displayed on the screen."
                                ))
                        )
                        .method_46434(centerX + 10, 130, 190, 20)
                        .method_46431()
        );

        // Its y follows the height, 34 pixels up from the bottom; with a height of 240 it sits at
        // 206.
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Done"), button -> class_310.method_1551().method_1507(this.parent))
                        .method_46434(centerX - 60, this.field_22790 - 34, 120, 20)
                        .method_46431()
        );
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The backdrop is filled before the superclass draws, so the buttons land on top of it
        // instead of being covered.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xE0101010);
        // The title is centred at y 22, above the first button row at y 44.
        context.method_27534(this.field_22793, class_2561.method_43470("Mace Combo Counter"), this.field_22789 / 2, 22, 0xFFFFFFFF);

        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    /**
     * These helpers read the current value on every call, so the same helper serves both the first
     * label in method_25426 and each relabel after a click.
     */
    private static class_2561 getBestComboText() {
        return class_2561.method_43470("The Best Combo: x" + MaceComboClient.getBestCombo());
    }

    private static class_2561 getEnabledButtonText() {
        return class_2561.method_43470("Counter: " + (MaceComboClient.isCounterEnabled() ? "On" : "Off"));
    }

    private static class_2561 getKillingModeButtonText() {
        return class_2561.method_43470("Killing Mode: " + MaceComboClient.getKillingMode().displayName);
    }

    private static class_2561 getPositionButtonText() {
        return class_2561.method_43470("Counter Position: " + MaceComboClient.getHudPosition().displayName);
    }
}
