/*
 * Runs tasks on one shared two-thread scheduled pool, either once (right away or after a delay) or
 * again and again with a fixed delay between runs. Only the repeating tasks are stored by name in
 * futureMap, so scheduling a name again cancels the earlier run and cancelTask can stop it later.
 * A separate map marks names through addStateToMap, and isGoRun and clearStateAndCancel read that
 * mark to decide whether to cancel the named repeating task. All state is static and is reached
 * through the single instance.
 */
package com.li.game.bird.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 事件管理
 */
public class EventPoolManager {

    // 事件线程池
    private static final ScheduledThreadPoolExecutor eventExecute = new ScheduledThreadPoolExecutor(2);

    /**
     * Eager singleton, created when the class loads; the constructor is private, so getInstance is
     * the only way in.
     */
    private static EventPoolManager eventPoolManager = new EventPoolManager();

    /**
     * Filled only by the five-argument executeScheduleTask; cancelTask cancels an entry but leaves
     * it in the map.
     */
    private static final Map<String, Future<?>> futureMap = new HashMap<String, Future<?>>();

    /**
     * Only true is ever stored, so the presence of a name is what counts.
     */
    private static final Map<String, Boolean> taskStateMap = new HashMap<String, Boolean>();

    private EventPoolManager() {

    }

    public static EventPoolManager getInstance() {
        return eventPoolManager;
    }

    public void executeTask(Runnable task) {
        eventExecute.execute(task);
    }

    public Future<?> executeTaskForSecond(String taskName, Runnable task,
                                          long delay) {
        // taskName is passed on but never used to store the future, so cancelTask cannot reach
        // one-shot tasks.
        return executeTask(taskName, task, delay, TimeUnit.SECONDS);
    }

    public Future<?> executeTaskForMillSecond(String taskName, Runnable task,
                                              long delay) {
        return executeTask(taskName, task, delay, TimeUnit.MILLISECONDS);
    }

    public Future<?> executeTask(String taskName, Runnable task, long delay,
                                 TimeUnit unit) {
        return eventExecute.schedule(task, delay, unit);
    }

    public Future<?> executeScheduleTask(String name, Runnable task, long delay) {
        // the overload below already registers the future under this name
        Future<?> future = executeScheduleTask(name, task, 0, delay,
                TimeUnit.MILLISECONDS);
        System.out.println("----------------------" + name + "|" + task + "|" + delay + "|" + future);
        return future;
    }

    public Future<?> executeScheduleTask(String name, Runnable task,
                                         long initDelay, long delay, TimeUnit unit) {
        // Both this call and addFutureToMap cancel the same old future; the second cancel has no
        // further effect.
        cancelTask(name);
        Future<?> future = eventExecute.scheduleWithFixedDelay(task, initDelay,
                delay, unit);
        addFutureToMap(name, future);
        return future;
    }

    private void addFutureToMap(String name, Future<?> newFuture) {
        Future<?> oldFuture = futureMap.get(name);
        if (oldFuture != null) {
            // cancel(true) also interrupts the old task if it is running at that moment.
            oldFuture.cancel(true);
        }
        futureMap.put(name, newFuture);
    }

    /**
     * Calling this for an unknown name, or twice for the same name, does nothing more.
     */
    public void cancelTask(String name) {
        Future<?> oldFuture = futureMap.get(name);
        if (oldFuture != null) {
            oldFuture.cancel(true);
        }
    }

    public void addStateToMap(String name) {
        taskStateMap.put(name, true);
    }


    /**
     * Returns true when the name is not marked; a marked name gets its repeating task cancelled
     * and false is returned, e.g. after addStateToMap("x"), isGoRun("x") cancels "x" and returns
     * false.
     */
    public boolean isGoRun(String name) {
        boolean result = checkTaskState(name);
        boolean goRun;
        if (!result) {
            goRun = true;
        } else {
            cancelTask(name);
            goRun = false;
        }

        return goRun;
    }

    /**
     * The mark is removed before cancelling; unmarked names are left alone, even if a task is
     * scheduled under them.
     */
    public void clearStateAndCancel(String name) {
        boolean result = checkTaskState(name);
        if (result) {
            taskStateMap.remove(name);
            cancelTask(name);
        }
    }

    public boolean checkTaskState(String name) {
        Boolean isExist = taskStateMap.get(name);
        return isExist != null;
    }

}
