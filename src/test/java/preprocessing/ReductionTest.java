/*
 * runs both reductions on an L-shaped path with a tolerance below and above the corner's offset,
 * and compares the results as lists of x,y strings.
 */
package preprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import program.Point;
import program.Trajectory;

class ReductionTest {

	private static Trajectory of(double... xy) {
		Trajectory t = new Trajectory();
		for (int i = 0; i < xy.length; i += 2) {
			t.addP(new Point(xy[i], xy[i + 1]));
		}
		return t;
	}

	private static List<String> points(Trajectory t) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < t.size(); i++) {
			l.add(t.getP(i).getX() + "," + t.getP(i).getY());
		}
		return l;
	}

	@Test
	void cornerKeptBelowItsOffsetOnly() {
		// the corner (2,0) lies sqrt 2 from the line first-last
		Trajectory t = of(0, 0, 1, 0, 2, 0, 2, 1, 2, 2);
		// with tolerance 0.5 the corner is kept and with 2 it is dropped, by both methods.
		List<String> corner = List.of("0.0,0.0", "2.0,0.0", "2.0,2.0"), ends = List.of("0.0,0.0", "2.0,2.0");
		assertEquals(corner, points(new DouglasPeucker(0.5, t).reduceDouglasPeucker()));
		assertEquals(ends, points(t.reduceDouglasPeucker(2)));
		// at end 3 the point (2,0) lies 2 / sqrt 5, about 0.89, from the line (0,0)-(2,1), so the
		// anchor moves to index 2 and keeps the corner.
		assertEquals(corner, points(new SlidingWindow(t, 0.5).reduceByWindow()));
		assertEquals(ends, points(new SlidingWindow(t, 2).reduceByWindow()));
		// a loop back to its start: the distance is to the start point itself
		assertEquals(3, new DouglasPeucker(0.5, of(0, 0, 1, 1, 0, 0)).reduceDouglasPeucker().size());
	}
}
