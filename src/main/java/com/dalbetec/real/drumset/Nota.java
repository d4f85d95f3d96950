/*
 * One beat: milliseconds since recording started and its instrument index.
 */
package com.dalbetec.real.drumset;

class Nota {
	public long moment;
	public int index;

	public Nota(long moment, int index) {
		this.moment = moment;
		this.index = index;
	}
}
