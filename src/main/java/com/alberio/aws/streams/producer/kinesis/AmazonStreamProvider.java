/*
 * Manages Kinesis streams for one configured endpoint: checking whether a stream exists, creating,
 * deleting and listing streams, and polling until a stream becomes active or disappears. Each
 * operation builds a fresh client from the shared configuration instead of keeping one. The stream
 * handles it returns are AmazonKinesisStream instances built from that same configuration. Log
 * lines use the endpoint's region, in brackets, as their prefix.
 */
package com.alberio.aws.streams.producer.kinesis;

import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.DescribeStreamRequest;
import com.amazonaws.services.kinesis.model.DescribeStreamResult;
import com.amazonaws.services.kinesis.model.ListStreamsRequest;
import com.amazonaws.services.kinesis.model.ListStreamsResult;
import com.amazonaws.services.kinesis.model.ResourceNotFoundException;
import com.alberio.aws.client.EndpointParser;
import com.alberio.aws.client.config.AwsServiceConfiguration;
import com.alberio.aws.streams.KinesisUtils;
import com.alberio.aws.streams.producer.IStream;
import com.alberio.aws.streams.producer.IStreamProvider;
import com.alberio.aws.streams.producer.exception.StreamException;
import com.alberio.lang.SmartWait;
import com.alberio.lang.WaitAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Provider implementation for Amazon Stream (Kinesis) to operate on Stream instances.
 *
 * @see IStreamProvider
 * @see IStream
 *
 */
public class AmazonStreamProvider implements IStreamProvider {

    private static final Logger logger = LogManager.getLogger(AmazonStreamProvider.class);

    /**
     * Upper bound for waitUntilStreamAvailable, which checks the stream every 15 seconds.
     */
    public static final long MAX_STREAM_AVAILABILTY_WAIT_TIME = TimeUnit.MINUTES.toMillis(10);

    /**
     * Page size for the requests that getStreamNames sends after the first one; the first page is
     * fetched without it.
     */
    private static final int GET_STREAMS_LIMIT = 20;

    /**
     * Upper bound and check interval for waitUntilStreamIsDeleted: three minutes, checking every
     * five seconds.
     */
    protected static final long STREAM_DELETE_WAIT_TIME = TimeUnit.MINUTES.toMillis(3);
    protected static final long STREAM_DELETE_INTERVAL = TimeUnit.SECONDS.toMillis(5);

    private final AwsServiceConfiguration clientConfiguration;

    private int getStreamsLimit = GET_STREAMS_LIMIT;

    private String logPrefix;

    public AmazonStreamProvider(AwsServiceConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
        this.logPrefix = "[" + EndpointParser.region(clientConfiguration.getEndpoint()) + "] ";
    }

    /**
     * A new client is built on each call, so operations share no client state.
     */
    private AmazonKinesisClient createStreamClient() {
        return KinesisUtils.createKinesisClient(clientConfiguration);
    }

    @Override
    public IStream newStream(String streamName) throws StreamException {
        // The existence check means a missing stream fails here with streamDoesNotExist instead of
        // giving a handle that fails later on a put.
        if (isStreamExists(streamName)) {
            return new AmazonKinesisStream<>(streamName, clientConfiguration);
        } else {
            throw StreamException.streamDoesNotExist(streamName);
        }
    }

    @Override
    public IStream createStream(String streamName, int shardCount) throws StreamException {
        try {
            AmazonKinesisClient amazonKinesisClient = createStreamClient();
            // Kinesis creates streams asynchronously, so the returned handle may name a stream
            // that is not yet active; waitUntilStreamAvailable polls for that state.
            amazonKinesisClient.createStream(streamName, shardCount);

            return new AmazonKinesisStream<>(streamName, clientConfiguration);
        } catch (Exception e) {
            // Any exception, including one from building the client, is wrapped with the stream
            // name.
            throw StreamException.couldNotCreateStream(streamName, e);
        }
    }


