/*
 * Pairs a fixed task ID with the caller's parameter map, kept by reference; there are no setters,
 * so neither changes after construction.
 */
package com.example.kxyaoshi.util;

import java.util.Map;

/**
 * 交给 MainService 的任务：任务号和参数
 */
public class Task {

	private int taskID;
	private Map<String, ?> taskParam;

	public Task(int taskID, Map<String, ?> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, ?> getTaskParam() {
		return taskParam;
	}
}
