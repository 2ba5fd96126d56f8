/*
 * calculateDTW resets both trajectories and a memo sized n by m, then dtw works back from the last
 * index pair toward (0, 0), and each pair is computed once and shared through memo.
 */
package distances;

import program.Trajectory;

public class DTW {

	private Trajectory t1, t2;
	private Double[][] memo;

	//classic DTW by its recursive definition, memoized on (i, j)
	public double calculateDTW(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
		memo = new Double[t1.size()][t2.size()];
		return dtw(t1.size() - 1, t2.size() - 1);
	}

	private double dtw(int i, int j) {
		// an index before the first point is Infinity, so the min in the step below never builds a
		// path through it.
		if (i < 0 || j < 0) {
			return Double.POSITIVE_INFINITY;
		}
		if (memo[i][j] == null) {
			double before = i == 0 && j == 0 ? 0 : Math.min(dtw(i - 1, j), Math.min(dtw(i, j - 1), dtw(i - 1, j - 1)));
			memo[i][j] = t1.getP(i).distance(t2.getP(j)) + before;
		}
		return memo[i][j];
	}
}
