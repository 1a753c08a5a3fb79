/*
 * Mutable settings holder for one task: timeout, retry count, frame listener, payload frame,
 * maximum size and interval, all kept in public fields. Each setter returns the same instance, so
 * a config can be built in one chained expression such as new
 * TaskConfig().setTimeout(t).setRetries(2).setPayload(f). Getters read the fields back unchanged,
 * and any int field that is never set stays 0.
 */
package app.task;

import app.frame.Frame;
import app.frame.FrameListener;

public class TaskConfig {
	/**
	 * 任务参数,超时时间
	 */
	public int timeout;
	/**
	 * 任务参数,重发次数
	 *
	 */
	public int retries;
	/**
	 * 任务参数,返回结果接口
	 */
	public FrameListener listener;
	/**
	 * 任务负载
	 */
	public Frame payload;
	/**
	 * 最大长度
	 */
	public int maxSize;
	
	/**
	 * 任务间隔
	 */
	public int interval;
	
	public Frame getPayload() {
		return payload;
	}

	public int getRetries() {
		return retries;
	}

	public TaskConfig setTimeout(int timeout) {
		this.timeout =timeout;
		return this;
	}
	
	public TaskConfig setRetries(int retries){
		this.retries = retries;
		return this;
	}
	
	public TaskConfig setListener(FrameListener listener){
		this.listener = listener;
		return this;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int getInterval() {
		return interval;
	}

	public TaskConfig setPayload(Frame payload) {
		this.payload = payload;
		return this;
	}

	public TaskConfig setInterval(int interval) {
		this.interval = interval;
		return this;
	}

	public int getTimeout() {
		return timeout;
	}

	public TaskConfig setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		return this;
	}

	public FrameListener getListener() {
		return listener;
	}
	
}
