/*
 * Adapts one Log4j2 Logger to the numeric-level ILogger contract, translating the interface's
 * integer codes (DEBUG 0 through TRACE 5000) into Log4j2 levels and forwarding each call to the
 * wrapped logger. Writes go through the two log switches or the direct per-level methods, and
 * MESSAGE entries use a custom Log4j2 level registered when the class loads. Level changes are
 * applied to the shared Log4j2 configuration rather than to this wrapper, and only when the system
 * property named by FLAG_AUTOMATIC is "false", so they affect every wrapper whose logger resolves
 * to the same configuration entry.
 */
package com.fendario.cobis.commons.log;

import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * CobisLog4j2LoggerImpl is the Implementation Logger for COBIS.
 * 
 */
public class CobisLog4j2LoggerImpl implements ILogger {

	
	/**
	 * System property key; level changes here and LogFactory.resetLogFactory act only when its
	 * value is exactly "false", so an unset property leaves them inert.
	 */
	protected static final String FLAG_AUTOMATIC = "cobislog4j2automatic";
	private static final String MESSAGE_STR = "MESSAGE";
	private static final Integer MESSAGE_INTEGER = 450;
	/**
	 * Registers the custom MESSAGE level at intLevel 450; Log4j2 treats lower numbers as more
	 * severe, so it sits between INFO (400) and DEBUG (500): a logger set to INFO drops MESSAGE
	 * entries while one set to DEBUG keeps them.
	 */
	public static final Level MESSAGE_LEVEL =  Level.forName(MESSAGE_STR, MESSAGE_INTEGER);
	
	/**
	 * Instance of the Logger specify in the configuration.
	 */
	private Logger instance;

