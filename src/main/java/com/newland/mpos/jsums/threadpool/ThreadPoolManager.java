/*
 * Keeps one shared pool of ThreadTask workers in the static vector listTask and hands Task objects
 * to them. createThreadPool fixes the size limits once, builds the first batch of workers and
 * starts a single daemon MaintainThread; getThreadPool creates the pool with the default limits if
 * none exists yet. process gives a task to the first idle worker, or grows the pool toward
 * maxThreadPoolSize and retries. The maintainer periodically calls getAllByTerminatedThread,
 * getOutTimeThread, deleteThreadById and nurseThread, so the vector is changed both by callers of
 * process and by the maintainer thread.
 */
package com.newland.mpos.jsums.threadpool;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * ClassName: ThreadPoolManager.java <br/>
 * Function: 工作线程管理类.<br/>
 * 
 */
public class ThreadPoolManager {

    /**
     * 任务集合
     */
    private static Vector<ThreadTask> listTask;

    /**
     * 最大线程数目
     */
    private static int maxThreadPoolSize = 10;

    /**
     * 空闲的时候最小存留的线程个数
     */
    private static int minThreadPoolSize = 2;

    /**
     * 初始化线程池的数量
     */
    private static int initThreadPoolSize = 5;

    /**
     * 管理线程休眠时间
     */
    private static int daemonSleepTime = 60;

    /**
     * 空闲线程数目
     */
    private static int idleThreadMaxNum = 0;

    /**
     * 管理类
     */
    private static ThreadPoolManager tpool = null;

    /**
     * 维护线程开启标志
     */
    private static boolean threadMaintain = false;
	private static Logger logger = LoggerFactory.getLogger(ThreadPoolManager.class);
	
    /**
     * 
     * 构造函数，初始化线程池
     * 
     * @param initThreadPoolSize
     *            线程池初始线程数目
     */
    private ThreadPoolManager(int initThreadPoolSize) {
    	logger.debug("创建空闲线程，数量为：" + initThreadPoolSize);
        // listTask stays null until this constructor runs; the capacity passed to Vector is only
        // its starting size, and Vector still grows past it.
        listTask = new Vector<ThreadTask>(maxThreadPoolSize);
        // 初始化线程池
        addThreadBatch(initThreadPoolSize);
    }

    /**
     * .
     * 
     * maintainThreadStart:维护者线程启动. <br/>
     * 
     */
    private static void maintainThreadStart() {
        // threadMaintain keeps the pool from starting a second maintainer.
        if (!threadMaintain) {
            // The maintainer copies daemonSleepTime and idleThreadMaxNum here, so later changes to
            // these static fields do not reach it.
            MaintainThread m = new MaintainThread(daemonSleepTime, idleThreadMaxNum);
            // As a daemon, the endless maintainer loop does not keep the process alive on its own.
            m.setDaemon(true);
            m.start();
            threadMaintain = true;
        }
    }

    /**
     * .
     * 
     * createThreadPool:创建线程池. <br/>
     * 
     * @param minSize
     *            核心数目
     * @param initSize
     *            初始数目
     * @param maxSize
     *            最大数目
     * @param daeSleepTime
     *            维护线程休眠时间:秒
     * @param idleMaxNum
     *            空闲线程数目
     * @return ThreadPoolManager
     */
    public static synchronized ThreadPoolManager createThreadPool(int minSize, int initSize, int maxSize, int daeSleepTime, int idleMaxNum) {
        // Only the first call applies its arguments; any later call returns the existing pool and
        // ignores them.
        if (tpool == null) {
            maxThreadPoolSize = maxSize;
            minThreadPoolSize = minSize;
            initThreadPoolSize = initSize;
            daemonSleepTime = daeSleepTime;
            idleThreadMaxNum = idleMaxNum;
            tpool = new ThreadPoolManager(initThreadPoolSize);
            maintainThreadStart();
        }
        return tpool;
    }
    
    public static ThreadPoolManager getThreadPool() {
        // The check here is not locked, but the synchronized createThreadPool checks tpool again,
        // so one pool is built. Unless changed earlier, the defaults are min 2, init 5, max 10, a
        // 60 s maintainer sleep and an idle limit of 0.
        if (tpool == null) {
        	createThreadPool(minThreadPoolSize, initThreadPoolSize, maxThreadPoolSize, daemonSleepTime, idleThreadMaxNum);
        }
        return tpool;
    }

