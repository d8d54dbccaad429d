package com.fenrenix.push;

import com.fenrenix.push.common.ClientInit;
import com.fenrenix.push.util.Logger;

final class TaskQueueWorker implements Runnable {
	
	// 等待服务就绪(每500毫秒检查一次,直到就绪),就绪后执行队列中的全部任务
	// The wait has no limit: the push line may need several server queries before the service is
	// ready, and a worker that gave up would leave the queued tasks unrun.
	@Override
	public void run() {
		while (true)
	    {
	        if (!ClientInit.isClientInited())
	        {
	            try
	            {
	                Thread.sleep(PushManager.INTERVAL_MILLI_SECOND);
	            }
	            catch (InterruptedException e)
	            {
	            	Logger.warn(PushManager.TAG, e.toString());
	                // An interrupt ends the wait early and leaves queued tasks in the queue.
	                break;
	            }
	        }
	        else
	        {
	        	// The same lock as PushManager.innerRun. The queue is drained fully while holding it.
	        	synchronized (PushManager.lockObj)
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
