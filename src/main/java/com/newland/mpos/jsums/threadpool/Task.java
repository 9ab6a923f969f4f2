package com.newland.mpos.jsums.threadpool;

import java.util.Date;

/**
 * 
 * ClassName: Task.java <br/>
 * Function: 任务接口.<br/>
 * 
 */
public interface Task extends Runnable {

    /**
     * prepare:预处理.
     */
    public void prepare();

    /**
     * run:执行业务逻辑.
     */
    public void run();

    /**
     * destroy:销毁资源.
     */
    public void destroy();

    /**
     * 
     * getTimeout:获取超时时间. <br/>
     * 超时时间:秒
     * 
     * @return int 如果设置为0，将无超时时间设置。
     */
    public int getTimeout();

    /**
     * 
     * getCreateTaskDate:获取任务创建时间
     * 
     * @return Date
     */
    public Date getCreateTaskDate();

}