    /**
     * 
     * process:完成一个任务的操作
     * 
     * @param task
     *            具体的任务对象
     * @return boolean 返回true表示任务已交由线程执行，返回false表示任务为空或线程池已满
     */
    public synchronized boolean process(Task task) {
        if (task == null || !(task instanceof Task)) {
            return false;
        }
        // Scans workers in vector order, and the first with its running flag false receives the
        // task.
        int size = listTask.size();
        int i = 0;
        for (; i < size; i++) {
            ThreadTask idleThread = listTask.elementAt(i);
            if (!idleThread.isRuningFlag()) {
                // The task is set before the running flag, because setRuningFlag(true) notifies
                // the waiting worker, which then runs whatever task it finds.
                idleThread.setTask(task);
                idleThread.setRuningFlag(Boolean.TRUE);
                return true;
            }
        }
        // The loop exits without returning only when every worker is busy, so the pool is grown;
        // expandThreadPool returns false when the pool is already at its maximum.
        return i >= size ? expandThreadPool(task) : false;
    }

    /**
     * 
     * expandThreadPool:线程池扩充. <br/>
     * 
     * @param task
     *            具体任务对象
     * @return boolean
     */
    private boolean expandThreadPool(Task task) {
        boolean flag = false;
        int poolsize = listTask.size();
        // A full pool rejects the task instead of queuing it.
        if (poolsize >= maxThreadPoolSize) {
            flag = false;
        } else {
            // 如果线程池数量　加上初始线程数目大于最大数目，那么这时候初始线程数目应该重新计算
            if (maxThreadPoolSize - poolsize < initThreadPoolSize) {
                int num = maxThreadPoolSize - poolsize;
                if (num + poolsize > maxThreadPoolSize) {
                    num = num - ((num + poolsize) - maxThreadPoolSize);
                }
                addThreadBatch(num);
            } else {
                // Example with max 10 and init 5: a pool of 3 has room for 7, so the batch is
                // capped at init, and 5 workers are added for a pool of 8.
                int num = maxThreadPoolSize - poolsize;
                if (num + poolsize > maxThreadPoolSize) {
                    num = num - ((num + poolsize) - maxThreadPoolSize);
                }
                int res = initThreadPoolSize;
                if (num > initThreadPoolSize) {
                    res = initThreadPoolSize;
                } else {
                    res = num;
                }
                addThreadBatch(res);
            }
            // Retries through process, which now finds one of the new idle workers.
            flag = process(task);
        }
        return flag;
    }