    public void waitUntilStreamAvailable(String streamName) throws StreamException, InterruptedException {
        DescribeStreamRequest describeStreamRequest = new DescribeStreamRequest();
        describeStreamRequest.setStreamName(streamName);

        // Each check fetches a fresh description and throws unless the status is ACTIVE. Here the
        // action is passed last, while waitUntilStreamIsDeleted passes it first.
        SmartWait.waitFor(MAX_STREAM_AVAILABILTY_WAIT_TIME, 15000L, () -> {

            // ask cloud for current stream
            DescribeStreamResult describeStreamResponse = createStreamClient().describeStream(describeStreamRequest);

            // get current status
            String streamStatus = describeStreamResponse.getStreamDescription().getStreamStatus();

            System.out.println(getLogPrefix() + " Waiting for Stream " + streamName + " to be active, current status " + streamStatus);

            // check status
            if (!streamStatus.equals("ACTIVE")) {
                throw new StreamException(getLogPrefix() + "Stream " + streamName + " never went active");
            }
        });
    }

    public void waitUntilStreamIsDeleted(String streamName) throws StreamException, InterruptedException {
        // The check passes once describeStream throws ResourceNotFoundException or reports any
        // status other than DELETING; only DELETING makes it throw.
        WaitAction waitAction = () -> {
            try {
                String streamStatus = createStreamClient().describeStream(streamName).getStreamDescription().getStreamStatus();
                if (streamStatus.equals("DELETING")) {
                    logger.warn("[" + this.logPrefix + "] Stream " + streamName + " not deleted yet, still exists, will wait");
                    throw new Exception("[" + this.logPrefix + "] Stream " + streamName + " not deleted yet");
                }
            } catch (ResourceNotFoundException ignore) {
                logger.warn("[" + this.logPrefix + "] Stream " + streamName + " deleted, not exists");
            }
        };

        SmartWait.waitFor(waitAction, STREAM_DELETE_WAIT_TIME, STREAM_DELETE_INTERVAL);
    }

    @Override
    public boolean deleteStream(String streamName) throws StreamException {
        try {
            // Returns false without sending a delete when the stream is missing; an exception from
            // this check or from the delete is wrapped as couldNotDeletedStream.
            if (!isStreamExists(streamName)) {
                return false;
            }

            AmazonKinesisClient amazonKinesisClient = createStreamClient();
            amazonKinesisClient.deleteStream(streamName);

            // True means deletion was requested; the stream may still be DELETING, which
            // waitUntilStreamIsDeleted polls past.
            return true;
        } catch (Exception e) {
            throw StreamException.couldNotDeletedStream(streamName, e);
        }
    }


    @Override
    public boolean isStreamExists(String streamName) {
        try {
            // Only ResourceNotFoundException means the stream is absent; any other runtime
            // exception from describeStream reaches the caller unwrapped.
            createStreamClient().describeStream(streamName);
            return true;
        } catch (ResourceNotFoundException e) {
            return false;
        }
    }

    @Override
    public List<String> getStreamNames() throws StreamException {
        AmazonKinesisClient client = createStreamClient();
        List<String> streamNames = new ArrayList<>();
        ListStreamsRequest listStreamsRequest = new ListStreamsRequest();
        listStreamsRequest.setLimit(getStreamsLimit);
        // The first page comes from the no-argument call, so getStreamsLimit applies only to the
        // later pages.
        ListStreamsResult listStreamsResult = client.listStreams();
        streamNames.addAll(listStreamsResult.getStreamNames());

        // Each later page starts after the last name collected so far, so names are not fetched
        // twice.
        while (listStreamsResult.getHasMoreStreams()) {
            // If the first page is empty, the request goes out with no start name.
            if (streamNames.size() > 0) {
                listStreamsRequest.setExclusiveStartStreamName(streamNames.get(streamNames.size() - 1));
            }

            listStreamsResult = client.listStreams(listStreamsRequest);
            streamNames.addAll(listStreamsResult.getStreamNames());
        }

        return streamNames;
    }

    public String getLogPrefix() {
        return logPrefix;
    }
}
