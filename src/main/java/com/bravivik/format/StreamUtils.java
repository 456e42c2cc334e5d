package com.bravivik.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

	/**
	 * Reads the stream line by line and ends every line with a newline, so a final line without
	 * one gains it. A failed read is thrown, not returned as text. The stream is closed in every
	 * case.
	 */
	public static String readAll(InputStream stream) throws IOException {
		BufferedReader input = new BufferedReader(new InputStreamReader(stream));
		StringBuffer buffer = new StringBuffer();
		try {
			String line;
			while ((line = input.readLine()) != null) {
				buffer.append(line + "\n");
			}
		} finally {
			try {
				stream.close();
			} catch (Exception ex) {
				
			}
		}
		return buffer.toString();
	}

}
