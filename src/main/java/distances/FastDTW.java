package distances;

import java.util.Arrays;
import java.util.LinkedList;

import program.Point;
import program.Trajectory;

public class FastDTW {

	private int minSize, radius;
	private long time;

	public FastDTW(Trajectory t1, Trajectory t2, int minSize, int radius) {
		this.minSize = minSize;
		this.radius = radius;
	}

	//Salvador and Chan's FastDTW: the cost of the warp path it finds
	public double calculate(Trajectory t1, Trajectory t2) {
		long start = System.currentTimeMillis();
		double value = 0;
		for (int[] c : path(t1, t2)) {
			value += t1.getP(c[0]).distance(t2.getP(c[1]));
		}
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}

	//warp path from (0, 0) to the last cell: full DTW on short input, else DTW in the window
	//projected from the path of the halved trajectories and widened by radius
	private LinkedList<int[]> path(Trajectory t1, Trajectory t2) {
		int n = t1.size(), m = t2.size();
		int[] lo = new int[n], hi = new int[n];
		// one or two points are not halved, so the recursion ends whatever minSize is
		if (n <= Math.max(minSize, 2) || m <= Math.max(minSize, 2)) {
			Arrays.fill(hi, m - 1);
		} else {
			Arrays.fill(lo, m);
			Arrays.fill(hi, -1);
			for (int[] c : path(half(t1), half(t2))) {
				for (int i = Math.max(0, 2 * c[0] - radius); i <= Math.min(n - 1, 2 * c[0] + 1 + radius); i++) {
					lo[i] = Math.min(lo[i], Math.max(0, 2 * c[1] - radius));
					hi[i] = Math.max(hi[i], Math.min(m - 1, 2 * c[1] + 1 + radius));
				}
			}
		}
		double[][] d = DTWMatrix.fill(t1, t2, lo, hi);
		LinkedList<int[]> path = new LinkedList<int[]>();
		int i = n - 1, j = m - 1;
		path.addFirst(new int[] {i, j});
		while (i > 0 || j > 0) {
			double diagonal = DTWMatrix.cell(d, lo, i - 1, j - 1), up = DTWMatrix.cell(d, lo, i - 1, j), left = DTWMatrix.cell(d, lo, i, j - 1);
			if (diagonal <= up && diagonal <= left) {
				i--;
				j--;
			} else if (up <= left) {
				i--;
			} else {
				j--;
			}
			path.addFirst(new int[] {i, j});
		}
		return path;
	}

	//each pair of neighbouring points averaged, a last odd point kept as it is
	private static Trajectory half(Trajectory t) {
		Trajectory h = new Trajectory();
		for (int i = 0; i < t.size(); i += 2) {
			Point p = t.getP(i), q = t.getP(Math.min(i + 1, t.size() - 1));
			h.addP(new Point((p.getX() + q.getX()) / 2, (p.getY() + q.getY()) / 2));
		}
		return h;
	}
}
