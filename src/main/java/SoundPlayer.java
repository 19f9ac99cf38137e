/*
 * Plays one sound resource at a time through the MIDP media API, releasing any earlier player
 * before each play. formatIndex picks the file extension and MIME type from two parallel arrays.
 * The object listens to its own player and records the latest event, and run releases a
 * non-looping player once that event is END_OF_MEDIA. Without a player, stop, resume and setVolume
 * do nothing.
 */
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable, PlayerListener {
    /**
     * Entries pair up by index with MIME_TYPES, so both arrays must keep the same order.
     */
    private static String[] EXTENSIONS = {"mid", "wav", "mp3"};
    private static String[] MIME_TYPES = {"audio/midi", "audio/x-wav", "audio/mpeg"};
    private byte formatIndex;
    private Player player;
    private VolumeControl volumeControl;
    private String lastEvent;
    private boolean looping;

    public SoundPlayer(int ignored) {
        this.player = null;
        // The new thread calls run once, right away.
        new Thread(this).start();
        formatIndex = 0;
    }

    public final void play(String name, int loopCount, int volume) {
        this.release();
        if (formatIndex < 0 || formatIndex >= EXTENSIONS.length) {
            return;
        }

        // A loop count of -1 makes MIDP repeat the sound without end. This flag keeps run from
        // releasing such a player.
        looping = loopCount == -1;

        try {
            // With formatIndex 0, play("theme", 1, 50) opens "/theme.mid" as "audio/midi".
            player = Manager.createPlayer(this.getClass().getResourceAsStream("/" + name + "." + EXTENSIONS[formatIndex]), MIME_TYPES[formatIndex]);
            player.realize();
            player.prefetch();
            // MIDP allows setLoopCount only while the player is not started, so it must come
            // before start.
            player.setLoopCount(loopCount);
            setVolume(volume);
            player.start();
            player.addPlayerListener(this);
        } catch (MediaException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }

    }

    public final void resume() {
        if (this.player != null) {
            try {
                this.player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }

    }

    public final void release() {
        if (this.player != null) {
            try {
                this.player.stop();
                // close frees the player's device resources. Setting the field to null turns later
                // calls into no-ops until the next play.
                this.player.close();
                this.player = null;
                System.gc();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }

    }

    public final void setVolume(int level) {
        if (this.player != null) {
            // The control is looked up again on each call. If the player offers none, the level is
            // not applied.
            this.volumeControl = (VolumeControl) ((Controllable) this.player).getControl("VolumeControl");
            if (this.volumeControl != null) {
                this.volumeControl.setLevel(level);
            }
        }

    }

    public final void playerUpdate(Player source, String event, Object data) {
        this.lastEvent = event;
    }

    public final void run() {
        // END_OF_MEDIA is the constant inherited from PlayerListener.
        if (!looping && lastEvent == END_OF_MEDIA) {
            this.release();
        }
    }
}
