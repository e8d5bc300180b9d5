/*
 * At pre-launch, reaches into the loader's private mod list by reflection and moves this mod's
 * container to the end. It then records every loaded mod id in ModIDs for the required-mods checks
 * in Main, Client and Server.
 */
package com.obravia.proxyinitializers;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.ModContainerImpl;

public class _Entrypoint implements PreLaunchEntrypoint {
    /**
     * Stays null until onPreLaunch reaches its last step.
     */
    public static ArrayList<String> ModIDs = null;
    public void onPreLaunch() {
        // Get MPI out of the way
        try {
            Field f = FabricLoaderImpl.class.getDeclaredField("mods");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            ArrayList<ModContainerImpl> modContainers = (ArrayList<ModContainerImpl>) f.get(FabricLoaderImpl.INSTANCE);
            
            int myidx = 0;
            
            for(int i = 0; i < modContainers.size(); i++) {
                if (!modContainers.get(i).getMetadata().getId().equals("mod-proxy-initializers")) continue;
                myidx = i;
                break;
            }
            ModContainerImpl proxyContainer = modContainers.get(myidx);
            // For example, with five containers and this one at index 1, the log reads "from 1 to
            // 5" and the container ends at index 4.
            System.out.println("[ModProxyInitializers] Remapping MPI from " + myidx + " to " + modContainers.size());
            System.out.println("[ModProxyInitializers] Forgive me, for I have sinned against the Fabric Loader. - Ardel");

            modContainers.remove(myidx);
            modContainers.add(proxyContainer);
            f.set(FabricLoaderImpl.INSTANCE, modContainers);
        } catch(Exception e) {
            // Any reflection failure, including a renamed field or one that is not an ArrayList,
            // aborts launch.
            throw new RuntimeException(e);
        }
        
        ModIDs = new ArrayList<>();
        FabricLoaderImpl.INSTANCE.getAllMods().forEach((mod) -> ModIDs.add(mod.getMetadata().getId()));
    }
}
