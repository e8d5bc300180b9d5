/*
 * Runs DEDICATED_SERVER initializers when the dedicated-server entrypoint fires, in the same way
 * as Main and Client. Each loaded mod's id selects a list, and each listed initializer runs at
 * most once, provided all its required ids were present at pre-launch.
 */
package com.obravia.proxyinitializers;

import java.util.ArrayList;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class Server implements DedicatedServerModInitializer {
    
    @Override
    public void onInitializeServer() {
        FabricLoader.getInstance().getAllMods().forEach((mod) -> {
            if (!ConditionalModInitializer.DEDICATED_INITIALIZERS.containsKey(mod.getMetadata().getId())) return;

            ConditionalModInitializer.DEDICATED_INITIALIZERS.getOrDefault(mod.getMetadata().getId(), new ArrayList<>()).forEach((initializer) -> {
                if (!initializer.can_run) return;
                // An empty required list passes without any check.
                if (!initializer.RequiredModIDs.isEmpty()) { if (!_Entrypoint.ModIDs.containsAll(initializer.RequiredModIDs)) return; }
                initializer.on_found().run();
                initializer.can_run = false;
            });
        });
    }
}
