package com.ixrotec.dcsapi.util;

/**
 * One-shot wait latch: lock() marks it locked and blocks the caller until another thread calls
 * unLock(). unLock() with nobody waiting does nothing.
 */
public class Mutex {
    private final Object syncObj;
    private boolean locked = false;

    /**
     * Waits on the given object, or on a private one when it is null.
     */
    public Mutex(Object syncObj) {
        this.syncObj = (syncObj != null) ? syncObj : new Object();
    }

    public void lock() {
        synchronized (syncObj) {
            locked = true;
            while (locked) {
                try {
                    syncObj.wait();
                } catch (InterruptedException e) {
                    locked = false;
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void unLock() {
        synchronized (syncObj) {
            locked = false;
            syncObj.notifyAll();
        }
    }

    public boolean isLocked() {
        synchronized (syncObj) {
            return locked;
        }
    }
}
