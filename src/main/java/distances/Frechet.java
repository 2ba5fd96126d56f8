/*
 * fills c[i][j], the Frechet distance of the first i + 1 points of t1 and the first j + 1 points
 * of t2, row by row, and returns the corner cell.
 */
package distances;

import program.Trajectory;

public class Frechet {

	private Trajectory t1, t2;
	private long time;

	public Frechet(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	//discrete Frechet distance: the smallest largest step over the couplings of t1 and t2
	public double calculate() {
		long start = System.currentTimeMillis();
		int n = t1.size(), m = t2.size();
		double[][] c = new double[n][m];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				double d = t1.getP(i).distance(t2.getP(j));
				if (i == 0 && j == 0) {
					c[i][j] = d;
				} else if (i == 0) {
					c[i][j] = Math.max(c[i][j - 1], d);
				} else if (j == 0) {
					c[i][j] = Math.max(c[i - 1][j], d);
				} else {
					// takes the cheapest way in but never goes below this pair's own distance d,
					// because a coupling costs its largest pair.
					c[i][j] = Math.max(Math.min(c[i - 1][j], Math.min(c[i][j - 1], c[i - 1][j - 1])), d);
				}
			}
		}
		time = System.currentTimeMillis() - start;
		return c[n - 1][m - 1];
	}

	public long getTime() {
		return time;
	}
}
