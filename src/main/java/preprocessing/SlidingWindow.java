package preprocessing;

import program.Trajectory;

public class SlidingWindow {

	private Trajectory t;
	private double epsilon;

	public SlidingWindow(Trajectory t, double epsilon) {
		this.t = t;
		this.epsilon = epsilon;
	}

	//grows the window from the anchor until a point inside lies farther than epsilon from the
	//line anchor-end, then keeps the point before end as the next anchor
	public Trajectory reduceByWindow() {
		Trajectory r = new Trajectory();
		int n = t.size();
		if (n == 0) {
			return r;
		}
		r.addP(t.getP(0));
		int anchor = 0;
		for (int end = 2; end < n; end++) {
			for (int i = anchor + 1; i < end; i++) {
				if (DouglasPeucker.lineDistance(t.getP(i), t.getP(anchor), t.getP(end)) > epsilon) {
					anchor = end - 1;
					r.addP(t.getP(anchor));
					break;
				}
			}
		}
		if (n > 1) {
			r.addP(t.getP(n - 1));
		}
		return r;
	}
}
