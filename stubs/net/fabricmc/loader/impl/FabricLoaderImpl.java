// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls, and the launch.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private ArrayList<ModContainerImpl> mods = new ArrayList<>();

	@Override
	public List<ModContainerImpl> getAllMods() { return this.mods; }

	/**
	 * Launches as "client" or "server" (a dedicated server); the other arguments are the ids of
	 * installed mods that have no code.
	 */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = FabricLoaderImpl.class.getClassLoader();
		ArrayList<ModContainerImpl> found = new ArrayList<>();
		Enumeration<URL> modJsons = loader.getResources("fabric.mod.json");
		while (modJsons.hasMoreElements()) {
			try (Reader reader = new InputStreamReader(modJsons.nextElement().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
				found.add(new ModContainerImpl(json.get("id").getAsString(), entrypoints));
			}
		}
		for (int i = 1; i < args.length; i++) found.add(new ModContainerImpl(args[i], new JsonObject()));
		INSTANCE.mods = found;

		for (String stage : new String[] { "preLaunch", "main", args[0] }) {
			// Each stage walks the list as it stands when the stage begins.
			for (ModContainerImpl mod : new ArrayList<>(INSTANCE.mods)) {
				for (JsonElement className : mod.entrypoints(stage)) {
					Object entrypoint = Class.forName(className.getAsString(), true, loader).getConstructor().newInstance();
					switch (stage) {
						case "preLaunch" -> ((PreLaunchEntrypoint) entrypoint).onPreLaunch();
						case "main" -> ((ModInitializer) entrypoint).onInitialize();
						case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
						default -> ((DedicatedServerModInitializer) entrypoint).onInitializeServer();
					}
				}
			}
		}
	}
}
