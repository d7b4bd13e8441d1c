/*
 * Holds per-state counts for one date range. It is returned by the activity helper's getResume,
 * and ResumeFragment builds it as an all-zero fallback. The values are fixed by the constructor,
 * and the first four getters are visible only within this package.
 */
package com.example.oyecuba.fragment;

public class Resume {

	private long success;
	private long failed;
	private long sent;
	private long processing;
	private long scheduled;
	private long canceled;
	private long pending;

	public Resume(long success, long failed, long sent, long processing,
	              long scheduled, long canceled, long pending) {
		this.success = success;
		this.failed = failed;
		this.sent = sent;
		this.processing = processing;
		this.scheduled = scheduled;
		this.canceled = canceled;
		this.pending = pending;
	}

	/**
	 * Getters read by ResumeFragment in this package.
	 */
	long getSuccess() {
		return success;
	}

	long getFailed() {
		return failed;
	}

	long getSent() {
		return sent;
	}

	long getProcessing() {
		return processing;
	}

	public long getScheduled() {
		return scheduled;
	}

	public long getCanceled() {
		return canceled;
	}

	public long getPending() {
		return pending;
	}
}
