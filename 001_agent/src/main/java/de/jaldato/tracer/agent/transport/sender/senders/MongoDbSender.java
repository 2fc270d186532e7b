package de.jaldato.tracer.agent.transport.sender.senders;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import de.jaldato.tracer.agent.configuration.domain.MongoDbWebConfiguration;
import de.jaldato.tracer.agent.configuration.domain.WebConfiguration;
import de.jaldato.tracer.agent.transport.callhierarchyconverter.ObjectToJsonSerializer;
import de.jaldato.tracer.agent.transport.sender.Sender;
import de.jaldato.tracer.callhierarchy.CallHierarchy;

import java.util.Collection;
import java.util.stream.Collectors;

import org.bson.codecs.configuration.CodecRegistries;
import org.bson.codecs.configuration.CodecRegistry;
import org.bson.codecs.pojo.PojoCodecProvider;

/**
 * Writes batches straight into a MongoDB collection through the driver.
 */
public class MongoDbSender implements Sender {
    /**
     * Not used by this class.
     */
    private final ObjectToJsonSerializer serializer = new ObjectToJsonSerializer(false);
    private final MongoCollection<CallHierarchy> collection;

    public MongoDbSender(WebConfiguration configuration) {

        MongoClientURI uri = new MongoClientURI(configuration.getConnectionUri());
        MongoClient mongoClient = new MongoClient(uri);
        MongoDbWebConfiguration mongoDb = configuration.getMongoDb();
        // Default codecs plus automatic POJO codecs, so CallHierarchy can be stored without a
        // hand-written codec.
        CodecRegistry codecRegistry = CodecRegistries.fromRegistries(
                MongoClient.getDefaultCodecRegistry(),
                CodecRegistries.fromProviders(
                        PojoCodecProvider.builder()
                                .automatic(true)
                                .build()
                )
        );
        MongoDatabase database = mongoClient.getDatabase(mongoDb.getDatabase()).withCodecRegistry(codecRegistry);
        collection = database.getCollection(mongoDb.getCollection(), CallHierarchy.class);
    }

    public void send(Collection<CallHierarchy> callHierarchyList) {
        // insertMany requires a List, so the collection is copied into one.
        collection.insertMany(callHierarchyList.stream().collect(Collectors.toList()));
    }
}
