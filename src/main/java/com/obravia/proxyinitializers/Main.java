/*
 * Runs initializers built with the default SERVER environment from the common entrypoint. Loaded
 * mods are visited in loader order, and each matching entry runs once if every required id was
 * seen at pre-launch.
 */
package com.obravia.proxyinitializers;

import java.util.ArrayList;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class Main implements ModInitializer {
    @Override
    public void onInitialize() {
        FabricLoader.getInstance().getAllMods().forEach((mod) -> {
            if (!ConditionalModInitializer.MAIN_INITIALIZERS.containsKey(mod.getMetadata().getId())) return;

            ConditionalModInitializer.MAIN_INITIALIZERS.getOrDefault(mod.getMetadata().getId(), new ArrayList<>()).forEach((initializer) -> {
                if (!initializer.can_run) return;
                if (!initializer.RequiredModIDs.isEmpty()) { if (!_Entrypoint.ModIDs.containsAll(initializer.RequiredModIDs)) return; }
                initializer.on_found().run();
                // Set after running, so an instance filed under several loaded ids runs only under
                // the first of them.
                initializer.can_run = false;
            });
        });
    }
}
