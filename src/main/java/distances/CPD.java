package distances;

import program.Trajectory;

public class CPD {

	private Trajectory t1, t2;
	private long time;

	public CPD(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	//closest-pair distance: the smallest distance between a point of t1 and a point of t2
	public double calculateCPD() {
		long start = System.currentTimeMillis();
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < t1.size(); i++) {
			min = Math.min(min, Hausdorff.nearest(t1.getP(i), t2));
		}
		time = System.currentTimeMillis() - start;
		return min;
	}

	public long getTime() {
		return time;
	}
}
