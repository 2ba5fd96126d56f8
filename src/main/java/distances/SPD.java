/*
 * walks i up to the shorter size, so t1 of 5 points and t2 of 3 sums only i = 0, 1, 2 and the
 * extra points cost nothing.
 */
package distances;

import program.Trajectory;

public class SPD {

	private Trajectory t1, t2;
	private long time;

	public SPD(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	//sum-of-pairs distance over the indices both trajectories have
	public double calculateDistance() {
		long start = System.currentTimeMillis();
		double sum = 0;
		for (int i = 0; i < Math.min(t1.size(), t2.size()); i++) {
			sum += t1.getP(i).distance(t2.getP(i));
		}
		time = System.currentTimeMillis() - start;
		return sum;
	}

	public long getTime() {
		return time;
	}
}
