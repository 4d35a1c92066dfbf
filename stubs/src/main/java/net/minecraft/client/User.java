// Host stand-in.
package net.minecraft.client;

import java.util.UUID;

/**
 * Holds only a name and a profile id; the game's User also holds an access token.
 */
public record User(String getName, UUID getProfileId) {}
