/*
 * Checks that StreamUtils.readAll passes on an IOException raised after some bytes have been read,
 * rather than returning the partial text as if the stream had ended. The sequence yields a
 * complete-looking JSON line, followed by a stream whose every read fails.
 */
package com.bravivik.format;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class StreamUtilsTest {

	/** A reply that breaks off after its first line, as a dropped connection does. */
	@Test(expected = IOException.class)
	public void aStreamThatFailsPartwayIsNotReadAsComplete() throws Exception {
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("Connection reset");
			}
		};
		StreamUtils.readAll(new SequenceInputStream(new ByteArrayInputStream("{\"status\":\"OK\"}\n".getBytes()), broken));
	}
}
