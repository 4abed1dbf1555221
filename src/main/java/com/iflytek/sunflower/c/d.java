/*
 * Registers itself once as the default uncaught-exception handler and keeps the one it replaced.
 * On a crash, if config.a.j is true, it builds a c record from the stack trace, config.a.f and the
 * current time and passes it to f.a. It then runs task.g and hands the crash to the previous
 * handler.
 */
package com.iflytek.sunflower.c;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class d implements Thread.UncaughtExceptionHandler {
	private static d instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	private d(Context context) {
		// previousHandler and context are set only in this branch.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			this.context = context.getApplicationContext();
		}
	}

	private String a(Throwable throwable) {
		String stackTrace = null;
		// Returns null for a null throwable or when printing fails.
		if (throwable != null)
			try {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(
						stringWriter);
				throwable.printStackTrace(printWriter);
				printWriter.close();
				stackTrace = stringWriter.toString();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		return stackTrace;
	}

	public static void a(Context context) {
		// Only the first call creates the instance; later contexts are ignored.
		if (instance == null)
			instance = new d(context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable th) {
		if (com.iflytek.sunflower.config.a.j) {
			String stackTraceString = a(th);
			com.iflytek.sunflower.a.c crashMsg = new com.iflytek.sunflower.a.c();
			crashMsg.a = com.iflytek.sunflower.config.a.f;
			crashMsg.b = e.a(stackTraceString);
			crashMsg.c = System.currentTimeMillis();
			com.iflytek.sunflower.f.a(crashMsg);
		}

		new com.iflytek.sunflower.task.g(context).a();

		if (previousHandler != null)
			previousHandler.uncaughtException(thread, th);
	}
}
