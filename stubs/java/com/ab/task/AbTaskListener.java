/*
 * Stand-in for the com.ab.task library, which no registry serves: written from its callers.
 * get() runs on a worker thread, update() afterwards on the main thread.
 */
package com.ab.task;

public interface AbTaskListener {

    /** Work done off the main thread. */
    void get();

    /** Runs on the main thread once get() has returned. */
    void update();
}
