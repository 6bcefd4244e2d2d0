// Stand-in for FML's FMLPaths: the folders of the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static volatile Path gameDir = Path.of("").toAbsolutePath();

    /** Set by the launcher; CONFIGDIR is <gameDir>/config. */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
