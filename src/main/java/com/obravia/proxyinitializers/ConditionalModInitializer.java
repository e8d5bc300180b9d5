/*
 * Holds deferred initialization callbacks that run only when certain mods are loaded. A Builder
 * sets the callback, the trigger ids, extra required ids and an environment. build() then files
 * the same instance under every trigger id in one of three static maps. Main, Client and Server
 * later drain MAIN_INITIALIZERS, CLIENT_INITIALIZERS and DEDICATED_INITIALIZERS respectively, so
 * registration has to finish before the matching entrypoint iterates its map. can_run is the
 * shared state that makes each instance run at most once.
 */
package com.obravia.proxyinitializers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;

public class ConditionalModInitializer
{
	public enum ExtendedEnvType { CLIENT, SERVER, DEDICATED_SERVER }
	/**
	 * Each map is keyed by trigger mod id, and each list keeps instances in build order, which is
	 * the order they run for that id.
	 */
	public static final HashMap<String, ArrayList<ConditionalModInitializer>> CLIENT_INITIALIZERS = new HashMap<String, ArrayList<ConditionalModInitializer>>();
	public static final HashMap<String, ArrayList<ConditionalModInitializer>> MAIN_INITIALIZERS = new HashMap<String, ArrayList<ConditionalModInitializer>>();
	public static final HashMap<String, ArrayList<ConditionalModInitializer>> DEDICATED_INITIALIZERS = new HashMap<String, ArrayList<ConditionalModInitializer>>();
	public Runnable on_found() { return this.on_success; }
	public List<String> mods() { return this.ValidModIDs; }
	public List<String> required_mods() { return this.RequiredModIDs; }
	public ExtendedEnvType environment() { return this.environment; }

	List<String> ValidModIDs = new ArrayList<>();
	List<String> RequiredModIDs = new ArrayList<>();
	Runnable on_success;
	/**
	 * The entrypoints clear this only after the callback returns, so a callback that throws leaves
	 * it true.
	 */
	public boolean can_run = true;
	/**
	 * Defaults to SERVER, so a builder that never calls environment() is filed under
	 * MAIN_INITIALIZERS.
	 */
	ExtendedEnvType environment = ExtendedEnvType.SERVER;
	
	private ConditionalModInitializer() {}
	
	public static class Builder
	{
		ConditionalModInitializer modInitializer = new ConditionalModInitializer();
		
		public Builder found(Runnable success_func) {
			this.modInitializer.on_success = success_func;
			return this;
		}
		
		public Builder mainInitializer(Class<? extends ModInitializer> proxy_initializer) {
			// The proxy class is instantiated right away through its public no-argument
			// constructor, and only its onInitialize is kept. A missing or throwing constructor
			// surfaces as a RuntimeException at registration. found and the three initializer
			// methods all write on_success, so whichever is called last wins.
			try { this.modInitializer.on_success = proxy_initializer.getConstructor().newInstance()::onInitialize; }
			catch (Exception e) { throw new RuntimeException(e); }
			return this;
		}
		public Builder initializer(Class<? extends ModInitializer> proxy_initializer) { return this.mainInitializer(proxy_initializer); }
		
		public Builder clientInitializer(Class<? extends ClientModInitializer> proxy_initializer) {
			try { this.modInitializer.on_success = proxy_initializer.getConstructor().newInstance()::onInitializeClient; }
			catch (Exception e) { throw new RuntimeException(e); }
			return this;
		}
		
		public Builder serverInitializer(Class<? extends DedicatedServerModInitializer> proxy_initializer) {
			try { this.modInitializer.on_success = proxy_initializer.getConstructor().newInstance()::onInitializeServer; }
			catch (Exception e) { throw new RuntimeException(e); }
			return this;
		}
		
		/**
		 * Appends, so repeated calls accumulate; a duplicate id files the instance twice under
		 * that id, and can_run still limits it to one run.
		 */
		public Builder mods(String... ids) { if (this.modInitializer.ValidModIDs == null) this.modInitializer.ValidModIDs = new ArrayList<String>(List.of(ids)); else this.modInitializer.ValidModIDs.addAll(List.of(ids)); return this; }
		/**
		 * These ids are not triggers; each one must appear in the pre-launch id list for the
		 * callback to run.
		 */
		public Builder required_mods(String... ids) { if (this.modInitializer.RequiredModIDs == null) this.modInitializer.RequiredModIDs = new ArrayList<String>(List.of(ids)); else this.modInitializer.RequiredModIDs.addAll(List.of(ids)); return this; }
		public Builder environment(ExtendedEnvType e) { this.modInitializer.environment = e; return this; }
		
		public ConditionalModInitializer build() {
			// If mods() was never called, nothing is registered and the returned instance is never
			// run by the entrypoints.
			for (String identifier : modInitializer.ValidModIDs) {
				if (this.modInitializer.environment == ExtendedEnvType.CLIENT) {
					ArrayList<ConditionalModInitializer> modInitializers = CLIENT_INITIALIZERS.getOrDefault(identifier, new ArrayList<>());
					modInitializers.add(modInitializer);
					CLIENT_INITIALIZERS.put(identifier, modInitializers);
				} else if (this.modInitializer.environment == ExtendedEnvType.SERVER) {
					ArrayList<ConditionalModInitializer> modInitializers = MAIN_INITIALIZERS.getOrDefault(identifier, new ArrayList<>());
					modInitializers.add(modInitializer);
					MAIN_INITIALIZERS.put(identifier, modInitializers);
				} else if (this.modInitializer.environment == ExtendedEnvType.DEDICATED_SERVER){
					ArrayList<ConditionalModInitializer> modInitializers = DEDICATED_INITIALIZERS.getOrDefault(identifier, new ArrayList<>());
					modInitializers.add(modInitializer);
					DEDICATED_INITIALIZERS.put(identifier, modInitializers);
				}
			}
			return this.modInitializer;
		}
	}
	
	public static Builder create() { return new Builder(); }
}
