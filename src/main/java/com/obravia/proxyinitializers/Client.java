/*
 * Runs the client initializers registered by the builder: it walks every loaded mod and, for each
 * id with entries in CLIENT_INITIALIZERS, runs each still-pending initializer whose required mods
 * are all loaded.
 */
package com.obravia.proxyinitializers;

import java.util.ArrayList;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class Client implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		FabricLoader.getInstance().getAllMods().forEach((mod) -> {
			if (!ConditionalModInitializer.CLIENT_INITIALIZERS.containsKey(mod.getMetadata().getId())) return;

			ConditionalModInitializer.CLIENT_INITIALIZERS.getOrDefault(mod.getMetadata().getId(), new ArrayList<>()).forEach((initializer) -> {
				if (!initializer.can_run) return;
				if (!initializer.RequiredModIDs.isEmpty()) { if (!_Entrypoint.ModIDs.containsAll(initializer.RequiredModIDs)) return; }
				initializer.on_found().run();
				// One instance may be filed under several ids, and clearing the flag here stops it
				// from running a second time.
				initializer.can_run = false;
			});
		});
	}

}
