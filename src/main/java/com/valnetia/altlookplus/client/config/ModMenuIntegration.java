/*
 * Gives Mod Menu a factory that opens the settings screen with the current screen as its parent.
 */
package com.valnetia.altlookplus.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return AltLookConfigScreen::new;
    }
}
