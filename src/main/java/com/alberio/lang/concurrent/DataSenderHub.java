/*
 * Fans data out to pluggable senders, with hooks that run before dispatch and a static registry
 * that lets health checks reach every live hub. submit runs validate, then the listeners, then
 * each sender on the calling thread, logging a failure from one sender as a low-priority error and
 * going on to the next. destroy sets a flag so later submits do nothing, destroys and removes the
 * current senders, and drops the hub from the registry.
 */
package com.alberio.lang.concurrent;

import com.alberio.lang.exception.CriticalError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Passes submitted data on the calling thread to the before-submit listeners
 * and then to each of the registered {@link #senders}.
 */
public class DataSenderHub<T> {

    /**
     * Every constructed hub registers here and stays until destroy; the list is copy-on-write and
     * returned as is.
     */
    private static final List<DataSenderHub<?>> allSenderHubs = new CopyOnWriteArrayList<>();

    private Logger logger = LogManager.getLogger(getClass());

    /**
     * Copy-on-write so submit and checkHealth iterate over a snapshot while senders are added or
     * cleared on other threads.
     */
    private final List<IDataSender<T>> senders = new CopyOnWriteArrayList<>();

    private final List<BeforeSubmitListener<T>> beforeSubmitListeners = new ArrayList<>();

    /**
     * Set once by destroy and never cleared again; submit checks it before dispatching.
     */
    private final AtomicBoolean isDestroyed = new AtomicBoolean(false);

    public DataSenderHub() {
        allSenderHubs.add(this);
    }

    public boolean isDestroyed() {
        return isDestroyed.get();
    }

    public void submit(T data) {
        try {
            // validate runs first, even on a destroyed hub; a false result or a set flag drops the
            // item without any log.
            if (validate(data) && !isDestroyed()) {
                for (BeforeSubmitListener<T> listener : beforeSubmitListeners) {
                    listener.beforeSubmit(data);
                }

                for (IDataSender<T> sender : senders) {
                    try {
                        sender.submit(data);
                    } catch (Throwable e) {
                        CriticalError.lowPriError("Can not send data " + data + " " + data.getClass() + " via " + getClass().getSimpleName(), e).log();
                    }
                }
            }
        } catch (Throwable e) {
            CriticalError.lowPriError("Can not send data " + data + " " + data.getClass() + " via " + getClass().getSimpleName(), e).log();
        }
    }

    /**
     * Subclasses override this to reject items; the base accepts everything, including null.
     */
    public boolean validate(T data) {
        return true;
    }

    /**
     * synchronized makes concurrent destroy calls run one after another; a second call finds the
     * sender list already empty and only logs and re-removes.
     */
    @PreDestroy
    public synchronized void destroy() {
        logger.warn("Destroying...");
        isDestroyed.set(true);

        for (IDataSender<T> sender : senders) {
            sender.destroy();
        }

        senders.clear();
        allSenderHubs.remove(this);
        logger.warn("Destroyed.");
    }

    public void addSender(IDataSender<T> sender) {
        logger.warn("Adding sender " + sender.getClass().getSimpleName());
        senders.add(sender);
    }

    /**
     * Returns a copy, so changing it does not change the hub's senders.
     */
    public List<IDataSender<T>> getSenders() {
        return new ArrayList<>(senders);
    }

    public void checkHealth() {
        for (IDataSender<T> sender : senders) {
            sender.checkHealth();
        }
    }

    public void addBeforeSubmitListener(BeforeSubmitListener<T> listener) {
        logger.warn("Adding before submit listener " + listener.getClass().getSimpleName());
        beforeSubmitListeners.add(listener);
    }

    public static List<DataSenderHub<?>> getAllSenderHubs() {
        return allSenderHubs;
    }

    /**
     * Exceptions from checkHealth are not caught here, so one failing sender stops the checks of
     * all senders and hubs after it.
     */
    public static void checkHealthOfAllSenders() {
        for (DataSenderHub<?> senderHub : allSenderHubs) {
            senderHub.checkHealth();
        }
    }
}
