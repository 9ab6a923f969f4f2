package com.newland.mpos.jsums.threadpool;

import android.os.Handler;
import android.os.Looper;

/**
 * 
 * ClassName: ThreadTask.java <br/>
 * Function: 工作线程.<br/>
 * 
 */
public class ThreadTask extends Thread {

    /**
     * 工作任务.
     */
    private Task task;

    /**
     * 工作线程的ID
     */
    private String threadID;

    /**
     * 线程是否运行中
     */
    private boolean runingFlag = false;

    /**
     * 线程是否继续存活
     */
    private boolean threadFlag;

    /**
     * 构造函数
     */
    protected ThreadTask() {

    }

    /**
     * 
     * isRuningFlag:检测开关是否正确 <br/>
     * 
     * @return boolean
     */
    protected boolean isRuningFlag() {
        return runingFlag;
    }

    /**
     * 
     * setRuningFlag:修改开关状态. <br/>
     * true：可运行 false:不可运行
     * 
     * @param runingFlag
     */
    protected synchronized void setRuningFlag(boolean runingFlag) {
        // Setting true schedules prepare and wakes the waiting worker. Setting false schedules
        // destroy, which later clears the task on the main thread.
        this.runingFlag = runingFlag;
        if (runingFlag) {
            // 开始预处理
            doPrepare();
            // 解除阻塞状态
            this.notify();
        } else {
            // 销毁任务
            doDestory();
        }
    }

    /**
     * 
     * getTask:获取具体的任务. <br/>
     * 
     * @return Task
     */
    protected Task getTask() {
        return task;
    }

    /**
     * 
     * setTask: 设置检查的任务. <br/>
     * 
     * @param task
     *            具体任务对象
     */
    protected void setTask(Task task) {
        this.task = task;
    }

    /**
     * 
     * getThreadID:获取线程池ID. <br/>
     * 
     * @return String
     */
    protected String getThreadID() {
        return threadID;
    }

    /**
     * 
     * setThreadID:设置线程池ID. <br/>
     * 
     * @param threadID
     *            线程ID
     */
    protected void setThreadID(String threadID) {
        this.threadID = threadID;
    }

    /**
     * 
     * doPrepare: 预处理. <br/>
     * 
     */
    protected void doPrepare() {
        // prepare runs on the main looper, not on this worker thread, and may run after task.run
        // has begun. Its exceptions are ignored.
        if (this.task != null) {
            // 获取主线程的Looper
            Looper looper = Looper.getMainLooper();
            // 创建一个与主线程关联的Handler，内部的Looper是looper(即与当前线程无关)
            Handler mainHandler = new Handler(looper);
            // 将要执行的操作写在线程对象的run方法当中
            mainHandler.post(new Runnable() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    try {
                        task.prepare();
                    } catch (Exception e) {
                        // 如果报错，这里属于待处理对象，也可以忽略。
                    }
                }
            });
        }
    }

    /**
     * 
     * doDestory:销毁处理. <br/>
     */
    protected void doDestory() {
        // destroy runs later on the main thread and then sets task to null. The worker or the pool
        // may see the old task until then.
        if (this.task != null) {
            final Task finished = this.task;
            // 获取主线程的Looper
            Looper looper = Looper.getMainLooper();
            // 创建一个与主线程关联的Handler，内部的Looper是looper(即与当前线程无关)
            Handler mainHandler = new Handler(looper);
            // 将要执行的操作写在线程对象的run方法当中
            mainHandler.post(new Runnable() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    // The task that finished is destroyed, and cleared unless setTask has given
                    // this thread a new one in between, which stays to run.
                    finished.destroy();
                    if (task == finished) {
                        task = null;
                    }
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public synchronized void run() {
        // run holds this object's lock for the whole loop. It is released only inside wait(),
        // including while task.run is executing.
        try {
            // threadFlag is not volatile and is set without the lock, so the loop may not see a
            // change until the next wait or notify.
            while (threadFlag) {
                // 如果线程处于空闲状态，那么调度线程等待
                if (!runingFlag) {
                    // 进入 WAITING 状态
                    this.wait();
                } else {
                    // 开始执行工作任务
                    if (task != null) {
                        // An unchecked exception from task.run ends the thread. The pool then sees
                        // it as TERMINATED and removes it.
                        task.run();
                        // 设置线程池处于空闲状态
                        setRuningFlag(false);
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the worker; the pool removes it once it shows as TERMINATED.
            e.printStackTrace();
            doDestory();
        }
    }

    /**
     * 
     * setThreadFlag:设置线程标志，false时线程退出循环. <br/>
     * 
     * @param threadFlag
     *            设置线程标志
     */
    public void setThreadFlag(boolean threadFlag) {
        this.threadFlag = threadFlag;
    }

}
