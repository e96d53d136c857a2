package zenbetix.KiryatOno;

/**
 * Ends the app when the user leaves the home screen with a second back press.
 */
public class ExitHelper {

	public static void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
