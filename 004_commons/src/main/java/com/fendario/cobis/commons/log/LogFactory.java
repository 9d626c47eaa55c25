/*
 * Builds ILogger wrappers around Log4j2 loggers, each call creating a new CobisLog4j2LoggerImpl
 * around the logger LogManager returns for a derived name. Plain loggers use the class or the
 * given string, while performance, scheduler-job and plugin-error loggers prefix the name with
 * "perf.", "shjob." or "plugerr.". Object overloads use a String argument as the name itself and
 * otherwise dispatch on the argument's runtime class, so a null argument throws
 * NullPointerException.
 */
package com.fendario.cobis.commons.log;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * LogFactory create a Logger depending of the parameter provided, it returns
 * a Logger for logging in the platform and is used to get a configured logger
 * 
 */
public class LogFactory {
	
	private static final String SCHEDULER_JOB_ROOT = "shjob.";

	public static ILogger getLogger(Class<?> clazz) {
		return new CobisLog4j2LoggerImpl(LogManager.getLogger(clazz));
	}

	public static ILogger getLogger(Object obj) { 
		if (obj instanceof String) {
			return new CobisLog4j2LoggerImpl(LogManager.getLogger(obj.toString()));
		}

		return getLogger(obj.getClass());
	}
	
	public static ILogger getLoggerPerf(Object object) {
		if (object instanceof String) {
			return new CobisLog4j2LoggerImpl(LogManager.getLogger("perf."+object.toString()));												
		}
		return getLoggerPerf(object.getClass());
	}
	
	public static ILogger getLoggerScheduler(Object object) {
		if (object instanceof String) {
			return new CobisLog4j2LoggerImpl(LogManager.getLogger(SCHEDULER_JOB_ROOT+object.toString()));												
		}
		return getLoggerScheduler(object.getClass());
	}

	/**
	 * Uses the canonical name, so nested class a.B.C gives "perf.a.B.C" rather than the binary
	 * "a.B$C" used by getLogger(Class); anonymous classes yield "perf.null".
	 */
	public static ILogger getLoggerPerf(Class<?> refName) {		
		return new CobisLog4j2LoggerImpl(LogManager.getLogger("perf."+refName.getCanonicalName()));
	}
	
	public static ILogger getLoggerScheduler(Class<?> refName) {		
		return new CobisLog4j2LoggerImpl(LogManager.getLogger(SCHEDULER_JOB_ROOT+refName.getCanonicalName()));
	}
	
	public static ILogger getLoggerPluginsErr(Object object) {		
		if (object instanceof String) {			          
			return new CobisLog4j2LoggerImpl(LogManager.getLogger("plugerr."+object.toString()));												
		}else{
			return getLoggerPluginsErr(object.getClass());
		}
	}
	
	public static ILogger getLoggerPluginsErr(Class<?> refName) {		
		return new CobisLog4j2LoggerImpl(LogManager.getLogger("plugerr."+refName.getCanonicalName()));
	}
	
	public static ILogger getLogger(){
		return new CobisLog4j2LoggerImpl(LogManager.getLogger());
	}
		
	/**
	 * Reconfigure the logger context when automatic configuration is disabled
	 */
	public static void  resetLogFactory(){
		// Rebuilds the Log4j2 configuration from its source only under the same "false" flag that
		// enables the logger's setLevel, replacing levels changed that way.
		if(Boolean.FALSE.toString().equals(System.getProperty(CobisLog4j2LoggerImpl.FLAG_AUTOMATIC))){
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			ctx.reconfigure();
		}
	}
}
