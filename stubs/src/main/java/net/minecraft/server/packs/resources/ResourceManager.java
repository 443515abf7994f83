// Stand-in for the game's ResourceManager (see README): finds assets in the resource pack folders, then on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    private final Path resourcePacks;

    public ResourceManager(Path resourcePacks) {
        this.resourcePacks = resourcePacks;
    }

    /** The first pack folder in name order that holds the asset wins; the classpath comes last. */
    public Optional<Resource> getResource(ResourceLocation id) {
        String asset = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (Stream<Path> packs = Files.isDirectory(resourcePacks) ? Files.list(resourcePacks).sorted() : Stream.empty()) {
            Optional<Path> file = packs.map(pack -> pack.resolve(asset)).filter(Files::isRegularFile).findFirst();
            URL url = file.isPresent() ? file.get().toUri().toURL() : Thread.currentThread().getContextClassLoader().getResource(asset);
            return Optional.ofNullable(url).map(Resource::new);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
