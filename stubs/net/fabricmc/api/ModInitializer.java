// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
