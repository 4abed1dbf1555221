package com.drarazo.Main;

/**
 * One editable list row: a set of count repetitions followed by relax seconds of rest, and for a
 * rhythm command also the speed, the time in milliseconds between two beats.
 */
public class Item {
	private int position;
	private int count;
	private int speed;
	private int relax;

	/**
	 * For entries without a rhythm; speed stays 0.
	 */
	public Item(int position, int count, int relax) {
		this.position = position;
		this.count = count;
		this.relax = relax;
	}

	/**
	 * Arguments in the order of a "count.speed.relax|" entry, as RhythmTrain passes them.
	 */
	public Item(int position, int count, int speed, int relax) {
		this.position = position;
		this.count = count;
		this.speed = speed;
		this.relax = relax;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getRelax() {
		return relax;
	}

	public void setRelax(int relax) {
		this.relax = relax;
	}
}