    /**
     * 
     * deleteThreadById:根据线程id删除线程. <br/>
     * 
     * @param threadID
     *            线程ID
     * @return boolean
     */
    protected boolean deleteThreadById(String threadID) {
        boolean flag = false;
        // Lookup gives the worker's position in the vector and the worker itself, or null when no
        // entry matches.
        Object[] obj = getThreadByThreadID(threadID);
        if (obj == null) {
            flag = false;
        } else {
            ThreadTask thread = (ThreadTask) obj[1];
            int index = ((Integer) obj[0]).intValue();
            // An idle worker, or one with no task, is removed directly; clearing threadFlag ends
            // its loop at the next check.
            if (!thread.isRuningFlag() || thread.getTask() == null) {
                thread.setThreadFlag(false);
                // Removal shifts later entries down by one, so an index taken earlier is stale
                // after this call.
                listTask.remove(index);
                flag = true;
            } else {
                // A busy worker first has its task's destroy posted to the main looper, then it is
                // unflagged and removed the same way.
                if (thread.getTask() != null) {
                    // 调用线程销毁情况
                    thread.doDestory();
                    thread.setThreadFlag(false);
                    listTask.remove(index);
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 
     * restorationThread:线程恢复. <br/>
     * 
     * @param threadID
     *            线程ID
     * @return boolean
     */
    protected boolean restorationThread(String threadID) {
        boolean flag = false;
        Object[] obj = getThreadByThreadID(threadID);
        if (obj == null) {
            flag = false;
        } else {
            ThreadTask thread = (ThreadTask) obj[1];
            // A worker whose thread has ended is removed, and only this branch and the one below
            // return true.
            if (Thread.State.TERMINATED == thread.getState()) {
                deleteThreadById(threadID);
                flag = true;
            } else {
                // For a busy worker, the task is destroyed and the worker is reset to idle with no
                // task.
                if (thread.isRuningFlag() || thread.getTask() != null) {
                    // 调用线程销毁情况
                    thread.doDestory();
                    // If the reset worker is not BLOCKED or WAITING, it is removed from the pool
                    // instead of being kept.
                    boolean type = updateThreadType(threadID, false);
                    if (!type) {
                        deleteThreadById(threadID);
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 
     * getThreadByThreadID:获取线程对象 <br/>
     * 
     * @param threadID
     *            线程ID
     * @return Object[]
     */
    protected Object[] getThreadByThreadID(String threadID) {
        // Slot 0 holds the index as an Integer and slot 1 holds the worker; deleteThreadById and
        // restorationThread unpack this layout.
        Object[] threadInfo = new Object[2];
        int size = listTask.size();
        for (int i = 0; i < size; i++) {
            ThreadTask thread = listTask.get(i);
            if (threadID == thread.getThreadID()) {
                threadInfo[0] = i;
                threadInfo[1] = thread;
                return threadInfo;
            }
        }
        return null;
    }

    /**
     * 
     * updateThreadType:修改线程状态. <br/>
     * 
     * @param threadID
     *            线程ID
     * @param flag
     *            TRUE:激活线程池 FALSE:不激活线程池
     * @return boolean
     */
    protected boolean updateThreadType(String threadID, Boolean flag) {
        int size = listTask.size();
        for (int i = 0; i < size; i++) {
            ThreadTask thread = listTask.get(i);
            if (threadID == thread.getThreadID()) {
                thread.setTask(null);
                thread.setRuningFlag(flag);
                // Returns true only when a matched worker is BLOCKED or WAITING after its task and
                // flag are reset; otherwise it returns false, including when no worker matches.
                if (thread.getState() == Thread.State.BLOCKED || thread.getState() == Thread.State.WAITING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 
     * addThread:添加线程 <br/>
     * 
     * @return boolean
     */
    protected synchronized boolean addThread() {
        boolean flag = false;
        try {
            ThreadTask thread = new ThreadTask();
            // 设置创建时间ID
            String timeID = getLocalTime();
            thread.setThreadID(timeID);
            // 开启线程预处理
            thread.doPrepare();
            // 线程激活
            thread.setThreadFlag(true);
            // 线程休眠一定时间，等待线程初始化完成
            Thread.sleep(2);
            // Once started, the worker waits because its running flag is still false, until
            // process gives it a task.
            thread.start();
            listTask.addElement(thread);
            flag = true;
        } catch (Exception e) {
            // On any exception the worker is not added to the vector, and false is returned.
            flag = false;
        }
        return flag;
    }

    /**
     * 
     * addThreadBatch:批量添加线程. <br/>
     * 
     * @param size
     *            添加数量
     * @return int[]
     */
    protected int[] addThreadBatch(int size) {
        // Marks each slot 1 when that worker was added and leaves it 0 when not. A size of 0 gives
        // an empty array, and a negative size makes the array creation throw.
        int executeType[] = new int[size];
        for (int i = 0; i < size; i++) {
            boolean added = addThread();
            if (added) {
                executeType[i] = 1;
            }
        }
        return executeType;
    }

    /**
     * 
     * getThreadState:获取线程状态.<br/>
     * 
     * @param index
     *            线程池中，某个线程标志
     * @return Thread.State
     */
    protected Thread.State getThreadState(int index) {
        ThreadTask thread = listTask.elementAt(index);
        thread.getState();
        return thread.getState();
    }

    /**
     * 
     * getOutTimeThread:获取超时的线程. <br/>
     * 
     * @return Vector<ThreadTask>
     */
    protected Vector<ThreadTask> getOutTimeThread() {
        int size = listTask.size();
        Vector<ThreadTask> v = new Vector<ThreadTask>(size);
        for (int i = 0; i < size; i++) {
            ThreadTask thread = listTask.elementAt(i);
            // Only busy workers are checked, and a task with no creation date or a timeout of 0 is
            // never counted as overdue.
            if (thread.isRuningFlag()) {
                Task task = thread.getTask();
                Date createTaskDate = task.getCreateTaskDate();
                if (createTaskDate == null) {
                    continue;
                }
                int outTime = task.getTimeout();
                if (outTime == 0) {
                    continue;
                }
                Date nowDate = new Date();
                long nowDateMillisecond = nowDate.getTime();
                long createTaskDateMillisecond = createTaskDate.getTime();
                // Whole seconds since the task was created; with a 60 s timeout, a task created 90
                // s ago counts as overdue, while one created 60.9 s ago rounds down to 60 and does
                // not.
                long timeDifference = (nowDateMillisecond - createTaskDateMillisecond) / 1000;
                if (timeDifference > outTime) {
                    v.add(thread);
                }
            }
        }
        return v;
    }

    /**
     * 
     * getAllByTerminatedThread:获取已经完成的线程. <br/>
     * 
     * @return Vector<ThreadTask>
     */
    protected Vector<ThreadTask> getAllByTerminatedThread() {
        int size = listTask.size();
        Vector<ThreadTask> v = new Vector<ThreadTask>(size);
        for (int i = 0; i < size; i++) {
            ThreadTask thread = listTask.elementAt(i);
            // A worker whose thread has ended is returned so the maintainer can delete it.
            if (Thread.State.TERMINATED == thread.getState()) {
                // Setting the flag runs the worker's doPrepare and notify, and the check below
                // then posts destroy for any task the worker still holds.
                thread.setRuningFlag(true);
                if (thread.isRuningFlag()) {
                    // 调用销毁
                    thread.doDestory();
                }
                v.add(thread);
            }
        }
        return v;
    }

    /**
     * 
     * nurseThread:线程维护，空闲线程池过多，去掉其中的一部分. <br/>
     * 
     * @param idleThreadMaxNum
     *            空闲线程数目
     * @return boolean
     */
    protected boolean nurseThread(int idleThreadMaxNum) {
        boolean flag = false;
        int threadSize = listTask.size();
        // 如果线程池数量少于最大线程池数，根本没有维护价值
        if (threadSize < getMaxThreadPoolSize()) {
            return false;
        }
        // 找出空闲线程池中线程数目
        int count = 0;
        for (int i = 0; i < threadSize; i++) {
            ThreadTask thread = listTask.elementAt(i);
            if (!thread.isRuningFlag()) {
                count++;
            }
        }
        // 如果总数量小于最大空闲数，那么可以不维护
        if (count < idleThreadMaxNum) {
            // Example: with an idle limit of 4, six idle workers pass this check, while three do
            // not.
            return false;
        }
        // 计算移除数量
        int moveNum = 0;
        try {
            // 移除数量
            moveNum = idleThreadMaxNum / 2;
        } catch (Exception e) {
            moveNum = (idleThreadMaxNum - 1) / 2;
        }
        // 开始移除
        int removeCount = 0;
        // Walks from the end so that each removal shifts only entries already visited, and it
        // stops as soon as moveNum idle workers are gone.
        for (int i = threadSize - 1; i >= 0; i--) {
            ThreadTask thread = listTask.elementAt(i);
            if (!thread.isRuningFlag()) {
                if (removeCount >= moveNum) {
                    return flag;
                } else {
                    String threadID = thread.getThreadID();
                    deleteThreadById(threadID);
                    removeCount++;
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 
     * getMaxThreadPoolSize:获取线程池最大线程数目. <br/>
     * 
     * @return int
     */
    protected int getMaxThreadPoolSize() {
        return maxThreadPoolSize;
    }

    /**
     * 
     * setMaxThreadPoolSize:修改线程池最大线程数目. <br/>
     * 
     * @param maxThreadPoolSize
     *            线程池最大线程数目
     */
    protected void setMaxThreadPoolSize(int maxThreadPoolSize) {
        // Accepts only values above the current minimum; with a minimum of 2, values of 1 or 2 are
        // ignored.
        if (maxThreadPoolSize > minThreadPoolSize) {
            ThreadPoolManager.maxThreadPoolSize = maxThreadPoolSize;
        }
    }

    /**
     * 
     * getMinThreadPoolSize:获取核心线程数目. <br/>
     * 
     * @return int
     */
    protected int getMinThreadPoolSize() {
        return minThreadPoolSize;
    }

    /**
     * 
     * setMinThreadPoolSize:设置核心线程数目. <br/>
     * 
     * @param minThreadPoolSize
     *            核心线程数目
     */
    protected void setMinThreadPoolSize(int minThreadPoolSize) {
        // Accepts only values below the current maximum, so the minimum stays under the maximum.
        if (maxThreadPoolSize > minThreadPoolSize) {
            ThreadPoolManager.minThreadPoolSize = minThreadPoolSize;
        }
    }

    /**
     * 
     * getInitThreadPoolSize:初始线程总数目. <br/>
     * 
     * @return int
     */
    protected int getInitThreadPoolSize() {
        return initThreadPoolSize;
    }

    /**
     * 
     * setInitThreadPoolSize:初始线程数目. <br/>
     * 
     * @param initThreadPoolSize
     *            初始线程数目
     */
    protected void setInitThreadPoolSize(int initThreadPoolSize) {
        // Accepts only an initial size above the current minimum, and only while the minimum is
        // under the maximum.
        if (initThreadPoolSize > minThreadPoolSize && minThreadPoolSize < maxThreadPoolSize) {
            ThreadPoolManager.initThreadPoolSize = initThreadPoolSize;
        }
    }

    /**
     * 
     * getLocalTime: 获取系统当前时间. <br/>
     * 
     * @return String
     */
    private static String getLocalTime() {
        // Gives each worker its ID, in the form yyyyMMddhhmmssSSS.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        return formatter.format(new Date());
    }

    /**
     * destory:关闭线程池.
     */
    protected void destory() {

    }

}
