/*
 * Buffers submitted items in an in-memory queue and drains them on a fixed pool of worker loops,
 * each taking batches of up to sendBulkLimit items and passing them to the subclass's
 * sendMessages. initialize must run first, because it starts one worker loop per pool thread;
 * before that, submitted items only accumulate. submit wakes one waiting worker once the queue
 * reaches the batch size; otherwise workers re-check after a timed wait. destroy stops intake,
 * wakes every worker and waits for them, and workers exit once the queue is empty or forceDestroy
 * is set. A scheduled check logs a warning when the backlog exceeds the critical limit.
 */
package com.alberio.edge.encryption.metric.kinesis;

import com.alberio.lang.concurrent.IDataSender;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.lang.util.concurrent.ExecutorsUtils;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;

public abstract class AbstractAsyncDataSender<T> implements IDataSender<T> {
    /**
     * Default backlog threshold for checkHealth; it can be replaced through
     * setQueSizeCriticalLimit.
     */
    private static final int QUE_SIZE_CRITICAL_LIMIT = 250;
    private int sendBulkLimit;
    /**
     * With Integer.MAX_VALUE, submit only drops items if a subclass or caller lowers this limit.
     */
    private int queSizeMaxLimit = Integer.MAX_VALUE;
    private int threadCount;
    private long destroyWaitTime;

    private int queSizeCriticalLimit = QUE_SIZE_CRITICAL_LIMIT;
    /**
     * destroyCalled stops intake and lets workers exit once the queue is empty; forceDestroy makes
     * them exit even with items left.
     */
    private AtomicBoolean destroyCalled = new AtomicBoolean(false);
    private AtomicBoolean forceDestroy = new AtomicBoolean(false);
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    private ExecutorService executors;
    private final Logger logger = LogManager.getLogger(this.getClass());
    /**
     * Kept so destroy can block until every worker loop has returned.
     */
    private List<Future<Object>> runningTasks = new ArrayList<>();

    public AbstractAsyncDataSender(
        final int threadCount, final int sendBulkLimit,
        final long destroyWaitTime
    ) {
        this.sendBulkLimit = sendBulkLimit;
        this.threadCount = threadCount;
        this.destroyWaitTime = destroyWaitTime;
    }

    @PostConstruct
    public AbstractAsyncDataSender<T> initialize() {
        logger.debug("Initializing...");
        // The pool name combines the class name and hash code so that pools of different instances
        // can be told apart.
        executors = ExecutorsUtils
            .newNamedFixedThreadPool(getClass().getSimpleName() + "_" + hashCode(), threadCount);
        // Each task runs until shutdown, so every pool thread is occupied by one worker loop.
        for (int i = 0; i < threadCount; i++) {
            final Future<Object> runningTask = executors
                .submit(new InsertQueueMessageTask(this.getClass().getSimpleName()));
            runningTasks.add(runningTask);
        }
        logger.debug("Initialized.");
        return this;
    }

    abstract public void sendMessages(List<T> messages) throws Exception;

    // -------------- QUEUE FUNCTIONS ----------------------------

    public void submit(T message) {
        // After destroy, submitted items are silently discarded.
        if (!destroyCalled.get()) {
            // Items arriving while the queue is at the limit are dropped without any log.
            if (queue.size() >= queSizeMaxLimit) {
                return;
            }
            queue.add(message);
            // Only one worker is woken; for example, with sendBulkLimit 100, the 100th item wakes
            // one waiting worker, which drains up to 100 items.
            if (queue.size() >= sendBulkLimit) {
                synchronized (queue) {
                    queue.notify();
                }
            }
        }
    }

    /**
     * Longest time a worker waits before checking a queue that holds fewer than sendBulkLimit
     * items.
     */
    private static final long QUE_POLL_SLEEP_TIME = 15000L;

    class InsertQueueMessageTask implements Callable<Object> {

        private String classLabel;

        InsertQueueMessageTask(String classLabel) {
            this.classLabel = classLabel;
        }

