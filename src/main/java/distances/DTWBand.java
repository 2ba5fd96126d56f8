package distances;

import program.Trajectory;

public class DTWBand {

	private Trajectory t1, t2;
	private int r;
	private long time;

	public DTWBand(Trajectory t1, Trajectory t2, int r) {
		this.t1 = t1;
		this.t2 = t2;
		this.r = r;
	}

	//DTW within the Sakoe-Chiba band |i - j| <= r, Infinity where it cannot reach the last cell
	public double calculateDTW() {
		long start = System.currentTimeMillis();
		int n = t1.size(), m = t2.size();
		int[] lo = new int[n], hi = new int[n];
		for (int i = 0; i < n; i++) {
			lo[i] = Math.max(0, i - r);
			hi[i] = Math.min(m - 1, i + r);
		}
		double value = DTWMatrix.cell(DTWMatrix.fill(t1, t2, lo, hi), lo, n - 1, m - 1);
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}
}
