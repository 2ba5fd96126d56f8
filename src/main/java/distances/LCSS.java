/*
 * calculateLCSS keeps the trajectories and a fresh memo, then lcss recurses from the last index
 * pair down, adding one for each matched pair; the length is then turned into a distance from 0 to
 * 1, and match is shared with LCSSMatrix.
 */
package distances;

import program.Point;
import program.Trajectory;

public class LCSS {

	private Trajectory t1, t2;
	private double epsilon;
	private Integer[][] memo;
	private long time;

	public LCSS(Trajectory t1, Trajectory t2, double epsilon) {
		this.epsilon = epsilon;
	}

	//LCSS distance 1 - L / min(n, m), L by its recursive definition memoized on (i, j)
	public double calculateLCSS(Trajectory t1, Trajectory t2) {
		long start = System.currentTimeMillis();
		this.t1 = t1;
		this.t2 = t2;
		memo = new Integer[t1.size()][t2.size()];
		// with 2 matches and trajectories of 3 and 4 points this gives 1 - 2 / 3, about 0.33.
		double value = 1 - (double) lcss(t1.size() - 1, t2.size() - 1) / Math.min(t1.size(), t2.size());
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}

	private int lcss(int i, int j) {
		if (i < 0 || j < 0) {
			return 0;
		}
		if (memo[i][j] == null) {
			memo[i][j] = match(t1.getP(i), t2.getP(j), epsilon) ? lcss(i - 1, j - 1) + 1 : Math.max(lcss(i - 1, j), lcss(i, j - 1));
		}
		return memo[i][j];
	}

	static boolean match(Point p, Point q, double epsilon) {
		return Math.abs(p.getX() - q.getX()) < epsilon && Math.abs(p.getY() - q.getY()) < epsilon;
	}
}
