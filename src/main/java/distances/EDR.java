/*
 * counts the edits that turn t1 into t2; memo is one larger each way so that index i means the
 * first i points, and edr recurses down from the full lengths, memoizing each pair it reaches;
 * substitution is shared with EDRMatrix.
 */
package distances;

import program.Point;
import program.Trajectory;

public class EDR {

	private Trajectory t1, t2;
	private double epsilon;
	private Integer[][] memo;
	private long time;

	public EDR(double epsilon) {
		this.epsilon = epsilon;
	}

	//number of edits, by the recursive definition memoized on the (i, j) points left
	public double calculateEDR(Trajectory t1, Trajectory t2) {
		long start = System.currentTimeMillis();
		this.t1 = t1;
		this.t2 = t2;
		memo = new Integer[t1.size() + 1][t2.size() + 1];
		double value = edr(t1.size(), t2.size());
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}

	private int edr(int i, int j) {
		// once one side is empty, each point left on the other costs one edit, so edr(0, 3) is 3
		// and edr(0, 0) is 0.
		if (i == 0 || j == 0) {
			return i + j;
		}
		if (memo[i][j] == null) {
			memo[i][j] = Math.min(edr(i - 1, j - 1) + substitution(t1.getP(i - 1), t2.getP(j - 1), epsilon), Math.min(edr(i - 1, j), edr(i, j - 1)) + 1);
		}
		return memo[i][j];
	}

	static int substitution(Point p, Point q, double epsilon) {
		return Math.abs(p.getX() - q.getX()) <= epsilon && Math.abs(p.getY() - q.getY()) <= epsilon ? 0 : 1;
	}
}
