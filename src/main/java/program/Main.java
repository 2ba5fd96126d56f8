package program;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Application;
import javafx.stage.Stage;

public class Main extends Application {
		
	/**
	 * All loaded and derived trajectories, keyed by name. App reads and writes this same map.
	 */
	private static Map <String, Trajectory> traj = new HashMap<String, Trajectory>();
	/**
	 * Reductions from douglasAllTrajectories go here, apart from traj, so they never appear in the
	 * App list.
	 */
	private static Map <String, Trajectory> traj_red = new HashMap<String, Trajectory>();
	
	//main java thread
	public static void main(String[] args) throws Exception{
		if (args.length == 0) {
			launch(args);
		} else {
			File folder = new File(args[0]);
			// args[0] must name a directory. listFiles returns null for a non-directory, and then
			// nothing is loaded. Every entry is read as a trajectory file.
			File[] files = folder.listFiles();		
			if (files == null) {
				System.err.println(args[0] + " is not a folder, so nothing is loaded");
				files = new File[0];
			}
			
			for (int j = 0; j < files.length; j++) {
				System.out.println(files[j].toString());
				readFile(files[j].getAbsolutePath());
			}
			launch(args);
		}
	}
	
	//reduces all trajectories for a given epsilon, saves them within a map
	private static void douglasAllTrajectories(double epsilon) {		
		for (Map.Entry<String, Trajectory> e : getMap().entrySet()) {
			Trajectory t = e.getValue().reduceDouglasPeucker(epsilon);
			// Same key format as the Douglas button, e.g. "a.txt-r-0.5".
			t.setName(e.getKey() + "-r-" + Double.toString(epsilon));
			traj_red.put(t.getName(), t);
		}		
		
	}
	
	//reads a comma-separated file
	//columns 2 and 3 of each line are parsed as x and y of a point
	public static void readFile(String src) throws IOException, ParseException {
		File file = new File(src);			
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String zeile = null;
			Trajectory t = new Trajectory();
			// Indices 2 and 3 are zero-based: the line "a,b,1.5,2.5" adds point (1.5, 2.5). A line
			// with fewer than four fields throws.
			while ((zeile = in.readLine()) != null) {
				String[] splitted_row = zeile.split(",");
				t.addP(new Point(Double.parseDouble(splitted_row[2]), Double.parseDouble(splitted_row[3])));
				t.setName(file.getName());
			}
			// Keyed by file name only, so a later file with the same name replaces the earlier
			// entry.
			traj.put(t.getName(), t);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//launches the class App to start the javafx application
	@Override
	public void start(Stage primaryStage) throws Exception {
		App app = new App();
		app.start(primaryStage);
	}
	
	public static Map<String, Trajectory> getMap() {
		// Returns the live map, so callers' changes affect all users.
		return Main.traj;
	}
	
	public static void addToMap(Trajectory t) {
		traj.put(t.getName(), t);
	}
	
	public static void removeFromMap(String key) {
		traj.remove(key);
	}
}
