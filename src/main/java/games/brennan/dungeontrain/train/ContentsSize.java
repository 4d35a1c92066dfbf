package games.brennan.dungeontrain.train;

/** The box a contents template fills, in blocks. */
public record ContentsSize(int x, int y, int z) {}
