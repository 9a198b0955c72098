package com.belsavik.ticket.schema;

/**
 * One field of a ticket schema: its id in the schema's payload (local id) and its generic field id (general id).
 */
public class SchemaField {

    /**
     * Both ids are fixed at construction, so a schema can look the field up by either one.
     */
    private final int localId;
    private final int generalId;

    /**
     * @param localId   the id of the field in the schema's payload
     * @param generalId the generic field id ({@link GenericField#getFieldId()})
     */
    public SchemaField(final int localId, final int generalId) {
        this.localId = localId;
        this.generalId = generalId;
    }

    public int getLocalId() {
        return localId;
    }

    public int getGeneralId() {
        return generalId;
    }
}
