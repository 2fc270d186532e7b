package de.jaldato.tracer.agent.configuration.domain;

/**
 * Fixed set of sender kinds, each a plain constant without fields.
 */
public enum SenderType {
    EXPLORER,
    ELASTIC_SEARCH,
    MONGO_DB,
    MONGO_DB_ATLAS,
    FILE_SYSTEM
}
