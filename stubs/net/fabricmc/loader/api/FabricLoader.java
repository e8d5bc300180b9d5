// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls.
package net.fabricmc.loader.api;

import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.ModContainerImpl;

public interface FabricLoader {
	static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

	List<ModContainerImpl> getAllMods();
}
