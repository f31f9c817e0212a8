/*
 * Keeps a five-record high-score table in a record store, each record a UTF name followed by an
 * int score. An empty store is seeded with placeholder entries; after that, each new entry
 * overwrites the record with the lowest score. loadScores clears the menu's list and passes every
 * stored pair to it.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class ScoreStore {

	private RecordStore store;

	private GameCanvas2 menu;

	public ScoreStore(GameCanvas2 menu) {
		this.menu = menu;
		try {
			this.store = RecordStore.openRecordStore("Rms5", true);
		} catch (Exception exception1) {
			System.out.println((new StringBuffer()).append(exception1).toString());
		}
		ensureRecords();
	}

	/**
	 * Seeds five entries named "***" with score 0, only when the store has no records yet.
	 */
	private void ensureRecords() {
		if (!hasRecords()) {
			for (int i = 0; i < 5; i++) {
				addScore("***", 0);
			}
			return;
		}
	}

	private boolean hasRecords() {
		try {
			if (this.store.getNumRecords() <= 0) {
				return false;
			}
		} catch (RecordStoreException recordstoreexception) {
			System.out.println(recordstoreexception);
			recordstoreexception.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Writes the name and then the score, which is the layout that loadScores and
	 * findLowestScoreId read back.
	 */
	final void addScore(String s, int i) {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		try {
			dataoutputstream.writeUTF(s);
			dataoutputstream.writeInt(i);
			byte abyte0[] = bytearrayoutputstream.toByteArray();
			// With fewer than five records the entry is appended; otherwise it replaces the record
			// chosen by findLowestScoreId.
			if (this.store.getNumRecords() < 5) {
				this.store.addRecord(abyte0, 0, abyte0.length);
			} else {
				int j = findLowestScoreId();
				this.store.setRecord(j, abyte0, 0, abyte0.length);
				System.out.println((new StringBuffer("Add new data = ")).append(j).toString());
			}
		} catch (IOException ioexception1) {
			System.out.println(ioexception1);
			ioexception1.printStackTrace();
		} catch (RecordStoreException recordstoreexception) {
			System.out.println(recordstoreexception);
			recordstoreexception.printStackTrace();
		}
	}

	final void loadScores() {
		this.menu.resetScores();
		try {
			// The record store defines no enumeration order here, so scores reach the menu in
			// arbitrary order.
			RecordEnumeration recordenumeration = this.store.enumerateRecords(null, null, true);
			while (recordenumeration.hasNextElement()) {
				int i = recordenumeration.nextRecordId();
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(this.store.getRecord(i));
				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				String s = datainputstream.readUTF();
				int j = datainputstream.readInt();
				this.menu.addScore(s, j);
			}
		} catch (RecordStoreException recordstoreexception) {
			System.out.println(recordstoreexception);
			recordstoreexception.printStackTrace();
		} catch (EOFException eofexception) {
			System.out.println((new StringBuffer("line no 272 High Score")).append(eofexception).toString());
			eofexception.printStackTrace();
		} catch (IOException ioexception1) {
			System.out.println(ioexception1);
			ioexception1.printStackTrace();
		}
	}

	/**
	 * Scans every record and returns the ID of the lowest score. Because of <=, a tie goes to the
	 * record enumerated last, so scores 40, 0, 0 pick the second zero. The ID is 0 when the store
	 * is empty or a read fails before any record is seen.
	 */
	private int findLowestScoreId() {
		int i = 147483647;
		int j = 0;
		try {
			RecordEnumeration recordenumeration = this.store.enumerateRecords(null, null, true);
			while (recordenumeration.hasNextElement()) {
				int k = recordenumeration.nextRecordId();
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(this.store.getRecord(k));
				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				datainputstream.readUTF();
				int l = datainputstream.readInt();
				if (l <= i) {
					i = l;
					j = k;
				}
			}
		} catch (RecordStoreException recordstoreexception) {
			System.out.println(recordstoreexception);
			recordstoreexception.printStackTrace();
		} catch (EOFException eofexception) {
			System.out.println((new StringBuffer("line no 272")).append(eofexception).toString());
			eofexception.printStackTrace();
		} catch (IOException ioexception1) {
			System.out.println(ioexception1);
			ioexception1.printStackTrace();
		}
		return j;
	}
}
