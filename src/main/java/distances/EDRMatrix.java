/*
 * fills the EDR recurrence bottom-up, row by row, so e[i - 1][j - 1], e[i - 1][j] and e[i][j - 1]
 * are ready before e[i][j]; it keeps no recursion or memo state.
 */
package distances;

import program.Trajectory;

public class EDRMatrix {

	private double epsilon;
	private long time;

	public EDRMatrix(double epsilon) {
		this.epsilon = epsilon;
	}

	//number of edits from the bottom-up matrix
	public double calculateEDR(Trajectory t1, Trajectory t2) {
		long start = System.currentTimeMillis();
		int n = t1.size(), m = t2.size();
		int[][] e = new int[n + 1][m + 1];
		for (int i = 0; i <= n; i++) {
			for (int j = 0; j <= m; j++) {
				// against an empty prefix every point is one edit, i + j in all.
				if (i == 0 || j == 0) {
					e[i][j] = i + j;
				} else {
					e[i][j] = Math.min(e[i - 1][j - 1] + EDR.substitution(t1.getP(i - 1), t2.getP(j - 1), epsilon), Math.min(e[i - 1][j], e[i][j - 1]) + 1);
				}
			}
		}
		time = System.currentTimeMillis() - start;
		return e[n][m];
	}

	public long getTime() {
		return time;
	}
}
