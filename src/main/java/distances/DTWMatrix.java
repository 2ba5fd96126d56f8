package distances;

import java.util.Arrays;

import program.Trajectory;

public class DTWMatrix {

	private Trajectory t1, t2;
	private long time;

	public DTWMatrix(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	//DTW from the whole cost matrix, filled bottom-up
	public double calculateDTW() {
		long start = System.currentTimeMillis();
		int[] lo = new int[t1.size()], hi = new int[t1.size()];
		Arrays.fill(hi, t2.size() - 1);
		double value = cell(fill(t1, t2, lo, hi), lo, t1.size() - 1, t2.size() - 1);
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}

	//cumulative DTW cost of the cells lo[i] <= j <= hi[i] of each row i; row i holds them from lo[i] on
	static double[][] fill(Trajectory t1, Trajectory t2, int[] lo, int[] hi) {
		double[][] d = new double[t1.size()][];
		for (int i = 0; i < d.length; i++) {
			d[i] = new double[Math.max(0, hi[i] - lo[i] + 1)];
			for (int j = lo[i]; j <= hi[i]; j++) {
				double before = i == 0 && j == 0 ? 0 : Math.min(cell(d, lo, i - 1, j), Math.min(cell(d, lo, i, j - 1), cell(d, lo, i - 1, j - 1)));
				d[i][j - lo[i]] = t1.getP(i).distance(t2.getP(j)) + before;
			}
		}
		return d;
	}

	//cost of cell (i, j) of a matrix from fill, Infinity outside its window
	static double cell(double[][] d, int[] lo, int i, int j) {
		if (i < 0 || j < lo[i] || j - lo[i] >= d[i].length) {
			return Double.POSITIVE_INFINITY;
		}
		return d[i][j - lo[i]];
	}
}