	/**
	 * Constructor that requires as parameter a Logger instance
	 * 
	 * @param logger
	 *            instance of Logger.
	 */
	public CobisLog4j2LoggerImpl(Logger logger) {
		// All output, enablement checks and level lookups go through this logger, and its name is
		// the key setLevel uses to find the configuration entry.
		this.instance = logger;
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#log(int, java.lang.Object)
	 */
	@Override
	public void log(int level, Object message) {
		// An empty mark means no marker is created, so this behaves like the marker overload with
		// a null marker.
		this.log(level, message, "");
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#log(int, java.lang.Object,
	 *      java.lang.String)
	 */
	@Override
	public void log(int level, Object message, String mark) {
		// A marker is built only for a non-empty mark; otherwise null is passed, which Log4j2
		// accepts as "no marker".
		MarkerManager.Log4jMarker log4jMarker = null;
			if(mark!=null && !mark.isEmpty()){
				log4jMarker = new MarkerManager.Log4jMarker(mark);
			}		
		switch (level) {
		case ILogger.DEBUG:
			instance.debug(log4jMarker, message);
			break;
		case ILogger.INFO:
			instance.info(log4jMarker,message);
			break;
		case ILogger.WARNING:
			instance.warn(log4jMarker,message);
			break;
		case ILogger.FATAL:
			instance.fatal(log4jMarker,message);
			break;
		case ILogger.MESSAGE:
			logMessage(log4jMarker,message);
			break;
		case ILogger.TRACE:
			instance.trace(log4jMarker, message);
			break;
		// ALL, ERROR and any unrecognised code all land at error level, e.g. log(5, msg) and
		// log(7, msg) both write an ERROR entry.
		case ILogger.ALL:
		case ILogger.ERROR:
			// default case and error case:
		default:
			instance.error(log4jMarker, message);
			break;
		}
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#log(int, java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void log(int level, Object message, Throwable t) {
		// Same level mapping as the marker overload, without a marker, carrying the throwable to
		// Log4j2.
		switch (level) {
		case ILogger.DEBUG:
			instance.debug(message, t);
			break;
		case ILogger.INFO:
			instance.info(message, t);
			break;
		case ILogger.WARNING:
			instance.warn(message, t);
			break;
		case ILogger.FATAL:
			instance.fatal(message, t);
			break;
		case ILogger.MESSAGE:
			logMessage(message,t);
			break;
		case ILogger.TRACE:
			instance.trace(message, t);
			break;
		case ILogger.ALL:
		case ILogger.ERROR:
			// default case and error case:
		default:
			instance.error(message, t);
			break;
		}
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isDebugEnabled()
	 */
	@Override
	public boolean isDebugEnabled() {
		return instance.isEnabled(Level.DEBUG);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isInfoEnabled()
	 */
	@Override
	public boolean isInfoEnabled() {
		return instance.isEnabled(Level.INFO);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isWarningEnabled()
	 */
	@Override
	public boolean isWarningEnabled() {
		return instance.isEnabled(Level.WARN);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isErrorEnabled()
	 */
	@Override
	public boolean isErrorEnabled() {
		return instance.isEnabled(Level.ERROR);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isFatalEnabled()
	 */
	@Override
	public boolean isFatalEnabled() {
		return instance.isEnabled(Level.FATAL);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isTraceEnabled()
	 */
	@Override
	public boolean isTraceEnabled() {
		return instance.isEnabled(Level.TRACE);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isMessageEnabled()
	 */
	@Override
	public boolean isMessageEnabled() {
		return instance.isEnabled(MESSAGE_LEVEL);
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#isEnabledFor(int)
	 */
	@Override
	public boolean isEnabledFor(int level) {
		// Unlike the log switches, ALL (5) and unknown codes report false here rather than falling
		// back to error, so isEnabledFor(5) is false even though log(5, msg) writes at ERROR.
		boolean result = false;

		switch (level) {
		case ILogger.DEBUG:
			result = this.isDebugEnabled();
			break;

		case ILogger.INFO:
			result = this.isInfoEnabled();
			break;

		case ILogger.WARNING:
			result = this.isWarningEnabled();
			break;

		case ILogger.ERROR:
			result = this.isErrorEnabled();
			break;

		case ILogger.FATAL:
			result = this.isFatalEnabled();
			break;
			
		case ILogger.MESSAGE:
			result = this.isMessageEnabled();
			break;

		case ILogger.TRACE:
			result = this.isTraceEnabled();
			break;

		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logDebug(java.lang.Object)
	 */
	@Override
	public void logDebug(Object message) {
		instance.debug(message);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logInfo(java.lang.Object)
	 */
	@Override
	public void logInfo(Object message) {
		instance.info(message);

	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logWarning(java.lang.Object)
	 */
	@Override
	public void logWarning(Object message) {
		instance.warn(message);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logError(java.lang.Object)
	 */
	@Override
	public void logError(Object message) {
		instance.error(message);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logFatal(java.lang.Object)
	 */
	@Override
	public void logFatal(Object message) {
		instance.fatal(message);
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logMessage(java.lang.Object)
	 */
	@Override
	public void logMessage(Object message) {
		this.logMessage(null,message);
	}
	
	/**
	 * Shared by the public logMessage and the MESSAGE branch of the marker switch; it goes through
	 * instance.log with the custom level because Log4j2 has no named method for it.
	 */
	private void logMessage(MarkerManager.Log4jMarker mark, Object message) {
		// Raises IllegalArgumentException instead of passing a null level to Log4j2.
		if(MESSAGE_LEVEL == null){
			throw new IllegalArgumentException("Cobis Level "+MESSAGE_STR+" not initialized properly, currently null");
		}
		instance.log(MESSAGE_LEVEL, mark, message);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logTrace(java.lang.Object)
	 */
	@Override
	public void logTrace(Object message) {
		instance.trace(message);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logDebug(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logDebug(Object message, Throwable t) {
		instance.debug(message, t);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logInfo(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logInfo(Object message, Throwable t) {
		instance.info(message, t);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logWarning(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logWarning(Object message, Throwable t) {
		instance.warn(message, t);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logError(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logError(Object message, Throwable t) {
		instance.error(message, t);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logFatal(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logFatal(Object message, Throwable t) {
		instance.fatal(message, t);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#logMessage(java.lang.Object,
	 *      java.lang.Throwable)
	 */
	@Override
	public void logMessage(Object message, Throwable t) {
		if(MESSAGE_LEVEL == null){
			throw new IllegalArgumentException("Cobis Level "+MESSAGE_STR+" not initialized properly, currently null");
		}
		instance.log(MESSAGE_LEVEL, message,t);	
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#setLevel(int)
	 */
	@Override
	public void setLevel(int level) {
		switch (level) {
		case ILogger.DEBUG:
			this.setLevel(Level.DEBUG);
			break;
		case ILogger.INFO:
			this.setLevel(Level.INFO);
			break;
		case ILogger.WARNING:
			this.setLevel(Level.WARN);
			break;
		case ILogger.ERROR:
			this.setLevel(Level.ERROR);
			break;
		case ILogger.FATAL:
			this.setLevel(Level.FATAL);
			break;
		case ILogger.MESSAGE:
			this.setLevel(MESSAGE_LEVEL);
			break;
		case ILogger.TRACE:
			this.setLevel(Level.TRACE);
			break;
		// ALL and any unknown code fall back to INFO, e.g. setLevel(5) and setLevel(42) both
		// request INFO.
		case ILogger.ALL:
		default:
			this.setLevel(Level.INFO);
		}

	}

	private void setLevel(Level level){
		// Without the property set to "false" the request is silently ignored and the level stays
		// as configured.
		if(Boolean.FALSE.toString().equals(System.getProperty(FLAG_AUTOMATIC))){
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			Configuration config = ctx.getConfiguration();
			// Log4j2 returns the entry for this exact name or, if none exists, its nearest
			// configured ancestor (possibly the root), so the change can reach other loggers
			// sharing that entry.
			LoggerConfig loggerConfig = config.getLoggerConfig(instance.getName());
			loggerConfig.setLevel(level); 
			ctx.updateLoggers();  // This causes all Loggers to refetch information from their LoggerConfig.
			// Logged at INFO after the change, so it is dropped when the new level is stricter,
			// e.g. after switching to ERROR.
			this.logInfo("Hierarchy ["+instance.getName()+"] changed to "+level.name());	
		}		
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#setLevel(java.lang.String)
	 */
	@Override
	public void setLevel(String level) {
		// Log4j2 maps an unrecognised or null name to DEBUG, so a typo such as "INFOO" enables
		// debug output; "MESSAGE" resolves to the custom level because it is registered by name.
		Level levelLog = Level.toLevel(level);
		this.setLevel(levelLog);
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#getStringLevel()
	 */
	@Override
	public String getStringLevel() {		
		// Reports the logger's effective level name, e.g. "INFO" or "MESSAGE"; getLevelName
		// returns the same value.
		return this.instance.getLevel().name();
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#getLevelName()
	 */
	@Override
	public String getLevelName() {
		return this.instance.getLevel().name();
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#addNDC()
	 */
	@Override
	public void addNDC() {		
	}

	/**
	 * @see com.fendario.cobis.commons.log.ILogger#removeNDC()
	 */
	@Override
	public void removeNDC() {
		
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#removeAllNDC()
	 */
	@Override
	public void removeAllNDC() {
		
	}
	
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#addLogIdentifier(java.lang.String,
	 *      java.lang.Object)
	 */
	@Override
	public void addLogIdentifier(String keyThread, Object value) {
		// A null key or value is ignored; otherwise the value's string form goes into the current
		// thread's ThreadContext map, where it stays for that thread until removed.
		if (keyThread !=null && value != null) {
			ThreadContext.put(keyThread, value.toString());
		}
	}

		
	/**
	 * @see com.fendario.cobis.commons.log.ILogger#addAppender(java.util.Map)
	 */
	@Override
	public void addAppender(Map<String,String>config){
		
	}
}
