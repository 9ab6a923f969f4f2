/*
 * Runs forever as a background sweeper over the shared ThreadPoolManager pool. Each round it
 * sleeps, removes workers whose thread has terminated, then removes workers whose task has run
 * past its timeout, and finally trims surplus idle workers through nurseThread. ThreadPoolManager
 * starts one instance as a daemon when the pool is created, passing its sleep time and idle limit.
 */
package com.newland.mpos.jsums.threadpool;

import java.util.Vector;

/**
 * 
 * ClassName: MaintainThread.java <br/>
 * Function: 线程维护者.<br/>
 * 
 */
public class MaintainThread extends Thread {

    /**
     * 线程休眠时间.
     */
    private int sleepTime = 0;

    /**
     * 空闲线程池中的线程数量.
     */
    private int idleThreadMaxNum = 0;

    public MaintainThread(int sleepTime, int idleThreadMaxNum) {
        this.sleepTime = sleepTime;
        this.idleThreadMaxNum = idleThreadMaxNum;
    }

    @Override
    public void run() {
        do {
            try {
                // sleepTime is in seconds, so 60 gives a 60000 ms pause; an interrupt only cuts
                // the pause short and the sweep still runs.
                Thread.sleep(sleepTime * 1000);
            } catch (InterruptedException e) {
            }
            // Fetched each round rather than stored; this call creates the pool with default
            // limits if none exists.
            ThreadPoolManager tpool = ThreadPoolManager.getThreadPool();
            // 获取已终止的线程，将其从线程池中删除。
            Vector<ThreadTask> terminated = tpool.getAllByTerminatedThread();
            if (terminated != null && terminated.size() != 0) {
                for (ThreadTask thread : terminated) {
                    String threadID = thread.getThreadID();
                    tpool.deleteThreadById(threadID);
                }
            }
            // 删除超时线程
            Vector<ThreadTask> outTimeList = tpool.getOutTimeThread();
            if (outTimeList != null && outTimeList.size() != 0) {
                for (ThreadTask thread : outTimeList) {
                    String threadID = thread.getThreadID();
                    tpool.deleteThreadById(threadID);
                }
            }
            // 删除空闲线程池中的线程。
            tpool.nurseThread(idleThreadMaxNum);
        } while (true);

    }
}
