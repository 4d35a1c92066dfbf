// Host stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public class Commands {
    public static ArgumentBuilder<Object> literal(String name) { return new ArgumentBuilder<>(name, false); }
    /**
     * The argument type is ignored in this stub.
     */
    public static ArgumentBuilder<Object> argument(String name, StringArgumentType type) { return new ArgumentBuilder<>(name, true); }
}
