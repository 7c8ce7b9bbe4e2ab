/*
 * Tests a plug-in that logs each slice's minimum and maximum with their pixel positions and marks
 * the current slice. The run helper captures standard output while the plug-in works on a separate
 * thread, and the tests match the expected log lines against that text.
 */
import static org.junit.Assert.*;

import ij.ImagePlus;
import ij.ImageStack;
import ij.Macro;
import ij.WindowManager;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class Find_min_max_v1_00Test {

	// Lance le plug-in comme ImageJ pour une macro (pas de dialogue bloquant), renvoie le log
	static String run(ImagePlus imp) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Swapping stdout is how the plug-in's log text gets captured.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		Thread t = new Thread(() -> {
			Macro.setOptions("ok");
			WindowManager.setTempCurrentImage(imp);
			new Find_min_max_v1_00().run("");
		}, "Run$_test");
		t.start();
		t.join();
		System.setOut(out);
		// Collapsing space runs keeps the assertions independent of number padding.
		return log.toString("UTF-8").replaceAll(" +", " ");
	}

	@Test
	public void findsMinMaxOfEachSlice() throws Exception {
		ImageStack stack = new ImageStack(3, 2);
		stack.addSlice(new ByteProcessor(3, 2, new byte[] {5, 1, 5, 5, 5, 9}));
		stack.addSlice(new ByteProcessor(3, 2, new byte[] {7, 0, 99, 0, 99, 7}));
		stack.addSlice(new ByteProcessor(3, 2, new byte[] {4, 4, 4, 4, 4, 4}));
		ImagePlus imp = new ImagePlus("pile", stack);
		// Making slice 2 current should tag only that line with "(current)".
		imp.setSlice(2);
		String log = run(imp);
		assertTrue(log, log.contains("Slice 1/3 , min = 1.000 (at [x= 1, y= 0] ); max = 9.000 (at [x= 2, y= 1] )\n"));
		// Ties report the first pixel in row order: 0 sits at indices 1 and 3, so width 3 gives
		// x=1, y=0.
		assertTrue(log, log.contains("Slice 2/3 , min = 0.000 (at [x= 1, y= 0] ); max = 99.000 (at [x= 2, y= 0] ) (current)\n"));
		assertTrue(log, log.contains("Slice 3/3 , min = 4.000 (at [x= 0, y= 0] ); max = 4.000 (at [x= 0, y= 0] )\n"));
		imp.setDimensions(3, 1, 1);		// hyperstack : 3 canaux, 1 plan
		// Channel 3 of a three-channel hyperstack is stack slice 3.
		imp.setPosition(3, 1, 1);
		log = run(imp);
		assertTrue(log, log.contains("Slice 3/3 , min = 4.000 (at [x= 0, y= 0] ); max = 4.000 (at [x= 0, y= 0] ) (current)\n"));
		log = run(new ImagePlus("négatif", new FloatProcessor(3, 1, new float[] {-3, -1, -1})));
		assertTrue(log, log.contains("Slice 1/1 , min = -3.000 (at [x= 0, y= 0] ); max = -1.000 (at [x= 1, y= 0] ) (current)\n"));
	}

	@Test
	public void noImageGivesImageJMessage() throws Exception {
		// With no image, the expected log holds ImageJ's message and no slice lines.
		String log = run(null);
		assertTrue(log, log.contains("There are no images open"));
		assertFalse(log, log.contains("Slice"));
	}
}
