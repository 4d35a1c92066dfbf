package games.brennan.dungeontrain.train;

/** The one way editor stamps run. */
public final class CarriageStampGuard {

    private CarriageStampGuard() {}

    public static void run(Runnable stamp) {
        // Runs the stamp at once, on the calling thread, with nothing around it.
        stamp.run();
    }
}
