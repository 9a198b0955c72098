package com.belsavik.ticket.flexitikt.encoder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides a utility to build collections of IPayloadChunks that can be
 * then used to create a PayloadEncoder object.
 * This collection also needs to be aware of the taken space and remaining space, to ensure
 * compatibility with the specified limit of payload length.
 */
public class PayloadChunkCollection {

    /**
     * Chunks in insertion order.
     */
    private Collection<IPayloadChunk> chunks;
    /**
     * Bytes still available. add may drive it below zero; addIfSpace never takes it below zero
     * itself.
     */
    private int remainingSpace;
    private boolean loggingEnabled;

    /**
     * Constructor used to define a starting size for this collection (that is used to know
     * if this instance still has remaining space or not).
     *
     * @param initialSpace, int indicating how much space is initially left
     * @param inputLoggingEnabled, flag indicating if logging will be enabled for this
     *                             collection
     */
    public PayloadChunkCollection(int initialSpace, boolean inputLoggingEnabled) {
        chunks = new ArrayList<IPayloadChunk>();
        remainingSpace = initialSpace;
        loggingEnabled = inputLoggingEnabled;
    }

    /**
     * Constructor that initializes a collection of empty chunks, and considers the space
     * to be unlimited.
     */
    public PayloadChunkCollection() {
        // Starts with Integer.MAX_VALUE of space, with logging on.
        this(Integer.MAX_VALUE, true);
    }

    /**
     * This method is used to add a chunk by providing its id and value to it.
     * The object with this value needs to have a PayloadChunk converter to work.
     *
     * @param chunkId, the id of the chunk you wish to create
     * @param value, the value you wish to add into the chunk
     * @return, this instance to allow more additions to it
     */
    public PayloadChunkCollection add(int chunkId, Object value) {
        // A null value is skipped and logged only when logging is enabled. A non-null value is
        // added even if it exceeds the remaining space.
        if (value != null) {
            add(PayloadChunkFactory.create(chunkId, value));
        } else {
            printLog("attempted to add a null object for ID " + chunkId);
        }
        return this;
    }

    /**
     * This method is used to add a chunk to the list.
     *
     * @param chunk, the PayloadChunk you wish to add
     * @return int, the remaining space in this instance after the chunk was added
     */
    public int add(PayloadChunk chunk) {

        // A null chunk is ignored and the remaining space is unchanged.
        if (chunk != null) {
            // we will drop to negative values if no more space is available
            remainingSpace -= chunk.encodedLength();

            chunks.add(chunk);
        }
        return remainingSpace;
    }

    /**
     * Adds a chunk only if the remaining space allows for it.
     *
     * @param chunk, the chunk to add
     * @return true if the chunk was added, false if it was not added
     */
    public boolean addIfSpace(PayloadChunk chunk) {

        if (chunk != null) {

            // A chunk that exactly fills the remaining space is accepted, leaving 0.
            if (remainingSpace < chunk.encodedLength()) {
                return false;
            }

            add(chunk);
        }
        // Also reached for a null chunk, which is ignored but still reported as added.
        return true;
    }

    /**
     * Accessor to the underlying Collection
     *
     * @return @link {@link Collection} of objects this object encapsulates
     */
    public Collection<IPayloadChunk> toCollection() {

        // Returns the live list, so chunks added or removed through it do not update
        // remainingSpace.
        return chunks;
    }

    /**
     * Accessor to the remaining space in this instance
     *
     * @return int defining the remaining space
     */
    public int remainingSpace() {

        return remainingSpace;
    }

    /**
     * Used to generate a tag for the logging of the class.
     *
     * @returns the simple name of the class by default
     */
    private String getTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Used to log output on the screen, especially useful when developing in Java.
     *
     * @param message - a String containing the message to display
     */
    private void printLog(String message) {
        if (loggingEnabled) {
            System.out.println(getTag() + ": " + message);
        }
    }

}
