/*
 * Launches FabricLoaderImpl.main, whose first argument picks the client or server stage and whose
 * other arguments name installed mods, then checks what ran by reading the shared list ran.
 * Registrations go into ConditionalModInitializer's static lists, so each test builds before it
 * launches. reset empties those lists and ran before every test, so one test's registrations never
 * fire in another.
 */
package com.obravia.proxyinitializers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obravia.proxyinitializers.ConditionalModInitializer.ExtendedEnvType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Each test launches the stand-in loader, which reads the mod's own fabric.mod.json from the
 * classpath; the other mods named in the launch are installed with no code.
 */
class ProxyInitializersTest {
	/**
	 * Static so that proxies constructed from a class can reach it; entries follow the order in
	 * which initializers run.
	 */
	static final List<String> ran = new ArrayList<>();

	public static class MainProxy implements ModInitializer {
		@Override
		public void onInitialize() { ran.add("main"); }
	}

	public static class ClientProxy implements ClientModInitializer {
		@Override
		public void onInitializeClient() { ran.add("client"); }
	}

	public static class ServerProxy implements DedicatedServerModInitializer {
		@Override
		public void onInitializeServer() { ran.add("server"); }
	}

	/**
	 * Its only constructor takes a String, so constructing it reflectively with no arguments
	 * fails.
	 */
	public static class NoDefaultConstructor implements ModInitializer {
		public NoDefaultConstructor(String unused) {}

		@Override
		public void onInitialize() {}
	}

	@BeforeEach
	void reset() {
		ran.clear();
		ConditionalModInitializer.MAIN_INITIALIZERS.clear();
		ConditionalModInitializer.CLIENT_INITIALIZERS.clear();
		ConditionalModInitializer.DEDICATED_INITIALIZERS.clear();
	}

	/**
	 * The found callback appends name, showing whether the condition held and how often it fired.
	 */
	static ConditionalModInitializer.Builder recording(String name) {
		return ConditionalModInitializer.create().found(() -> ran.add(name));
	}

	@Test
	void preLaunchMovesThisModToTheEndAndRecordsTheIds() throws Exception {
		// The mod's fabric.mod.json is read first, then alpha and beta are appended; the preLaunch
		// step is expected to move its own entry last and record the ids.
		FabricLoaderImpl.main(new String[] { "server", "alpha", "beta" });
		List<String> ids = new ArrayList<>();
		FabricLoader.getInstance().getAllMods().forEach((mod) -> ids.add(mod.getMetadata().getId()));
		assertEquals(List.of("alpha", "beta", "mod-proxy-initializers"), ids);
		assertEquals(ids, _Entrypoint.ModIDs);
	}

	@Test
	void mainInitializerRunsOnLaunch() throws Exception {
		// Registered under both alpha and gamma; with only alpha installed it is still expected to
		// run.
		ConditionalModInitializer.create().mods("alpha").mods("gamma").mainInitializer(MainProxy.class).build();
		FabricLoaderImpl.main(new String[] { "server", "alpha" });
		assertEquals(List.of("main"), ran);
	}

	@Test
	void clientInitializerRunsOnClientOnly() throws Exception {
		ConditionalModInitializer.create().mods("alpha").environment(ExtendedEnvType.CLIENT).clientInitializer(ClientProxy.class).build();
		FabricLoaderImpl.main(new String[] { "server", "alpha" });
		assertEquals(List.of(), ran);
		// The registration persists across launches, so the client launch still finds the proxy.
		FabricLoaderImpl.main(new String[] { "client", "alpha" });
		assertEquals(List.of("client"), ran);
	}

	@Test
	void dedicatedServerInitializerRunsOnServerOnly() throws Exception {
		ConditionalModInitializer.create().mods("alpha").environment(ExtendedEnvType.DEDICATED_SERVER).serverInitializer(ServerProxy.class).build();
		FabricLoaderImpl.main(new String[] { "client", "alpha" });
		assertEquals(List.of(), ran);
		FabricLoaderImpl.main(new String[] { "server", "alpha" });
		assertEquals(List.of("server"), ran);
	}

	@Test
	void initializerRunsOnlyWhenItsModsAreInstalled() throws Exception {
		recording("absent").mods("gamma").build();
		recording("needs beta").mods("alpha").required_mods("beta").build();
		FabricLoaderImpl.main(new String[] { "server", "alpha" });
		assertEquals(List.of(), ran);
		// Adding beta satisfies the required mod, while gamma stays absent.
		FabricLoaderImpl.main(new String[] { "server", "alpha", "beta" });
		assertEquals(List.of("needs beta"), ran);
	}

	@Test
	void initializerKeyedToTwoInstalledModsRunsOnce() throws Exception {
		// Expected once, not once per matching mod.
		recording("twice keyed").mods("alpha", "beta").build();
		FabricLoaderImpl.main(new String[] { "server", "alpha", "beta" });
		assertEquals(List.of("twice keyed"), ran);
	}

	@Test
	void builderWithoutIdsRegistersNothing() {
		recording("no ids").build();
		assertTrue(ConditionalModInitializer.MAIN_INITIALIZERS.isEmpty());
	}

	@Test
	void proxyWithoutPublicNoArgumentConstructorThrowsUnchecked() {
		// The exception comes from mainInitializer itself, before build.
		assertThrows(RuntimeException.class, () -> ConditionalModInitializer.create().mainInitializer(NoDefaultConstructor.class));
	}
}
