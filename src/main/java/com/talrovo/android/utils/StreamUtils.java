package com.talrovo.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Read a complete input stream into a byte array.
	 * @param inputStream
	 * @return the contents of the input stream
	 * @throws IOException if there is a problem reading the input stream
	 */
	public static byte[] read(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		try {
			copy(inputStream, outputStream);
		} finally {
			// Closed even if copying throws. A closed ByteArrayOutputStream still returns its
			// bytes from toByteArray.
			close(outputStream);
		}

		return outputStream.toByteArray();
	}

	/**
	 * Reads up to the given number of bytes from the input stream into a byte array.
	 */
	public static byte[] read(InputStream inputStream, int size) throws IOException {
		// The array is always size bytes long. One read may fill only part of it, and the unfilled
		// tail stays zero.
		byte[] data = new byte[size];

		inputStream.read(data);

		return data;
	}

	/**
	 * Copy an input stream to an output stream.
	 * @param inputStream
	 * @param outputStream
	 * @throws IOException if there is a problem reading or writing the streams
	 */
	public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
		// Copies in 4 KB chunks until end of stream. Neither stream is closed here.
		byte[] bytes = new byte[4 * 1024];

		int numberOfBytesRead;

		// -1 marks end of stream. Each write covers only the bytes actually read in that pass.
		while ((numberOfBytesRead = inputStream.read(bytes)) != -1) {
			outputStream.write(bytes, 0, numberOfBytesRead);
		}
	}

	/**
     * copy input stream to output stream with a fixed buffer, read at most the size of the buffer.
	 * @param inputStream to read
	 * @param outputStream to copy to
	 * @param size of the buffer
	 * @throws IOException if there is a problem reading or writing the streams
	 */
	public static void copy(InputStream inputStream, OutputStream outputStream, int size) throws IOException {
		byte[] bytes = new byte[size];

		// Only one read is made, so at most size bytes are copied.
		int numberOfBytesRead = inputStream.read(bytes);

		outputStream.write(bytes, 0, numberOfBytesRead);
	}

    /**
     * Test if the contents of two input streams are the same
     * @param inputStream
     * @param outputStream
     * @param len if the length of the stream is larger than len then only the first len is tested
     * @return
     * @throws IOException
     */
    public static boolean isSame(InputStream inputStream, InputStream outputStream, int len) throws IOException {
        // Both streams are read first, up to len bytes each, then the two arrays are compared.
        return ArrayUtils.isSame(read(inputStream, len), read(outputStream, len));
    }

	/**
	 * Close an input stream.
	 * @param inputStream
	 */
	public static void close(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Flush and close an output stream.
	 * @param outputStream
	 */
	public static void close(OutputStream outputStream) {
		if (outputStream != null) {
			try {
				// Flushed before closing. An IOException from either step is ignored.
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

}
