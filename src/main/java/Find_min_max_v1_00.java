/*
 * ImageJ plugin that scans every slice of the active image's stack pixel by pixel and finds the
 * lowest and highest value and where each first occurs. Each slice's result goes both to the log
 * and to one dialog, with the current slice marked. It then adds the display range of the active
 * processor, and shows the dialog only after all slices are scanned.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;


public class Find_min_max_v1_00 implements PlugIn {				// Implémente l'interface "PlugIn"
	
	
	public void run(String arg) {
		
		IJ.log("\\Clear");
		IJ.log("------- Find_min_max_v1_00 - begin ------");
		IJ.log("Dossier log : " + System.getProperty("user.dir"));
		
		ImagePlus imp = WindowManager.getCurrentImage();			// Demande une référence sur l'image active 
		// Without an active image it shows the standard message and stops before any scanning.
		if (imp == null) {
			IJ.noImage();
			return;
		}		
		int Nx = imp.getWidth();
		int Ny = imp.getHeight();

		String imageTitle = imp.getTitle();

		int Nz = imp.getStackSize();		// Nombre de plans dans la pile

		ImageStack stack = imp.getImageStack();
		
		// Ouvre une boite de dialogue "générique"
		GenericDialog gd = new GenericDialog("Find min-max values (v1.00)");
		
		String msg = "Image mini-maxi \"" + imageTitle + "\"";
		gd.addMessage(msg);		
		IJ.log(msg);
		
		msg = "" + Nz + " slices";
		gd.addMessage(msg);	
		IJ.log(msg);	
		
		// Trouve l'indice du slice courant		
		int currentSlice = imp.getCurrentSlice();		
		
		for (int zPlane = 1; zPlane <= Nz; zPlane++) { // Démarre à "1" car "stack" démarre à "1"
			ImageProcessor ip = stack.getProcessor(zPlane);

			int nChannels = ip.getNChannels();

			String str_format;
			// A channel count of 3 or more prints values with no decimals; otherwise three
			// decimals are shown.
			if (nChannels >= 3) {	// RGB,RGBA
				str_format = "%9.0f";
			} else {
				str_format = "%9.3f";
			}
			
			// Initialisation inversée : le premier pixel remplace forcément les deux bornes
			float minVal = Float.POSITIVE_INFINITY;
			float maxVal = Float.NEGATIVE_INFINITY;
			int x_min = 0;
			int y_min = 0;
			int x_max = 0;
			int y_max = 0;
			
			for (int y = 0; y < ip.getHeight(); y++) {
				IJ.showProgress(y, Ny);
				for (int x = 0; x < ip.getWidth(); x++) {
					float val = ip.getf(x, y);
					// Strict comparisons keep the first hit in row-major order, so with two equal
					// maxima the smaller y (then smaller x) wins. NaN pixels never compare true;
					// an all-NaN slice keeps the infinities and positions 0,0.
					if (val < minVal) {
						minVal = val;
						x_min = x;
						y_min = y;
					}
					if (val > maxVal) {
						maxVal = val;
						x_max = x;
						y_max = y;
					}
				}
			}
			String showCurrentSlice = "";
			if (zPlane == currentSlice) {
				showCurrentSlice = " (current)";
			}
			msg = "Slice " + zPlane + "/" + Nz + " " +
				", min = " + String.format(str_format, minVal) +
				" (at [x=" + String.format("%4d",x_min) + ", y=" + 	String.format("%4d",y_min) +  "] )" +
				"; max = " + String.format(str_format, maxVal) +
				" (at [x=" + String.format("%4d",x_max) + ", y=" + 	String.format("%4d",y_max) +  "] )" +
				showCurrentSlice;
			gd.addMessage(msg);	
			IJ.log(msg);
		}

		
		// Min et Max lus via la LUT
		double globalMin = imp.getProcessor().getMin();
		double globalMax = imp.getProcessor().getMax();
		msg = "LUT min = " + String.format("%.3f", globalMin) + ", LUT max = " + String.format("%.3f", globalMax);
		gd.addMessage(msg);	
		IJ.log(msg);
	
		// Affiche les données
		gd.showDialog();
		
		IJ.log("------- Find_min_max - end ------");		
	}
}
