package program;

public class Point {

	private double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	//Euclidean distance to another point, the one every distance and reduction uses
	public double distance(Point p) {
		return Math.hypot(x - p.x, y - p.y);
	}
}
