/*
 * computes the same value as LCSS but bottom-up in l, whose row 0 and column 0 keep Java's default
 * 0 and stand for an empty prefix.
 */
package distances;

import program.Trajectory;

public class LCSSMatrix {

	private double epsilon;
	private long time;

	public LCSSMatrix(double epsilon) {
		this.epsilon = epsilon;
	}

	//LCSS distance 1 - L / min(n, m), L from the bottom-up matrix
	public double calculateLCSS(Trajectory t1, Trajectory t2) {
		long start = System.currentTimeMillis();
		int n = t1.size(), m = t2.size();
		int[][] l = new int[n + 1][m + 1];
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				// a match extends the diagonal; otherwise the cell takes the better of dropping a
				// point from either side.
				l[i][j] = LCSS.match(t1.getP(i - 1), t2.getP(j - 1), epsilon) ? l[i - 1][j - 1] + 1 : Math.max(l[i - 1][j], l[i][j - 1]);
			}
		}
		double value = 1 - (double) l[n][m] / Math.min(n, m);
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}
}
