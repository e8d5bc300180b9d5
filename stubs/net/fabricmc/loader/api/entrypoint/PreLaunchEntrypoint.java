// Stand-in for Fabric Loader, the host that loads this mod: only what the mod calls.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
	void onPreLaunch();
}
