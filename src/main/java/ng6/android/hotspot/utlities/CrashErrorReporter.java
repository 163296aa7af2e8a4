/*
 * A single shared instance, once Init has given it a context, becomes the default handler for
 * uncaught exceptions. It writes the device details and the stack trace to crash-report.txt in the
 * app's files directory, replacing any earlier report, then passes the exception on to the handler
 * it displaced. At a later start, CheckCrashErrorAndSendMail offers that file through a mail
 * chooser and deletes it. Init must run before a crash, since both the report and
 * CreateInformationString read the stored context.
 */
package ng6.android.hotspot.utlities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves a report of an uncaught exception, with the device details, and offers it by mail at the
 * next start.
 */
public class CrashErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String REPORT = "crash-report.txt";
	private static CrashErrorReporter instance;

	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	public static synchronized CrashErrorReporter getInstance() {
		if (instance == null) {
			instance = new CrashErrorReporter();
		}
		return instance;
	}

	public void Init(Context context) {
		this.context = context;
		// The check keeps a second Init from saving this object as its own previous handler, which
		// would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		try (FileWriter out = new FileWriter(new File(context.getFilesDir(), REPORT))) {
			out.write(CreateInformationString() + "\n\n" + trace);
		} catch (IOException io) {
			Log.e("CrashErrorReporter", "Saving the report failed", io);
		}
		// Handing the exception on keeps the platform's own crash behaviour; with no previous
		// handler, the exception stops here.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, e);
		}
	}

	/**
	 * Opens a mail chooser with the saved report, if there is one, and removes it.
	 */
	public void CheckCrashErrorAndSendMail(Context context) {
		File report = new File(context.getFilesDir(), REPORT);
		if (!report.exists()) {
			return;
		}
		byte[] text = new byte[(int) report.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(report))) {
			in.readFully(text);
		} catch (IOException e) {
			Log.e("CrashErrorReporter", "Reading the report failed", e);
			return;
		}
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Hotspot crash report");
		emailIntent.putExtra(Intent.EXTRA_TEXT, new String(text));
		Intent chooser = Intent.createChooser(emailIntent, "Send crash report by using...");
		// NEW_TASK lets a context that is not an activity start the chooser.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		// The report is deleted as soon as the chooser is started, whether or not a mail is sent,
		// so each crash is offered only once.
		report.delete();
	}

	public String CreateInformationString() {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashErrorReporter", "No package info", e);
		}
		return "Version: " + version
				+ "\nPackage: " + context.getPackageName()
				+ "\nPhone model: " + Build.MODEL
				+ "\nBrand: " + Build.BRAND
				+ "\nDevice: " + Build.DEVICE
				+ "\nAndroid version: " + Build.VERSION.RELEASE
				+ "\nSDK: " + Build.VERSION.SDK_INT;
	}
}
