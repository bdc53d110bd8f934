/*
 * Gives Mod Menu a factory that builds the settings screen, passing the previous screen as parent.
 */
package ru.obrinor.macecombo;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class MaceComboModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MaceComboConfigScreen::new;
    }
}
