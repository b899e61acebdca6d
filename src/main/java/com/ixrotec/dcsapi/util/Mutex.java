/*
 * Lets one thread wait for a signal from another; both flags are read and written only under the
 * monitor of syncObj.
 */
package com.ixrotec.dcsapi.util;

/**
 * One-shot wait latch: lock() marks it locked and blocks the caller until another thread calls
 * unLock(). An unLock() with nobody waiting is kept, and the next lock() returns at once: a
 * reply may come between the write and the lock.
 */
public class Mutex {
    private final Object syncObj;
    private boolean locked = false;
    private boolean released = false;

    /**
     * Waits on the given object, or on a private one when it is null.
     */
    public Mutex(Object syncObj) {
        this.syncObj = (syncObj != null) ? syncObj : new Object();
    }

    public void lock() {
        synchronized (syncObj) {
            // If unLock() ran first, released is consumed here and locked starts false, so the
            // loop is skipped; otherwise the caller waits until unLock() clears locked, and
            // spurious wake-ups just loop again.
            locked = !released;
            released = false;
            while (locked) {
                try {
                    syncObj.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as if unlocked and sets the interrupt flag again
                    // for the caller.
                    locked = false;
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void unLock() {
        synchronized (syncObj) {
            // released is set only when no lock() is waiting; two unLock() calls with nobody
            // waiting still let just one later lock() pass.
            released = !locked;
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
