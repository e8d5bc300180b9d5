/*
 * Registers five conditional initializers from the main initializer, each built with
 * ConditionalModInitializer.create(), keyed to a mod id and finished with build(). Together they
 * show a plain callback, an absent mod, an extra required mod, a client-only proxy class and a
 * callback for the dedicated server only.
 */
package com.example;

import com.obravia.proxyinitializers.ConditionalModInitializer;
import com.obravia.proxyinitializers.ConditionalModInitializer.ExtendedEnvType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * An example of another mod that registers conditional initializers; it is not part of the mod's jar.
 */
public class ExampleMod implements ModInitializer {
	/**
	 * Passed as a class rather than an instance, so per the tests it must have a public
	 * no-argument constructor.
	 */
	public static class ClientProxy implements ClientModInitializer {
		@Override
		public void onInitializeClient() { System.out.println("[ExampleMod] client: othermod is installed"); }
	}

	@Override
	public void onInitialize() {
		ConditionalModInitializer.create().mods("othermod")
			.found(() -> System.out.println("[ExampleMod] othermod is installed")).build();
		ConditionalModInitializer.create().mods("absentmod")
			.found(() -> System.out.println("[ExampleMod] absentmod is installed")).build();
		// required_mods adds librarymod as a further condition, so the callback runs only when
		// both mods are installed.
		ConditionalModInitializer.create().mods("othermod").required_mods("librarymod")
			.found(() -> System.out.println("[ExampleMod] othermod and librarymod are installed")).build();
		ConditionalModInitializer.create().mods("othermod").environment(ExtendedEnvType.CLIENT)
			.clientInitializer(ClientProxy.class).build();
		ConditionalModInitializer.create().mods("othermod").environment(ExtendedEnvType.DEDICATED_SERVER)
			.found(() -> System.out.println("[ExampleMod] dedicated server: othermod is installed")).build();
	}
}
