// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls.
package net.fabricmc.loader.impl;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private ArrayList<ModContainerImpl> mods = new ArrayList<>();

	@Override
	public List<ModContainerImpl> getAllMods() { return this.mods; }
}
