/*
 * Builds paths for the app's fixed files under one folder at the root of external storage. getDir
 * joins the storage root with a folder from gDirs, getFileName appends a fixed name for each FILE_
 * constant, and checkFile and deleteFile test or remove that path. checkDirs must run before files
 * are written there so the folder exists.
 */
package in.tml.and.follocelebs.utils;

import android.os.Environment;

import java.io.File;

public class SDCard {
	/**
	 * Indexed by the DIR_ constants; only index 0 exists, so any other dirtype throws
	 * ArrayIndexOutOfBoundsException in getDir.
	 */
	private static String[] gDirs = {
		"/folloceleb/"
	};
	
	public static int DIR_FOLLO = 0;
	
	public static int FILE_MYIMAGE         = 1;
	public static int FILE_COMMENT_IMAGE   = 2; 
	public static int FILE_COMMENT_AUDIO   = 3;
	public static int FILE_COMMENT_VIDEO   = 4; 
	public static int FILE_TEST            = 5;
	public static int FILE_SPLASH          = 6;
	public static int FILE_QUESTION_AUDIO  = 7;
	
	public static boolean isSDPresent() {
		boolean bret = false;
		
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only or removed storage gives false.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			bret = true;
		}
		
		return bret;
	}
	
	public static String getDir(int dirtype) {
		String dirname = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The entry starts and ends with a slash, so getFileName can append a bare file name.
		dirname += gDirs[dirtype];
		
		return dirname;
	}
	
	public static boolean checkDirs() {
		boolean bretval = true;
		
		File sdfile;
		String filename;
		// Do folloceleb dir
		filename = getDir(DIR_FOLLO);
		sdfile = new File(filename);
		if (!sdfile.exists()) {
			// mkdir creates only the last level and its result is not checked; the method returns
			// true in every case.
			sdfile.mkdir();
		}
		return bretval;
	}	

	public static String getFileName(int filetype) {
		String filename = "";
		
		// One fixed name per file kind in the same folder; an unknown filetype returns an empty
		// string.
		if (filetype == FILE_MYIMAGE) {
			filename = getDir(DIR_FOLLO);
			filename += "profilepic.jpg";
		}
		else if (filetype == FILE_COMMENT_IMAGE) {
			filename = getDir(DIR_FOLLO);
			filename += "commentimage.jpg";
		}
		else if (filetype == FILE_COMMENT_AUDIO) {
			filename = getDir(DIR_FOLLO);
			filename += "commentaudio.wav";
		}
		else if (filetype == FILE_COMMENT_VIDEO) {
			filename = getDir(DIR_FOLLO);
			filename += "commentvideo.3gpp";
		}
		else if (filetype == FILE_TEST) {
			filename = getDir(DIR_FOLLO);
			filename += "TestResult.txt";
		}
		else if (filetype == FILE_SPLASH) {
			filename = getDir(DIR_FOLLO);
			filename += "folloSplash.jpg";
		}
		else if (filetype == FILE_QUESTION_AUDIO) {
			filename = getDir(DIR_FOLLO);
			filename += "questionaudio.amr";
		}
		return filename;
	}
	
	public static boolean checkFile(int filetype) 
	{
		File sdfile;
		String filename = getFileName(filetype);
		sdfile = new File(filename);
		return (sdfile.exists());
	}

	public static boolean deleteFile(int filetype) 
	{
		File frecord = new File(SDCard.getFileName(filetype));
		// false when the file is absent or could not be removed.
		return frecord.delete(); 
	}
}
