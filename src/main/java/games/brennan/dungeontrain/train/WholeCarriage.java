package games.brennan.dungeontrain.train;

/** A whole carriage saved as one template: a half or a room. */
public record WholeCarriage(String id) {}
