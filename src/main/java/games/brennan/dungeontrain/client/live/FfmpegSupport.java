package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/** Whether ffmpeg, which streaming needs, can be run here; probed once with {@code ffmpeg -version}. */
public final class FfmpegSupport {

    /** OFF while streaming is switched off in the settings; else the probe's result. */
    public enum State { OFF, READY, FAILED }

    /**
     * Null until the first probe. It is volatile so a result written on one thread is seen on
     * others. Racing callers may each probe, and the last one stored wins.
     */
    @Nullable
    private static volatile State probed;

    private FfmpegSupport() {}

    public static State state() {
        // The setting is checked before the cache, so switching streaming off reads OFF at once,
        // and switching it on reuses or runs the probe.
        if (!LiveFeedClientConfig.streamingEnabled()) return State.OFF;
        State s = probed;
        if (s == null) probed = s = probe();
        return s;
    }

    private static State probe() {
        try {
            // A non-zero exit counts as FAILED. Output is discarded so ffmpeg can't stall on a
            // full pipe.
            return new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0 ? State.READY : State.FAILED;
        } catch (IOException | InterruptedException e) {
            // A missing ffmpeg binary makes start() throw IOException, so it also lands here.
            return State.FAILED;
        }
    }
}
