// Stand-in for the game's client (see README): the level, the particle engine, textures, resources and their
// reload. There is no window, no game loop and no server.
package net.minecraft.client;

import java.lang.invoke.MethodHandles;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.block.Blocks;

public final class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final ClientLevel level = new ClientLevel();
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** Filled from RegisterClientReloadListenersEvent. */
    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private final ResourceManager resourceManager;
    private final TextureManager textureManager = new TextureManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public Minecraft(Path gameDirectory) {
        // As the game's bootstrap does, the vanilla blocks are registered first.
        try {
            MethodHandles.lookup().ensureInitialized(Blocks.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        this.gameDirectory = gameDirectory;
        this.resourceManager = new ResourceManager(gameDirectory.resolve("resourcepacks"));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return ((TextureAtlas) textureManager.getTexture(location))::getSprite;
    }

    /** The atlases read the packs as they are; the listeners are told. */
    public void reloadResourcePacks() {
        reloadListeners.forEach(listener -> listener.onResourceManagerReload(resourceManager));
    }
}
