/*
 * Stand-in for the com.ab.task library, which no registry serves: written from its callers.
 * One task handed to AbTaskPool.execute; its listener does the work.
 */
package com.ab.task;

public class AbTaskItem {

    public AbTaskListener listener;
}
