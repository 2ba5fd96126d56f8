package distances;

import program.Point;
import program.Trajectory;

public class Hausdorff {

	private Trajectory t1, t2;
	private long time;

	public Hausdorff(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	//the larger of the two directed Hausdorff distances
	public double calculate() {
		long start = System.currentTimeMillis();
		double value = Math.max(directed(t1, t2), directed(t2, t1));
		time = System.currentTimeMillis() - start;
		return value;
	}

	public long getTime() {
		return time;
	}

	//the largest distance from a point of a to its nearest point of b
	private static double directed(Trajectory a, Trajectory b) {
		double max = 0;
		for (int i = 0; i < a.size(); i++) {
			max = Math.max(max, nearest(a.getP(i), b));
		}
		return max;
	}

	//the distance from p to the nearest point of t
	static double nearest(Point p, Trajectory t) {
		double min = Double.POSITIVE_INFINITY;
		for (int j = 0; j < t.size(); j++) {
			min = Math.min(min, p.distance(t.getP(j)));
		}
		return min;
	}
}
