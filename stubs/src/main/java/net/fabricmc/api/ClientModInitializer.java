// Stand-in (stubs/) for Fabric Loader: a client mod's entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
