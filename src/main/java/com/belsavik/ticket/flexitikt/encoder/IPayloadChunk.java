package com.belsavik.ticket.flexitikt.encoder;

/**
 * This interface is used to define a specific set of functions, required to use
 * an object in a PayloadEncoder object.
 */
public interface IPayloadChunk {

    /**
     * Function that returns the encoded length of an object.
     *
     * @return int indicating how long in bytes the object is once encoded
     */
    int encodedLength();

    /**
     * Function that encodes an object as a byte array.
     *
     * @return the encoded object
     */
    byte[] toByteArray();

}