        @Override
        public Object call() throws Exception {
            while (!shouldDestroyTaskNow()) {

                // Once destroy is called the wait is skipped, so workers drain the remaining items
                // back to back; an interrupt simply continues the loop.
                if (queue.isEmpty() && !destroyCalled.get()) {
                    try {
                        synchronized (queue) {
                            queue.wait(QUE_POLL_SLEEP_TIME);
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }

                final List<T> workList = new ArrayList<>();
                // poll returns null on an empty queue, so a batch may hold anywhere from zero to
                // sendBulkLimit items.
                while (workList.size() < sendBulkLimit) {
                    final T item = queue.poll();
                    if(item == null){
                        break;
                    }
                    workList.add(item);
                }

                if (!workList.isEmpty()) {
                    try {
                        sendMessagesWithTrace(workList);
                    } catch (final Throwable e) {
                        final String messageClass = workList.get(0).getClass().getSimpleName();
                        logger.warn("Can not send " + workList.size() + " " + messageClass + " via " + AbstractAsyncDataSender.this.getClass().getSimpleName() +
                                        ", Messages:" + workList, e);
                    }
                }
            }
            return null;
        }

        void sendMessagesWithTrace(final List<T> messages) throws Exception {
            // sendMessages runs inside executeInContext, after the transaction is named
            // "asyncDataSender" with this task's class label.
            ExecutionContextManager.getInstance().executeInContext(() -> {
                TransactionMonitoring.setTransactionName("asyncDataSender", classLabel);
                TransactionMonitoring.addDefaultCustomAttributes();
                sendMessages(messages);
                return null;
            }, true);
        }



    }

    @PreDestroy
    public void destroy() {
        logger.debug("Destroying...");
        // The flag is set before notifyAll so that woken workers see it and skip their wait.
        destroyCalled.set(true);
        synchronized (queue) {
            queue.notifyAll(); // force threads to check destroy
        }

        ExecutorsUtils.destroy(executors, destroyWaitTime);
        // With a positive wait time, workers are forced out after ExecutorsUtils.destroy returns,
        // even if items remain; otherwise they are forced out only if the queue is already empty,
        // and they keep draining until it is.
        if (destroyWaitTime > 0) {
            forceDestroy.set(true);
        } else {
            if (queue.isEmpty()) {
                forceDestroy.set(true);
            }
        }
        // get blocks until each worker loop ends; its exceptions are ignored so that every future
        // is awaited.
        for (final Future<Object> runningTask : runningTasks) {
            try {
                runningTask.get();
            } catch (final Exception e) {
                //swallow
            }
        }
        logger.info("Destroyed.");
    }


    /**
     * Runs 120 seconds after the previous run finishes.
     */
    @Scheduled(fixedDelay = 120000)
    public void checkHealth() {
        final int workQueueSize = getWorkQueueSize();

        // The comparison is strict: with the default of 250, a backlog of 251 triggers the
        // warning.
        if (workQueueSize > queSizeCriticalLimit) {
            final String errorMessage = "Can not write messages fast enough at " + this.getClass().getName() + ", que has " + workQueueSize + " messages waiting , threshold is " + queSizeCriticalLimit;
            logger.warn(errorMessage);
        }
    }

    private boolean shouldDestroyTaskNow() {
        return forceDestroy.get() || (destroyCalled.get() && queue.isEmpty());
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getSendBulkLimit() {
        return sendBulkLimit;
    }

    public int getWorkQueueSize() {
        return queue.size();
    }

    public boolean destroyCalled() {
        return destroyCalled.get();
    }

    public long getDestroyWaitTime() {
        return destroyWaitTime;
    }

    public void setDestroyWaitTime(long destroyWaitTime) {
        this.destroyWaitTime = destroyWaitTime;
    }

    public int getQueSizeCriticalLimit() {
        return queSizeCriticalLimit;
    }

    public void setQueSizeCriticalLimit(int queSizeCriticalLimit) {
        this.queSizeCriticalLimit = queSizeCriticalLimit;
    }

    public int getQueSizeMaxLimit() {
        return queSizeMaxLimit;
    }

    public void setQueSizeMaxLimit(int queSizeMaxLimit) {
        this.queSizeMaxLimit = queSizeMaxLimit;
    }
}
