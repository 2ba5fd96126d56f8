/*
 * writes two small trajectory files to a temporary directory and loads them through Main.readFile.
 * It then builds App on the JavaFX thread through Platform.startup and drives its controls by id.
 * The FutureTask carries any assertion failure back to the test thread.
 */
package program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//the job test of every button: files read as Main does, App started on a Stage (needs a display)
class AppTest {

	@TempDir
	Path dir;

	@Test
	void buttons() throws Throwable {
		// each line ends in x and y; a runs along the x axis from (0,0) to (3,0), and b is (0,1),
		// (1,3), (3,1).
		Files.write(dir.resolve("a.txt"), List.of("1,2008-02-02 15:36:08,0,0", "1,t,1,0", "1,t,2,0", "1,t,3,0"));
		Files.write(dir.resolve("b.txt"), List.of("1,t,0,1", "1,t,1,3", "1,t,3,1"));
		Main.readFile(dir.resolve("a.txt").toString());
		Main.readFile(dir.resolve("b.txt").toString());
		FutureTask<Void> task = new FutureTask<Void>(() -> {
			Stage stage = new Stage();
			new App().start(stage);
			check(stage.getScene());
			return null;
		});
		Platform.startup(task);
		try {
			// get blocks until the task has run, and the ExecutionException is unwrapped so the
			// real assertion error surfaces.
			task.get();
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	private void check(Scene s) throws Exception {
		@SuppressWarnings("unchecked")
		ListView<String> list = (ListView<String>) s.lookup("#traj_list");
		MultipleSelectionModel<String> selection = list.getSelectionModel();
		assertEquals(List.of("a.txt", "b.txt"), list.getItems());
		selection.selectIndices(0, 1);
		text(s, "radius_sakoe", "1");
		text(s, "lcss-eps1", "1.5");
		text(s, "lcss-eps2", "1.5");
		text(s, "edr-eps1", "1");
		text(s, "edr-eps2", "1");
		// a DTW path must take b's (1,3) at its nearest, a's (1,0), and a's (2,0) at sqrt 2
		double dtw = 5 + Math.sqrt(2);
		// sopd is 1 + 3 + sqrt 2 over the three shared indices; hausdorff and frechet are 3, since
		// b's (1,3) is at least 3 from each point of a; lcss at 1.5 pairs 2 of b's 3 points; edr
		// at 1 substitutes (1,3) and drops one point of a.
		Object[][] table = {{"cpd", "l_cpd", 1.0}, {"sopd", "l_sopd", 4 + Math.sqrt(2)}, {"dtwc", "l_cdtw", dtw},
				{"dtwm", "l_mdtw", dtw}, {"sakoe", "l_sakoe", dtw}, {"fdtw", "l_fdtw", dtw}, {"lcss", "l_lcss", 1 - 2 / 3.0},
				{"lcssm", "l_lcssm", 1 - 2 / 3.0}, {"edr", "l_edr", 2.0}, {"edrm", "l_edrm", 2.0},
				{"hausdorff", "l_hausdorff", 3.0}, {"frechet", "l_frechet", 3.0}};
		Label time = (Label) s.lookup("#time");
		for (Object[] row : table) {
			// the label is cleared first, so a non-empty time afterwards shows that this button
			// set it.
			time.setText("");
			((Button) s.lookup("#" + row[0])).fire();
			assertEquals((double) row[2], Double.parseDouble(((Label) s.lookup("#" + row[1])).getText()), 1e-9, (String) row[0]);
			assertFalse(time.getText().isEmpty(), (String) row[0]);
		}

		selection.clearAndSelect(0);
		text(s, "epsilon", "0.5");
		((Button) s.lookup("#douglas")).fire();
		text(s, "epsilon_w", "0.5");
		((Button) s.lookup("#window")).fire();
		// each reduction adds a new entry named from the source, a tag and epsilon, and leaves the
		// source in the list.
		assertEquals(List.of("a.txt", "b.txt", "a.txt-r-0.5", "a.txt-rWin-0.5"), list.getItems());
		selection.clearAndSelect(3);
		// a is collinear, so the window reduction keeps only its two ends.
		assertEquals("Points: 2", ((Label) s.lookup("#details")).getText());
		Group drawn = (Group) ((Pane) s.lookup("#drawing")).getChildren().get(0);
		assertFalse(drawn.getChildren().isEmpty());

		selection.clearAndSelect(2);
		((Button) s.lookup("#delete")).fire();
		assertFalse(list.getItems().contains("a.txt-r-0.5"));
		assertFalse(Main.getMap().containsKey("a.txt-r-0.5"));
		// after the delete, the drawing group holds one child for each remaining map entry.
		assertEquals(Main.getMap().size(), drawn.getChildren().size());

		selection.clearAndSelect(0);
		((Button) s.lookup("#printTraj")).fire();
		// printTraj opens a window titled with the trajectory's name.
		assertTrue(Window.getWindows().stream().anyMatch(w -> "a.txt".equals(((Stage) w).getTitle())));
	}

	private static void text(Scene s, String id, String value) {
		((TextField) s.lookup("#" + id)).setText(value);
	}
}
