// Stand-in for the host's pack loading: finds files under assets/ and data/ on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    /**
     * Every file under {@code <top>/<namespace>/<dir>/} on the class path, keyed by namespace and
     * the path below dir, e.g. listFiles("data", "advancements") gives
     * evil_companion:achievements/root.json.
     */
    public static Map<ResourceLocation, URL> listFiles(String top, String dir) {
        Map<ResourceLocation, URL> found = new TreeMap<>();
        try {
            for (URL rootUrl : Collections.list(ClasspathResources.class.getClassLoader().getResources(top))) {
                Path root = toPath(rootUrl.toURI());
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path namespace : namespaces.toList()) {
                        Path base = namespace.resolve(dir);
                        if (!Files.isDirectory(base)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.walk(base)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String relative = base.relativize(file).toString().replace('\\', '/');
                                found.put(new ResourceLocation(namespace.getFileName().toString().replace("/", ""), relative),
                                        file.toUri().toURL());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + top + "/*/" + dir, e);
        }
        return found;
    }

    /** A class path root as a path, opening a jar as a file system when needed. */
    public static Path toPath(URI uri) throws IOException {
        if ("jar".equals(uri.getScheme())) {
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.provider().getPath(uri);
        }
        return Path.of(uri);
    }

    /** The URL of assets or data file {@code <top>/<namespace>/<path>}, or null when it is not there. */
    public static URL find(String top, ResourceLocation location) {
        return ClasspathResources.class.getClassLoader()
                .getResource(top + "/" + location.getNamespace() + "/" + location.getPath());
    }
}
