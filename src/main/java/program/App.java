/*
 * Builds the JavaFX window from xml.fxml, looks up its controls by id, and keeps a list view in
 * step with the trajectory map held statically by Main. Trajectories are drawn as Paths into one
 * Group, scaled by zoom. The delete, load and two reduction buttons change both the map and the
 * list. The distance buttons read the first two selected names, run one distance class, and write
 * its value and a time into labels. start must finish its lookups before setButtonActions runs,
 * because the handlers are attached to the buttons those lookups return.
 */
package program;

import distances.CPD;
import distances.DTW;
import distances.DTWBand;
import distances.DTWMatrix;
import distances.EDR;
import distances.EDRMatrix;
import distances.FastDTW;
import distances.Frechet;
import distances.Hausdorff;
import distances.LCSS;
import distances.LCSSMatrix;
import distances.SPD;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import preprocessing.DouglasPeucker;
import preprocessing.SlidingWindow;

public class App extends Application{

	private Button delete, douglas, sop, cp, cdtw, mdtw, fdtw, lcss, sakoe, window, hausdorff, frechet, edr, edrm, lcssm, printTraj, loadTraj, exportAsTxt;
	private Label details, res_cpd, res_lcss, res_cdtw, res_mdtw, res_fdtw, res_sopd, res_sakoe, res_hausdorff, res_frechet, res_edr, res_edrm, res_lcssm, time;
	private TextField epsilon, epsilon_w, minSize, radius, radius_sakoe, epsilonLcss1, epsilonLcss2, epsilonEdr1, epsilonEdr2;
	private ListView<String> traj_list = new ListView<String>();
	Stage primaryStage;
	/**
	 * Multiplier from trajectory coordinates to pixels, applied to both axes. For example, a point
	 * at x = 0.0523 is drawn at 52.3 px.
	 */
	private double zoom = 1000;
	/**
	 * Holds every drawn Path. start adds it to the #drawing pane, so clearing its children erases
	 * the whole drawing.
	 */
	private Group g = new Group();
	private CheckBox printPoints;
	/**
	 * Set in start to the object Main.getMap() returns, which is Main's static traj map. Writes
	 * through this field and through Main.addToMap or removeFromMap reach the same entries.
	 */
	private Map <String, Trajectory> map;
	
	/**
	 * The file most recently picked in the load dialog. It stays set after a load, and also after
	 * a load that fails.
	 */
	private File file;
	/**
	 * Backing list of traj_list. It is sorted once in start, and names added later are appended at
	 * the end.
	 */
	ObservableList<String> items = FXCollections.observableArrayList();
	
	Random random = new Random();
	
