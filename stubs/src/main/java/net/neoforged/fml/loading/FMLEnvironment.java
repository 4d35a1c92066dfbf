// Host stand-in.
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    public static boolean production = true;
}