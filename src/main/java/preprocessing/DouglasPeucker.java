package preprocessing;

import program.Point;
import program.Trajectory;

public class DouglasPeucker {

	private double epsilon;
	private Trajectory t;
	private boolean[] keep;

	public DouglasPeucker(double epsilon, Trajectory t) {
		this.epsilon = epsilon;
		this.t = t;
	}

	//keeps the first and last points and every point that reduce finds farther than epsilon
	public Trajectory reduceDouglasPeucker() {
		keep = new boolean[t.size()];
		if (t.size() > 0) {
			keep[0] = keep[t.size() - 1] = true;
			reduce(0, t.size() - 1);
		}
		Trajectory r = new Trajectory();
		for (int i = 0; i < t.size(); i++) {
			if (keep[i]) {
				r.addP(t.getP(i));
			}
		}
		return r;
	}

	private void reduce(int first, int last) {
		int farthest = -1;
		double max = epsilon;
		for (int i = first + 1; i < last; i++) {
			double d = lineDistance(t.getP(i), t.getP(first), t.getP(last));
			if (d > max) {
				max = d;
				farthest = i;
			}
		}
		if (farthest >= 0) {
			keep[farthest] = true;
			reduce(first, farthest);
			reduce(farthest, last);
		}
	}

	//perpendicular distance of p to the line through a and b, or to a where they coincide
	static double lineDistance(Point p, Point a, Point b) {
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		double length = Math.hypot(dx, dy);
		if (length == 0) {
			return p.distance(a);
		}
		return Math.abs(dx * (a.getY() - p.getY()) - dy * (a.getX() - p.getX())) / length;
	}
}