	//main java fx thread
	@Override
	public void start(Stage primaryStage) throws Exception {
		// getResource resolves xml.fxml relative to the program package. The lookups below cast by
		// id, so every id used must exist in that file with the matching control type.
		Parent root = FXMLLoader.load(getClass().getResource("xml.fxml"));
		Scene scene = new Scene(root);
		// When Main.main started the program with a folder argument, this map already holds every
		// file read from it.
		map = Main.getMap();
		primaryStage.setTitle("Trajectories View");
		((Pane) scene.lookup("#drawing")).getChildren().add(g);
		
		// get all of the controls
		details = (Label) scene.lookup("#details");
		res_cpd = (Label) scene.lookup("#l_cpd");
		res_lcss = (Label) scene.lookup("#l_lcss");
		res_lcssm = (Label) scene.lookup("#l_lcssm");
		res_cdtw = (Label) scene.lookup("#l_cdtw");
		res_mdtw = (Label) scene.lookup("#l_mdtw");
		res_fdtw = (Label) scene.lookup("#l_fdtw");
		res_sopd = (Label) scene.lookup("#l_sopd");	
		res_sakoe = (Label) scene.lookup("#l_sakoe");
		res_edr = (Label) scene.lookup("#l_edr");
		res_edrm = (Label) scene.lookup("#l_edrm");
		res_hausdorff = (Label) scene.lookup("#l_hausdorff");
		res_frechet = (Label) scene.lookup("#l_frechet");
		
		time = (Label) scene.lookup("#time");
		
		delete = (Button) scene.lookup("#delete");
		douglas = (Button) scene.lookup("#douglas");
		cp = (Button) scene.lookup("#cpd");
		sop = (Button) scene.lookup("#sopd");
		lcss = (Button) scene.lookup("#lcss");
		lcssm = (Button) scene.lookup("#lcssm");
		cdtw = (Button) scene.lookup("#dtwc");
		mdtw = (Button) scene.lookup("#dtwm");
		fdtw = (Button) scene.lookup("#fdtw");
		sakoe = (Button) scene.lookup("#sakoe");
		window = (Button) scene.lookup("#window");
		hausdorff = (Button) scene.lookup("#hausdorff");
		edr = (Button) scene.lookup("#edr");
		edrm = (Button) scene.lookup("#edrm");
		frechet = (Button) scene.lookup("#frechet");
		printTraj = (Button) scene.lookup("#printTraj");
		loadTraj = (Button) scene.lookup("#load");
		exportAsTxt = (Button) scene.lookup("#txtTraj");
		
		epsilon = (TextField) scene.lookup("#epsilon");
		epsilon_w = (TextField) scene.lookup("#epsilon_w");
		minSize = (TextField) scene.lookup("#minsize");
		epsilonLcss1 = (TextField) scene.lookup("#lcss-eps1");
		epsilonLcss2 = (TextField) scene.lookup("#lcss-eps2");
		epsilonEdr1 = (TextField) scene.lookup("#edr-eps1");
		epsilonEdr2 = (TextField) scene.lookup("#edr-eps2");
		
		printPoints = (CheckBox) scene.lookup("#printPoints");
		
		minSize.setMaxWidth(50.0);
		
		radius_sakoe = (TextField) scene.lookup("#radius_sakoe");
		radius_sakoe.setMaxWidth(50.0);
		
		radius = (TextField) scene.lookup("#radius");
		radius.setMaxWidth(50.0);
		
		// Replaces the ListView created at the field declaration with the one defined in the FXML.
		traj_list = (ListView<String>) scene.lookup("#traj_list");
		traj_list.setItems(items);					
		traj_list.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		// Must come after the button lookups above, since it calls setOnAction on each of those
		// fields.
		setButtonActions(primaryStage);
		
		// Only the trajectory names go into the list. Each name is also its key, so handlers can
		// look a trajectory up again with Main.getMap().get(name).
		for (Map.Entry<String, Trajectory> e : Main.getMap().entrySet()) {
			items.add(e.getValue().getName());
			traj_list.setItems(items);
		}
		
		// Sorting happens once here. Names added by later handlers are not sorted.
		Collections.sort(items);
		
		details.setMaxWidth(180.0);
		details.setMinWidth(100.0);
		details.setMinHeight(70.0);
		
		traj_list.setMaxWidth(180.0);
		traj_list.setMaxHeight(300.0);
		
		traj_list.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// In MULTIPLE mode this property follows a single item, so the label shows the
				// point count of one trajectory even when several are selected.
				Trajectory selectedTraj = Main.getMap().get(newValue);
				// selection may be cleared, e.g. after deleting the selected trajectory
				if (selectedTraj == null) {
					return;
				}
				details.setText("Points: " + selectedTraj.size());
			}
		});

		primaryStage.setScene(scene);
		primaryStage.show();	
	}
	
	//draws all the Points in one trajectory, using Path and MoveTo and LineTo
	private void drawTrajectory(Trajectory t) {
		Path p = new Path();		
		MoveTo mt = new MoveTo();		
		// The path starts at point 0, so the trajectory needs at least one point. JavaFX's y axis
		// points down, so larger y values are drawn lower.
		mt.setX(t.getP(0).getX() * zoom);
		mt.setY(t.getP(0).getY() * zoom);
		p.getElements().add(mt);		
		for (int i = 1; i < t.size(); i++) {
			LineTo lt = new LineTo();
			lt.setX(t.getP(i).getX() * zoom);
			lt.setY(t.getP(i).getY() * zoom);
			p.getElements().add(lt);
		}
		p.setStrokeWidth(2.0);
		p.setStroke(t.getCol());		
		// Each call adds a new Path and removes nothing. Drawing a trajectory twice stacks two
		// Paths.
		g.getChildren().add(p);
	}
	
	//draws all the points in all the trajectories
	private void drawAllTrajectories() {
		// Iteration follows HashMap order, so which trajectory ends up drawn on top is not tied to
		// the list order.
		for (Map.Entry<String, Trajectory> e : Main.getMap().entrySet()) {
			drawTrajectory(e.getValue());
		}
	}
	
	public String getSelectedTrajectory() {
		// With several rows selected this gives one item, not the whole selection. It is null when
		// nothing is selected.
		return traj_list.getSelectionModel().selectedItemProperty().getValue();
	}
	
	public static void main(String[] args) {
		// Launching App directly skips Main.main, so no folder is read first and the list starts
		// with whatever Main's static map already holds.
		launch(args);
		
	}
	
	//actions for the buttons
	private void setButtonActions(Stage primaryStage) {
		
		delete.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Only one selected trajectory is deleted per click. With nothing selected,
				// selected is null and every removal below finds nothing.
				String selected = getSelectedTrajectory();
				Main.removeFromMap(selected);
				items.remove(selected);
				traj_list.setItems(items);
				map.remove(selected);
				// The group is cleared before the redraw, so the deleted trajectory's Path
				// disappears along with the others, and only the remaining ones are drawn again.
				g.getChildren().clear();
				drawAllTrajectories();
			}	
		});
		
		loadTraj.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t;
				FileChooser fc = new FileChooser();
				fc.setTitle("Choose Trajectory File");
				fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Text Files", "*.txt"));
				// primaryStage here is setButtonActions' parameter, which shadows the field. It
				// owns the dialog.
				file = fc.showOpenDialog(primaryStage);
				// dialog was cancelled
				if (file == null) {
					return;
				}
				try {
					Main.readFile(file.getPath());
					// readFile stores the trajectory under the file's name. If no entry exists
					// under that name, for example after readFile swallowed a
					// FileNotFoundException, t is null and the next line throws a
					// NullPointerException, which the RuntimeException branch catches.
					t = Main.getMap().get(file.getName());
					t.printDetails();
					// Each loaded or reduced trajectory gets a random opaque colour. Every channel
					// is drawn from the range 0 to 1.
					t.setCol(new Color(random.nextDouble(), random.nextDouble(), random.nextDouble(), 1));
					Main.addToMap(t);
					drawTrajectory(t);
				} catch (IOException | ParseException | RuntimeException e) {
					// a file that cannot be read or parsed adds no entry, and the user is told
					e.printStackTrace();
					new Alert(AlertType.ERROR, "Could not load " + file.getName()).show();
					return;
				}
				// Reached only after a successful load. A file whose name is already loaded
				// replaces the map entry but adds a second list item.
				items.add(t.getName());
				System.out.println(items);
				traj_list.setItems(items);
			}
		});
				
		douglas.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				String selected = getSelectedTrajectory();
				Trajectory t = map.get(selected);
				// The field must hold a number. Blank or non-numeric text makes parseDouble throw,
				// and nothing is added.
				double e = Double.parseDouble(epsilon.getText());
				DouglasPeucker dp = new DouglasPeucker(e, t);	
				Trajectory redTraj = dp.reduceDouglasPeucker();		

				redTraj.setCol(new Color(random.nextDouble(), random.nextDouble(), random.nextDouble(), 1));
				// The new name is built from the source name and Double.toString(e). For example,
				// source a.txt with "1" typed gives e = 1.0 and the name a.txt-r-1.0. Reducing the
				// same trajectory with the same epsilon again overwrites that map entry and adds a
				// duplicate list item.
				redTraj.setName(selected + "-r-" + Double.toString(e));
				Main.addToMap(redTraj);				
				map.put(selected + "-r-" + Double.toString(e), redTraj);								
				items.add(selected + "-r-" + Double.toString(e));
				traj_list.setItems(items);
				// Unlike delete, the group is not cleared first. Every trajectory already on
				// screen gets another Path, along with the new reduced one.
				drawAllTrajectories();
			}
	
		});
		
		window.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				String selected = getSelectedTrajectory();
				Trajectory t = map.get(selected);
				double e = Double.parseDouble(epsilon_w.getText());
				SlidingWindow sw = new SlidingWindow(t, e);
				Trajectory redTraj = sw.reduceByWindow();

				redTraj.setCol(new Color(random.nextDouble(), random.nextDouble(), random.nextDouble(), 1));
				redTraj.setName(selected + "-rWin-" + Double.toString(e));
				Main.addToMap(redTraj);				
				map.put(selected + "-rWin-" + Double.toString(e), redTraj);								
				items.add(selected + "-rWin-" + Double.toString(e));
				traj_list.setItems(items);
				drawAllTrajectories();
			}
		});
		
		// Longest Common subsequence (LCSS)
		lcss.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// Every distance handler takes the first two entries of the selection list. With
				// fewer than two rows selected, get(1) throws an IndexOutOfBoundsException and no
				// label changes.
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				double epsilon = Double.parseDouble(epsilonLcss1.getText());
				LCSS lcss = new LCSS(t1, t2, epsilon);
				// This measurement covers only calculateLCSS and is printed to the console. The
				// time label below shows the value from lcss.getTime() instead.
				double start = System.currentTimeMillis();
				double value = lcss.calculateLCSS(t1, t2);				
				double end = System.currentTimeMillis();
				System.out.println(end-start);
				
				res_lcss.setText(Double.toString(value));
				time.setText(Long.toString(lcss.getTime()));
			}
		});
		
		// Longest Common subsequence (LCSS), matrix version
		lcssm.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				double epsilon = Double.parseDouble(epsilonLcss2.getText());
				LCSSMatrix lcs = new LCSSMatrix(epsilon);
				double value = lcs.calculateLCSS(t1, t2);
				res_lcssm.setText(Double.toString(value));
				time.setText(Long.toString(lcs.getTime()));
			}
		});
		
		//Fast DTW
		fdtw.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				
				int msize;
				// A blank minimum size falls back to 30. Any other text must parse as an int.
				if ("".equals(minSize.getText())) {
					msize = 30;
				} else {
					msize = Integer.parseInt(minSize.getText());
				}
				int r;
				// A blank radius falls back to 1. For example, leaving both fields empty runs
				// FastDTW(t1, t2, 30, 1).
				if ("".equals(radius.getText())) {
					r = 1;
				} else {
					r = Integer.parseInt(radius.getText());
				}
				
				FastDTW fdtw = new FastDTW(t1, t2, msize, r);
				double value = fdtw.calculate(t1, t2);
				time.setText(Long.toString(fdtw.getTime()));
				res_fdtw.setText(Double.toString(value));
			}
			
		});
		
		//Matrix DTW
		mdtw.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				DTWMatrix dtwm = new DTWMatrix(t1, t2);
				double value = dtwm.calculateDTW();
				res_mdtw.setText(Double.toString(value));
				time.setText(Long.toString(dtwm.getTime()));
			}
			
		});
		
		//CPD distance
		cp.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				CPD cpd = new CPD(t1, t2);
				double value = cpd.calculateCPD();
				time.setText(Long.toString(cpd.getTime()));
				res_cpd.setText(Double.toString(value));
			}
		});
		
		//classic DTW
		cdtw.setOnAction(new EventHandler<ActionEvent>() {


			@Override
			public void handle(ActionEvent event) {
				
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				DTW dtw = new DTW();
				// Here the time label shows this wall-clock measurement, cast to whole
				// milliseconds. The other distance handlers show the value from the class's own
				// getTime().
				double start = System.currentTimeMillis();
				double value = dtw.calculateDTW(t1, t2);
				double end = System.currentTimeMillis();
				System.out.println(end-start);
				time.setText(Long.toString((long) (end-start)));
				res_cdtw.setText(Double.toString(value));
				
			}
			
		});
		
		//SPD distance
		sop.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				SPD sopd = new SPD(t1, t2);
				double value = sopd.calculateDistance();
				time.setText(Long.toString(sopd.getTime()));
				res_sopd.setText(Double.toString(value));
			}
			
		});
		
		//Sakoe Chiba DTW
		sakoe.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				// There is no default here, unlike the FastDTW handler: blank text makes parseInt
				// throw before any distance is computed.
				int r = Integer.parseInt(radius_sakoe.getText());
				DTWBand dtwb = new DTWBand(t1, t2, r);
				double value = dtwb.calculateDTW();
				res_sakoe.setText(Double.toString(value));
				time.setText(Long.toString(dtwb.getTime()));
			}
		});
		
		//Hausdorff Distance
		hausdorff.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				Hausdorff f = new Hausdorff(t1, t2);
				double value = f.calculate();
				res_hausdorff.setText(Double.toString(value));
				time.setText(Long.toString(f.getTime()));
			}
		});
		
		//Frechet Distance
		frechet.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				Frechet f = new Frechet(t1, t2);
				double value = f.calculate();
				res_frechet.setText(Double.toString(value));
				time.setText(Long.toString(f.getTime()));
			}
		});
		
		//Edit Distance on Real Sequences (EDR)
		edr.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				// The EDR handler reads epsilonEdr1, while the matrix version below reads
				// epsilonEdr2, so the two can be run with different thresholds.
				double epsilon = Double.parseDouble(epsilonEdr1.getText());
				EDR edr = new EDR(epsilon);
				double start = System.currentTimeMillis();
				double value = edr.calculateEDR(t1, t2);
				double end = System.currentTimeMillis();
				System.out.println(end-start);
				res_edr.setText(Double.toString(value));
				time.setText(Long.toString(edr.getTime()));
			}
			
		});
		
		//Edit Distance on Real Sequences (EDR), matrix version
		edrm.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t1 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				Trajectory t2 = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(1));
				double epsilon = Double.parseDouble(epsilonEdr2.getText());
				EDRMatrix edrm = new EDRMatrix(epsilon);
				double value = edrm.calculateEDR(t1, t2);
				res_edrm.setText(Double.toString(value));
				time.setText(Long.toString(edrm.getTime()));
			}
			
		});
		
		printTraj.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				// Only the first selected trajectory is shown. The checkbox state is passed on to
				// the trajectory's own drawTrajectory together with the start stage.
				t.drawTrajectory(primaryStage, printPoints.isSelected());
			}
		});
		
		exportAsTxt.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				Trajectory t = Main.getMap().get(traj_list.getSelectionModel().getSelectedItems().get(0));
				// Exports the first selected trajectory, passing the start stage to
				// Trajectory.exportAsTxt.
				t.exportAsTxt(primaryStage);
			}
		});
		
	}	

}
