package games.brennan.dungeontrain.train;

/** A carriage's size in blocks: length along x, width along z. */
public record CarriageDims(int length, int width, int height) {}
