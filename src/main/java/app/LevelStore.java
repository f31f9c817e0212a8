/*
 * Reads saved progress from record 1 of a record store as four ints: level, sound setting, score
 * and lives, in the order MyMidlet.destroyApp writes them. loadLevel copies the last three into
 * static fields and returns the level.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class LevelStore {

	RecordStore store;

	public LevelStore() {
		try {
			this.store = RecordStore.openRecordStore("ExampleSkyForce", true);
		} catch (Exception exception1) {
			System.out.println((new StringBuffer()).append(exception1).toString());
		}
		// Called for its side effects on the static fields; the returned level is discarded here.
		loadLevel();
	}

	final int loadLevel() {
		// Returns level 1 when the store has no records or reading fails. A failure part-way
		// leaves the fields already read set.
		int i = 1;
		try {
			if (this.store.getNumRecords() > 0) {
				byte abyte0[] = this.store.getRecord(1);
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				i = datainputstream.readInt();
				GameCanvas2.soundDefault = datainputstream.readInt();
				GameScreen.score = datainputstream.readInt();
				GameScreen.lives = datainputstream.readInt();
			}
		} catch (RecordStoreException recordstoreexception) {
			System.out.println(recordstoreexception);
			recordstoreexception.printStackTrace();
		} catch (EOFException eofexception) {
			System.out.println((new StringBuffer("EOFException in level Store")).append(eofexception).toString());
			eofexception.printStackTrace();
		} catch (IOException ioexception1) {
			System.out.println(ioexception1);
			ioexception1.printStackTrace();
		}
		return i;
	}
}
