package com.welrilia.soccerstarpush;

/**
 * Wrapper class that holds all declared permissions for the application.
 */
final public class Manifest {

	/**
	 * Internal nested class that lists available permissions in the Android
	 * Manifest.xml file.
	 */
	final public static class permission {

		/* The C2D_MESSAGE permission value in the 'AndroidManifest.xml' file. */
		public static final String C2D_MESSAGE = "com.welrilia.soccerstarpush.permission.C2D_MESSAGE"; 
	}
}
