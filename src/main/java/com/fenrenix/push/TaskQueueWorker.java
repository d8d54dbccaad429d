package com.fenrenix.push;

import com.fenrenix.push.common.ClientInit;
import com.fenrenix.push.util.Logger;

final class TaskQueueWorker implements Runnable {
	
	/**
	 * Counts only the waits made while the service is not ready, at most 10 of 500 ms, about 5
	 * seconds.
	 */
	private int retryCount = 0;

	// 等待服务就绪(每500毫秒检查一次,最多10次),就绪后执行队列中的全部任务
	@Override
	public void run() {
		while (retryCount < 10)
	    {
	        if (!ClientInit.isClientInited())
	        {
	            try
	            {
	                Thread.sleep(500L);
	            }
	            catch (InterruptedException e)
	            {
	            	Logger.warn(PushManager.TAG, e.toString());
	                // An interrupt ends the wait early and leaves queued tasks in the queue.
	                break;
	            }
	            retryCount++;
	        }
	        else
	        {
	        	// The same literal lock as PushManager.innerRun. The queue is drained fully while
	        	// holding it.
	        	synchronized ("lockObj")
	            {
	                Runnable runnable = PushManager.taskQ.poll();
	                while (runnable!=null)
	                {
	                	try {
	                		runnable.run();
	    				} catch (Throwable e) {
	    					Logger.warn(PushManager.TAG, e.toString());
	    				}
	                	runnable = PushManager.taskQ.poll();
	                }
	            }
	            // The worker drains once and exits. Later tasks run directly in innerRun.
	            break;
	        }
	    }
	}

}
