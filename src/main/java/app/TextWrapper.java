package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Splits a text into lines no wider than a given width, breaking at spaces and at each newline.
 */
final class TextWrapper {

	/**
	 * Holds the result of the last wrap call. Each call replaces the Vector rather than clearing
	 * it.
	 */
	private Vector lines = new Vector();

	final void wrap(String text, int width, Font font) {
		this.lines = new Vector();
		String line = "";
		int start = 0;
		// The end of the text counts as one more newline, which ends the last line.
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c != ' ' && c != '\n') {
				continue;
			}
			String word = text.substring(start, i);
			start = i + 1;
			if (word.length() > 0) {
				String joined = line.length() == 0 ? word : line + " " + word;
				if (font.stringWidth(joined) <= width) {
					line = joined;
				} else {
					if (line.length() > 0) {
						this.lines.addElement(line);
					}
					// A word wider than a whole line is cut where the line is full.
					while (word.length() > 1 && font.stringWidth(word) > width) {
						int n = word.length() - 1;
						// Stops at one character, so every cut shortens the word, and a character
						// wider than the width still gets a line of its own.
						while (n > 1 && font.stringWidth(word.substring(0, n)) > width) {
							n--;
						}
						this.lines.addElement(word.substring(0, n));
						word = word.substring(n);
					}
					line = word;
				}
			}
			// The line is added even when empty: "a\n\nb" gives "a", "", "b", and an empty text
			// gives one empty line.
			if (c == '\n') {
				this.lines.addElement(line);
				line = "";
			}
		}
	}

	final Vector getLines() {
		return this.lines;
	}
}
