package de.jaldato.tracer.agent.configuration.domain;

/**
 * The consumer's MongoDB settings; the API key and data source are used by the Atlas Data API
 * only.
 */
public class MongoDbWebConfiguration {
    /**
     * Needed only for MONGO_DB_ATLAS. WebConfiguration.validate requires it then, together with
     * dataSource.
     */
    private String apiKey;
    private String dataSource;
    /**
     * Database and collection are required for both MONGO_DB and MONGO_DB_ATLAS.
     */
    private String database;
    private String collection;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }
}
