// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ModContainerImpl {
	public interface Metadata { String getId(); }

	final String id;
	/** The "entrypoints" object of the mod's fabric.mod.json: stage name to class names. */
	final JsonObject entrypoints;

	ModContainerImpl(String id, JsonObject entrypoints) {
		this.id = id;
		this.entrypoints = entrypoints;
	}

	public Metadata getMetadata() { return () -> this.id; }

	JsonArray entrypoints(String stage) {
		return this.entrypoints.has(stage) ? this.entrypoints.getAsJsonArray(stage) : new JsonArray();
	}
}
