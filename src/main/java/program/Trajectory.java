/*
 * holds points in insertion order and hands them out by index to the distance and reduction
 * classes; reduceDouglasPeucker wraps DouglasPeucker, while drawTrajectory and exportAsTxt open
 * JavaFX windows or dialogs owned by the given stage.
 */
package program;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polyline;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import preprocessing.DouglasPeucker;

/**
 * An ordered list of points with a name, the key it has in Main.getMap(), and the colour it is drawn in.
 */
public class Trajectory {

	private List<Point> points = new ArrayList<Point>();
	private String name;
	/**
	 * a trajectory draws in black until setCol changes it.
	 */
	private Color col = Color.BLACK;

	public void addP(Point p) {
		points.add(p);
	}

	public Point getP(int i) {
		// i must be 0 to size() - 1, else the list throws IndexOutOfBoundsException.
		return points.get(i);
	}

	public int size() {
		return points.size();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Color getCol() {
		return col;
	}

	public void setCol(Color col) {
		this.col = col;
	}

	public void printDetails() {
		System.out.println(name + ": " + size() + " points");
		for (Point p : points) {
			System.out.println(p.getX() + ", " + p.getY());
		}
	}

	public Trajectory reduceDouglasPeucker(double epsilon) {
		// returns a new trajectory and leaves this one as it is.
		return new DouglasPeucker(epsilon, this).reduceDouglasPeucker();
	}

	//opens a window of its own with the trajectory scaled to fit it, a dot at each point if wanted
	public void drawTrajectory(Stage owner, boolean printPoints) {
		double size = 600, margin = 10;
		// the extreme starting values let the first point set all four bounds.
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Point p : points) {
			minX = Math.min(minX, p.getX());
			minY = Math.min(minY, p.getY());
			maxX = Math.max(maxX, p.getX());
			maxY = Math.max(maxY, p.getY());
		}
		// one scale for both axes keeps the shape; a 10 by 5 extent in the 600 window with margin
		// 10 gives scale 58, so y spans only 290.
		double extent = Math.max(maxX - minX, maxY - minY);
		// a single point, or points that are all equal, would divide by zero, so the scale falls
		// back to 1.
		double scale = extent > 0 ? (size - 2 * margin) / extent : 1;
		Pane pane = new Pane();
		Polyline line = new Polyline();
		line.setStroke(col);
		pane.getChildren().add(line);
		for (Point p : points) {
			double x = margin + (p.getX() - minX) * scale, y = margin + (p.getY() - minY) * scale;
			line.getPoints().addAll(x, y);
			if (printPoints) {
				pane.getChildren().add(new Circle(x, y, 2));
			}
		}
		Stage stage = new Stage();
		stage.initOwner(owner);
		stage.setTitle(name);
		stage.setScene(new Scene(pane, size, size));
		stage.show();
	}

	//writes one line a point in the format Main.readFile reads
	public void exportAsTxt(Stage owner) {
		FileChooser fc = new FileChooser();
		fc.setTitle("Export Trajectory");
		fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Text Files", "*.txt"));
		File file = fc.showSaveDialog(owner);
		// dialog was cancelled
		if (file == null) {
			return;
		}
		// try-with-resources closes the writer even if writing fails.
		try (PrintWriter out = new PrintWriter(file)) {
			for (int i = 0; i < size(); i++) {
				// each line is the index, an empty field, x and y, for example 0,,1.5,2.0.
				out.println(i + ",," + getP(i).getX() + "," + getP(i).getY());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
