/*
 * Holds one exercise group's count and rest value as two mutable ints with plain getters and
 * setters.
 */
package com.drarazo.Utils;

public class Train {
	private int freeTrainNum;
	private int freeTrainOut;

	/**
	 * Stores both values as given, without range checks.
	 */
	public Train(int freeTrainNum, int freeTrainOut) {
		this.freeTrainNum = freeTrainNum;
		this.freeTrainOut = freeTrainOut;
	}

	public int getFreeTrainNum() {
		return freeTrainNum;
	}
	public int getFreeTrainOut() {
		return freeTrainOut;
	}

	public void setFreeTrainNum(int freeTrainNum){
		this.freeTrainNum = freeTrainNum;
	}
	public void setFreeTrainOut(int freeTrainOut){
		this.freeTrainOut = freeTrainOut;
	}
}
