/*
 * Loads one MIDI track into a realized, prefetched player when constructed; player is left null if
 * loading fails.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Loads and prepares the MIDI music player.
 */
final class MidiPlayer
{
    MyMidlet midlet;
    Player player;
    public int loopCount;

    public MidiPlayer(MyMidlet _midlet) {
        midlet = _midlet;
        loopCount = 1;

        player = loadMidi(1);
    }

    private Player loadMidi(int num) {
        Player midiIns = null;
        try {
            midiIns = Manager.createPlayer(getClass().getResourceAsStream("/" + 1 + ".mid"), "audio/midi");
            if (midiIns == null) {
                return null;
            } else {
                // A loop count of 1 plays the track once; realize and prefetch acquire resources
                // now, so a later start need not wait.
                midiIns.setLoopCount(1);
                midiIns.realize();
                midiIns.prefetch();
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource, is logged and returns null.
            e.printStackTrace();
            System.out.println("MediaException in my sound ==>" + e);
            return null;
        }

        return midiIns;
    }

}
