// Host stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.ArgumentType;

public class Commands {
    public static ArgumentBuilder<Object> literal(String name) { return new ArgumentBuilder<>(name, null); }
    public static <T> ArgumentBuilder<Object> argument(String name, ArgumentType<T> type) { return new ArgumentBuilder<>(name, type); }
}