package games.brennan.dungeontrain.train;

/** A group of carriages saved as one whole template. */
public record CarriageGroup(String id) {}
