/*
 * checks the distance classes against each other on seeded random walks, and the epsilon
 * comparisons on one-point trajectories; walk and of build the inputs.
 */
package distances;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

import program.Point;
import program.Trajectory;

class DistancesTest {

	private static Trajectory walk(int n, long seed) {
		Random random = new Random(seed);
		Trajectory t = new Trajectory();
		double x = 0, y = 0;
		for (int i = 0; i < n; i++) {
			// x only grows and y drifts by up to 0.5 a step, and a fixed seed gives the same walk
			// each run.
			t.addP(new Point(x += random.nextDouble(), y += random.nextDouble() - 0.5));
		}
		return t;
	}

	private static Trajectory of(double... xy) {
		Trajectory t = new Trajectory();
		for (int i = 0; i < xy.length; i += 2) {
			t.addP(new Point(xy[i], xy[i + 1]));
		}
		return t;
	}

	@Test
	void plainAndMatrixVersionsAgree() {
		Trajectory a = walk(40, 1), b = walk(30, 2);
		assertEquals(new DTW().calculateDTW(a, b), new DTWMatrix(a, b).calculateDTW(), 1e-9);
		assertEquals(new LCSS(a, b, 0.7).calculateLCSS(a, b), new LCSSMatrix(0.7).calculateLCSS(a, b));
		assertEquals(new EDR(0.7).calculateEDR(a, b), new EDRMatrix(0.7).calculateEDR(a, b));
	}

	@Test
	void bandedAndFastDtw() {
		Trajectory a = walk(40, 3), b = walk(30, 4);
		double dtw = new DTW().calculateDTW(a, b);
		assertEquals(dtw, new DTWBand(a, b, 40).calculateDTW(), 1e-9);
		// with 40 and 30 points and r = 9, row 39 starts at j = 30, past t2's last index 29, so
		// the corner lies outside the band.
		assertEquals(Double.POSITIVE_INFINITY, new DTWBand(a, b, 9).calculateDTW());
		// minSize 30 equals b's size, so FastDTW runs full DTW and must match exactly.
		assertEquals(dtw, new FastDTW(a, b, 30, 1).calculate(a, b), 1e-9);
		Trajectory c = walk(300, 5), d = walk(250, 6);
		double fast = new FastDTW(c, d, 10, 1).calculate(c, d);
		// on larger input the windowed path costs at least the optimum and must be finite.
		assertTrue(fast >= new DTWMatrix(c, d).calculateDTW() - 1e-9 && fast < Double.POSITIVE_INFINITY);
	}

	@Test
	void epsilonEdges() {
		Trajectory a = of(0, 0), b = of(0.5, 0.5);
		// LCSS matches only strictly within epsilon, EDR up to it
		assertEquals(1.0, new LCSS(a, b, 0.5).calculateLCSS(a, b));
		assertEquals(0.0, new LCSS(a, b, 0.6).calculateLCSS(a, b));
		assertEquals(0.0, new EDR(0.5).calculateEDR(a, b));
		assertEquals(1.0, new EDR(0.4).calculateEDR(a, b));
	}
}
