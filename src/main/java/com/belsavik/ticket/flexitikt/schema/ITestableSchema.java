/*
 * Exposes each id map's entry count, which repeated ids would lower.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.ISchema;

interface ITestableSchema extends ISchema {
    int getSizeOfLocalIdToSchemaFieldMap();
    int getSizeOfGeneralIdToSchemaFieldMap();
}
